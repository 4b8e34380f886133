/*
 * Binds the model's title string into the text view of the zone detail title layout. A null item
 * returns early and leaves the previously bound text.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.page.SingleStringPageModel;

public class ZoneDetailTitleHolder extends BaseViewHolder<SingleStringPageModel> {

  public TextView titleView;

  public ZoneDetailTitleHolder(ViewGroup parent) {
    super(parent, R.layout.component_community_item_zone_detail_title);

    titleView = $(R.id.titleTv);
  }

  @Override
  public void setData(SingleStringPageModel data) {
    if(null == data) return;

    titleView.setText(data.getTitle());
  }
}
