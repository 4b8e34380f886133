/*
 * Shows albums in a RecyclerView, one item per AlbumInfoBean, each with its title and a cover
 * image loaded through ImageLoaderManager. Clicks go to the ItemClickListener given at
 * construction, along with the item's current layout position. The adapter keeps the caller's list
 * rather than a copy, so the item count and bound data follow that list.
 */
package com.galmelix.iot.component_bottom_bar_logic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component_bottom_bar_logic.R;
import com.galmelix.iot.component_picture.bean.AlbumInfoBean;

import java.util.List;

import unnamed.DensityUtil;
import unnamed.ImageLoaderManager;
import unnamed.ItemClickListener;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.MyItemViewHolder> {
    public Context context;
    public List<AlbumInfoBean> albumList;
    public ItemClickListener listener;

    public AlbumAdapter(Context context, List<AlbumInfoBean> albumList,
                        ItemClickListener listener) {
        this.context = context;
        this.albumList = albumList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_bottom_bar_logic_item_view_album, viewGroup, false);
        return new MyItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyItemViewHolder holder, int position) {

        AlbumInfoBean albumInfoBean = albumList.get(position);

        holder.albumName.setText(albumInfoBean.getTitle());

        // The same folder drawable is given as both the placeholder and the error image.
        ImageLoaderManager.getInstance().load(albumInfoBean.getCoverUrl())
                .placeholder(R.drawable.component_bottom_bar_logic_ic_album_photofolder)
                .error(R.drawable.component_bottom_bar_logic_ic_album_photofolder)
                .thumbnail(0.1f)
                .into(holder.albumCover);

        // getLayoutPosition is read when the click happens rather than taken from the bound
        // position, so the reported index reflects where the item sits at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, holder.getLayoutPosition());
            }
        });


        // Positions are grouped in threes. The first of each group gets 6dp on the right, the last
        // gets 6dp on the left, and the middle gets 3dp on each side, so every item carries 6dp of
        // horizontal padding in total. Position 4 gives 4%3=1 and 5%3=2, so it takes the middle
        // case; position 5 gives 6%3=0, so it gets 6dp on the left.
        if (position%3 == 0) {
            holder.itemView.setPadding(0, 0, DensityUtil.dp2px(context, 6.0f), 0);
        } else if((position+1)%3 == 0) {
            holder.itemView.setPadding(DensityUtil.dp2px(context, 6.0f), 0, 0, 0);
        } else {
            holder.itemView.setPadding(DensityUtil.dp2px(context, 3.0f), 0, DensityUtil.dp2px(context, 3.0f), 0);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MyItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView albumCover;
        public TextView albumName;
        public MyItemViewHolder(View itemView) {
            super(itemView);
            albumCover = itemView.findViewById(R.id.iv_album);
            albumName = itemView.findViewById(R.id.tv_album_name);
        }
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
