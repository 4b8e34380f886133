/*
 * Binds one story album card on the home list: its title, a rounded cover, and a card size that
 * depends on how many stories the owning adapter holds. setData loads the cover and reads the
 * screen width from the window manager. It then picks applySingleLayout, applyTwoLayout or
 * applyThreeLayout for one, two or three stories. With any other count, or no owning adapter, the
 * card keeps the size it already has. All three layouts size the card from half the screen width
 * and from this holder's adapter position.
 */
package com.galmelix.aip.component_album.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmelix.aip.component_album.bean.StoryAlbumBean;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component_album.R;

import java.util.List;

import unnamed.DensityUtil;
import unnamed.ImageLoaderManager;
import unnamed.RadiusTransformation;

/**
 * 故事列表holder
 */
public class StoryAlbumHolder extends BaseViewHolder<StoryAlbumBean> {
    public LinearLayout bgLayout;
    public ImageView bgImageView;
    public TextView titleView;

    public Context context;

    public StoryAlbumHolder(ViewGroup viewGroup, Context context) {
        super(viewGroup, R.layout.component_album_item_story_album_layout_home);
        this.context = context;
        bgLayout = $(R.id.ll_story_bg_view_home);
        bgImageView = $(R.id.iv_story_album_bg_home);
        titleView = $(R.id.tv_story_album_title_home);
    }

    @Override
    public void setData(StoryAlbumBean data) {
        super.setData(data);
        titleView.setText(data.getTitle());

        ImageLoaderManager
                .getInstance()
                .load(data.getCoverUrl())
                .placeholder(R.drawable.component_album_default_pic)
                .error(R.drawable.component_album_default_pic)
                .thumbnail(0.1F)
                .setMemoryCacheable(false)
                .dontAnimate()
                .into(bgImageView, new RadiusTransformation(15.0F));

        ViewGroup.LayoutParams layoutParams = bgLayout.getLayoutParams();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // The unchecked cast assumes the owning adapter holds StoryAlbumBean items.
        RecyclerArrayAdapter<StoryAlbumBean> ownerAdapter = (RecyclerArrayAdapter<StoryAlbumBean>) getOwnerAdapter();
        if (ownerAdapter != null) {
            List<StoryAlbumBean> dataList = ownerAdapter.getAllData();
            if (dataList.size() == 1) {
                applySingleLayout(layoutParams, metrics);
            } else if (dataList.size() == 2) {
                applyTwoLayout(layoutParams, metrics);
            } else if (dataList.size() == 3) {
                applyThreeLayout(layoutParams, metrics);
            }
        }

    }


    /**
     * 显示1个 卡片的布局
     */
    private void applySingleLayout(ViewGroup.LayoutParams layoutParams, DisplayMetrics metrics) {
        layoutParams.width = metrics.widthPixels / 2 - DensityUtil.toPx(context, 30.0F);
        // Height is 1.3 times half the screen width, computed in integer steps in this order. A
        // 1080-pixel screen gives 540 * 13 / 10 = 702.
        layoutParams.height = metrics.widthPixels / 2 * 13 / 10;
        bgLayout.setLayoutParams(layoutParams);
    }

    /**
     * 显示2个 卡片的布局
     */
    private void applyTwoLayout(ViewGroup.LayoutParams layoutParams, DisplayMetrics metrics) {
        layoutParams.height = metrics.widthPixels / 2 * 13 / 10;
        // The second card is made narrower than half the screen by 16 rather than 30, both passed
        // through DensityUtil.toPx.
        if (getAdapterPosition() == 1) {
            layoutParams.width = metrics.widthPixels / 2 - DensityUtil.toPx(context, 16.0F);
        } else {
            layoutParams.width = metrics.widthPixels / 2 - DensityUtil.toPx(context, 30.0F);
        }
        bgLayout.setLayoutParams(layoutParams);
    }

    /**
     * 显示3个 卡片的布局
     */
    private void applyThreeLayout(ViewGroup.LayoutParams layoutParams, DisplayMetrics metrics) {
        if (getAdapterPosition() == 0) {
            layoutParams.width = metrics.widthPixels / 2 - DensityUtil.toPx(context, 30.0F);
            // The first card is the tall one, shorter by toPx(2) than the one- and two-card
            // height.
            layoutParams.height = metrics.widthPixels / 2 * 13 / 10 - DensityUtil.toPx(context, 2.0F);
        } else if (getAdapterPosition() == 1 || getAdapterPosition() == 2) {
            layoutParams.width = metrics.widthPixels / 2 - DensityUtil.toPx(context, 16.0F);
            // The other two cards share the remaining column, each close to half the tall card. On
            // a 1080-pixel screen this is (7020 - g) / 20, where g is toPx(16), which is just
            // under 351, half of 702.
            layoutParams.height = (metrics.widthPixels / 2 * 13 - DensityUtil.toPx(context, 16.0F)) / 20;
        }
        bgLayout.setLayoutParams(layoutParams);
    }

}
