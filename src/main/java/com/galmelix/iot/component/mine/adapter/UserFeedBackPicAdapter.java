/*
 * Shows the feedback pictures the user has picked, followed by an add button while fewer than
 * three are picked. Positions 0 to size-1 are pictures and position size is the add slot. For
 * example, 2 pictures give 3 items with the add slot at position 2, while 3 pictures give 3 items
 * and no add slot. Taps on the add button or a picture's delete icon go to the
 * OnPicActionListener. setPicList swaps in a new list and refreshes every row.
 */
package com.galmelix.iot.component.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component.mine.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderManager;

public class UserFeedBackPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PIC = 2;
    public Context context;
    /**
     * After setPicList this field holds the caller's own list object, so the caller's later
     * changes appear at the next refresh.
     */
    public List<MemoryMediaInfoBean> pickedPics = new ArrayList<>();
    public OnPicActionListener listener;

    public UserFeedBackPicAdapter(Context context, OnPicActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ADD:
                return new AddPicHolder(LayoutInflater.from(context).inflate(R.layout.component_mine_feed_back_add_pic_layout, parent, false));
            case TYPE_PIC:
                return new PicHolder(LayoutInflater.from(context).inflate(R.layout.component_mine_feed_back_pic_layout, parent, false));
            default:
                // Any unknown view type falls back to the picture layout.
                return new PicHolder(LayoutInflater.from(context).inflate(R.layout.component_mine_feed_back_pic_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AddPicHolder) {
            ((AddPicHolder) holder).addPicLayout.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onAddPicClick();
                }
            });
        } else if (holder instanceof PicHolder) {
            String picUrl = null;
            // The local path wins when the URL is null or the path is non-empty. Otherwise the URL
            // is used. For example, path "" with a URL set loads the URL, and a non-empty path
            // loads the path even when a URL exists.
            if (pickedPics.get(position).getUrl() == null || !TextUtils.isEmpty(pickedPics.get(position).getPath())) {
                picUrl = pickedPics.get(position).getPath();
            } else if (TextUtils.isEmpty(pickedPics.get(position).getPath())) {
                picUrl = pickedPics.get(position).getUrl();
            }
            // The same community default shape serves as placeholder while loading and as the
            // image on load error.
            ImageLoaderManager.getInstance().
                    load(picUrl).defaultOptions().placeholder(com.galmelix.iot.component.community.R.drawable.component_community_default_shape).
                    error(com.galmelix.iot.component.community.R.drawable.component_community_default_shape).into(((PicHolder) holder).picView);
            ((PicHolder) holder).deleteView.setOnClickListener(view -> {
                if (listener != null) {
                    // Only the delete icon reports a tap, and it passes the position this row was
                    // bound at so the listener can remove that picture.
                    listener.onPicClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // an extra slot for the add button while fewer than 3 pictures are picked
        if (pickedPics.size() < 3) {
            return this.pickedPics.size() + 1;
        }
        return this.pickedPics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the trailing add slot has a position equal to the list size; with three pictures
        // the count stops at 3, so this case never comes up.
        if (position == pickedPics.size()) {
            return TYPE_ADD;
        } else {
            return TYPE_PIC;
        }
    }

    public static class AddPicHolder extends RecyclerView.ViewHolder {
        public RelativeLayout addPicLayout;

        public AddPicHolder(@NonNull View itemView) {
            super(itemView);
            addPicLayout = itemView.findViewById(R.id.rl_start_add_feedback_pic);
        }
    }

    public static class PicHolder extends RecyclerView.ViewHolder {
        public ImageView picView;
        public ImageView deleteView;

        public PicHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_feedback_selected_pic);
            deleteView = itemView.findViewById(R.id.iv_delete_selected_pic);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the add slot appears or disappears as the size
     * crosses three.
     */
    public void setPicList(List<MemoryMediaInfoBean> picLists) {
        this.pickedPics = picLists;
        notifyDataSetChanged();
    }

    /**
     * Callbacks for the two tap targets; onPicClick receives the picture's list position.
     */
    public interface OnPicActionListener {
        void onAddPicClick();

        void onPicClick(int pos);
    }
}
