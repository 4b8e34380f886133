/*
 * Binds one recommended-user card: avatar, name, a follow/unfollow label and a three-column grid
 * of thumbnails parsed from JSON. Tapping a thumbnail opens a full-image preview; tapping the
 * avatar opens that user's zone page. Tapping the label first ensures UserSession holds a user id,
 * fetching it from the login component or opening the login page. It then calls the follow or
 * unfollow API depending on the current follow id. Results are posted as UserFocusBusBean events
 * on the "member_focus" bus rather than applied here.
 */
package com.galmelix.iot.component.community.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.CancelFocusMemberApi;
import com.galmelix.iot.component.community.http.api.FocusMemberApi;
import com.galmelix.iot.component.community.model.bus.UserFocusBusBean;
import com.galmelix.iot.component.community.model.component.UserBean;
import com.galmelix.iot.component.community.model.page.InDetailImgModel;
import com.galmelix.iot.component.community.model.response.FocusTopicResponseModel;
import com.galmelix.iot.component.community.model.response.RecommendUserModel;
import com.galmelix.iot.component.community.ui.SelfZoneActivity;
import com.galmelix.iot.component.community.ui.view.CustomRecyclerView;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityBus;
import unnamed.DensityUtil;
import unnamed.CommunityHttpClient;
import unnamed.ImageLoaderManager;
import unnamed.LoginRedirectListener;
import unnamed.TagLogger;
import unnamed.ToastUtil2;
import unnamed.UserSession;

public class RecommendUserHolder extends BaseViewHolder<RecommendUserModel> {

    /**
     * Used for resources, image loading, activity launches and login-component calls; it is also
     * the key under which preview images are handed over.
     */
    public Context context;

    public ImageView headIcon;
    public TextView nameText;
    public TextView focusText;
    public CustomRecyclerView picList;


    public RecommendUserHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.component_community_recommend_user_layout);
        this.context=context;
        headIcon = $(R.id.iv_recommend_user_head_icon);
        nameText = $(R.id.tv_recommend_user_name);
        focusText = $(R.id.tv_recommend_focus_user);
        picList = $(R.id.rc_recommend_user_image);
    }

    @Override
    public void setData(RecommendUserModel data) {
        super.setData(data);
        nameText.setText(data.getCreatedBy());
        ImageLoaderManager.getInstance()
                .load(data.getUserImage())
                .error(R.mipmap.component_community_user_default_icon)
                .placeholder(R.mipmap.component_community_user_default_icon)
                .circleCrop().into(headIcon);
        // An empty follow id or "0" means not followed; toggleFocus uses the same rule, so label
        // and action stay in step.
        if (TextUtils.isEmpty(data.getFollowId()) || data.getFollowId().equals("0")) {
            focusText.setText(R.string.component_community_focus_ta);
            focusText.setTextColor(context.getResources().getColor(R.color.component_community_c1_506cf4));
        } else {
            focusText.setText(R.string.component_community_focused_tips);
            focusText.setTextColor(context.getResources().getColor(R.color.component_community_a4a9b6));
        }
        // The layout manager and adapter are rebuilt on every bind, so a recycled holder never
        // shows another user's grid.
        picList.setLayoutManager(new GridLayoutManager(context, 3));
        picList.setHasFixedSize(true);
        // getThumbImages holds a JSON array that feeds the grid. getImages is parsed separately,
        // and only that full list is used for the preview.
        if(data.getThumbImages()!=null){
            Gson gson = new Gson();
            List<InDetailImgModel> imgUrlList = gson.fromJson(data.getThumbImages(), new TypeToken<ArrayList<InDetailImgModel>>() {
            }.getType());

            RecyclerArrayAdapter<InDetailImgModel> adapter = new RecyclerArrayAdapter<InDetailImgModel>(context) {
                @Override
                public BaseViewHolder<InDetailImgModel> OnCreateViewHolder(ViewGroup parent, int viewType) {
                    return new PicItemHolder(parent);
                }
            };
            picList.setAdapter(adapter);
            adapter.addAll(imgUrlList);
            adapter.notifyDataSetChanged();


            List<InDetailImgModel> fullImgUrlList = null;
            if(data.getImages()!=null){
                fullImgUrlList = gson.fromJson(data.getImages(), new TypeToken<ArrayList<InDetailImgModel>>() {
                }.getType());
            }

            // An effectively final copy is needed for the click lambda to capture.
            List<InDetailImgModel> finalImgUrlList = fullImgUrlList;

            adapter.setOnItemClickListener(position -> {
                // Without full images, tapping a thumbnail does nothing; the tapped grid position
                // is used as the starting index into the full list.
                if (finalImgUrlList != null) {
                    openImagePreview(position, finalImgUrlList, data.getCreatedBy());
                }
            });
        } else {
            // Clears any grid left from a previous binding when this user has no thumbnails.
            picList.setAdapter(null);
        }

        headIcon.setOnClickListener(v -> {
            SelfZoneActivity.launch(context, data.getUid(),data.getUserImage() , data.getFollowId(), getAdapterPosition());
        });

        focusText.setOnClickListener(v -> {
            // With no cached user id, the current login state is queried first; otherwise the
            // follow toggles straight away.
            if (TextUtils.isEmpty(UserSession.userId)) {
                checkLoginThenFocus(data.getUid(), getAdapterPosition(),data.getFollowId());
            } else {
                toggleFocus(data.getUid(), getAdapterPosition(), data.getFollowId());
            }
        });
    }

    /**
     * Numbers each image with its index and posts the list on ActivityBus, keyed by the context's
     * simple class name. The same key goes to DragPhotoViewActivity, so the viewer can look the
     * list up; position picks the first image shown.
     */
    private void openImagePreview(int position, List<InDetailImgModel> data,String createdBy) {
        List<DetailModelTemp> imgUrlsDetail = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setPos(i);
            imgUrlsDetail.add(data.get(i));
        }
        ActivityBus.getInstance().post(context.getClass().getSimpleName(), imgUrlsDetail, null);
        DragPhotoViewActivity.launchWithCreatedBy(context, position, 20, 0, DragPhotoViewActivity.SOURCE_PIC_COMMUNITY, context.getClass().getSimpleName(), "0",createdBy);
    }

    /**
     * Asks the login component's getUserInfo service for the current user. An error, empty data or
     * a missing uid falls through to the login page. Otherwise the user is cached in UserSession
     * and the follow action continues with the original arguments.
     */
    private void checkLoginThenFocus(String userId, int pos, String followId) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(context)
                .setServiceApi("getUserInfo")
                .setCallback(new Callback() {
                    @Override
                    public void onError(String errorMsg) {
                        redirectToLogin(userId, pos, followId);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        TagLogger.getLogger07().info("getUserInfo centerResult");
                        if (centerResult == null || TextUtils.isEmpty(centerResult.getServiceData())) {
                            redirectToLogin(userId, pos, followId);
                            return;
                        }
                        UserBean model = new Gson().fromJson(centerResult.getServiceData(), UserBean.class);
                        if (model == null || TextUtils.isEmpty(model.getuId())) {
                            redirectToLogin(userId, pos, followId);
                            return;
                        }
                        UserSession.userId = model.getuId();
                        UserSession.userToken = model.getuToken();
                        UserSession.userAvatar = model.getImage();
                        UserSession.nickname = model.getNike();
                        toggleFocus(userId, pos, followId);
                    }
                }).build().post();
    }

    /**
     * Opens the login page. Only a "loginSuccess" result parses the returned info, caches it in
     * UserSession and resumes the follow action; an error or any other result leaves everything as
     * it was.
     */
    private void redirectToLogin(String userId, int pos, String followId) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .setContext(context)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String result = (String) centerResult.getPValue("result");
                        TagLogger.getLogger07().info("jumpLogin centerResult " + result);
                        if ("loginSuccess".equals(result)) {
                            UserBean model = new Gson().fromJson((String) centerResult.getPValue("info"), UserBean.class);
                            UserSession.userId = model.getuId();
                            UserSession.userToken = model.getuToken();
                            UserSession.userAvatar = model.getImage();
                            UserSession.nickname = model.getNike();
                            toggleFocus(userId, pos, followId);
                            return;
                        }

                    }
                }).build().post();
    }

    /**
     * Following sends the user id; unfollowing sends the existing follow id instead.
     */
    private void toggleFocus(String uId, int adapterPos, String followId) {
        if (TextUtils.isEmpty(followId) || followId.equals("0")) {

            focusMember(uId, adapterPos);


        } else {
            cancelFocus(uId, adapterPos, followId);

        }

    }

    /**
     * On success, posts a focused event carrying the follow id from the response and the adapter
     * position, so a "member_focus" subscriber can update that row; this holder's label is not
     * changed here.
     */
    private void focusMember(String uId, int pos) {
        FocusMemberApi api = new FocusMemberApi(uId);
        CommunityHttpClient.getInstance().doHttpRequest(
                api,
                new LoginRedirectListener<CommunityHttpResult<FocusTopicResponseModel>>() {
                    @Override
                    public void onSuccess(CommunityHttpResult<FocusTopicResponseModel> data, String msg) {
                        UserFocusBusBean t = new UserFocusBusBean();
                        t.setuId(uId);
                        t.setAdapterPos(pos);
                        t.setFocused(true);
                        t.setFollowId(data.getData().getId());
                        BRouterMessageBus.get("member_focus", UserFocusBusBean.class).post(t);
                    }
                    @Override
                    public void onFailed(CommunityHttpResult<FocusTopicResponseModel> data, String msg) {
                        // The failure message shown is the one in the response header.
                        ToastUtil2.showToast(data.getResHeader().getMessage());

                    }
                });
    }

    /**
     * On success, posts an unfocused event with an empty follow id, which the "not followed" check
     * reads as unfollowed on the next bind.
     */
    private void cancelFocus(String uId, int pos, String followId) {
        CancelFocusMemberApi api = new CancelFocusMemberApi(followId);
        CommunityHttpClient.getInstance().doHttpRequest(
                api,
                new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
                    @Override
                    public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> data, String msg) {
                        UserFocusBusBean t = new UserFocusBusBean();
                        t.setuId(uId);
                        t.setAdapterPos(pos);
                        t.setFocused(false);
                        t.setFollowId("");
                        BRouterMessageBus.get("member_focus", UserFocusBusBean.class).post(t);
                    }

                    @Override
                    public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> data, String msg) {
                        ToastUtil2.showToast(data.getResHeader().getMessage());
                    }
                });
    }

    /**
     * An inner, non-static class, so it can reach the outer holder's context for dp conversion.
     */
    public class PicItemHolder extends BaseViewHolder<InDetailImgModel> {
        public ImageView picImg;

        public PicItemHolder(ViewGroup itemView) {
            super(itemView, R.layout.component_community_item_zone_pic_other_pic_layout);
            picImg = $(R.id.iv_zone_pic_other_item);
        }

        @Override
        public void setData(InDetailImgModel data) {
            super.setData(data);
            ImageLoaderManager.getInstance().load(data.getUrl()).placeholder(R.mipmap.component_community_ic_error_photo).error(R.mipmap.component_community_ic_error_photo).into(picImg);
            // Positions 0 and 1 get 5 dp of right padding. Every other position has the padding
            // reset to zero, because recycled views keep their old padding.
            if (getAdapterPosition() == 0 || getAdapterPosition() == 1) {
                picImg.setPadding(0, 0, DensityUtil.dp2px(context, 5f), 0);
            } else {
                picImg.setPadding(0, 0, 0, 0);
            }
        }
    }
}
