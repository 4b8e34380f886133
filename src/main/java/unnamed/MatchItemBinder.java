/*
 * Binds one match row of a multi-type list: it loads the picture with rounded corners, fills the
 * tag, title and heat texts, and makes the whole row open the match's topic detail. The context,
 * used for strings and navigation, and the list type are fixed at construction, and bindItem reads
 * only them and the item for each row.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galmelix.base_ui.multitype.ItemViewBinder;
import com.galmelix.base_ui.multitype.base.MultiViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.response.MatchItemModel;
import com.galmelix.iot.component.community.ui.MemoryMatchActivity;
import com.galmelix.iot.component.community.ui.TopicDetailActivity;

/**
 * Row of an ongoing or ended match: picture, tag, title and heat. A tap opens the match's topic;
 * an ended match opens it without the publish button.
 */
public class MatchItemBinder extends ItemViewBinder<MatchItemModel> {
    public Context context;
    /**
     * MemoryMatchActivity.TYPE_ONGOING or TYPE_ENDED.
     */
    public int type;

    public MatchItemBinder(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_community_item_match;
    }

    @Override
    public void bindItem(@NonNull MultiViewHolder holder, @NonNull MatchItemModel item, int position) {
        ImageView picView = holder.getView(R.id.iv_match_pic);
        // Placeholder and error use the same drawable, so a slow load and a failed load both show
        // the default shape, cut with a 15 corner radius.
        ImageLoaderManager.getInstance().load(item.imageUrl)
                .centerCrop()
                .placeholder(R.drawable.component_community_default_shape)
                .error(R.drawable.component_community_default_shape)
                .into(picView, new RadiusTransformation(15f));
        holder.setText(R.id.tv_match_tag, item.getTagText());
        holder.setText(R.id.tv_match_item_title, item.title);
        holder.setText(R.id.tv_match_hot, context.getString(R.string.component_community_match_hot, item.hot));
        // The id goes over as its decimal string, and the flag is true only for a binder built
        // with TYPE_ENDED; any other type passes false.
        holder.itemView.setOnClickListener(v -> TopicDetailActivity.start(context, String.valueOf(item.id), -1,
                type == MemoryMatchActivity.TYPE_ENDED, item.title));
    }
}
