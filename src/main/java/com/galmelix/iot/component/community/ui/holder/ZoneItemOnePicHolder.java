/*
 * Shows only the first image of a list as one full-width thumbnail whose height follows that
 * image's recorded size. A missing size or a "0" height gives a square. An image taller than it is
 * wide gets a fixed 4:3 height. Any other image keeps its own ratio. Taps report index 0 with the
 * whole list and createBy to the listener given at construction.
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

public class ZoneItemOnePicHolder extends BaseViewHolder<List<InDetailImgModel>> {

    public OnPicClickListener clickListener;
    public ImageView picView;
    public String createBy;

    public interface OnPicClickListener {
        /**
         * 点击图片监听
         * @param position
         * @param data
         */
        void onItemClick(int position, List<InDetailImgModel> data, String createBy);
    }

    public ZoneItemOnePicHolder(ViewGroup parent, OnPicClickListener listener, String createBy) {
        super(parent, R.layout.component_community_item_zone_pic_layout);
        this.clickListener = listener;
        this.createBy = createBy;
        picView = (ImageView) $(R.id.iv_zone_pic_list_item);
    }

    @Override
    public void setData(List<InDetailImgModel> data) {
        super.setData(data);
        super.setData(data);
            // Width is always the full screen width, whichever branch runs; only the height varies
            // below.
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;//当前手机的宽
            ViewGroup.LayoutParams params = picView.getLayoutParams();
            params.width = width;

        // When width or height is null, or height is "0", the view becomes square, for example
        // 1080 by 1080.
        if (data.get(0).getWidth() == null || data.get(0).getHeight() == null
                || String.valueOf(data.get(0).getHeight()).equals("0")
                || String.valueOf(data.get(0).getHeight()).equals("0")) {
            params.height = width;
        } else {
            if (data.get(0).getWidth() != null && data.get(0).getHeight() != null) {
                // Portrait images are capped at 4:3, so a 1080 px width gives 1440 px height
                // however tall the image is. Here the sizes are parsed as doubles, so "12.5"
                // is accepted.
                if (Double.parseDouble(data.get(0).getHeight()) > Double.parseDouble(data.get(0).getWidth())) {
                    params.height = width * 4 / 3;
                } else {
                    // Used for landscape or square images: height equals width times height over
                    // width. For example, "600" high and "800" wide on a 1080 px screen gives 810.
                    // A width of "0" with a nonzero height takes the portrait branch above
                    // instead.
                    double imgHeight = Double.parseDouble(data.get(0).getHeight());
                    double imgWidth = Double.parseDouble(data.get(0).getWidth());
                    double imgScale = imgHeight / imgWidth;
                    params.height = (int) (width * imgScale);
                }
            }
        }

            // Both dimensions are settled before the params are applied and the image is loaded.
            picView.setLayoutParams(params);

        // Only the first entry's thumbnail is shown, so the list must not be empty. The error
        // image is used as the placeholder and also when loading fails.
        ImageLoaderManager.getInstance().load(data.get(0).getThumbUrl()).placeholder(R.mipmap.component_community_ic_error_photo).error(R.mipmap.component_community_ic_error_photo).into(picView);
        setItemClick(picView, data);
    }

    /**
     * 设置子条目的点击监听
     * @param picView
     */
    private void setItemClick(ImageView picView, List<InDetailImgModel> data) {
        // The index is always 0 because only one image is shown. A null listener makes taps do
        // nothing.
        picView.setOnClickListener(view -> {
            if(clickListener != null){
                clickListener.onItemClick(0,data, createBy);
            }
        });
    }
}
