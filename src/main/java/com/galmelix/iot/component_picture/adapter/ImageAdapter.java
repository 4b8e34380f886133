/*
 * Shows media items as a three-column grid of thumbnails. Each cell has a selection mark, an
 * optional play icon and duration, and a status icon that depends on the adapter's type string.
 * Every entry in items is cast to MemoryMediaInfoBean on bind, so the list must hold only that
 * subtype. Taps on the mark, taps on the cell and long presses go to the ImageItemListener with
 * the holder's current layout position. The selectable flag and the type are read on each bind, so
 * changing them shows only once rows are bound again.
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

import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;

import java.util.List;

import unnamed.DateUtil;
import unnamed.FileUtil;
import unnamed.ImageItemListener;
import unnamed.ImageLoaderManager;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyItemViewHolder> {
    public Context context;
    public List<DetailModelTemp> items;
    public ImageItemListener listener;
    public String type;
    /**
     * False by default, which keeps the select mark INVISIBLE: hidden but still taking its space
     * in the cell.
     */
    public boolean selectable = false;

    public ImageAdapter(Context context, String type, List<DetailModelTemp> items, ImageItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.type = type;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean canSelect) {
        this.selectable = canSelect;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @NonNull
    @Override
    public MyItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_picture_item_image_layout, parent, false);
        return new MyItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyItemViewHolder holder, final int position) {
        MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) items.get(position);

         // path is preferred. thumbUrl is used when path is null or empty, and TextUtils.isEmpty
         // covers both cases.
         String showUrl = memoryMediaInfoBean.path ;
         if (TextUtils.isEmpty(showUrl)) {
             showUrl = memoryMediaInfoBean.thumbUrl;
         }
        ImageLoaderManager.getInstance().load(showUrl)
                .placeholder(R.drawable.component_picture_ic_photolist_photo)
                .error(R.drawable.component_picture_ic_photolist_photo)
                .thumbnail(0.1f)
                .into(holder.thumbnail);

        // The mark's selected state mirrors isChecked. This adapter never changes isChecked
        // itself, so a toggle must update the bean and rebind the row.
        boolean isChecked = memoryMediaInfoBean.isChecked;
        holder.selectView.setSelected(isChecked);

        // All three handlers call the listener unchecked, so it must be non-null.
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectClick(v, holder.getLayoutPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getLayoutPosition());
            }
        });
        // Returning true consumes the long press, so the cell's ordinary click handler does not
        // also fire for it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v, holder.getLayoutPosition());
                return true;
            }
        });
        // The middle column of three gets horizontal spacing
        if (position != 0 && ((position + 2) % 3) == 0) {
            // Reached for positions 1, 4, 7 and so on. Position 4 gives (4 + 2) % 3 = 0 and gets 2
            // on each side. Position 3 gives 5 % 3 = 2 and gets only the bottom padding of 2 that
            // every cell has.
            holder.itemView.setPadding(FileUtil.dp2px(context, 2.0f), 0, FileUtil.dp2px(context, 2.0f), FileUtil.dp2px(context, 2.0f));
        } else {
            holder.itemView.setPadding(0, 0, 0, FileUtil.dp2px(context, 2.0f));
        }
        if (selectable) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.INVISIBLE);
        }
        // Only items whose getType() is 2 show the play icon. A duration of 0 hides the text
        // instead of showing a formatted zero.
        if (memoryMediaInfoBean.getType() == 2) {
            holder.playIcon.setVisibility(View.VISIBLE);
            if (memoryMediaInfoBean.getDuration() != 0) {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setText(DateUtil.formatDuration(memoryMediaInfoBean.getDuration()));
            } else {
                holder.durationText.setVisibility(View.GONE);
            }

        } else {
            holder.playIcon.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.GONE);
        }
        // 设置卡片显示状态
        if (type.equals("local")) {
            // type must be non-null because equals is called on it. "local" hides the status icon;
            // any other value shows the component_picture_ic_clouded drawable.
            holder.statusIcon.setVisibility(View.GONE);
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.component_picture_ic_clouded));
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow slots rather than items.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public ImageView selectView;

        public ImageView playIcon;

        public TextView durationText;

        public ImageView statusIcon;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_pic);
            selectView = itemView.findViewById(R.id.iv_select);
            playIcon = itemView.findViewById(R.id.iv_play);
            durationText = itemView.findViewById(R.id.tv_duration);
            statusIcon = itemView.findViewById(R.id.iv_status);
        }
    }
}
