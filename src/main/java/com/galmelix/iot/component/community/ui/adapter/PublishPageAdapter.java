/*
 * Renders the publish page as a RecyclerView of mixed models: a title-and-content editor, images
 * and topics. Each item's getViewType decides its row type, and onCreateViewHolder inflates the
 * holder for that type. onBindViewHolder then casts the item to the model that holder binds. The
 * constructor supplies both the item list and the context used for inflation.
 */
package com.galmelix.iot.component.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.model.component.MemoryMediaInfoBean;
import com.galmelix.iot.component.community.model.page.PublishTitleAndContentModel;
import com.galmelix.iot.component.community.model.page.PublishTopicModel;
import com.galmelix.iot.component.community.ui.holder.PublishImgHolder;
import com.galmelix.iot.component.community.ui.holder.PublishTitleAndContentHolder;
import com.galmelix.iot.component.community.ui.holder.PublishTopicsHolder;

import java.util.List;

public class PublishPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each item's getViewType must return 1, 2 or 3, and its class must match: 1 is a
     * PublishTitleAndContentModel, 2 a MemoryMediaInfoBean, 3 a PublishTopicModel. Otherwise the
     * cast in onBindViewHolder throws ClassCastException.
     */
    public List<ComponentCommunityBaseModel> items;
    public Context context;

    public PublishPageAdapter(List<ComponentCommunityBaseModel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder result = null;
        // Type 1 is title and content, 2 is image and 3 is topic. Rows are inflated with the
        // constructor's context, not the parent view's.
        if(viewType == 1){
            result = new PublishTitleAndContentHolder(LayoutInflater.from(context).inflate(R.layout.component_community_item_publish_title_and_content, viewGroup, false));
        }else if(viewType == 2){
            result = new PublishImgHolder(LayoutInflater.from(context).inflate(R.layout.component_community_item_img, viewGroup, false));
        }else if(viewType == 3){
            result = new PublishTopicsHolder(LayoutInflater.from(context).inflate(R.layout.component_community_item_publish_topic, viewGroup, false));
        }
        return result;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The holder's class chooses the cast, so the item at i must be the model that matches the
        // view type it reported.
        if(viewHolder instanceof PublishTitleAndContentHolder){
            ((PublishTitleAndContentHolder) viewHolder).bind((PublishTitleAndContentModel) items.get(i));
        }else if(viewHolder instanceof PublishImgHolder){
            ((PublishImgHolder) viewHolder).bind((MemoryMediaInfoBean) items.get(i));
        }else if(viewHolder instanceof PublishTopicsHolder){
            ((PublishTopicsHolder) viewHolder).bind((PublishTopicModel) items.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the model, so the row type follows the item rather than its position, and
        // an image can sit anywhere in the list.
        return items.get(position).getViewType();
    }
}
