/*
 * Binds one row of the blocked-users list and lets the user lift the block. Tapping the row opens
 * that user's zone. Tapping the block button sends a cancel request; on success the matching entry
 * is removed from the owning RecyclerArrayAdapter's data and a confirmation toast is shown. The
 * button stays disabled while the request is in flight and is enabled again in onAfter.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.CancelBlockApi;
import com.galmelix.iot.component.community.model.response.BlockResponseBean;
import com.galmelix.iot.component.community.ui.SelfZoneActivity;

import unnamed.CommunityHttpClient;
import unnamed.ImageLoaderManager;
import unnamed.LoginRedirectListener;
import unnamed.ToastUtil2;

import java.util.List;

/**
 * 说明：屏蔽
 */
public class BlockHolder extends BaseViewHolder<BlockResponseBean> {

    public TextView nickTv;
    public TextView blockTv;
    public ImageView userHeadImg;
    public ImageView vipIcon;

    public BlockHolder(ViewGroup parent) {
        super(parent, R.layout.component_community_item_block);
        nickTv = $(R.id.nickTv);
        blockTv = $(R.id.blockTv);
        userHeadImg = $(R.id.userHeadImg);
        vipIcon = $(R.id.iv_block_is_vip);
    }

    @Override
    public void setData(BlockResponseBean data) {
        if (data == null) {
            return;
        }
        // A non-VIP row hides the badge but keeps its space.
        vipIcon.setVisibility(data.getIsVip() ? View.VISIBLE:View.INVISIBLE);
        nickTv.setText(data.getNike());
        blockTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The block id is taken from the data bound to this row, so the request targets
                // the entry shown when the button was tapped.
                cancelBlock(data.getId(), getAdapterPosition());
            }
        });
        itemView.setOnClickListener(v -> {
            // Opens the blocked user's zone by getRefId, without an avatar URL.
            SelfZoneActivity.launch(getContext(), data.getRefId(),"","",-1);
        });
        ImageLoaderManager.getInstance().load(data.getUserImage())
                .placeholder(R.mipmap.component_community_user_default_icon)
                .into(userHeadImg);
    }

    /**
     * 取消屏蔽
     */
    private void cancelBlock(String blockId, int position) {
        // Disabling the button first stops a second tap from sending a duplicate request before
        // onAfter enables it again.
        blockTv.setEnabled(false);
        CancelBlockApi cancelBlockApi = new CancelBlockApi(blockId);
        // On success the row is removed by its block id, so later list changes do not matter.
        CommunityHttpClient.getInstance().doHttpRequest(cancelBlockApi, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> models, String msg) {
                // The owner adapter must be a RecyclerArrayAdapter, or this cast throws. Its
                // getAllData list is changed in place, and the whole adapter is redrawn
                // afterwards.
                List<?> all = ((RecyclerArrayAdapter) getOwnerAdapter()).getAllData();
                // Stops at the first entry whose id equals blockId, and a null blockId never
                // matches. If nothing matches, nothing is removed, but the adapter still refreshes
                // and the toast still shows.
                for (int i = 0; i < all.size(); i++) {
                    Object item = all.get(i);
                    if (item instanceof BlockResponseBean && blockId != null
                            && blockId.equals(((BlockResponseBean) item).getId())) {
                        all.remove(i);
                        break;
                    }
                }
                getOwnerAdapter().notifyDataSetChanged();
                ToastUtil2.show(blockTv.getContext().getString(R.string.component_community_cancel_block_success_tips));
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> baseModelCommunityHttpResult, String msg) {
                // Shows the message carried in the server's response header.
                ToastUtil2.show(baseModelCommunityHttpResult.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Enables the button again once the client reports that the request has finished.
                blockTv.setEnabled(true);
            }
        });
    }
}
