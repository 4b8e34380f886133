/*
 * Fills one share-album message row from its bean and sends each tap to the AlbumActionListener
 * given at construction, which is the binder's only state. What the row shows depends on the
 * response code alone. Every view is set on each bind, so a recycled row keeps nothing from the
 * item it showed before.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galmelix.base_ui.multitype.ItemViewBinder;
import com.galmelix.base_ui.multitype.base.MultiViewHolder;
import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.model.response.ShareAlbumMsgListBean;

/**
 * Row of a shared-album message: who invited, the album and the message. An invitation not yet
 * answered (response neither "5" accepted nor "6" declined) shows accept and decline; a tap on
 * the row opens the album, the delete button removes the message.
 */
public class AlbumItemBinder extends ItemViewBinder<ShareAlbumMsgListBean.ShareAlbumMsg> {

    public interface AlbumActionListener {
        /**
         * Accept and decline both come here and differ only by isAgree. The first argument is the
         * item's refId.
         */
        void onAgree(int phoneNumOrRefId, int albumId, int shareAlbumMsgId, boolean isAgree, int position);

        void onDelete(int msgId, int position);

        void onAlbumClick(int albumManageId, int albumNum);
    }

    public AlbumActionListener listener;

    public AlbumItemBinder(AlbumActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_mine_item_share_album_msg;
    }

    @Override
    public void bindItem(@NonNull MultiViewHolder holder, @NonNull ShareAlbumMsgListBean.ShareAlbumMsg item, int position) {
        ImageLoaderManager.getInstance().load(item.userImage).circleCrop()
                .placeholder(R.mipmap.component_mine_user_default_icon)
                .error(R.mipmap.component_mine_user_default_icon)
                .into((ImageView) holder.getView(R.id.iv_album_msg_user_icon));
        holder.setText(R.id.tv_album_msg_user_name, item.userNick);
        holder.setText(R.id.tv_album_msg_title, item.albumManageTitle);
        holder.setText(R.id.tv_album_msg_detail, item.messageDetail);
        holder.setText(R.id.tv_album_msg_date, item.messageDate);
        // "5".equals(...) is also false for a null response, so a missing response counts as
        // unanswered and shows the buttons.
        boolean answered = "5".equals(item.response) || "6".equals(item.response);
        holder.getView(R.id.ll_album_msg_answer).setVisibility(answered ? View.GONE : View.VISIBLE);
        // Unanswered rows get an empty label, so a recycled view does not keep a previous row's
        // state text.
        holder.setText(R.id.tv_album_msg_state, "5".equals(item.response) ? "已接受"
                : "6".equals(item.response) ? "已拒绝" : "");
        // The position is the one from bind time, passed back so the caller can update or remove
        // that row.
        holder.getView(R.id.tv_album_msg_agree).setOnClickListener(v ->
                listener.onAgree(item.refId, item.albumManageId, item.id, true, position));
        holder.getView(R.id.tv_album_msg_refuse).setOnClickListener(v ->
                listener.onAgree(item.refId, item.albumManageId, item.id, false, position));
        holder.getView(R.id.iv_album_msg_delete).setOnClickListener(v -> listener.onDelete(item.id, position));
        // A tap on the whole row opens the album by its manage id and number.
        holder.itemView.setOnClickListener(v -> listener.onAlbumClick(item.albumManageId, item.albumNum));
    }
}
