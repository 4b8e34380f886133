/*
 * Binds one row of the topic picker: the topic title with a leading "#" and a checked or unchecked
 * icon taken from the model's isChecked. Tapping the row toggles nothing itself. It posts the
 * row's adapter position on the "publish_choose_topic_holder_click" bus, and the subscriber
 * updates the selection and rebinds.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.bus.PublishBusBean;
import com.galmelix.iot.component.community.model.response.TopicModel;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

/**
 * 说明：话题选择列表的话题
 */
public class ChooseTopicHolder extends BaseViewHolder<TopicModel> {

    public TextView titleTwoTv;
    public TextView focusMemberTv;
    public ImageView checkIcon;

    public ChooseTopicHolder(ViewGroup parent) {
        super(parent, R.layout.component_community_item_choose_topic);
        titleTwoTv = $(R.id.titleTwoTv);
        focusMemberTv = $(R.id.focusMemberTv);
        checkIcon = $(R.id.checkbox);
    }

    @Override
    public void setData(TopicModel data) {
        if(data == null) {
            return;
        }

        // A title "travel" shows as "#travel", and a null title shows as "#null", because
        // String.format prints null that way.
        titleTwoTv.setText(String.format("#%s", data.getTitle()));

        if(data.isChecked()) {
            checkIcon.setImageResource(R.mipmap.component_community_checked_icon);
        } else {
            checkIcon.setImageResource(R.mipmap.component_community_unchecked_icon);
        }
        itemView.setOnClickListener(v -> {
            PublishBusBean busBean = new PublishBusBean();
            // The position is read at tap time, so it reflects the row's current place;
            // RecyclerView returns NO_POSITION (-1) when the row is no longer tied to an adapter
            // position.
            busBean.setPos(getAdapterPosition());
            BRouterMessageBus.get("publish_choose_topic_holder_click", PublishBusBean.class).post(busBean);
        });
    }
}
