/*
 * Binds one member row of a relation list: nickname, VIP badge, avatar, and a follow button whose
 * label, color and tag depend on listType and on the member's block and follow state. A tap on the
 * button reads the tag back to choose between a follow and an unfollow request. Both requests go
 * through CommunityHttpClient, update the MemberModel held by the owner adapter, refresh the whole
 * adapter and post a UserFocusBusBean on the "member_focus" bus. Tapping the row opens
 * SelfZoneActivity for that member.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.CancelFocusMemberApi;
import com.galmelix.iot.component.community.http.api.FocusMemberApi;
import com.galmelix.iot.component.community.model.bus.UserFocusBusBean;
import com.galmelix.iot.component.community.model.page.MemberModel;
import com.galmelix.iot.component.community.model.response.FocusTopicResponseModel;
import com.galmelix.iot.component.community.ui.SelfZoneActivity;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;

import unnamed.ToastUtil2;
import unnamed.CommunityHttpClient;
import unnamed.LoginRedirectListener;
import unnamed.ImageLoaderManager;

public class UserRelationHolder extends BaseViewHolder<MemberModel> {

  public TextView nickView;
  public TextView focusView;
  public ImageView headImg;
  /**
   * Set by the constructor. A value of 2 makes the button read followId and show the mutual-follow
   * label. Any other value reads id and shows the followed label, and 1 also drops the row from
   * the list after an unfollow.
   */
  public int listType = -1;
  public final ImageView vipIcon;
  public final ConstraintLayout fansItemView;

  public UserRelationHolder(ViewGroup parent, int type) {
    super(parent, R.layout.component_community_item_user_relation);
    listType = type;
    nickView = $(R.id.nickTv);
    focusView = $(R.id.focusTv);
    headImg = $(R.id.userHeadImg);
    fansItemView = $(R.id.cl_fans_item_view);
    vipIcon = $(R.id.iv_fans_is_vip);

  }

  @Override
  public void setData(MemberModel data) {
    // A null item returns early, so the row keeps whatever an earlier bind put there, including
    // the old click listeners.
    if (null == data) return;

    nickView.setText(data.getNike());

    // INVISIBLE rather than GONE keeps the badge's space, so the row layout is the same for VIP
    // and non-VIP members.
    vipIcon.setVisibility(data.getIsVip()?View.VISIBLE:View.INVISIBLE);

    if (listType == 2) {
      if (data.isBlock()){
        // The tag stores the string resource id of the label just shown. Every branch below sets
        // it, and the click handler casts it back to int to decide what a tap means. A blocked
        // label therefore leads to the unfollow path.
        focusView.setTag(R.string.component_community_blocked_tips);
        focusView.setTextColor(getContext().getResources().getColor(R.color.component_community_c4_6d7691));
        focusView.setText(R.string.component_community_blocked_tips);
      }else{
        // In list type 2, an empty or null followId means not followed, which shows the blue
        // follow-with-plus label; otherwise the grey mutual-follow label is shown.
        if (TextUtils.isEmpty(data.getFollowId())) {
          focusView.setText(R.string.component_community_focus_with_plus_tips);
          focusView.setTag(R.string.component_community_focus_with_plus_tips);
          focusView.setTextColor(getContext().getResources().getColor(R.color.component_community_c1_506cf4));
        } else {
          focusView.setTag(R.string.component_community_focus_each_tips);
          focusView.setTextColor(getContext().getResources().getColor(R.color.component_community_c4_6d7691));
          focusView.setText(R.string.component_community_focus_each_tips);
        }
      }

      // Rows whose getReaded() is 0 get the tinted background. The row click below only repaints
      // the view and leaves getReaded() unchanged.
      if (data.getReaded() == 0) {
        fansItemView.setBackgroundResource(R.color.component_community_f6f7fb);
      } else {
        fansItemView.setBackgroundResource(R.color.component_community_white);
      }
    } else {
      if (data.isBlock()){
        focusView.setTag(R.string.component_community_blocked_tips);
        focusView.setTextColor(getContext().getResources().getColor(R.color.component_community_c4_6d7691));
        focusView.setText(R.string.component_community_blocked_tips);
      }else {
        // Outside type 2 the label reads id instead of followId. followUser writes both fields for
        // these lists, so this check flips after a follow.
        if (TextUtils.isEmpty(data.getId())) {
          focusView.setText(R.string.component_community_focus_with_plus_tips);
          focusView.setTag(R.string.component_community_focus_with_plus_tips);
          focusView.setTextColor(getContext().getResources().getColor(R.color.component_community_c1_506cf4));
        } else {
          focusView.setTag(R.string.component_community_focused_tips);
          focusView.setTextColor(getContext().getResources().getColor(R.color.component_community_c4_6d7691));
          focusView.setText(R.string.component_community_focused_tips);
        }
      }
    }
    focusView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the follow-with-plus label leads to followUser. The followed, mutual and blocked
        // labels all go to unfollowUser with the id field that matches this list type.
        // getAdapterPosition() is read at tap time, so it reflects moves made since binding.
        int tag = (int) focusView.getTag();
        if (tag == R.string.component_community_focus_with_plus_tips) {
          followUser(data.getUid(), getAdapterPosition());
        } else {
          if (listType == 2) {
            unfollowUser(data.getUid(), getAdapterPosition(), data.getFollowId());
          } else {
            unfollowUser(data.getUid(), getAdapterPosition(), data.getId());
          }
        }
      }
    });

    itemView.setOnClickListener(v -> {
      SelfZoneActivity.launch(getContext(), data.getUid(), data.getFollowId(), data.getFollowId(), getAdapterPosition());
      fansItemView.setBackgroundResource(R.color.component_community_white);
    });

    // The avatar is cropped to a circle, with the default user icon shown until the image loads.
    ImageLoaderManager.getInstance()
      .load(data.getUserImage())
      .placeholder(R.mipmap.component_community_user_default_icon)
      .circleCrop().into(headImg);
  }

  /**
   * Follows userId. On success it stores the returned follow id on the item (also as its id in the
   * lists other than type 2, whose label reads the id) and posts a "member_focus" event marked as
   * focused.
   */
  private void followUser(String userId, int pos) {

    // The model is fetched by position before the request and captured, so the callback changes
    // that object even if this holder is rebound meanwhile.
    final MemberModel item = (MemberModel) ((RecyclerArrayAdapter) getOwnerAdapter()).getItem(pos);
    FocusMemberApi api = new FocusMemberApi(userId);

    CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<FocusTopicResponseModel>>() {
      @Override
      public void onSuccess(@NonNull CommunityHttpResult<FocusTopicResponseModel> result, String msg) {
        item.setFollowId(result.getData().getId());
        if (listType != 2) {
          item.setId(result.getData().getId());
        }
        UserFocusBusBean busBean = new UserFocusBusBean();
        busBean.setuId(userId);
        busBean.setAdapterPos(pos);
        busBean.setFocused(true);
        busBean.setFollowId(result.getData().getId());
        // After the event is posted, the whole adapter is refreshed so this row's setData re-reads
        // the updated fields.
        BRouterMessageBus.get("member_focus", UserFocusBusBean.class).post(busBean);
        UserRelationHolder.this.getOwnerAdapter().notifyDataSetChanged();
      }

      @Override
      public void onError(@NonNull Throwable e) {
      }

      @Override
      public void onFailed(CommunityHttpResult<FocusTopicResponseModel> result, String msg) {
        // Failures show the message from the result header as a toast. onError has an empty body,
        // so no message is shown for those.
        ToastUtil2.show(result.getResHeader().getMessage());
      }

      @Override
      public void onAfter() {
        super.onAfter();
      }
    });
  }

  /**
   * Cancels the follow identified by followId; userId is only copied into the bus event. On
   * success it clears the item's followId but leaves id as it is, refreshes the adapter, and then
   * posts a "member_focus" event with focused=false and an empty follow id.
   */
  private void unfollowUser(String userId, int pos, String followId) {

    final MemberModel item = (MemberModel) ((RecyclerArrayAdapter) getOwnerAdapter()).getItem(pos);
    CancelFocusMemberApi api = new CancelFocusMemberApi(followId);

    CommunityHttpClient.getInstance().doHttpRequest
            (api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
      @Override
      public void onSuccess(@NonNull CommunityHttpResult<ComponentCommunityBaseModel> result, String msg) {
        item.setFollowId("");
        UserFocusBusBean busBean = new UserFocusBusBean();
        busBean.setuId(userId);
        busBean.setAdapterPos(pos);
        busBean.setFocused(false);
        busBean.setFollowId("");
        // List type 1 removes the model from the adapter's backing list before refreshing, so the
        // row disappears. Other types keep the row and let setData relabel it.
        if(listType == 1){
          ((RecyclerArrayAdapter) UserRelationHolder.this.getOwnerAdapter()).getAllData().remove(item);
          UserRelationHolder.this.getOwnerAdapter().notifyDataSetChanged();
        }else{
          UserRelationHolder.this.getOwnerAdapter().notifyDataSetChanged();
        }

        BRouterMessageBus.get("member_focus", UserFocusBusBean.class).post(busBean);
      }

      @Override
      public void onError(@NonNull Throwable e) {
      }

      @Override
      public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String msg) {
        ToastUtil2.show(result.getResHeader().getMessage());
      }

      @Override
      public void onAfter() {
        super.onAfter();
      }
    });
  }
}
