/*
 * Binds SearchRecommendAlbumBean items as tappable cells whose layout depends on the adapter-wide
 * type field. Type 1 inflates the people layout with a circle-cropped cover; any other value uses
 * the general item layout. Both holder kinds set their click handler once, when created. The
 * handler reports the view, the adapter's section and the holder's current layout position to the
 * ViewChangeListener, and skips the call when no listener is set. replaceData swaps the contents
 * of the held list in place and redraws every row.
 */
package com.galmelix.iot.component_picture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.SearchRecommendAlbumBean;

import java.util.List;

import unnamed.ImageLoaderManager;
import unnamed.ViewChangeListener;

public class AlbumItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int type;//1 人像分类，0 其它
        /**
         * Passed unchanged to the listener with each tap. It is read at tap time, so setSection
         * also changes what holders that already exist report.
         */
        public int section;
        public Context context;
    public List<SearchRecommendAlbumBean> items;
    public ViewChangeListener listener;

    public AlbumItemAdapter(Context context, List<SearchRecommendAlbumBean> items, ViewChangeListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Clears and refills the list given to the constructor, so the caller's list changes too. data
     * must be non-null and must not be that same list, because clear would empty it before addAll
     * copies from it.
     */
    public void replaceData(List<SearchRecommendAlbumBean> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The viewType argument is ignored, so this value alone picks the layout, and only for holders
     * created after the call. Holders that already exist keep the layout they were built with.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setSection(int section) {
        this.section = section;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (type == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_picture_search_people_layout, parent, false);
            return new PeopleItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_picture_search_item_layout, parent, false);
            return new OtherItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchRecommendAlbumBean item = items.get(position);
        // The branch follows the holder's class and not the current type. A holder built under an
        // earlier type is therefore still bound to match its own layout.
        if (holder instanceof PeopleItemViewHolder) {
            PeopleItemViewHolder holderPeople = (PeopleItemViewHolder) holder;
            holderPeople.name.setText(item.getName());
            // circleCrop rounds the people cover. Both branches use the same placeholder and error
            // drawable.
            ImageLoaderManager.getInstance().load(item.getCoverImage())
                    .placeholder(R.drawable.component_picture_ic_album_photofolder)
                    .error(R.drawable.component_picture_ic_album_photofolder)
                    .thumbnail(0.1f)
                    .circleCrop().into(holderPeople.cover, true);
        } else {
            OtherItemViewHolder holderOther = (OtherItemViewHolder) holder;
            holderOther.name.setText(item.getName());
            ImageLoaderManager.getInstance().load(item.getCoverImage())
                    .placeholder(R.drawable.component_picture_ic_album_photofolder)
                    .error(R.drawable.component_picture_ic_album_photofolder)
                    .thumbnail(0.1f)
                    .into(holderOther.cover);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify slots rather than items.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OtherItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView cover;

        public OtherItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            cover = itemView.findViewById(R.id.iv_cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null. In that case taps are ignored rather than failing.
                    if (listener != null) {
                        listener.onViewChanged(v, section, getLayoutPosition());
                    }
                }
            });
        }
    }

    public class PeopleItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView cover;

        public PeopleItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            cover = itemView.findViewById(R.id.iv_cover);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onViewChanged(v, section, getLayoutPosition());
                    }
                }
            });
        }
    }
}
