/*
 * Shows a ranking of users by like count in a RecyclerView. The first three positions use a larger
 * "top" layout with a rank-tag image, and the rest use a compact row with a zero-padded rank
 * number. getItemViewType picks the layout for each position, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder fills it from the users list. setUsers replaces the list
 * and triggers a full rebind, and a tapped row reports its article id to the listener.
 */
package com.galmelix.iot.component.community.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.model.response.LikedRankModel;

import java.util.List;

import unnamed.CountFormatter;
import unnamed.ImageLoaderManager;

public class LikedRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType: VIEW_TYPE_TOP covers positions 0 to 2, and
     * VIEW_TYPE_OTHER covers every later position.
     */
    public static final int VIEW_TYPE_TOP = 1;
    public static final int VIEW_TYPE_OTHER = 2;

    /**
     * 数据
     */
    public List<LikedRankModel.LikedUsers> users;
    /**
     * May be null, in which case tapping a row does nothing.
     */
    public LikedRankAdapter.OnItemClickListener clickListener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any view type other than the two constants falls back to the top layout.
        if (viewType == VIEW_TYPE_TOP) {
            return new TopRankHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_community_liked_top_item, viewGroup, false));
        } else if (viewType == VIEW_TYPE_OTHER) {
            return new OtherRankHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_community_liked_other_item, viewGroup, false));
        } else {
            return new TopRankHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_community_liked_top_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof TopRankHolder) {
            ImageLoaderManager
                    .getInstance()
                    .load(users.get(i).getUserImage())
                    .placeholder(R.mipmap.component_community_user_default_icon)
                    .into(((TopRankHolder) viewHolder).topIconImg);
            ((TopRankHolder) viewHolder).nickTv.setText(users.get(i).getNick());
            ((TopRankHolder) viewHolder).contentTv.setText(users.get(i).getContent());
            ((TopRankHolder) viewHolder).zumNumTv.setText(CountFormatter.format(String.valueOf(users.get(i).getZumbeaNum())));

            // Only positions 0, 1 and 2 reach this branch, because getItemViewType gives the top
            // type to those alone, so every top holder gets one of the three tags on each bind.
            if (i == 0) {
                ((TopRankHolder) viewHolder).tagImg.setImageResource(R.mipmap.component_community_rank_1_tag);
            } else if (i == 1) {
                ((TopRankHolder) viewHolder).tagImg.setImageResource(R.mipmap.component_community_rank_2_tag);
            } else if (i == 2) {
                ((TopRankHolder) viewHolder).tagImg.setImageResource(R.mipmap.component_community_rank_3_tag);
            }
        } else if (viewHolder instanceof OtherRankHolder) {
            ImageLoaderManager
                    .getInstance()
                    .load(users.get(i).getUserImage())
                    .placeholder(R.mipmap.component_community_user_default_icon)
                    .into(((OtherRankHolder) viewHolder).iconImg);
            ((OtherRankHolder) viewHolder).nickTv.setText(users.get(i).getNick());
            ((OtherRankHolder) viewHolder).zumNumTv.setText(CountFormatter.format(String.valueOf(users.get(i).getZumbeaNum())));
            ((OtherRankHolder) viewHolder).rankNumTv.setText(i < 9 ? ("0" + (i + 1)) : String.valueOf(i + 1));
        }
        // The listener is attached again on every bind and looks up the article id with the
        // position this bind received. setUsers calls notifyDataSetChanged, so replacing the list
        // rebinds the rows and refreshes these listeners.
        viewHolder.itemView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(users.get(i).getArticleId());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 get the top type; position 3 and above get the other type.
        if (position <= 2) {
            return VIEW_TYPE_TOP;
        }
        return VIEW_TYPE_OTHER;
    }

    /**
     * 设置数据
     */
    public void setUsers(List<LikedRankModel.LikedUsers> users) {
        // Keeps the caller's list object itself, so changes made to it later show on the next
        // rebind. Null is accepted and shows an empty list.
        this.users = users;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never asked to read from a null
        // list.
        return users != null ? users.size() : 0;
    }

    /**
     * Holder for the top three rows: avatar, nickname, content text, like count and rank tag
     * image.
     */
    public static class TopRankHolder extends RecyclerView.ViewHolder {
        public final ImageView topIconImg;
        public final TextView nickTv;
        public final TextView contentTv;
        public final TextView zumNumTv;
        public final ImageView tagImg;

        public TopRankHolder(@NonNull View itemView) {
            super(itemView);
            tagImg = itemView.findViewById(R.id.iv_rank_tag);
            topIconImg = itemView.findViewById(R.id.iv_rank_top_icon);
            nickTv = itemView.findViewById(R.id.tv_top_rank_nick);
            contentTv = itemView.findViewById(R.id.tv_top_rank_content);
            zumNumTv = itemView.findViewById(R.id.tv_top_rank_zum_num);
        }
    }

    /**
     * Holder for rows from position 3 on: avatar, nickname, like count and rank number.
     */
    public static class OtherRankHolder extends RecyclerView.ViewHolder {
        public final ImageView iconImg;
        public final TextView nickTv;
        public final TextView zumNumTv;
        public final TextView rankNumTv;

        public OtherRankHolder(@NonNull View itemView) {
            super(itemView);
            zumNumTv = itemView.findViewById(R.id.tv_other_rank_zum_num);
            nickTv = itemView.findViewById(R.id.tv_other_nick);
            iconImg = itemView.findViewById(R.id.iv_rank_other_icon);
            rankNumTv = itemView.findViewById(R.id.tv_rank_num);
        }
    }

    public void setOnItemClickListener(LikedRankAdapter.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int articleId);
    }
}
