/*
 * Binds one "liked" notification row: who liked, what kind of thing was liked, when, and whether
 * the row has been read. Tapping the avatar or nickname opens that user's zone. Tapping the row
 * routes by like type: articles and pictures post the referenced id on a message bus, and comments
 * open the zone detail page scrolled to that comment. After the tap the row is shown as read.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.page.BeZanModel;
import com.galmelix.iot.component.community.ui.SelfZoneActivity;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import unnamed.ImageLoaderManager;
import unnamed.TimeFormatter;

/**
 * 说明：赞了
 */
public class BeZanHolder extends BaseViewHolder<BeZanModel> {

    /**
     * Values of getZumbeaType, compared with equals. Any other value hides the description, and a
     * tap on such a row only changes its background.
     */
    public static final String ZUMBEA_TYPE_ARTICLE = "1";
    public static final String ZUMBEA_TYPE_PIC = "2";
    public static final String ZUMBEA_TYPE_COMMENT = "3";

    public TextView nickTv;
    public TextView descTv;
    public TextView timeTv;
    public ImageView userHeadImg;
    public final ImageView vipIcon;
    public final ConstraintLayout itemLayout;

    public BeZanHolder(ViewGroup parent) {
        super(parent, R.layout.component_community_item_be_zan);
        nickTv = $(R.id.nickTv);
        descTv = $(R.id.descTv);
        timeTv = $(R.id.timeTv);
        userHeadImg = $(R.id.userHeadImg);
        vipIcon = $(R.id.iv_liked_is_vip);
        itemLayout = $(R.id.ll_liked_item_view);
    }

    @Override
    public void setData(BeZanModel data) {
        if (data == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
        // between VIP and non-VIP users.
        vipIcon.setVisibility(data.getIsVip() ? View.VISIBLE : View.INVISIBLE);

        // Unread rows get the tinted background and any other getReaded value gets white; both
        // branches set it, so recycled rows are always reset.
        if (data.getReaded() == 0) {// 0:未读，1:已读
            itemLayout.setBackgroundResource(R.color.component_community_f6f7fb);
        } else {
            itemLayout.setBackgroundResource(R.color.component_community_white);
        }
        nickTv.setText(data.getUname());

        ImageLoaderManager.getInstance().load(data.getUserImage())
                .placeholder(R.mipmap.component_community_user_default_icon)
                .into(userHeadImg);

        // Opens the liker's zone with their uid and avatar URL; the empty string and -1 are passed
        // as they stand.
        View.OnClickListener onClickListener = v -> SelfZoneActivity.launch(getContext(), data.getUid(), data.getUserImage(), "", -1);
        nickTv.setOnClickListener(onClickListener);
        userHeadImg.setOnClickListener(onClickListener);

        itemView.setOnClickListener(v -> {
            // 1文章 / 2图片 / 3评论
            if (ZUMBEA_TYPE_ARTICLE.equals(data.getZumbeaType())) {
                // Article and picture likes both post the referenced id as a String under
                // "be_zan_click", and whatever subscribes to that key handles the navigation.
                BRouterMessageBus.get("be_zan_click", String.class).post(data.getRefId());
            } else if (ZUMBEA_TYPE_PIC.equals(data.getZumbeaType())) {
                BRouterMessageBus.get("be_zan_click", String.class).post(data.getRefId());
            } else if (ZUMBEA_TYPE_COMMENT.equals(data.getZumbeaType())) {
                // This branch needs getRefId to hold a decimal integer, or Integer.parseInt throws
                // NumberFormatException. The root ref id becomes the zone id.
                BCenter.obtainBuilder("CommunityComponent").setActionType(ActionType.PAGE)
                        .setActionName("ZoneDetailActivity")
                        .addParam("zoneId", String.valueOf(data.getRootRefId()))
                        .addParam("msgScrollId", Integer.parseInt(data.getRefId()))
                        .setContext(getContext()).build().post();
            }
            // Runs after every tap, whatever the type, so the row looks read at once.
            itemLayout.setBackgroundResource(R.color.component_community_white);
        });

        if (ZUMBEA_TYPE_ARTICLE.equals(data.getZumbeaType())) {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(R.string.component_community_be_zan_article_tips);
        } else if (ZUMBEA_TYPE_PIC.equals(data.getZumbeaType())) {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(R.string.component_community_be_zan_pic_tips);
        } else if (ZUMBEA_TYPE_COMMENT.equals(data.getZumbeaType())) {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(R.string.component_community_be_zan_comment_tips);
        } else {
            descTv.setVisibility(View.INVISIBLE);
        }
        // Every space in the formatted date becomes a line break, so a value made of a date and a
        // time separated by a space shows on two lines.
        timeTv.setText(TimeFormatter.formatDate(data.getDateCreated())
                .replace(" ", "\n"));
    }
}
