/*
 * Fills one comment row of a shared album with the author's nickname, the comment text, its
 * creation date and a round avatar. The child views are found once in the constructor. Each
 * setData call then only writes the three texts and starts an image load, which shows the default
 * user icon while loading and when loading fails.
 */
package com.galmelix.aip.component_album.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.iot.component.detail.model.ShareAlbumCommentBean;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component_album.R;

import unnamed.ImageLoaderManager;

public class ShareAlbumCommentHolder extends BaseViewHolder<ShareAlbumCommentBean.CommentPage.CommentItemList> {
    public final ImageView userHeadView;
    public final TextView nickView;
    public final TextView contentView;
    public final TextView timeView;

    public ShareAlbumCommentHolder(ViewGroup itemView) {
        super(itemView, R.layout.component_album_share_comment_item_layout);
        userHeadView = $(R.id.iv_comment_user_head_icon);
        nickView = $(R.id.tv_comment_user_nick);
        contentView = $(R.id.tv_album_comment_content);
        timeView = $(R.id.tv_album_comment_time);
    }

    @Override
    public void setData(ShareAlbumCommentBean.CommentPage.CommentItemList commentItemList) {
        // Hands the item to the base holder before the row's views are written.
        super.setData(commentItemList);
        nickView.setText(commentItemList.getCreatedBy());
        contentView.setText(commentItemList.getContent());
        timeView.setText(commentItemList.getDateCreated());
        ImageLoaderManager.getInstance()
                .load(commentItemList.getUserImage())
                .placeholder(R.drawable.component_album_user_default_icon)
                .error(R.drawable.component_album_user_default_icon)
                .circleCrop().into(userHeadView);
    }
}
