/*
 * Shows a list of AlbumInfoBean entries as a three-column grid of cells, each with a title and a
 * cover image loaded through ImageLoaderManager. The caller's list is kept by reference and read
 * on every bind and count, so changes to it show only after the caller notifies the adapter. Taps
 * go to the AlbumItemClickListener with the holder's layout position at the moment of the tap.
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
import com.galmelix.iot.component_picture.bean.AlbumInfoBean;

import java.util.List;

import unnamed.FileUtil;
import unnamed.ImageLoaderManager;
import unnamed.AlbumItemClickListener;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyItemViewHolder> {
    public Context context;
    public List<AlbumInfoBean> albums;
    public AlbumItemClickListener listener;

    public AlbumAdapter(Context context, List<AlbumInfoBean> albums, AlbumItemClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_picture_item_view_album, parent, false);
        return new MyItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyItemViewHolder holder, int position) {
        // position must be a valid index into albums. The title and cover URL fill the cell, and
        // the photofolder drawable shows while the cover loads and when it fails.
        AlbumInfoBean albumInfoBean = albums.get(position);
        holder.name.setText(albumInfoBean.getTitle());
        ImageLoaderManager.getInstance().load(albumInfoBean.getCoverUrl())
                .placeholder(R.drawable.component_picture_ic_album_photofolder)
                .error(R.drawable.component_picture_ic_album_photofolder)
                .thumbnail(0.1f)
                .into(holder.cover);
        // The listener is called without a null check, so the constructor must get a non-null one.
        // getLayoutPosition is read when the tap happens, not when the row is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getLayoutPosition());
            }
        });
        // Three columns: outer columns pad toward the middle, the middle column pads both sides
        if (position % 3 == 0) {
            // Reached for positions 0, 3, 6 and so on. Padding is set on every bind because
            // holders are reused, and a cell could otherwise keep padding from an earlier column.
            holder.itemView.setPadding(0, 0, FileUtil.dp2px(context, 6.0f), 0);
        } else if ((position + 1) % 3 == 0) {
            // Reached for the last column. For example, position 5 gives 5 % 3 = 2, which skips
            // the first branch, then (5 + 1) % 3 = 0, so it gets 6 on the left only.
            holder.itemView.setPadding(FileUtil.dp2px(context, 6.0f), 0, 0, 0);
        } else {
            // Reached for the middle column. For example, position 4 gives 4 % 3 = 1 and 5 % 3 =
            // 2, so it gets 3 on each side.
            holder.itemView.setPadding(FileUtil.dp2px(context, 3.0f), 0, FileUtil.dp2px(context, 3.0f), 0);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it names a slot and not a particular album.
        return position;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class MyItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;

        public TextView name;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_album);
            name = itemView.findViewById(R.id.tv_album_name);
        }
    }
}
