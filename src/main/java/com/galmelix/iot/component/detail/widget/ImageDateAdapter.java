/*
 * RecyclerView adapter that shows MemoryMediaInfoBean items as image cells in rows of three, each
 * with a select box, a status icon and, for type 2 items, a play icon and duration. It holds the
 * caller's list directly, so the caller must send a notify call after adding or removing items.
 * Taps, select-box taps and long presses are passed to an ItemClickListener with the item's
 * position. The selectable flag only decides whether select boxes are visible and takes effect at
 * the next bind. It also implements FastScroller.SectionIndexer, returning no section text.
 */
package com.galmelix.iot.component.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.fastscroll.FastScroller;
import com.galmelix.iot.component.detail.R;
import com.galmelix.iot.component.detail.model.MemoryMediaInfoBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ImageLoaderManager;
import unnamed.ItemClickListener;
import unnamed.TimeFormatUtils;

public class ImageDateAdapter extends RecyclerView.Adapter implements FastScroller.SectionIndexer {
    public Context context;
    public List<MemoryMediaInfoBean> items;
    public ItemClickListener listener;
    /**
     * Whether select boxes are shown; changing it does not rebind, so the caller must refresh the
     * adapter before existing cells update.
     */
    public boolean selectable = false;

    public ImageDateAdapter(Context context, List<MemoryMediaInfoBean> mLists, ItemClickListener mListener) {
        this.context = context;
        items = mLists;
        listener = mListener;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_detail_item_image_layout, parent, false);
        return new MyItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyItemViewHolder newHolder = (MyItemViewHolder) holder;
        final MemoryMediaInfoBean memoryMediaInfoBean = items.get(position);
        // Stores the current adapter position on the bean through setParetnPos each time the item
        // is bound.
        memoryMediaInfoBean.setParetnPos(position);
        boolean isChecked = memoryMediaInfoBean.isChecked;
        // The check mark comes from the bean's isChecked flag, so selection state lives in the
        // data rather than in the reused holder.
        newHolder.selectIcon.setSelected(isChecked);

        newHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("devcanSelect", position + "");
                listener.onSelectClick(v, position);
            }
        });

        newHolder.selectIcon.setVisibility(View.VISIBLE);

        newHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });

        // Returning true consumes the long press so it does not also deliver a normal click.
        newHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v, position);
                return true;
            }
        });

        // the last row gets a larger bottom padding
        float tempNum1 = (position + 1) / 3f;
        float tempNum2 = items.size() / 3f;
        int heightPaddingPx;
        // A cell's row number is position+1 over 3, rounded up; the cell is in the last row when
        // that equals the item count over 3, rounded up. With 7 items, position 6 gives
        // ceil(2.33)=3 and the count gives ceil(2.33)=3, so it gets 20dp; position 3 gives
        // ceil(1.33)=2, so it gets 2dp.
        if (Math.ceil(tempNum1) == Math.ceil(tempNum2)) {
            heightPaddingPx = DensityUtils.dpToPx(context, 20f);
        } else {
            heightPaddingPx = DensityUtils.dpToPx(context, 2f);
        }
        // Horizontal padding by column: the first column (positions 0, 3, 6 and so on) gets 1dp on
        // the right, the third (2, 5, 8 and so on) gets 1dp on the left, and the middle gets 1dp
        // on both sides, leaving 2dp between neighbours.
        if (position % 3 == 0) {
            newHolder.itemView.setPadding(0, 0, DensityUtils.dpToPx(context, 1f), heightPaddingPx);
        } else if ((position + 1) % 3 == 0) {
            newHolder.itemView.setPadding(DensityUtils.dpToPx(context, 1f), 0, 0, heightPaddingPx);
        } else {
            newHolder.itemView.setPadding(DensityUtils.dpToPx(context, 1f), 0, DensityUtils.dpToPx(context, 1f), heightPaddingPx);
        }

        if (selectable) {
            newHolder.selectLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the box's space in the layout while it is hidden.
            newHolder.selectLayout.setVisibility(View.INVISIBLE);
        }

        // Only type 2 shows the play icon, with the duration text shown only when the duration is
        // non-zero; every other type hides both. Each branch sets both views because holders are
        // reused across items.
        if (memoryMediaInfoBean.getType() == 2) {
            newHolder.playIcon.setVisibility(View.VISIBLE);
            if (memoryMediaInfoBean.getDuration() != 0) {
                newHolder.durationText.setVisibility(View.VISIBLE);
                newHolder.durationText.setText(TimeFormatUtils.formatDuration(memoryMediaInfoBean.getDuration()));
            } else {
                newHolder.durationText.setVisibility(View.GONE);
            }
        } else {
            newHolder.playIcon.setVisibility(View.GONE);
            newHolder.durationText.setVisibility(View.GONE);
        }

        memoryMediaInfoBean.getLocalMark();
        // Every cell shows the same clouded status icon, whatever the bean holds.
        newHolder.statusIcon.setVisibility(View.VISIBLE);
        newHolder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.component_detail_ic_clouded));
        String showUrl = memoryMediaInfoBean.path;
        // Falls back to thumbUrl when path is null or empty; the placeholder and the error image
        // are both the photo-list icon.
        if (TextUtils.isEmpty(showUrl)) {
            showUrl = memoryMediaInfoBean.thumbUrl;
        }
        ImageLoaderManager.getInstance()
                .load(showUrl)
                .placeholder(R.mipmap.component_detail_ic_photolist_photo)
                .error(R.mipmap.component_detail_ic_photolist_photo)
                .thumbnail(0.1f)
                .into(newHolder.pictureView);
    }

    @Override
    public CharSequence getSectionText(int position) {
        return null;

    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when it moves in the list.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the six child views of one cell so binding does not search the view tree again.
     */
    public static class MyItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView pictureView;
        public RelativeLayout selectLayout;
        public ImageView selectIcon;
        public ImageView playIcon;
        public TextView durationText;
        public ImageView statusIcon;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.iv_pic);
            selectLayout = itemView.findViewById(R.id.rl_select);
            selectIcon = itemView.findViewById(R.id.iv_select);
            playIcon = itemView.findViewById(R.id.iv_play);
            durationText = itemView.findViewById(R.id.tv_duration);
            statusIcon = itemView.findViewById(R.id.iv_status);
        }
    }
}
