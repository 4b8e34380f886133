package unnamed;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galmelix.base_ui.multitype.ItemViewBinder;
import com.galmelix.base_ui.multitype.base.MultiViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.page.HotRecommendListModel;
import com.galmelix.iot.component.community.ui.TopicDetailActivity;

/**
 * Row of the hot or recommended topic list: picture, "#title", heat and the first post's text.
 * A tap opens the topic.
 */
public class HotRecommendTopicBinder extends ItemViewBinder<HotRecommendListModel.HotRecommendItemList> {
    public Context context;

    public HotRecommendTopicBinder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_community_item_hot_recommend_topic;
    }

    @Override
    public void bindItem(@NonNull MultiViewHolder holder, @NonNull HotRecommendListModel.HotRecommendItemList item, int position) {
        ImageView picView = holder.getView(R.id.iv_topic_pic);
        ImageLoaderManager.getInstance().load(item.getImageUrl())
                .centerCrop()
                .placeholder(R.drawable.component_community_default_shape)
                .error(R.drawable.component_community_default_shape)
                .into(picView, new RadiusTransformation(15f));
        holder.setText(R.id.tv_topic_title, "#" + item.getTitle());
        holder.setText(R.id.tv_topic_hot, context.getString(R.string.component_community_topic_hot, item.getHot()));
        // The first article stands for the topic; a topic without one shows no text.
        if (item.getArticles() != null && item.getArticles().size() > 0) {
            holder.setText(R.id.tv_topic_article, item.getArticles().get(0).getContent());
        } else {
            holder.setText(R.id.tv_topic_article, "");
        }
        holder.itemView.setOnClickListener(v -> TopicDetailActivity.start(context, String.valueOf(item.getId()), -1, false));
    }
}
