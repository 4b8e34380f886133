/*
 * Binds one upcoming-match item into the row layout given by getLayoutId. The background picture
 * is loaded cropped with rounded corners, and the title and start time are set as text. No click
 * listener is set here.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galmelix.base_ui.multitype.ItemViewBinder;
import com.galmelix.base_ui.multitype.base.MultiViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.response.MatchItemModel;

/**
 * Row of an upcoming match: picture, title and the time it starts. It has not started, so a tap
 * does nothing.
 */
public class SoonMatchBinder extends ItemViewBinder<MatchItemModel> {
    public Context context;

    public SoonMatchBinder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_community_item_match_soon;
    }

    @Override
    public void bindItem(@NonNull MultiViewHolder holder, @NonNull MatchItemModel item, int position) {
        ImageView picView = holder.getView(R.id.iv_match_pic);
        // The same default shape shows while loading and on error, so an empty or broken url keeps
        // it in place; the corner radius is 15.
        ImageLoaderManager.getInstance().load(item.backgroundUrl)
                .centerCrop()
                .placeholder(R.drawable.component_community_default_shape)
                .error(R.drawable.component_community_default_shape)
                .into(picView, new RadiusTransformation(15f));
        holder.setText(R.id.tv_match_item_title, item.title);
        // The start time is formatted into a string resource, so its wording follows the locale;
        // publishTime fills the placeholder.
        holder.setText(R.id.tv_match_time, context.getString(R.string.component_community_match_start_time, item.publishTime));
    }
}
