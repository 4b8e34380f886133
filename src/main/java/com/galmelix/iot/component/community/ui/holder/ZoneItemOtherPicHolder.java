/*
 * Shows up to six thumbnails in a nested three-column grid. When the list holds more than six, a
 * count badge sits on the sixth cell. setData stores the list and its size in fields that the
 * inner OtherPicViewHolder reads while binding. Each bind builds a fresh adapter and layout
 * manager. Tapping a cell reports its adapter position with the full list and createBy, and
 * tapping the badge calls onMoreClick.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.page.InDetailImgModel;
import com.galmelix.iot.component.community.ui.view.CustomRecyclerView;
import com.galmelix.iot.component.community.util.GridSpacingItemDecoration;

import java.text.MessageFormat;
import java.util.List;

import unnamed.ImageLoaderManager;

public class ZoneItemOtherPicHolder extends BaseViewHolder<List<InDetailImgModel>> {

    public OnOtherPicListener listener;
    public CustomRecyclerView recyclerView;
    public String createBy;

    public ZoneItemOtherPicHolder(ViewGroup parent, OnOtherPicListener listener, String createBy) {
        super(parent, R.layout.component_community_item_zone_pic_other_layout);
        this.listener = listener;
        this.createBy = createBy;
        recyclerView = (CustomRecyclerView) $(R.id.rc_zone_item_other);
    }

    /**
     * Shared with the inner holders. count is the full list size, not the number of cells shown.
     */
    public int count;
    public List<InDetailImgModel> data;

    @Override
    public void setData(List<InDetailImgModel> data) {
        super.setData(data);
        // Must be set before addAll below, because the cells read count and data while they bind.
        this.data = data;
        count = data.size();
        // A new adapter per bind means the grid holds only this list's items.
        RecyclerArrayAdapter<InDetailImgModel> adapter = new RecyclerArrayAdapter<InDetailImgModel>(getContext()) {
            @Override
            public BaseViewHolder<InDetailImgModel> OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new OtherPicViewHolder(parent);
            }
        };
        // The check stops the spacing decoration from being added again each time the same holder
        // is rebound. The 3 matches the column count of the layout manager.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 15, false));
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // At most six cells are shown. For example, nine images put entries 0 to 5 on screen while
        // count stays 9. The shown items are a prefix of data, so a cell's position is also its
        // index in the full list.
        adapter.addAll(data.size() > 6 ? data.subList(0, 6) : data);
        adapter.notifyDataSetChanged();
    }

    public interface OnOtherPicListener {
        /**
         * 点击图片总数提示
         */
        void onMoreClick();

        /**
         * 条目点击监听
         *
         * @param position
         * @param data
         */
        void onItemClick(int position, List<InDetailImgModel> data, String createBy);
    }

    /**
     * A non-static inner class, so it reads count, data, listener and createBy from the enclosing
     * holder.
     */
    public class OtherPicViewHolder extends BaseViewHolder<InDetailImgModel> {

        public ImageView picView;
        public TextView numText;

        public OtherPicViewHolder(ViewGroup parent) {
            super(parent, R.layout.component_community_item_zone_pic_other_pic_layout);
            picView = (ImageView) $(R.id.iv_zone_pic_other_item);
            numText = (TextView) $(R.id.tv_images_num);
        }

        @Override
        public void setData(InDetailImgModel data) {
            super.setData(data);
            ImageLoaderManager.getInstance().load(data.getThumbUrl()).placeholder(R.mipmap.component_community_ic_error_photo).error(R.mipmap.component_community_ic_error_photo).into(picView);
            // With count 9, the cell at position 5 shows the badge with 9 in it. With exactly six
            // images, no badge is shown. Every other cell hides the badge explicitly, since a cell
            // view may have shown it before.
            if (count > 6 && getAdapterPosition() == 5) {
                numText.setVisibility(View.VISIBLE);
                numText.setText(MessageFormat.format("共{0}张", count));
            } else {
                numText.setVisibility(View.GONE);
            }
            // The position is read when the cell is tapped, not when it is bound, and it ranges
            // from 0 to 5.
            picView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition(), ZoneItemOtherPicHolder.this.data, createBy);
                }
            });
            // Every cell's badge gets this listener, but a badge set to GONE is not shown and
            // receives no taps.
            numText.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onMoreClick();
                }
            });
        }
    }

}
