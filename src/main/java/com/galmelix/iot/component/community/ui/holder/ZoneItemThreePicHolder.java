/*
 * Lays out three thumbnails: a large view on the left and two smaller stacked views on the right.
 * All sizes come from the screen width minus fixed dp margins converted with DensityUtil. setData
 * sizes all three views, then loads entries 0 to 2 in order, then wires their clicks. Taps report
 * the slot index, the full list and createBy to the listener given at construction.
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

public class ZoneItemThreePicHolder extends BaseViewHolder<List<InDetailImgModel>> {

    public OnPicClickListener clickListener;
    public ImageView leftImage;
    public ImageView topRightImage;
    public ImageView bottomRightImage;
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

    public ZoneItemThreePicHolder(ViewGroup parent, OnPicClickListener listener, String createBy) {
        super(parent, R.layout.component_community_item_zone_pic_three_layout);
        this.clickListener = listener;
        this.createBy = createBy;
        leftImage = (ImageView) $(R.id.iv_zone_pic_left);
        topRightImage = (ImageView) $(R.id.iv_zone_pic_right_top);
        bottomRightImage = (ImageView) $(R.id.iv_zone_pic_right_bottom);
    }

    @Override
    public void setData(List<InDetailImgModel> data) {
        super.setData(data);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;//当前手机的宽
        ViewGroup.LayoutParams paramLeft = leftImage.getLayoutParams();
        // Dividing before multiplying loses the remainder. For example, 1000 px gives 1000 / 3 * 2
        // = 666, not 667. The left view's height subtracts a 35 dp margin and its width a 20 dp
        // margin, so the view is shorter than it is wide by the difference between the two.
        paramLeft.height = width / 3 * 2 - DensityUtil.dp2px(getContext(), 35.0F);
        paramLeft.width = width / 3 * 2 - DensityUtil.dp2px(getContext(), 20.0F);
        leftImage.setLayoutParams(paramLeft);

        ViewGroup.LayoutParams paramTop = topRightImage.getLayoutParams();
        // Both right views are exactly one third of the width wide and one third less a 20 dp
        // margin high. For example, 1080 px gives a width of 360.
        paramTop.height = width / 3 - DensityUtil.dp2px(getContext(), 20.0F);
        paramTop.width = width / 3;
        topRightImage.setLayoutParams(paramTop);
        ViewGroup.LayoutParams paramBottom = bottomRightImage.getLayoutParams();
        paramBottom.height = width / 3 - DensityUtil.dp2px(getContext(), 20.0F);
        paramBottom.width = width / 3;
        bottomRightImage.setLayoutParams(paramBottom);
        // The list needs at least three entries. Entry 0 goes to the large view and entries 1 and
        // 2 to the top and bottom right views.
        loadImage(data.get(0).getThumbUrl(), leftImage);
        loadImage(data.get(1).getThumbUrl(), topRightImage);
        loadImage(data.get(2).getThumbUrl(), bottomRightImage);

        setItemClick(leftImage, 0, data);
        setItemClick(topRightImage, 1, data);
        setItemClick(bottomRightImage, 2, data);
    }

    /**
     * The error image is used as the placeholder and also when loading fails.
     */
    private void loadImage(String url, ImageView imageSrc) {
        ImageLoaderManager.getInstance().load(url).placeholder(R.mipmap.component_community_ic_error_photo).error(R.mipmap.component_community_ic_error_photo).into(imageSrc);
    }

    /**
     * The position is fixed when bound. A null listener makes taps do nothing.
     */
    private void setItemClick(ImageView imageView, final int position, List<InDetailImgModel> data) {
        imageView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(position, data, createBy);
            }
        });
    }
}
