/*
 * Binds the topic row of the publish screen: it joins the selected topic titles into one "#title"
 * string and sends add-topic taps as a "publish_add_topic" event on the "publish_holder_click"
 * bus.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.bus.PublishBusBean;
import com.galmelix.iot.component.community.model.page.PublishTopicModel;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

public class PublishTopicsHolder extends RecyclerView.ViewHolder {
    public TextView topicsText;
    public View addTopicBg;


    public PublishTopicsHolder(@NonNull View itemView) {
        super(itemView);
        topicsText = itemView.findViewById(R.id.topicsTv);
        addTopicBg = itemView.findViewById(R.id.publishAddTopicBg);

    }

    public void bind(PublishTopicModel model) {
        // The listener is attached before the empty check, so adding a topic still works when none
        // is selected yet.
        addTopicBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishBusBean publishBusBean = new PublishBusBean();
                publishBusBean.setType("publish_add_topic");
                BRouterMessageBus.get("publish_holder_click", PublishBusBean.class).post(publishBusBean);
            }
        });
        // With no topics the text view is cleared.
        if (model == null || model.getTopicModels() == null || model.getTopicModels().size() == 0) {
            topicsText.setText("");
            return;
        }
        // Each title becomes "#" + title + two spaces; topics "A" and "B" give "#A  #B  ",
        // including the trailing spaces.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < model.getTopicModels().size(); i++) {
            sb.append("#");
            sb.append(model.getTopicModels().get(i).getTitle());
            sb.append("  ");
        }
        topicsText.setText(sb.toString());
    }
}
