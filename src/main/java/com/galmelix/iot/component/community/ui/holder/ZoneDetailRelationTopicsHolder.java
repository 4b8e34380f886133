/*
 * Renders a post's related topics as one line: a dark label from resources, then blue "#title"
 * entries separated by two spaces. Each entry is a tap target that opens TopicDetailActivity for
 * its topic id. The text is built first in a buffer while the character ranges are recorded, and
 * spans are then applied over those ranges.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.page.PublishTopicModel;
import com.galmelix.iot.component.community.model.response.TopicModel;
import com.galmelix.iot.component.community.ui.TopicDetailActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickGuard;

public class ZoneDetailRelationTopicsHolder extends BaseViewHolder<PublishTopicModel> {

  public TextView relationView;

  public ZoneDetailRelationTopicsHolder(ViewGroup parent) {
    super(parent, R.layout.component_community_item_zone_detail_relation_topics);

    relationView = $(R.id.relationTv);
  }

  @Override
  public void setData(PublishTopicModel data) {
    if(null == data) return;

    List<TopicClickModel> clickModels = new ArrayList<>();

    StringBuffer sb = new StringBuffer();
    String relationTips =
      relationView.getContext().getResources().getString(R.string.component_community_from_topic);
    sb.append(relationTips);
    // Offsets come from the buffer length as text is appended. For example, a 4-character label
    // gives a dark range of 0–4 and a blue start of 6, and a first topic "ab" then spans 6–9 for
    // "#ab".
    int normalColorEndPos = sb.length();
    sb.append("  ");

    int blueColorStartPos = sb.length();

    for (int i = 0; i < data.getTopicModels().size(); i++) {
      TopicModel topicModel = data.getTopicModels().get(i);
      TopicClickModel clickModel = new TopicClickModel();

      clickModel.start = sb.length();
      sb.append("#");
      sb.append(topicModel.getTitle());
      clickModel.end = sb.length();
      clickModel.topicId = topicModel.getId();
      clickModels.add(clickModel);

      sb.append("  ");
    }

    // With no topics the blue range is empty, and the text is just the label followed by two
    // spaces.
    int blueColorEndPos = sb.length();

    SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());

    for (int i = 0; i < clickModels.size(); i++) {
      TopicClickModel clickModel = clickModels.get(i);
      // clickModel is a fresh local on each pass, so each span keeps its own topic id.
      ssb.setSpan(new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          if(!ClickGuard.isClickAllowed()) return;
          TopicDetailActivity.start(getContext(), clickModel.topicId, -1, false);
        }

        // Skipping super skips ClickableSpan's default link color and underline. The
        // ForegroundColorSpan color shows instead, and no underline is drawn.
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
          ds.setUnderlineText(false);
        }
      }, clickModel.start,clickModel.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2e344b")), 0, normalColorEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#506cf4")), blueColorStartPos, blueColorEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    relationView.setText(ssb);

    // LinkMovementMethod routes touches on the TextView to the ClickableSpans; without it, taps on
    // the topics do nothing.
    relationView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  // Character range of one "#topic" entry and the topic it opens
  public class TopicClickModel{
    /**
     * end is exclusive, one past the last title character, as setSpan expects.
     */
    public int start, end;
    public String topicId;
  }
}
