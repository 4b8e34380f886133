/*
 * Lists recommendation categories, with each row showing the category name above a horizontal
 * strip served by its own AlbumItemAdapter. Every row holder builds its nested RecyclerView once;
 * binding only changes the inner adapter's type, its section index and its data. The same
 * ViewChangeListener goes to every inner adapter, so they all report to one listener.
 */
package com.galmelix.iot.component_picture.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.SearchRecommendAlbumBean;
import com.galmelix.iot.component_picture.bean.SearchRecommendBean;
import com.galmelix.iot.component_picture.view.RecyclerViewSpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FileUtil;
import unnamed.ViewChangeListener;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.MyItemViewHolder> {

    public Context context;
    public List<SearchRecommendBean> dataList;

    public ViewChangeListener listener;


    public RecommendAdapter(Context context, List<SearchRecommendBean> mLists, ViewChangeListener listener) {
        this.context = context;
        this.dataList = mLists;
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecommendAdapter.MyItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_picture_recommend_layout, parent, false);
        return new RecommendAdapter.MyItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendAdapter.MyItemViewHolder holder, int position) {

        SearchRecommendBean recommendBean = dataList.get(position);
        String name = recommendBean.getCategory();
        holder.nameText.setText(name);

        List<SearchRecommendAlbumBean> items = recommendBean.getAlbums();
        String title = recommendBean.getCategory();
        // Type 1 when the category equals the component_picture_search_people string, ignoring
        // case; otherwise type 0, which includes a null or empty category.
        if(!TextUtils.isEmpty(title) && title.equalsIgnoreCase(context.getString(R.string.component_picture_search_people))){
            holder.albumAdapter.setType(1);
        }else{
            holder.albumAdapter.setType(0);
        }
        // The row position becomes the inner adapter's section and is refreshed on every bind,
        // because holders move between rows.
        holder.albumAdapter.setSection(position);
        holder.albumAdapter.replaceData(items);

        // Only the first row gets 30dp of top padding; other rows reset it to zero so a recycled
        // first-row holder does not keep it.
        if(position ==0){
            holder.itemView.setPadding(0, FileUtil.dp2px(context, 30), 0, 0);
        }else{
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * An inner (non-static) class, so its constructor can read the outer adapter's context and
     * listener.
     */
    public class MyItemViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView albumRecycler;
        public AlbumItemAdapter albumAdapter;
        public TextView nameText;

        public MyItemViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            albumRecycler = (RecyclerView) itemView.findViewById(R.id.item_recycle);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation( RecyclerView.HORIZONTAL);
            albumRecycler.setLayoutManager(linearLayoutManager);
            // The decoration gets 15dp under the "right_decoration" key. Adding it here instead of
            // in onBindViewHolder keeps it from being stacked again on every rebind.
            HashMap<String , Integer> stringIntegerHashMap = new HashMap<>();
            stringIntegerHashMap.put("right_decoration", FileUtil.dp2px(context, 15));
            albumRecycler.addItemDecoration(new RecyclerViewSpacesItemDecoration(stringIntegerHashMap, true));
            // Starts empty; replaceData fills it when the row is bound.
            albumAdapter = new AlbumItemAdapter(context, new ArrayList<>(), listener);
            albumRecycler.setAdapter(albumAdapter);
        }
    }
}
