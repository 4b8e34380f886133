/*
 * Shows a post's creation time after a fixed label, using the zone detail title layout it shares
 * with ZoneDetailTitleHolder. It sets the typeface, size and grey color on every bind.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.page.SingleStringPageModel;

import java.text.MessageFormat;

public class ZoneDetailPublishTimeHolder extends BaseViewHolder<SingleStringPageModel> {

  public TextView titleView;

  public ZoneDetailPublishTimeHolder(ViewGroup parent) {
    super(parent, R.layout.component_community_item_zone_detail_title);

    titleView = $(R.id.titleTv);
  }

  @Override
  public void setData(SingleStringPageModel data) {
    if(null == data) return;

    titleView.setText(MessageFormat.format("发布于{0}", data.getDateCreated()));
    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    // setTextSize(float) takes scaled pixels, so this is 16sp.
    titleView.setTextSize(16);
    titleView.setTextColor(getContext().getResources().getColor(R.color.component_community_a4a9b6));
  }
}
