package unnamed;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galmelix.base_ui.multitype.ItemViewBinder;
import com.galmelix.base_ui.multitype.base.MultiViewHolder;
import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.model.response.CommentMsgBean;

/**
 * Row of a comment message: who commented, the text, the date and the post's picture. A tap on
 * the row opens the commented post (its refId) at the comment; a tap on the avatar opens the
 * commenter's page.
 */
public class CommentItemBinder extends ItemViewBinder<CommentMsgBean.CommentItemBean> {

    public interface CommentActionListener {
        void onCommentClick(int id, int commentId);

        void onUserClick(int uid);
    }

    public CommentActionListener listener;

    public CommentItemBinder(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_mine_item_comment_msg;
    }

    @Override
    public void bindItem(@NonNull MultiViewHolder holder, @NonNull CommentMsgBean.CommentItemBean item, int position) {
        ImageView userView = holder.getView(R.id.iv_comment_user_icon);
        ImageLoaderManager.getInstance().load(item.userImage).circleCrop()
                .placeholder(R.mipmap.component_mine_user_default_icon)
                .error(R.mipmap.component_mine_user_default_icon).into(userView);
        ImageLoaderManager.getInstance().load(item.articleImage)
                .into((ImageView) holder.getView(R.id.iv_comment_article));
        holder.setText(R.id.tv_comment_user_name, item.createdBy);
        holder.setText(R.id.tv_comment_content, item.content);
        holder.setText(R.id.tv_comment_date, item.messageDate != null ? item.messageDate : item.dateCreated);
        holder.itemView.setOnClickListener(v -> listener.onCommentClick(item.refId, item.id));
        userView.setOnClickListener(v -> listener.onUserClick(item.uid));
    }
}
