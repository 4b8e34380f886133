/*
 * Shows a ranking of users by likes received for one community activity, along with a follow
 * button for the linked topic and links to publish, read the rules and browse all content.
 * initData starts the rank request, and when it returns bindRankData stores the rule article and
 * content ids, sets the follow button state and fills a three-column grid with the user list.
 * Follow and unfollow requests go through the community HTTP client, and each success is posted on
 * the "topic_focus" message bus. This screen also observes that bus, so a follow change for the
 * same topic made anywhere updates its button. Publishing and following need a logged-in user:
 * when UserSession.userId is empty, the code first gets a login through the LoginComponent router
 * and stores the returned user in UserSession before going on.
 */
package com.galmelix.iot.component.community.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.CancelTopicMemberApi;
import com.galmelix.iot.component.community.http.api.FocusTopicApi;
import com.galmelix.iot.component.community.http.api.LikedRankApi;
import com.galmelix.iot.component.community.model.bus.FocusTopicBusBean;
import com.galmelix.iot.component.community.model.component.UserBean;
import com.galmelix.iot.component.community.model.response.FocusTopicResponseModel;
import com.galmelix.iot.component.community.model.response.LikedRankModel;
import com.galmelix.iot.component.community.model.response.TopicModel;
import com.galmelix.iot.component.community.ui.adapter.LikedRankAdapter;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CommunityHttpClient;
import unnamed.LoginRedirectListener;
import unnamed.TagLogger;
import unnamed.ToastUtil2;
import unnamed.UserSession;

public class LikedRankActivity extends BaseActivity {

    /**
     * Follow toggle. Its tag holds the string resource id last set by applyFocusState, and
     * focusTopic reads that tag to choose between follow and unfollow.
     */
    public TextView focusView;
    public Button joyButton;
    public LikedRankAdapter rankAdapter;
    public TextView updateTimeView;
    /**
     * Comes from the rank response; until it is set, a click on the rules link does nothing.
     */
    public String ruleArticleId;
    /**
     * Id of the topic linked to this rank, taken from the rank response. It is the follow target,
     * the all-content link and the filter for bus events.
     */
    public String contentId;
    /**
     * Shared by the follow and publish paths. openPublishPage sets its id to RANK_TOPIC_ID, so the
     * follow click resets the id to contentId before each use.
     */
    public TopicModel topicModel;
    //获赞活动专题id
    public static final String RANK_TOPIC_ID = "157";
    public TextView titleView;
    public String activityTitle;

    /**
     * Starts the screen directly instead of returning an Intent; the title is passed as the
     * "activity_title" extra that initData reads.
     */
    public static void newIntent(Context context, String title) {
        Intent intent = new Intent();
        intent.setClass(context, LikedRankActivity.class);
        intent.putExtra("activity_title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_community_activity_liked_rank;
    }

    @Override
    public void initView() {
        View titleStatus = findViewById(R.id.view_liked_rank);
        setStatusViewColor(titleStatus, R.color.component_community_white);
        updateTimeView = findViewById(R.id.tv_data_update_time);
        RecyclerView rcLikeCountRank = findViewById(R.id.rc_like_count_rank);
        joyButton = findViewById(R.id.btn_joy_liked_rank);
        titleView = findViewById(R.id.tv_like_rank_title);
        focusView = findViewById(R.id.tv_focus_liked_rank);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcLikeCountRank.setLayoutManager(layoutManager);
        rankAdapter = new LikedRankAdapter();
        rcLikeCountRank.setAdapter(rankAdapter);
        // Positions 0 to 2 span all three columns, so each of the top three gets its own
        // full-width row. From position 3 on, each item takes one column, so positions 3, 4 and 5
        // share one row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position <= 2) {
                    return 3;
                }
                return 1;
            }
        });
        // Registered during view setup, so bus events can update the button as soon as contentId
        // is known.
        observeFocusBus();
    }

    @Override
    public void initData() {
        activityTitle = getIntent().getStringExtra("activity_title");
        titleView.setText(activityTitle);
        loadLikedRank();
        topicModel = new TopicModel();
        // Opens the clicked item's id, turned into a string, in ZoneDetailActivity.
        rankAdapter.setOnItemClickListener(id -> ZoneDetailActivity.start(LikedRankActivity.this, String.valueOf(id), -1));
        joyButton.setOnClickListener(v -> {
            // An empty userId means no cached session, so login comes first and publishing follows
            // only on success.
            if (TextUtils.isEmpty(UserSession.userId)) {
                loginForPublish();
            } else {
                openPublishPage();
            }
        });
        focusView.setOnClickListener(v -> {
            // The id is reset on every click because a publish may have replaced it with
            // RANK_TOPIC_ID; before the rank data arrives, contentId is still null.
            topicModel.setId(contentId);
            if (TextUtils.isEmpty(UserSession.userId)) {
                checkLoginForFocus(v, topicModel);
            } else {
                focusTopic(v, topicModel);
            }

        });
        // Ignored until bindRankData has set ruleArticleId; the all-content link below waits on
        // contentId in the same way.
        findViewById(R.id.tv_show_like_rule).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(ruleArticleId)) {
                ZoneDetailActivity.start(LikedRankActivity.this, ruleArticleId, -1);
            }
        });
        findViewById(R.id.tv_show_all_content).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(contentId)) {
                TopicDetailActivity.start(this, contentId, -1, false);
            }
        });
        findViewById(R.id.iv_like_rank_back).setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Opens the login page through the router. Only a "loginSuccess" result goes on: it parses the
     * "info" JSON into UserBean, caches its fields in UserSession and then opens the publish page.
     * Router errors and any other result end the flow with no message.
     */
    private void loginForPublish() {
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .setContext(getApplicationContext())
                .setCallback(new com.galmelix.iot.iapp.br.callback.Callback() {
                    @Override
                    public void onError(String s) {
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String result = (String) centerResult.getPValue("result");
                        if ("loginSuccess".equals(result)) {
                            Gson gson = new Gson();
                            UserBean model = gson.fromJson((String) centerResult.getPValue("info"), UserBean.class);
                            UserSession.userId = model.getuId();
                            UserSession.userToken = model.getuToken();
                            UserSession.userImage = model.getImage();
                            UserSession.userNickname = model.getNike();
                            openPublishPage();
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * Publishing always targets the fixed rank topic, not contentId, and uses the activity title
     * as the topic title.
     */
    private void openPublishPage() {
        topicModel.setId(RANK_TOPIC_ID);
        topicModel.setTitle(activityTitle);
        PublishActivity.start(LikedRankActivity.this, topicModel);
    }

    /**
     * Asks the login component's getUserInfo service for an existing session first, so a user who
     * is already logged in is not sent to the login page. Only service data with a non-empty uId
     * counts as logged in. A router error, empty data or a missing uId falls back to
     * jumpLoginThenFocus.
     */
    private void checkLoginForFocus(View v, TopicModel topicModel) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(getApplicationContext())
                .setServiceApi("getUserInfo")
                .setCallback(new com.galmelix.iot.iapp.br.callback.Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getLogger07().log("getUserInfo onError " + s);
                        jumpLoginThenFocus(v,topicModel);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        TagLogger.getLogger07().log("getUserInfo centerResult");
                        if(centerResult != null && !TextUtils.isEmpty(centerResult.getServiceData())){
                            Gson gson = new Gson();
                            UserBean model = gson.fromJson(centerResult.getServiceData(), UserBean.class);
                            if(model != null && !TextUtils.isEmpty(model.getuId())){
                                UserSession.userId = model.getuId();
                                UserSession.userToken = model.getuToken();
                                UserSession.userImage = model.getImage();
                                UserSession.userNickname = model.getNike();
                                focusTopic(v,topicModel);
                                return;
                            }
                        }
                        jumpLoginThenFocus(v,topicModel);
                    }
                })
                .build()
                .post();
    }

    /**
     * Same login-page flow as loginForPublish, but a successful login retries focusTopic with the
     * same view and model; a router error is only logged.
     */
    private void jumpLoginThenFocus(View v, TopicModel topicModel) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .setContext(getApplicationContext())
                .setCallback(new com.galmelix.iot.iapp.br.callback.Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getLogger07().log("jumpLogin onError " + s);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String result = (String) centerResult.getPValue("result");
                        if ("loginSuccess".equals(result)) {
                            Gson gson = new Gson();
                            UserBean model = gson.fromJson((String) centerResult.getPValue("info"), UserBean.class);
                            UserSession.userId = model.getuId();
                            UserSession.userToken = model.getuToken();
                            UserSession.userImage = model.getImage();
                            UserSession.userNickname = model.getNike();
                            focusTopic(v, topicModel);
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * The button's tag decides the action: the focused-tips string id means the topic is already
     * followed, so the click unfollows; any other tag follows. The view stays disabled until the
     * request's onAfter enables it again, which blocks repeat taps while a request is pending.
     */
    private void focusTopic(View v, TopicModel topicModel) {
        int tag = (int) v.getTag();
        v.setEnabled(false);
        if (tag == R.string.component_community_focused_tips) {
            cancelFocus(v, topicModel.getId(), topicModel.getId());
        } else {
            FocusTopicApi api = new FocusTopicApi(topicModel.getId());
            CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<FocusTopicResponseModel>>() {

                @Override
                public void onSuccess(CommunityHttpResult<FocusTopicResponseModel> o, String tag) {
                    FocusTopicBusBean busBean = new FocusTopicBusBean();
                    // The response id is sent as zumbeaId; observers treat any value other than
                    // "0" as followed.
                    busBean.setZumbeaId(o.getData().getId());
                    busBean.setFollowId(topicModel.getId());
                    BRouterMessageBus.get("topic_focus", FocusTopicBusBean.class).post(busBean);
                    // Sets the button here directly; the bus observer sets the same state again
                    // when followId matches contentId.
                    applyFocusState(true);
                }

                @Override
                public void onFailed(CommunityHttpResult<FocusTopicResponseModel> o, String tag) {
                    ToastUtil2.show(o.getResHeader().getMessage());
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    v.setEnabled(true);
                }
            });
        }
    }

    /**
     * Unfollow request. On success it posts zumbeaId "0", which observeFocusBus reads as
     * unfollowed. When called from focusTopic, both parameters carry the topic id.
     */
    private void cancelFocus(View v, String zumbeaId, String topic) {
        v.setEnabled(false);
        CancelTopicMemberApi api = new CancelTopicMemberApi(zumbeaId, 3);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> o, String tag) {
                FocusTopicBusBean busBean = new FocusTopicBusBean();
                busBean.setZumbeaId("0");
                busBean.setFollowId(topic);
                BRouterMessageBus.get("topic_focus", FocusTopicBusBean.class).post(busBean);
                applyFocusState(false);
            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> o, String tag) {
                ToastUtil2.show(o.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                v.setEnabled(true);
            }
        });
    }

    /**
     * Text, tag, colour and background change together. The tag must match the text, because
     * focusTopic chooses the next action from the tag.
     */
    private void applyFocusState(boolean isFocusTopic) {
        if (isFocusTopic) {
            focusView.setText(getResources().getString(R.string.component_community_focused_tips));
            focusView.setTag(R.string.component_community_focused_tips);
            focusView.setTextColor(getResources().getColor(R.color.component_community_a4a9b6));
            focusView.setBackgroundResource(R.drawable.component_community_text_has_focused);
        } else {
            focusView.setText(getResources().getString(R.string.component_community_focus_with_plus_tips));
            focusView.setTag(R.string.component_community_focus_with_plus_tips);
            focusView.setTextColor(getResources().getColor(R.color.component_community_color_333333));
            focusView.setBackgroundResource(R.drawable.component_community_shape_topic_focus);
        }
    }

    /**
     * On success with a null payload, nothing is bound; on failure, the result message is shown as
     * a toast.
     */
    private void loadLikedRank() {
        LikedRankApi rankApi = new LikedRankApi();
        CommunityHttpClient.getInstance().doHttpRequest(rankApi, new LoginRedirectListener<CommunityHttpResult<LikedRankModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<LikedRankModel> rankModelCommunityHttpResult, String s) {
                super.onSuccess(rankModelCommunityHttpResult, s);
                LikedRankModel rankList = rankModelCommunityHttpResult.getData();
                if (rankList != null) {
                    bindRankData(rankList);
                }
            }

            @Override
            public void onFailed(CommunityHttpResult<LikedRankModel> rankModelCommunityHttpResult, String s) {
                super.onFailed(rankModelCommunityHttpResult, s);
                ToastUtil2.show(rankModelCommunityHttpResult.getMsg());
            }
        });
    }

    /**
     * Makes the follow button visible and sets its state, including the tag that focusTopic reads.
     */
    @SuppressLint("SimpleDateFormat")
    private void bindRankData(LikedRankModel likedRankModel) {
        focusView.setVisibility(View.VISIBLE);
        applyFocusState(likedRankModel.getFollowCon());
        String updateTime = likedRankModel.getUpdateTime();
        ruleArticleId = likedRankModel.getLinkToArticleId();
        contentId = likedRankModel.getLinkToConId();
        try {
            // The server time is parsed as yyyy-MM-dd HH:mm:ss and shown as month-day plus
            // hour:minute, in the form 数据更新于MM月dd日 HH:mm. A ParseException leaves the update-time
            // text unchanged, but the user list is still bound after it.
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date =serverFormat.parse(updateTime);
            if(date != null){
                SimpleDateFormat updateFormat = new SimpleDateFormat("MM月dd日");
                String monthDay = updateFormat.format(date);
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                String minuteTime = timeFormat.format(date);
                updateTimeView.setText(MessageFormat.format("数据更新于{0} {1}", monthDay, minuteTime));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        rankAdapter.setUsers(likedRankModel.getUsers());
    }

    /*
     * 观察关注主题相关消息
     * */
    private void observeFocusBus() {
        // Events for other topics, and any event that arrives before contentId is known, are
        // ignored. A zumbeaId of "0" means unfollowed and any other value means followed.
        BRouterMessageBus.get("topic_focus", FocusTopicBusBean.class).observe(LikedRankActivity.this, topicBusBean -> {
            if (!TextUtils.isEmpty(contentId) && contentId.equals(topicBusBean.getFollowId())) {
                applyFocusState(!topicBusBean.getZumbeaId().equals("0"));
            }
        });
    }
}
