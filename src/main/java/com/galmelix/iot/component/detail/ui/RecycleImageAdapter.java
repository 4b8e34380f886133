/*
 * Backs a three-column grid of MemoryMediaInfoBean thumbnails that can switch into a multi-select
 * mode. Selection lives in each item's isChecked flag, which the check icon reflects and which
 * getSelectedIds and getSelectedPaths read. Leaving select mode clears every flag. Clicks reach
 * itemListener as select, open or long-press events depending on the mode. isLocal decides whether
 * thumbnails load from the item's path or its url, and whether the cloud status icon shows.
 */
package com.galmelix.iot.component.detail.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.detail.R;
import com.galmelix.iot.component.detail.model.MemoryMediaInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.PlayerUtil;
import unnamed.ImageLoaderManager;
import unnamed.ItemClickListener;

public class RecycleImageAdapter extends RecyclerView.Adapter<RecycleImageAdapter.ItemViewHolder> {

    public boolean selectMode = false;
    public boolean isLocal = true;
    /**
     * Kept in the order given to setItems; adapter positions index straight into it.
     */
    public ArrayList<MemoryMediaInfoBean> items = new ArrayList<>();
    public int lastPosition = 0;

    public ItemClickListener itemListener;

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Does not notify the adapter, so shown rows change only when the caller refreshes or they are
     * rebound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (!selectMode) {
            for (MemoryMediaInfoBean item : items) {
                item.isChecked = false;
            }
        }
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public ItemClickListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * The adapter keeps its own list, so later changes to the caller's list do nothing here; a
     * null list empties the grid.
     */
    public void setItems(List<MemoryMediaInfoBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public ArrayList<MemoryMediaInfoBean> getItems() {
        return items;
    }

    /**
     * Ids come back in display order and include every item, whatever its checked state.
     */
    public ArrayList<Integer> getAllIds() {
        ArrayList<Integer> result = new ArrayList<>();
        for (MemoryMediaInfoBean item : items) {
            result.add(item.getId());
        }
        return result;
    }

    /**
     * Only items whose isChecked is true are included, in display order; the result is empty
     * outside select mode because setSelectMode(false) clears the flags.
     */
    public ArrayList<Integer> getSelectedIds() {
        ArrayList<Integer> result = new ArrayList<>();
        for (MemoryMediaInfoBean item : items) {
            if (item.isChecked) {
                result.add(item.getId());
            }
        }
        return result;
    }

    public ArrayList<String> getAllPaths() {
        ArrayList<String> result = new ArrayList<>();
        for (MemoryMediaInfoBean item : items) {
            result.add(item.getPath());
        }
        return result;
    }

    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> result = new ArrayList<>();
        for (MemoryMediaInfoBean item : items) {
            if (item.isChecked) {
                result.add(item.getPath());
            }
        }
        return result;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.component_detail_item_image_layout, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Every click route calls itemListener, so setItemListener must be called before the user can
     * tap.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        final MemoryMediaInfoBean item = items.get(position);
        boolean selected = item.isChecked;
        holder.checkIcon.setSelected(selected);
        // A tap on the check area always means select, even when the area is not visible.
        holder.selectArea.setOnClickListener(v -> {
            itemListener.onItemSelect(v, position);
        });

        holder.itemView.setOnClickListener(v -> {
            if (selectMode) {
                itemListener.onItemSelect(v, position);
            } else {
                itemListener.onItemClick(v, position);
            }
        });

        // Long presses are always consumed, so they never also fire the plain click.
        holder.itemView.setOnLongClickListener(v -> {
            itemListener.onItemLongClick(v, position);
            return true;
        });

        int bottomPadding = 0;
        // Rows are counted from 1, for example with 7 items position 6 gives ceil(7/3)=3 and the
        // total is ceil(7/3)=3, so it gets 20dp bottom padding; position 5 gives row 2 and gets
        // 2dp.
        int pictureRows = (int) Math.ceil((position + 1) / 3f);
        int totalRows = (int) Math.ceil(items.size() / 3f);
        if (pictureRows == totalRows) {
            bottomPadding = DensityUtil.dp2px(holder.itemView.getContext(), 20f);
        } else {
            bottomPadding = DensityUtil.dp2px(holder.itemView.getContext(), 2f);

        }
        // Left-column cells pad only on the right and right-column cells only on the left, so
        // every inner gap is 2dp wide, like position 3 (left) and 5 (right) around 4 (both sides).
        if (position % 3 == 0) {
            holder.itemView.setPadding(0, 0,
                    DensityUtil.dp2px(holder.itemView.getContext(), 1f), bottomPadding);
        } else if ((position + 1) % 3 == 0) {
            holder.itemView.setPadding(DensityUtil.dp2px(holder.itemView.getContext(), 1f), 0, 0,
                    bottomPadding);
        } else {
            holder.itemView.setPadding(DensityUtil.dp2px(holder.itemView.getContext(), 1f), 0,
                    DensityUtil.dp2px(holder.itemView.getContext(), 1f), bottomPadding);
        }

        // INVISIBLE rather than GONE keeps the item layout the same size in both modes.
        if (selectMode) {
            holder.selectArea.setVisibility(View.VISIBLE);
        } else {
            holder.selectArea.setVisibility(View.INVISIBLE);
        }

        //videos
        if (item.getType() == 2) {
            holder.playIcon.setVisibility(View.VISIBLE);
            // A zero duration hides the label instead of showing a formatted zero.
            if (item.getDuration() != 0) {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setText(PlayerUtil.formatTime(item.getDuration()));
            } else {
                holder.durationText.setVisibility(View.GONE);
            }
        } else {
            holder.playIcon.setVisibility(View.GONE);
            holder.durationText.setVisibility(View.GONE);
        }

        // Remote items get the cloud icon; local ones hide the status slot.
        if (!isLocal) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageDrawable(
                    holder.itemView.getContext().getResources()
                            .getDrawable(R.mipmap.component_detail_ic_clouded));
        } else {
            holder.statusIcon.setVisibility(View.GONE);
        }

        // Falls back to thumbUrl when the chosen path or url is null or empty.
        String url = isLocal ? item.path : item.url;
        if (TextUtils.isEmpty(url)) {
            url = item.thumbUrl;
        }
        ImageLoaderManager.getInstance()
                .load(url)
                .placeholder(R.mipmap.component_detail_ic_photolist_photo)
                .error(R.mipmap.component_detail_ic_photolist_photo)
                .thumbnail(0.1f)
                .into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each child view once at creation, so binding does not search the layout again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView photo;
        public RelativeLayout selectArea;
        public ImageView checkIcon;
        public ImageView playIcon;
        public TextView durationText;
        public ImageView statusIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_pic);
            selectArea = itemView.findViewById(R.id.rl_select);
            checkIcon = itemView.findViewById(R.id.iv_select);
            playIcon = itemView.findViewById(R.id.iv_play);
            durationText = itemView.findViewById(R.id.tv_duration);
            statusIcon = itemView.findViewById(R.id.iv_status);
        }
    }
}
