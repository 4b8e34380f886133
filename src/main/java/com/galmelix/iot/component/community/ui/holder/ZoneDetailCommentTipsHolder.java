/*
 * Shows the comment count of a detail page. The model's title holds the count as a decimal string,
 * which is parsed to int and inserted into a format string resource.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.page.SingleStringPageModel;

public class ZoneDetailCommentTipsHolder extends BaseViewHolder<SingleStringPageModel> {

  public TextView commentSizeView;

  public ZoneDetailCommentTipsHolder(ViewGroup parent) {
    super(parent, R.layout.component_community_item_zone_detail_comment_tips);
    commentSizeView = $(R.id.commentSizeTv);
  }

  @Override
  public void setData(SingleStringPageModel data) {
    if(null == data) return;

    // A non-numeric or null title makes Integer.parseInt throw NumberFormatException.
    commentSizeView.setText(commentSizeView.getContext().getResources()
            .getString(R.string.component_community_comment_size_tips, Integer.parseInt(data.getTitle())));
  }
}
