/*
 * Shows two side-by-side thumbnails from list entries 0 and 1. Only their heights are set in code:
 * half the screen width less a 5 dp margin converted with DensityUtil. Widths come from the
 * layout. Taps report the slot index, the full list and createBy to the listener given at
 * construction.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.page.InDetailImgModel;

import java.util.List;

import unnamed.DensityUtil;
import unnamed.ImageLoaderManager;

public class ZoneItemTwoPicHolder extends BaseViewHolder<List<InDetailImgModel>> {

    public OnPicClickListener clickListener;
    public ImageView leftImage;
    public ImageView rightImage;
    public String createBy;

    public interface OnPicClickListener {
        /**
         * 点击图片监听
         *
         * @param position
         * @param data
         */
        void onItemClick(int position, List<InDetailImgModel> data, String createBy);

    }

    /**
     * The listener may be null, in which case taps are ignored. createBy is stored once and reused
     * by every tap.
     */
    public ZoneItemTwoPicHolder(ViewGroup parent, OnPicClickListener listener, String createBy) {
        super(parent, R.layout.component_community_item_zone_pic_two_layout);
        this.clickListener = listener;
        this.createBy = createBy;
        leftImage = (ImageView) $(R.id.iv_zone_pic_list_item_left);
        rightImage = (ImageView) $(R.id.iv_zone_pic_list_item_right);
    }

    @Override
    public void setData(List<InDetailImgModel> data) {
        super.setData(data);
        // The list needs at least two entries. Any further entries are not shown but still reach
        // the listener as part of data.
        loadThumb(leftImage, data.get(0).getThumbUrl());
        loadThumb(rightImage, data.get(1).getThumbUrl());
        setItemClick(leftImage, 0, data);
        setItemClick(rightImage, 1, data);
    }

    /**
     * Reads the screen width on each call. Integer division drops the remainder, so 1081 px gives
     * 540 before the margin is subtracted.
     */
    private void loadThumb(ImageView imageView, String thumbUrl) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;//当前手机的宽
        //加载图片缩略图
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = width / 2 - DensityUtil.dp2px(getContext(),5.0F);
        imageView.setLayoutParams(params);
        // The error image is used as the placeholder and also when loading fails.
        ImageLoaderManager.getInstance().load(thumbUrl).placeholder(R.mipmap.component_community_ic_error_photo).error(R.mipmap.component_community_ic_error_photo).into(imageView);
    }

    /**
     * The position is captured when bound, and a new bind replaces the listener, so a tap reports
     * the current list.
     */
    private void setItemClick(ImageView imageView, final int position, List<InDetailImgModel> data) {
        imageView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(position, data, createBy);
            }
        });
    }
}
