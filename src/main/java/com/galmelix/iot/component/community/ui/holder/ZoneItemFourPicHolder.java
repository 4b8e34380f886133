/*
 * Shows four thumbnails in a two-by-two grid, each sized as a square one third of the screen width
 * wide. setData fills the slots in a fixed order from list entries 0 to 3. For each slot,
 * loadThumb handles sizing and loading and setItemClick wires the tap. The listener and createBy
 * are fixed in the constructor and passed along on every tap, together with the tapped index and
 * the whole list.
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

import unnamed.ImageLoaderManager;

public class ZoneItemFourPicHolder extends BaseViewHolder<List<InDetailImgModel>> {

    public OnPicClickListener listener;
    public ImageView topLeftImage;
    public ImageView topRightImage;
    public ImageView bottomLeftImage;
    public ImageView bottomRightImage;
    public String createBy;

    /**
     * Receives the index (0 to 3) of the tapped slot, the full bound list rather than only the
     * tapped item, and the createBy value the holder was built with.
     */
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
     * The listener may be null, in which case taps do nothing.
     */
    public ZoneItemFourPicHolder(ViewGroup parent, OnPicClickListener listener, String createBy) {
        super(parent, R.layout.component_community_item_zone_pic_four_layout);
        this.listener = listener;
        this.createBy = createBy;
        topLeftImage = (ImageView) $(R.id.iv_four_top_left);
        topRightImage = (ImageView) $(R.id.iv_four_top_right);
        bottomLeftImage = (ImageView) $(R.id.iv_four_bottom_left);
        bottomRightImage = (ImageView) $(R.id.iv_four_bottom_right);
    }

    @Override
    public void setData(List<InDetailImgModel> data) {
        super.setData(data);
        // The list needs at least four entries. Any entries past index 3 are not shown but still
        // reach the listener as part of data.
        loadThumb(topLeftImage, data.get(0).getThumbUrl());
        loadThumb(topRightImage, data.get(1).getThumbUrl());
        loadThumb(bottomLeftImage, data.get(2).getThumbUrl());
        loadThumb(bottomRightImage, data.get(3).getThumbUrl());

        setItemClick(topLeftImage, 0, data);
        setItemClick(topRightImage, 1, data);
        setItemClick(bottomLeftImage, 2, data);
        setItemClick(bottomRightImage, 3, data);
    }

    /**
     * Reads the screen width on every call, so a bind reads it four times. For example, a 1080 px
     * width gives 360 by 360 views. The error image serves both as the placeholder and as the
     * image shown when loading fails.
     */
    private void loadThumb(ImageView imageView, String thumbUrl) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;//当前手机的宽
        //加载图片缩略图
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Integer division drops the remainder, so a 1079 px width gives 359.
        params.height = width / 3;
        params.width = width / 3;
        imageView.setLayoutParams(params);

        ImageLoaderManager.getInstance().load(thumbUrl).placeholder(R.mipmap.component_community_ic_error_photo).error(R.mipmap.component_community_ic_error_photo).into(imageView);
    }


    /**
     * The position is captured when the listener is set, and each bind replaces the listener, so a
     * tap always reports the most recently bound list.
     */
    private void setItemClick(ImageView imageView, final int position, List<InDetailImgModel> data) {
        imageView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(position, data, createBy);
            }
        });
    }
}
