/*
 * Shows the fixed tip displayed when the comment area has no comments; the holder writes no data
 * into its views.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.view.ViewGroup;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

/**
 * @description: 评论区无评论时的tips
 */

public class NoCommentTipsHolder extends BaseViewHolder<ComponentCommunityBaseModel> {

    /**
     * Only inflates the layout; the view contents come entirely from the layout resource.
     */
    public NoCommentTipsHolder(ViewGroup parent) {
        super(parent, R.layout.component_community_item_no_comment_tips);
    }
}
