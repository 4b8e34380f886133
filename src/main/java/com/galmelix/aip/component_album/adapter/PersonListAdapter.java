/*
 * Shows a list of album persons in a RecyclerView, one row each with name, count and thumbnail.
 * The adapter keeps its backing list in persons: setPersons swaps it for the caller's list and
 * addPersons appends to it, and both then ask the view to redraw every row. Rows are created as
 * PersonViewHolder from one item layout and filled through bindPersonHolder, which looks the item
 * up by position.
 */
package com.galmelix.aip.component_album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.bean.AlbumPersonBean;
import com.galmelix.iot.component_album.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderManager;

public class PersonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<AlbumPersonBean> persons = new ArrayList<>();
    public Context context;

    public PersonListAdapter(Context mContext){
        context = mContext;
    }

    /**
     * The old list is emptied before the reference is replaced, so anyone still holding it from
     * getPersons now sees it empty. From then on the adapter uses the caller's list object itself.
     */
    public void setPersons(List<AlbumPersonBean> dataList) {
        persons.clear();
        this.persons = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list setPersons last installed, which is the caller's own list object
     * after any setPersons call.
     */
    public void addPersons(List<AlbumPersonBean> dataList) {
        this.persons.addAll(dataList);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonViewHolder(LayoutInflater.from(context).inflate(R.layout.component_album_person_list_item, parent, false));
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView countView;
        public ImageView thumbnailView;

        public PersonViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            thumbnailView = itemView.findViewById(R.id.iv_thumbnail);
            countView = itemView.findViewById(R.id.tv_count);
        }

        public void bindPerson(AlbumPersonBean albumPersonBean) {
            titleView.setText(albumPersonBean.name);
            // The count is turned into a string first, because setText with an int argument would
            // treat it as a string resource id.
            countView.setText(String.valueOf(albumPersonBean.count));
            ImageLoaderManager.getInstance()
                    .load(albumPersonBean.image)
                    .placeholder(R.drawable.component_album_ic_photo_placeholder)
                    .error(R.drawable.component_album_ic_photo_placeholder)
                    .thumbnail(0.1F)
                    .centerCrop()
                    .into(thumbnailView, true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPersonHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every row shares one view type and one holder class.
        return super.getItemViewType(position);
    }

    private void bindPersonHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumPersonBean albumPersonBean = this.persons.get(position);
        // The cast holds because onCreateViewHolder only ever creates PersonViewHolder.
        PersonViewHolder viewHolder = (PersonViewHolder) holder;
        viewHolder.bindPerson(albumPersonBean);
    }

    public List<AlbumPersonBean> getPersons() {
        return persons;
    }
}
