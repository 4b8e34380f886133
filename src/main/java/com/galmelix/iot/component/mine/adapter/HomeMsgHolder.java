/*
 * Renders one push message row in a recycler list. The constructor inflates the home message item
 * layout and keeps its six views, and setData fills them from a MessageDetail on every bind. Time,
 * title and description are copied as text. The channel label, the right icon and the picture are
 * chosen from the message's source type, link type and image fields.
 */
package com.galmelix.iot.component.mine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.model.response.PushMsgBean;

import unnamed.ImageLoaderManager;

public class HomeMsgHolder extends BaseViewHolder<PushMsgBean.MessageDetail> {
    public final TextView timeView;
    public final TextView titleView;
    public final TextView descView;
    public final TextView channelView;
    public final ImageView picView;
    public final ImageView rightIconView;

    public HomeMsgHolder(ViewGroup parent) {
        super(parent, R.layout.component_mine_home_msg_item_layout);
        timeView = (TextView) $(R.id.tv_home_msg_time);
        titleView = (TextView) $(R.id.tv_home_msg_item_title);
        descView = (TextView) $(R.id.tv_home_msg_des);
        channelView = (TextView) $(R.id.tv_home_msg_channel);
        picView = (ImageView) $(R.id.iv_home_msg_pic);
        rightIconView = (ImageView) $(R.id.iv_home_msg_right_icon);
    }

    @Override
    public void setData(PushMsgBean.MessageDetail data) {
        super.setData(data);
        timeView.setText(data.getPublishDateShow());
        titleView.setText(data.getTitle());
        descView.setText(data.getDescription());
        // Link types 3, 4 and 5 hide the right icon with INVISIBLE, which keeps its space so the
        // row does not shift; any other link type shows it.
        if (data.getLinkType() == 3 || data.getLinkType() == 4 || data.getLinkType() == 5) {
            rightIconView.setVisibility(View.INVISIBLE);
        } else {
            rightIconView.setVisibility(View.VISIBLE);
        }
        // A source type of 2 gets the system channel label; every other value gets the official
        // label.
        if (data.getSourceType() == 2) {
            channelView.setText(R.string.component_mine_message_channel_sys);
        } else {
            channelView.setText(R.string.component_mine_message_channel_official);
        }

        // Both branches set visibility explicitly because a recycled row may still show the
        // previous message's state; a null or empty image removes the picture with GONE, freeing
        // its space.
        if (TextUtils.isEmpty(data.getImage())) {
            picView.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().load(data.getImage()).placeholder(R.color.component_mine_f6f7fb).into(picView);
        }
    }
}
