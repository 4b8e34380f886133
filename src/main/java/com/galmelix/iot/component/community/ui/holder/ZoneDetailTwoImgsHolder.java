/*
 * Binds a two-image row on a detail page. setData reads the screen width once and passes it to
 * scaleImageView for both views, so each view spans the full width with a height that follows its
 * image's height-to-width ratio. It then loads the first two URL entries with a flat colour
 * placeholder. Tapping either view posts that entry's pos value on the "img_click" message bus.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.bus.ZoneImgClickBusBean;
import com.galmelix.iot.component.community.model.page.InDetailImgModel;
import com.galmelix.iot.component.community.model.page.ZoneDetailImgModle;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import unnamed.ImageLoaderManager;

public class ZoneDetailTwoImgsHolder extends BaseViewHolder<ZoneDetailImgModle> {
    public ImageView leftImageView;
    public ImageView rightImageView;

    public ZoneDetailTwoImgsHolder(ViewGroup parent) {
        super(parent, R.layout.component_community_item_zone_detail_pics_two);
        leftImageView = (ImageView) $(R.id.leftImg);
        rightImageView = (ImageView) $(R.id.rightImg);
    }

    @Override
    public void setData(ZoneDetailImgModle data) {
        // A null model returns without touching the views, so they keep whatever size, image and
        // click listener they last had.
        if (data != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            // The model must hold at least two URL entries. Index 0 always feeds the left view and
            // index 1 the right, and both get the same full screen width.
            scaleImageView(leftImageView, data.getUrls().get(0).getHeight(), data.getUrls().get(0).getWidth(), width);
            scaleImageView(rightImageView, data.getUrls().get(1).getHeight(), data.getUrls().get(1).getWidth(), width);
            ImageLoaderManager.getInstance().load(data.getUrls().get(0).getUrl()).placeholder(R.color.component_community_c7_e3e8f3).dontAnimate().into(leftImageView);
            ImageLoaderManager.getInstance().load(data.getUrls().get(1).getUrl()).placeholder(R.color.component_community_c7_e3e8f3).dontAnimate().into(rightImageView);

            leftImageView.setOnClickListener(v -> {
                ZoneImgClickBusBean bean = new ZoneImgClickBusBean();
                // Subscribers receive the entry's own pos value, not its index in the list.
                bean.setPos(data.getUrls().get(0).getPos());
                BRouterMessageBus.get("img_click", ZoneImgClickBusBean.class).post(bean);
            });

            rightImageView.setOnClickListener(v -> {
                ZoneImgClickBusBean bean = new ZoneImgClickBusBean();
                bean.setPos(data.getUrls().get(1).getPos());
                BRouterMessageBus.get("img_click", ZoneImgClickBusBean.class).post(bean);
            });
        }
    }

    /**
     * Height and width arrive as text and are parsed as doubles, so they must be numeric strings.
     * A "0" by "0" pair is turned into "1" by "1" and shown square. For example, a 1080 px screen
     * with "800" high and "600" wide gives a scale of 1.333 and a height of 1440.
     */
    private void scaleImageView(ImageView imageView, String imgHeight, String imgWidth, int width) {
        if (imgHeight.equals("0") && imgWidth.equals("0")) {
            imgHeight = "1";
            imgWidth = "1";
        }
        double h = Double.parseDouble(imgHeight);
        double w = Double.parseDouble(imgWidth);
        double imgScale = h / w;
        ViewGroup.LayoutParams param = imageView.getLayoutParams();
        param.width = width;
        // The cast truncates. For example, a 1080 px width with "333" high and "1000" wide gives
        // 359.64, which becomes 359.
        param.height = (int) (width * imgScale);
        imageView.setLayoutParams(param);
    }
}
