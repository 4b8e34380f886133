/*
 * Binds one hot-topic tile: it sizes the root view from the screen width and the total hot-topic
 * count carried in the data, then fills the tag, a "#title" line and a rounded background image.
 * The count picks one of three layout helpers. Each helper also uses the adapter position to
 * choose this tile's size within a one-, two- or three-tile arrangement. Clicks on the root view
 * go to the HotTalkClickListener supplied at construction, with the position and the item type.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.page.HotTalkInfo;

import java.text.MessageFormat;

import unnamed.DensityUtil;
import unnamed.ImageLoaderManager;
import unnamed.RadiusTransformation;

/**
 * @description: 热门话题
 */

public class HotTalkHolder extends BaseViewHolder<HotTalkInfo> {

    /**
     * Used to reach the window service for screen metrics and to convert dp values; it comes from
     * the creator, not from the item view.
     */
    public Context context;

    public TextView tagText;
    public ImageView bgImage;
    public LinearLayout rootView;
    public TextView descText;
    /**
     * May be null; the click handler checks it before calling.
     */
    public HotTalkClickListener listener;

    public HotTalkHolder(ViewGroup parent, Context context, HotTalkClickListener listener) {
        super(parent, R.layout.component_community_hot_talk_layout);
        this.context = context;
        this.listener = listener;
        tagText = $(R.id.tv_hot_talk_tag);
        bgImage = $(R.id.iv_hot_talk_bg);
        rootView = $(R.id.ll_hot_talk_root_view);
        descText = $(R.id.tv_hot_talk_desc);
    }

    /**
     * Every bind re-reads the display width and rewrites the root view's layout params, so sizes
     * follow the current count and position. A count other than 1, 2 or 3 leaves the params
     * unchanged.
     */
    @Override
    public void setData(HotTalkInfo data) {
        super.setData(data);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if(data.getHotTalkCount() ==1){
            applyOneItemLayout(layoutParams, outMetrics);
        }else if(data.getHotTalkCount() ==2){
            applyTwoItemLayout(layoutParams, outMetrics);
        }else if(data.getHotTalkCount() ==3){
            applyThreeItemLayout(layoutParams, outMetrics);
        }

        tagText.setText(data.getTypeStr());
        // MessageFormat turns a title such as "Garden" into "#Garden " with a trailing space.
        descText.setText(MessageFormat.format("#{0} ",data.getTitle()));
        // For type 2, or when the item has a non-empty link id, tag and title are hidden.
        // INVISIBLE rather than GONE keeps their space, and the image alone fills the tile.
        if(data.getType()==2|| !TextUtils.isEmpty(data.getLinkToConId())){
            descText.setVisibility(View.INVISIBLE);
            tagText.setVisibility(View.INVISIBLE);
        }else{
            descText.setVisibility(View.VISIBLE);
            tagText.setVisibility(View.VISIBLE);
        }
        // Types 2 and 4 load the background URL and every other type loads the image URL; both
        // branches use the same placeholder, error shape and 15f corner radius.
        if (data.getType() == 2 ||(data.getType()==4)) {
            ImageLoaderManager.getInstance().load(data.getBackgroundUrl())
                    .centerCrop()
                    .placeholder(R.drawable.component_community_default_shape)
                    .error(R.drawable.component_community_default_shape)
                    .into(bgImage,new RadiusTransformation(15f));
        }else{
            ImageLoaderManager.getInstance().load(data.getImageUrl())
                    .centerCrop()
                    .placeholder(R.drawable.component_community_default_shape)
                    .error(R.drawable.component_community_default_shape)
                    .into(bgImage,new RadiusTransformation(15f));
        }


        // The position is read when the click happens, not at bind time, so it reflects any moves
        // since binding.
        rootView.setOnClickListener((view) -> {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition(), data.getType());
            }
        });
    }

    /**
     * 只有两条的布局样式
     */
    private void applyTwoItemLayout(ViewGroup.LayoutParams layoutParams, DisplayMetrics outMetrics) {
        // Example on a 1080 px wide screen: height is 1080 / 4 = 270 px. If dp2px gives 48 for 16
        // dp, the tile at position 1 is 540 - 48 = 492 px wide and gets the yellow tag background.
        int itemHeight = outMetrics.widthPixels / 4;
        layoutParams.height = itemHeight;
        if (getAdapterPosition() == 1) {
            tagText.setBackgroundResource(R.drawable.component_community_shape_hot_talk_yellow);
            int itemWidth = outMetrics.widthPixels / 2;
            layoutParams.width = itemWidth;
            layoutParams.width = outMetrics.widthPixels / 2 - DensityUtil.dp2px(context, 16f);
        }else {
            // Every position other than 1 is inset by 22 dp instead of 16 dp.
            layoutParams.width = outMetrics.widthPixels / 2 - DensityUtil.dp2px(context, 22f);
        }
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * A lone tile spans the screen width minus 32 dp and is half the screen width minus 16 dp
     * tall.
     */
    private void applyOneItemLayout(ViewGroup.LayoutParams layoutParams, DisplayMetrics outMetrics) {
        int itemWidth = outMetrics.widthPixels - DensityUtil.dp2px(context, 32f);
        layoutParams.width = itemWidth;
        layoutParams.height = outMetrics.widthPixels / 2 - DensityUtil.dp2px(context, 16f);
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * 有大中小三个的布局样式
     */
    private void applyThreeItemLayout(ViewGroup.LayoutParams layoutParams, DisplayMetrics outMetrics) {
        // Position 0 is a large square; positions 1 and 2 are half its height. Example at 1080 px
        // with 20 dp as 60 px: the square is 480 px, each small tile 240 px tall.
        if (getAdapterPosition() == 0) {
            layoutParams.width = outMetrics.widthPixels / 2 - DensityUtil.dp2px(context, 20f);
            layoutParams.height = outMetrics.widthPixels / 2 - DensityUtil.dp2px(context, 20f);
        } else if (getAdapterPosition() == 1 || getAdapterPosition() == 2) {
            if (getAdapterPosition() == 2) {
                tagText.setBackgroundResource(R.drawable.component_community_shape_hot_talk_yellow);
                bgImage.setPadding(0, DensityUtil.dp2px(context, 3f), 0, 0);
            }
            layoutParams.width = outMetrics.widthPixels / 2 - DensityUtil.dp2px(context, 15f);
            layoutParams.height = (outMetrics.widthPixels / 2 - DensityUtil.dp2px(context, 20f) ) / 2;
        }
        rootView.setLayoutParams(layoutParams);
    }


    /**
     * Receives the clicked adapter position and the item's type code.
     */
    public interface HotTalkClickListener {
        void onItemClick(int position, int type);
    }
}
