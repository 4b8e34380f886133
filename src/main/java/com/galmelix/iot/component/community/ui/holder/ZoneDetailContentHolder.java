package com.galmelix.iot.component.community.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.page.SingleStringPageModel;

/**
 * The text of a zone on its detail page. Web zones carry HTML, which goes into the web view; other
 * zones show plain text.
 */
public class ZoneDetailContentHolder extends BaseViewHolder<SingleStringPageModel> {

  public TextView contentView;
  public WebView webView;

  public ZoneDetailContentHolder(ViewGroup parent) {
    super(parent, R.layout.component_community_item_zone_detail_content);

    contentView = $(R.id.contentTv);
    webView = $(R.id.contentWebView);
  }

  @Override
  public void setData(SingleStringPageModel data) {
    if (null == data) return;

    if (data.isWeb()) {
      contentView.setVisibility(View.GONE);
      webView.setVisibility(View.VISIBLE);
      webView.loadDataWithBaseURL(null, data.getTitle(), "text/html", "utf-8", null);
    } else {
      webView.setVisibility(View.GONE);
      contentView.setVisibility(View.VISIBLE);
      contentView.setText(data.getTitle());
    }
  }
}
