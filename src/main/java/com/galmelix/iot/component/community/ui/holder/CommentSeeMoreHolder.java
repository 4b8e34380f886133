/*
 * Binds the row that toggles a comment thread between "see more" and "fold". An operate value of
 * "1" shows the see-more text and icon; any other value shows the fold pair. A tap posts the bound
 * model on the "comment_see" bus.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.page.CommentOperateModel;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

public class CommentSeeMoreHolder extends BaseViewHolder<CommentOperateModel> {
    public TextView seeMoreView;

    public CommentSeeMoreHolder(ViewGroup parent) {
        super(parent, R.layout.component_community_item_comment_see_more);
        seeMoreView = $(R.id.seeMoreTv);
    }

    @Override
    public void setData(CommentOperateModel data) {
        super.setData(data);
        // Calling equals on the constant sends a null operate to the fold branch.
        if ("1".equals(data.getOperate())) {
            //点击加载更多+文字+icon
            seeMoreView.setText(R.string.component_community_see_more_comment_tips);
            // The WithIntrinsicBounds variant sizes the icon itself, so no manual setBounds is
            // needed.
            seeMoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.component_community_comment_more_icon, 0);
        } else {
            //收起[点击收起]
            seeMoreView.setText(R.string.component_community_fold_comment_tips);
            seeMoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.component_community_comment_fold_icon, 0);
        }

        seeMoreView.setOnClickListener(v -> {
            CommentOperateModel commentOperateModel = new CommentOperateModel();
            // Posts the bound model itself, so subscribers receive its current operate value.
            BRouterMessageBus.get("comment_see", CommentOperateModel.class).post(data);
        });
    }
}
