/*
 * Binds one related-topic entry as a "#title" label; a tap opens that topic's detail page.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.response.TopicModel;
import com.galmelix.iot.component.community.ui.TopicDetailActivity;

import unnamed.ClickGuard;

public class RelationTopicHolder extends BaseViewHolder<TopicModel> {
    public TextView titleText;

    public RelationTopicHolder(ViewGroup parent, Context context, boolean isArtOrgViewHolder) {
        super(parent, R.layout.component_community_item_relation_topic);
        titleText = $(R.id.titleTv);
    }

    @Override
    public void setData(TopicModel data) {
        // Null data leaves the views as they were, including any listener from an earlier binding.
        if (data != null) {
            titleText.setText("#" + data.getTitle());
            titleText.setOnClickListener(v -> {
                // The detail page opens only when ClickGuard.check() returns true; the topic id is
                // passed as a string.
                if (ClickGuard.check()) {
                    TopicDetailActivity.start(getContext(), String.valueOf(data.getId()), -1, false);
                }
            });
        }

    }
}
