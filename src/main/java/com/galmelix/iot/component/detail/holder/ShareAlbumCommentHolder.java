/*
 * Shows one share-album comment in a list row. The constructor inflates the comment item layout
 * and keeps its four views. setData runs for each bound item: it copies the author, the text and
 * the creation time into the text views, then loads the author's picture into the head icon.
 */
package com.galmelix.iot.component.detail.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.iot.component.detail.R;
import com.galmelix.iot.component.detail.model.ShareAlbumCommentBean;

import unnamed.ImageLoaderManager;

public class ShareAlbumCommentHolder extends BaseViewHolder<ShareAlbumCommentBean.CommentPage.CommentItemList> {

    public final ImageView userHeadIcon;
    public final TextView nickText;
    public final TextView timeText;
    public final TextView contentText;

    public ShareAlbumCommentHolder(ViewGroup itemView) {
        super(itemView, R.layout.component_detail_share_comment_item_layout);

        userHeadIcon = (ImageView) $(R.id.iv_comment_user_head_icon);
        nickText = (TextView) $(R.id.tv_comment_user_nick);
        contentText = (TextView) $(R.id.tv_album_comment_content);
        timeText = (TextView) $(R.id.tv_album_comment_time);
    }

    @Override
    public void setData(ShareAlbumCommentBean.CommentPage.CommentItemList data) {
        super.setData(data);

        nickText.setText(data.getCreatedBy());
        contentText.setText(data.getContent());
        timeText.setText(data.getDateCreated());

        // The same default icon serves as both placeholder and error image, so the head icon shows
        // it while the picture loads and when loading fails.
        ImageLoaderManager.getInstance().load(data.getUserImage())
                .placeholder(R.mipmap.component_detail_user_default_icon)
                .error(R.mipmap.component_detail_user_default_icon)
                .into(userHeadIcon);
    }
}
