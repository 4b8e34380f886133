/*
 * Shows the first image of a detail post at full screen width, with a height that keeps the aspect
 * ratio given by the model's width and height strings. A tap posts that image's pos on the
 * "img_click" bus. Only entry 0 of getUrls() is used, so the list needs at least one item.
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
import com.galmelix.iot.component.community.model.page.ZoneDetailImgModle;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import unnamed.ImageLoaderManager;

public class ZoneDetailOneImgsHolder extends BaseViewHolder<ZoneDetailImgModle> {

  public ImageView leftImgView;

  public ZoneDetailOneImgsHolder(ViewGroup parent) {
    super(parent, R.layout.component_community_item_zone_detail_pics_one);

    leftImgView = $(R.id.leftImg);
  }

  @Override
  public void setData(ZoneDetailImgModle data) {
    if (null == data) return;

    String height = data.getUrls().get(0).getHeight();
    String width = data.getUrls().get(0).getWidth();

    // Only the pair "0" and "0" is replaced by 1×1, which gives a square. Any other value,
    // including a single 0, goes through unchanged.
    if(height.equals("0")&&width.equals("0")){
      height = "1";
      width="1";
    }


    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics outMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(outMetrics);
    int screenWidth = outMetrics.widthPixels;

    // The height/width ratio scales the screen width. For example, 600/800 = 0.75 on a 1080-pixel
    // screen gives 810 pixels, and the int cast truncates toward zero. Non-numeric strings throw
    // NumberFormatException.
    double bl = Double.parseDouble(height) / Double.parseDouble(width);

    ViewGroup.LayoutParams params = leftImgView.getLayoutParams();
    params.width = screenWidth;
    params.height = (int) ((double) screenWidth * bl);
    leftImgView.setLayoutParams(params);

    ImageLoaderManager.getInstance()
      .load(data.getUrls().get(0).getUrl())
      .placeholder(R.color.component_community_c7_e3e8f3)
      .dontAnimate()
      .into(leftImgView);

    leftImgView.setOnClickListener(v -> {
      ZoneImgClickBusBean clickBusBean = new ZoneImgClickBusBean();
      clickBusBean.setPos(data.getUrls().get(0).getPos());
      BRouterMessageBus.get("img_click", ZoneImgClickBusBean.class).post(clickBusBean);
    });
  }
}
