/*
 * Lists ImageFolderBean folders, each row showing a cover, a name, an item count and a selection
 * mark, and reports taps to an OnFolderClickListener by position. The adapter owns its folders
 * list, which starts empty. replaceFolders copies new folders into it and redraws all rows. The
 * cover source and the name each fall back to another value when the preferred one is missing.
 */
package com.galmelix.iot.component_picture.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderManager;

public class FolderAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Owned by the adapter and empty at first, so getItemCount is 0 until replaceFolders gets a
     * non-empty list.
     */
    public List<ImageFolderBean> folders = new ArrayList<>();
    public OnFolderClickListener listener;

    public FolderAdapter(Context context, OnFolderClickListener listener) {
        this.context = context;
        this.listener = listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the constructor's context, not the parent's.
        return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.component_picture_item_select_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only creates FolderViewHolder, so this check always passes for
        // holders from this adapter.
        if (holder instanceof FolderViewHolder) {
            FolderViewHolder folderHolder = ((FolderViewHolder) holder);
            final ImageFolderBean folderItem = folders.get(position);
            folderHolder.bindData(folderItem);
            // The tap reports the position captured when this row was bound. With a null listener,
            // taps do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    public void replaceFolders(List<ImageFolderBean> folders) {
        // A null or empty list is ignored and the old folders stay shown, so this method can never
        // clear the list.
        if (folders == null || folders.size() == 0) {
            return;
        }
        // Copies the elements, so later changes to the argument list don't reach the adapter.
        this.folders.clear();
        this.folders.addAll(folders);
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView nameText, countText;
        public ImageView selectIcon;

        public FolderViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_num);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }

        /**
         * A null bean leaves the row's views as they were from their previous bind.
         */
        private void bindData(ImageFolderBean data) {
            if (data != null) {
                // The snap URI wins. The first image path is used only when getmSnapUri returns
                // null, and both paths use the same placeholder and error drawable.
                if (data.getmSnapUri() != null) {
                    ImageLoaderManager.getInstance().load(data.getmSnapUri())
                            .placeholder(R.drawable.component_picture_ic_photolist_photo)
                            .error(R.drawable.component_picture_ic_photolist_photo)
                            .thumbnail(0.1f)
                            .into(icon);
                } else {
                    ImageLoaderManager.getInstance().load(data.getFirstImagePath())
                            .placeholder(R.drawable.component_picture_ic_photolist_photo)
                            .error(R.drawable.component_picture_ic_photolist_photo)
                            .thumbnail(0.1f)
                            .into(icon);
                }
                // TextUtils.isEmpty treats null and an empty name alike, and both show the
                // unknown-name string.
                if (!TextUtils.isEmpty(data.getName())) {
                    nameText.setText(data.getName());
                } else {
                    nameText.setText(context.getString(R.string.component_picture_un_know));
                }
                countText.setText(String.valueOf(data.getCount()));
                // GONE rather than INVISIBLE, so an unselected row keeps no room for the mark.
                selectIcon.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
            }
        }
    }

    public interface OnFolderClickListener {
        void onItemClick(int position);
    }
}
