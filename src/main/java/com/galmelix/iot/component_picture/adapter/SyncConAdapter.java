/*
 * Shows albums as rows with a cover, a title and a check icon, and keeps the selection in each
 * AlbumInfoBean's selected flag. The adapter owns its list: updateAlbums copies the given entries
 * into it and redraws, while the beans themselves stay shared with the caller. A row tap flips one
 * bean's flag and notifies the OnSelectionChangeListener; setAllSelected changes every flag
 * without notifying it.
 */
package com.galmelix.iot.component_picture.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.AlbumInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderManager;

public class SyncConAdapter extends RecyclerView.Adapter<SyncConAdapter.ViewHolder> {
    public List<AlbumInfoBean> albums;
    public OnSelectionChangeListener listener;

    public SyncConAdapter() {
        albums = new ArrayList<>();
    }

    public void updateAlbums(List<AlbumInfoBean> myLiveList) {
        // Clears and then copies, so later changes to the caller's list do not reach the adapter,
        // though both lists reference the same beans.
        albums.clear();
        albums.addAll(myLiveList);
        notifyDataSetChanged();
    }

    public List<AlbumInfoBean> getAlbums(){
        // Returns the live internal list with its current selected flags, not a copy.
        return this.albums;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.component_picture_item_view_sync_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlbumInfoBean myLive = albums.get(position);
        holder.albumName.setText(myLive.getTitle());
        holder.selectIcon.setVisibility(View.VISIBLE);

        if (myLive.isSelected()) {
            holder.selectIcon.setImageResource(R.drawable.component_picture_ic_check_on);
        } else {
            holder.selectIcon.setImageResource(R.drawable.component_picture_ic_check_off);
        }

        // The tap redraws all rows and then calls listener with no null check, so setListener must
        // have been called before the first tap.
        holder.rootView.setOnClickListener(v -> {
            myLive.setSelected(!myLive.isSelected());
            notifyDataSetChanged();
            listener.onSelectionChanged();
        });

        ImageLoaderManager.getInstance().load(myLive.getCoverUrl())
                .placeholder(R.drawable.component_picture_ic_album_photofolder)
                .error(R.drawable.component_picture_ic_album_photofolder)
                .thumbnail(0.1f)
                .into(holder.albumCover);
    }

    public void setListener(OnSelectionChangeListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView albumCover;
        public TextView albumName;
        public ImageView selectIcon;
        public RelativeLayout rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            albumCover = itemView.findViewById(R.id.iv_album);
            albumName = itemView.findViewById(R.id.tv_album_name);
            selectIcon = itemView.findViewById(R.id.iv_select);
            rootView = itemView.findViewById(R.id.root_view);
        }
    }

    // 定义一个回调接口
    public interface OnSelectionChangeListener {
        void onSelectionChanged();
    }

    /**
     * Sets every flag and redraws but does not call onSelectionChanged, so a caller that tracks
     * the selection must update itself.
     */
    public void setAllSelected(boolean selectAll) {
        for (AlbumInfoBean album : albums) {
            album.setSelected(selectAll);
        }
        notifyDataSetChanged();
    }
}
