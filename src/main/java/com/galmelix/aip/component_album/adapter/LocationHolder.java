/*
 * View holder for a place-album cell in the shared list item layout, sized so three cells fit
 * across the screen. Each bind measures the display and sets the cover size from it. It then marks
 * a selected item with a slight shrink and a highlighted background, and fills the name, count and
 * cover.
 */
package com.galmelix.aip.component_album.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmelix.aip.component_album.bean.LocationAlbumBean;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component_album.R;

import unnamed.DensityUtil;
import unnamed.ImageLoaderManager;

public class LocationHolder extends BaseViewHolder<LocationAlbumBean> {
    public final TextView nameView;
    public final TextView countView;
    public final ImageView picView;
    public final Context context;
    /**
     * The frame around the picture. Its background is swapped to show selection.
     */
    public final RelativeLayout picBgView;

    public LocationHolder(ViewGroup viewGroup, Context context) {
        super(viewGroup, R.layout.component_album_list_item);
        this.context = context;
        picView = (ImageView) $(R.id.iv_list_item_pic);
        nameView = (TextView) $(R.id.tv_album_name);
        countView = (TextView) $(R.id.tv_album_count);
        picBgView = (RelativeLayout) $(R.id.rl_item_pic_bg);
    }

    @Override
    public void setData(LocationAlbumBean data) {
        super.setData(data);

        ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The measurement uses the full display width in pixels, not the width of the parent list.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        // On a 1080 px wide display the base is 1080 / 3 = 360 px. Width subtracts 10 dp and
        // height subtracts 20 dp, so the cover is always 10 dp wider than tall.
        layoutParams.width = width / 3 - DensityUtil.dp2px(context, 10f);
        layoutParams.height = width / 3 - DensityUtil.dp2px(context, 20f);
        picView.setLayoutParams(layoutParams);

        // Both branches set scale and background because recycled views keep the previous item's
        // values. Resource id 0 removes the background.
        if (data.isSelected()) {
            // 0.95f shrinks the picture by 5 percent, so the highlighted background shows around
            // it.
            picView.setScaleX(0.95f);
            picView.setScaleY(0.95f);
            picBgView.setBackgroundResource(R.drawable.component_album_location_item_bg);
        } else {
            picView.setScaleX(1.0f);
            picView.setScaleY(1.0f);
            picBgView.setBackgroundResource(0);
        }
        nameView.setText(data.getName());
        countView.setText(String.valueOf(data.getPhotoNums()));
        ImageLoaderManager.getInstance().load(data.getCoverImage())
                .placeholder(R.drawable.component_album_ic_album_photo_folder)
                .error(R.drawable.component_album_ic_album_photo_folder)
                .thumbnail(0.1f)
                .into(picView);
    }
}
