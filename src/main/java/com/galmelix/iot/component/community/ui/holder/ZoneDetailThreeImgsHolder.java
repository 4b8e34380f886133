/*
 * Sizes and loads the first three images of a detail post into a left, a right-top and a
 * right-bottom view. Each view posts its own image pos on the "img_click" bus when tapped. Sizing
 * goes through setImageSize, which gives every view the full screen width and a height scaled by
 * that image's height/width ratio. getUrls() must hold at least three entries, and any extra
 * entries are ignored.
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

public class ZoneDetailThreeImgsHolder extends BaseViewHolder<ZoneDetailImgModle> {

  public ImageView leftImgView;
  public ImageView rightTopImgView;
  public ImageView rightBottomImgView;

  public ZoneDetailThreeImgsHolder(ViewGroup parent) {
    super(parent, R.layout.component_community_item_zone_detail_pics_three);

    leftImgView = $(R.id.leftImg);
    rightTopImgView = $(R.id.rightTopImg);
    rightBottomImgView = $(R.id.rightBottomImg);
  }

  @Override
  public void setData(ZoneDetailImgModle data) {
    if(null == data) return;

    // All three views are sized before any load starts, so the placeholders appear at the computed
    // sizes.
    setImageSize(leftImgView, data.getUrls().get(0).getHeight(), data.getUrls().get(0).getWidth());
    setImageSize(rightTopImgView, data.getUrls().get(1).getHeight(), data.getUrls().get(1).getWidth());
    setImageSize(rightBottomImgView, data.getUrls().get(2).getHeight(), data.getUrls().get(2).getWidth());

    ImageLoaderManager.getInstance()
      .load(data.getUrls().get(0).getUrl())
      .placeholder(R.color.component_community_c7_e3e8f3)
      .dontAnimate()
      .into(leftImgView);

    ImageLoaderManager.getInstance()
      .load(data.getUrls().get(1).getUrl())
      .placeholder(R.color.component_community_c7_e3e8f3)
      .dontAnimate()
      .into(rightTopImgView);

    ImageLoaderManager.getInstance()
      .load(data.getUrls().get(2).getUrl())
      .placeholder(R.color.component_community_c7_e3e8f3)
      .dontAnimate()
      .into(rightBottomImgView);

    // Each listener reads its own entry's pos, so the bus receives the index stored in the model
    // rather than the view's slot.
    leftImgView.setOnClickListener(v -> {
      ZoneImgClickBusBean clickBusBean = new ZoneImgClickBusBean();
      clickBusBean.setPos(data.getUrls().get(0).getPos());
      BRouterMessageBus.get("img_click", ZoneImgClickBusBean.class).post(clickBusBean);
    });

    rightTopImgView.setOnClickListener(v -> {
      ZoneImgClickBusBean clickBusBean = new ZoneImgClickBusBean();
      clickBusBean.setPos(data.getUrls().get(1).getPos());
      BRouterMessageBus.get("img_click", ZoneImgClickBusBean.class).post(clickBusBean);
    });

    rightBottomImgView.setOnClickListener(v -> {
      ZoneImgClickBusBean clickBusBean = new ZoneImgClickBusBean();
      clickBusBean.setPos(data.getUrls().get(2).getPos());
      BRouterMessageBus.get("img_click", ZoneImgClickBusBean.class).post(clickBusBean);
    });

  }

  /**
   * Sets imageView's layout params to the screen width and screenWidth × height/width. For
   * example, 400/1000 on a 1080-pixel screen gives 432. Only the pair "0","0" becomes 1×1, and
   * non-numeric strings throw NumberFormatException from Double.parseDouble. The screen width is
   * read again on every call.
   */
  private void setImageSize(ImageView imageView, String imgHeight, String imgWidth) {

    String height = imgHeight;
    String width = imgWidth;
    if(imgHeight.equals("0")&&imgWidth.equals("0")){
      height = "1";
      width="1";
    }

    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    int screenWidth = dm.widthPixels;
    double bl = Double.parseDouble(height) / Double.parseDouble(width);

    ViewGroup.LayoutParams topParams = imageView.getLayoutParams();
    topParams.width = screenWidth;
    topParams.height = (int) ((double) screenWidth * bl);
    imageView.setLayoutParams(topParams);
  }
}
