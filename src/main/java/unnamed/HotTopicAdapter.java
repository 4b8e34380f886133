/*
 * Renders one hot-topic card in a multi-type list and lets the user follow or unfollow the topic
 * from it. bindItem fills in the title, the content and a rounded background image, and styles the
 * follow label from the model's followId. Tapping the card opens the topic detail page. Tapping
 * the label goes straight to toggleFocus when UserSession already holds a user id; otherwise
 * checkLogin asks the login component for the current user, and if that fails jumpLogin opens the
 * login page. toggleFocus and cancelFocus call the community HTTP API, restyle the label and post
 * the new state on the topic_focus message bus.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmelix.base_ui.multitype.base.MultiViewHolder;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.CancelTopicMemberApi;
import com.galmelix.iot.component.community.http.api.FocusTopicApi;
import com.galmelix.iot.component.community.model.bus.FocusTopicBusBean;
import com.galmelix.iot.component.community.model.component.UserBean;
import com.galmelix.iot.component.community.model.response.FocusTopicResponseModel;
import com.galmelix.iot.component.community.model.response.TopicModel;
import com.galmelix.iot.component.community.ui.TopicDetailActivity;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;

public class HotTopicAdapter extends ZoneItemBaseRenderer<TopicModel> {
    /**
     * Supplies the resources used to style the label, and is passed to the detail page and to both
     * login-component requests.
     */
    public Context context;

    public HotTopicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_community_item_hot_topic;
    }

    @Override
    public void bindItem(@NonNull MultiViewHolder multiViewHolder, @NonNull final TopicModel zoneModel, int position) {
        multiViewHolder.itemView.findViewById(R.id.hotTipsTv);

        multiViewHolder.setText(R.id.topicTitleTv, "#" + zoneModel.getTitle());
        multiViewHolder.setText(R.id.hotTipsTv, zoneModel.getContent());
        ImageView imageView = (ImageView) multiViewHolder.getView(R.id.top_png);

        ImageLoaderManager.getInstance().load(zoneModel.getBackgroundUrl()).into(imageView, new RadiusTransformation(15.0F));
        TextView componentCommunityReFocustv = multiViewHolder.itemView.findViewById(R.id.component_community_re_focustv);
        // A null followId or the string "0" counts as not followed. For example, followId "0"
        // shows the follow-with-plus text in the accent color, while "57" shows the followed text
        // in grey. The tag records which string resource is shown.
        if (zoneModel.getFollowId() == null || zoneModel.getFollowId().equals("0")) {
            componentCommunityReFocustv.setText(context.getResources().getString(R.string.component_community_focus_with_plus_tips));
            componentCommunityReFocustv.setTag(R.string.component_community_focus_with_plus_tips);
            componentCommunityReFocustv.setTextColor(context.getResources().getColor(R.color.component_community_c1_506cf4));
            componentCommunityReFocustv.setBackgroundResource(R.drawable.component_community_text_focustv);
        } else {
            componentCommunityReFocustv.setText(context.getResources().getString(R.string.component_community_focused_tips));
            componentCommunityReFocustv.setTag(R.string.component_community_focused_tips);
            componentCommunityReFocustv.setTextColor(context.getResources().getColor(R.color.component_community_a4a9b6));
            componentCommunityReFocustv.setBackgroundResource(R.drawable.component_community_text_has_focused);
        }
        // Tapping anywhere on the card other than the label opens the topic detail page by topic
        // id.
        multiViewHolder.itemView.setOnClickListener(v -> {
            TopicDetailActivity.start(context, zoneModel.getId(), -1, false);
        });
        //点击关注
        componentCommunityReFocustv.setOnClickListener(v -> {
            // An empty cached user id means no user has been stored in UserSession yet, so the
            // login component is asked before any follow request is sent.
            if (TextUtils.isEmpty(UserSession.userId)) {
                checkLogin(componentCommunityReFocustv, zoneModel);
            } else {
                toggleFocus(componentCommunityReFocustv, zoneModel);
            }
        });
    }

    /**
     * Calls the login component's getUserInfo service and parses the service data as UserBean
     * JSON. An error, empty data or a bean without a uId leads to the login page. A valid user is
     * cached in UserSession, and the follow toggle then runs on the same label.
     */
    private void checkLogin(TextView view, TopicModel zoneModel) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(context)
                .setServiceApi("getUserInfo")
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getLogger().debug("getUserInfo onError " + s);
                        jumpLogin(view, zoneModel);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        TagLogger.getLogger().debug("getUserInfo centerResult");
                        if (centerResult == null || TextUtils.isEmpty(centerResult.getServiceData())) {
                            jumpLogin(view, zoneModel);
                        } else {
                            UserBean userModel = new Gson().fromJson(centerResult.getServiceData(),
                                    UserBean.class);
                            if (userModel != null && !TextUtils.isEmpty(userModel.getuId())) {//登录
                                // The follow click handler only tests userId, so storing it here
                                // lets later taps skip this login check.
                                UserSession.userId = userModel.getuId();
                                UserSession.userToken = userModel.getuToken();
                                UserSession.avatar = userModel.getImage();
                                UserSession.nickName = userModel.getNike();
                                toggleFocus(view, zoneModel);
                            } else {
                                jumpLogin(view, zoneModel);
                            }
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * Opens the login page. When that page reports "loginSuccess", the user parsed from its "info"
     * JSON is cached in UserSession. Unlike checkLogin, this does not toggle the follow state
     * afterwards, so the user must tap the label again.
     */
    private void jumpLogin(View view, TopicModel zoneModel) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .setContext(context)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getLogger().debug("jumpLogin onError " + s);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String result = (String) centerResult.getPValue("result");
                        TagLogger.getLogger().debug("jumpLogin centerResult " + result);
                        if ("loginSuccess".equals(result)) {
                            UserBean userModel = new Gson().fromJson(
                                    (String) centerResult.getPValue("info"),
                                    UserBean.class);
                            UserSession.userId = userModel.getuId();
                            UserSession.userToken = userModel.getuToken();
                            UserSession.avatar = userModel.getImage();
                            UserSession.nickName = userModel.getNike();
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * The label is disabled first so repeated taps cannot send duplicate requests, and each
     * request's onAfter enables it again. The choice between follow and cancel compares the label
     * text with the literal that the follow success handler writes. A label set by bindItem from a
     * string resource takes the cancel branch only if its text equals that literal.
     */
    private void toggleFocus(TextView view, TopicModel topicModel) {
        view.setEnabled(false);
        if (view.getText().equals("已关注")) {
            cancelFocus(view, topicModel.getId(), topicModel.getId());
        } else {
            FocusTopicApi focusTopicApi = new FocusTopicApi(topicModel.getId());
            CommunityHttpClient.getInstance().doHttpRequest(focusTopicApi,
                    new LoginRedirectListener<CommunityHttpResult<FocusTopicResponseModel>>() {
                        @Override
                        public void onSuccess(CommunityHttpResult<FocusTopicResponseModel> httpResult, String s) {

                            // Listeners on topic_focus receive the id the server returned and the
                            // topic id. The label is then restyled in grey as followed.
                            FocusTopicBusBean focusBean = new FocusTopicBusBean();
                            focusBean.setZumbeaId(httpResult.getData().getId());
                            focusBean.setFollowId(topicModel.getId());
                            BRouterMessageBus.get("topic_focus", FocusTopicBusBean.class).post(focusBean);
                            view.setText("已关注");
                            view.setTextColor(context.getResources().getColor(R.color.component_community_a4a9b6));
                            view.setBackgroundResource(R.drawable.component_community_text_has_focused);
                            Log.e("CommunityFragment", "focusTopic success");
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Log.e("CommunityFragment", "focusTopic error" + throwable.toString());
                        }

                        @Override
                        public void onFailed(CommunityHttpResult<FocusTopicResponseModel> httpResult, String s) {
                            // A failed response shows the response header's message as a toast and
                            // leaves the label unchanged. Errors reaching onError are only logged.
                            ToastUtil2.show(httpResult.getResHeader().getMessage());
                        }

                        @Override
                        public void onAfter() {
                            // Enables the label again after the disable done in toggleFocus; until
                            // this callback runs, the label stays disabled.
                            super.onAfter();
                            view.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Sends the cancel request for focusId with a fixed second argument of 3. On success it posts
     * zumbeaId "0" and an empty follow id on topic_focus, then restyles the label with the plain
     * follow text and the accent color.
     */
    private void cancelFocus(TextView view, String focusId, String topicId) {
        final CancelTopicMemberApi cancelTopicMemberApi = new CancelTopicMemberApi(focusId, 3);
        CommunityHttpClient.getInstance().doHttpRequest(cancelTopicMemberApi, new LoginRedirectListener<
                CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> httpResult, String s) {
                FocusTopicBusBean focusTopicBusBean = new FocusTopicBusBean();
                focusTopicBusBean.setZumbeaId("0");
                focusTopicBusBean.setFollowId("");
                BRouterMessageBus.get("topic_focus", FocusTopicBusBean.class).post(focusTopicBusBean);
                view.setText("关注");
                view.setTextColor(context.getResources().getColor(R.color.component_community_c1_506cf4));
                view.setBackgroundResource(R.drawable.component_community_text_focustv);
                Log.e("CommunityFragment", "cancel success");
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("CommunityFragment", "error==" + throwable.toString());

            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> httpResult, String s) {
                // As with the follow request, a failed response only shows the server message as a
                // toast, and the label keeps its followed look.
                ToastUtil2.show(httpResult.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                // Ends the disabled period that toggleFocus started, on the cancel path.
                super.onAfter();
                view.setEnabled(true);
            }
        });
    }
}
