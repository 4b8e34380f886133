/*
 * Shows one community topic: a header filled from the topic detail request, a two-page pager of
 * posts (newest, then hottest), and actions to follow the topic, publish, share and open its
 * linked pages. onCreate binds the views, reads the launch extras (which starts the first detail
 * load), then builds the pager and the listeners. Each of the six bus events observed here
 * triggers a fresh detail load, and bindTopic redraws the header every time. Before publishing or
 * following, the login component is asked for the current user, and its fields are copied into
 * UserSession's static fields. The follow state lives in focusView's tag, which bindTopic and the
 * follow and unfollow responses keep in step with its text and background.
 */
package com.galmelix.iot.component.community.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityBaseActivity;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.CancelTopicMemberApi;
import com.galmelix.iot.component.community.http.api.FocusTopicApi;
import com.galmelix.iot.component.community.http.api.GetTopicDetailApi;
import com.galmelix.iot.component.community.model.bus.CommentDelBusBean;
import com.galmelix.iot.component.community.model.bus.FocusTopicBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneCommentBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneDelBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneFavBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneShareBean;
import com.galmelix.iot.component.community.model.component.IGalleryShareBean;
import com.galmelix.iot.component.community.model.component.UserBean;
import com.galmelix.iot.component.community.model.response.FocusTopicResponseModel;
import com.galmelix.iot.component.community.model.response.TopicModel;
import com.galmelix.iot.component.community.ui.adapter.TopicPageTabAdapter;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.CountFormatter;
import unnamed.CommunityHttpClient;
import unnamed.ImageLoaderManager;
import unnamed.LoginRedirectListener;
import unnamed.TagLogger;
import unnamed.ToastUtil2;
import unnamed.TopicFragment;
import unnamed.UserSession;

/**
 * Activity registered under the page name "TopicDetailActivity"; it handles its own click events
 * for the tabs, share, more-details and result views, while the back button, publish button and
 * follow button get their own lambdas.
 */
@Page("TopicDetailActivity")
public class TopicDetailActivity extends CommunityBaseActivity implements View.OnClickListener {
    /**
     * Extra instance created with tab type "1"; switchTab sends every tab change to it through
     * setTabType.
     */
    public TopicFragment topicHotFragment;

    public ViewPager viewPager;

    /**
     * Id taken from the "topicId" extra; it is used for every detail load and for both pager
     * fragments.
     */
    public String topicId;

    /**
     * When true, leaving through the back image or the back key first posts "exit_push_message" on
     * the bus; both paths then clear the flag so the post happens at most once.
     */
    public boolean fromPushMessage;

    /**
     * Null until the first detail request succeeds, then replaced by each later successful load;
     * share returns early while it is still null.
     */
    public TopicModel topic;
    public TextView tabNewView;
    public TextView tabHotView;
    public FloatingActionButton publishFab;
    public TextView hotNumView;
    public TextView topicTitleView;
    public TextView titleView;
    public TextView focusView;
    public TextView descView;
    public ImageView bgImageView;
    public TextView moreDetailsView;
    public TextView resultView;

    /**
     * Both values are cached from the last bound topic for onClick; an empty htmlUrl makes the
     * more-details click do nothing.
     */
    public String htmlUrl;
    public String awardArticleId;

    /**
     * Opens the page for a topic without a preset title, so the title bar falls back to the
     * default tip string; "pos" carries the given type and "hideTopicPublish" decides whether the
     * publish button is shown.
     */
    public static void start(Context ctx, String topicId, int type, boolean hideTopicPublish) {
        Intent intent = new Intent();
        intent.setClass(ctx, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("pos", type);
        intent.putExtra("hideTopicPublish", hideTopicPublish);
        ctx.startActivity(intent);
    }

    /**
     * Same as the four-argument start, but it also passes "topicTitle", which readIntentArgs shows
     * in the title bar when it is not empty.
     */
    public static void start(Context ctx, String topicId, int type, boolean hideTopicPublish, String topicTitle) {
        Intent intent = new Intent();
        intent.setClass(ctx, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("pos", type);
        intent.putExtra("hideTopicPublish", hideTopicPublish);
        intent.putExtra("topicTitle", topicTitle);
        ctx.startActivity(intent);
    }

    /**
     * The order matters: readIntentArgs writes to titleView and publishFab, so the views must be
     * bound first, and initViewPager needs topicId, which readIntentArgs sets.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_community_activity_topic_detail);

        initViews();

        readIntentArgs();

        initViewPager();

        initListeners();
    }

    /**
     * Binds every view field, sizes the status bar spacer, and puts the tabs in their starting
     * look with "new" selected, matching pager page 0.
     */
    private void initViews() {
        ActivityHelper.initStatusBar(this);
        ActivityHelper.initStatusBarMode(this);
        View statusView = findViewById(R.id.statusView);
        publishFab = findViewById(R.id.addTopicBtn);
        titleView = findViewById(R.id.titleTv);
        hotNumView = findViewById(R.id.tv_topic_hot_num);
        topicTitleView = findViewById(R.id.tv_topic_title);
        focusView = findViewById(R.id.tv_topic_focus);
        descView = findViewById(R.id.tv_topic_desc);
        bgImageView = findViewById(R.id.iv_topic_image_bg);
        viewPager = findViewById(R.id.view_page_topic_container);
        tabNewView = findViewById(R.id.tv_topic_tab_new);
        tabHotView = findViewById(R.id.tv_topic_tab_hot);
        moreDetailsView = findViewById(R.id.tv_topic_more_details);
        resultView = findViewById(R.id.tv_show_result);

        // Gives the placeholder view the real status bar height at full width, so the header
        // content starts below the system bar.
        ViewGroup.LayoutParams lp = statusView.getLayoutParams();
        lp.height = ActivityHelper.getStatusBarHeight(this);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        statusView.setLayoutParams(lp);

        // Selected-tab style is bold at scale 1.1 and unselected is plain at 0.9; switchTab
        // applies the same pair later.
        tabNewView.getPaint().setFakeBoldText(true);
        tabNewView.setScaleX(1.1f);
        tabNewView.setScaleY(1.1f);

        tabHotView.getPaint().setFakeBoldText(false);
        tabHotView.setScaleX(0.9f);
        tabHotView.setScaleY(0.9f);
    }

    /**
     * Reads the launch extras. "fromPushMessage" and "hideTopicPublish" default to false when
     * absent.
     */
    private void readIntentArgs() {
        topicId = getIntent().getStringExtra("topicId");
        fromPushMessage = getIntent().getBooleanExtra("fromPushMessage", false);
        boolean hideTopicPublish = getIntent().getBooleanExtra("hideTopicPublish", false);
        String topicTitle = getIntent().getStringExtra("topicTitle");
        // An empty or missing title falls back to the component_community_topic_tips string.
        if (!TextUtils.isEmpty(topicTitle)) {
            titleView.setText(topicTitle);
        } else {
            titleView.setText(R.string.component_community_topic_tips);
        }
        if (hideTopicPublish) {
            publishFab.hide();
        } else {
            publishFab.show();
        }
        // First detail request; its callback fills topic and the header, and it also attaches the
        // follow click listener.
        loadTopicDetail();
    }

    /**
     * Page 0 is the newest list (type "2") and page 1 the hottest list (type "1"); onPageSelected
     * and onClick map positions to these same codes.
     */
    private void initViewPager() {
        // Receives the tab type on tab switches; the pager shows its own instances
        topicHotFragment = TopicHotFragment.newInstance("1", topicId);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(TopicHotFragment.newInstance("2", topicId));
        fragments.add(TopicHotFragment.newInstance("1", topicId));
        TopicPageTabAdapter adapter = new TopicPageTabAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The offscreen limit equals the page count, so with two pages both stay alive and do not
        // reload when the user swipes between them.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    /**
     * Wires the clicks, the page-change listener and the six bus observers, all of which reload
     * the topic detail.
     */
    private void initListeners() {
        tabNewView.setOnClickListener(this);
        tabHotView.setOnClickListener(this);
        resultView.setOnClickListener(this);
        moreDetailsView.setOnClickListener(this);
        findViewById(R.id.iv_share_topic).setOnClickListener(this);

        // Publishing first goes through the login check, which ends in publish() only once a user
        // id is known.
        publishFab.setOnClickListener(v -> checkLoginThenPublish());

        // Back image: if the page was opened from a push message, posts the exit event once, then
        // closes the activity.
        findViewById(R.id.backImg).setOnClickListener(v -> {
            if (fromPushMessage) {
                BRouterMessageBus.get("exit_push_message").post("exit_push_message");
                fromPushMessage = false;
            }
            finish();
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab headers in step with swipes: position 0 selects "new" with type
                // "2", position 1 selects "hot" with type "1", and any other position is ignored.
                switch (position) {
                    case 0:
                        // 最新
                        switchTab(0, tabNewView, tabHotView, "2");
                        break;
                    case 1:
                        // 最热
                        switchTab(1, tabHotView, tabNewView, "1");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each of these observers is registered with this activity as owner and calls
        // loadTopicDetail, so favourites, shares, comments, comment deletions, new posts and post
        // deletions all refresh the header data such as the hot count.
        observeZoneFav();
        observeZoneShare();
        observeZoneComment();
        observeCommentDel();
        observePublishFinish();
        observeZoneDel();
    }

    /**
     * Sends a detail request for topicId. On success it stores the model in topic and redraws the
     * header; on failure it shows the server's header message in a toast.
     */
    private void loadTopicDetail() {
        GetTopicDetailApi api = new GetTopicDetailApi(topicId);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<TopicModel>>() {

            @Override
            public void onSuccess(CommunityHttpResult<TopicModel> result, String method) {
                super.onSuccess(result, method);
                // topic is stored before binding, so share, publish and the more-details click all
                // use the model that was just bound.
                topic = result.getData();
                bindTopic(result.getData());
            }

            @Override
            public void onFailed(CommunityHttpResult<TopicModel> result, String method) {
                super.onFailed(result, method);
                ToastUtil2.show(result.getResHeader().getMessage());
            }

        });
    }

    /**
     * Redraws the header from one topic model; it is called again on every reload, so it sets both
     * branches of each state explicitly rather than relying on earlier values.
     */
    private void bindTopic(TopicModel data) {
        topicTitleView.setText(String.format("#%s", data.getTitle()));
        // An empty html URL hides the more-details link but keeps its space (INVISIBLE); the
        // result link further down is removed from the layout (GONE) when there is no award
        // article.
        if (data.getHtmlUrl().isEmpty()) {
            moreDetailsView.setVisibility(View.INVISIBLE);
        } else {
            moreDetailsView.setVisibility(View.VISIBLE);
        }

        resultView.setVisibility(TextUtils.isEmpty(data.getAwardArticleId()) ? View.GONE : View.VISIBLE);
        htmlUrl = data.getHtmlUrl();
        awardArticleId = data.getAwardArticleId();

        // The hot count is shown through CountFormatter inside the fixed label text, with a space
        // padded on each side.
        hotNumView.setText(MessageFormat.format("  热度：{0} ", CountFormatter.format(data.getHot())));

        // A follow id of "0" means the user does not follow the topic. The tag is set to the
        // string resource id of the shown label, and handleFocusAction reads that tag to choose
        // between following and unfollowing.
        if ("0".equals(data.getFollowId())) {
            focusView.setText(getResources().getString(R.string.component_community_focus_with_plus_tips));
            focusView.setTag(R.string.component_community_focus_with_plus_tips);
            focusView.setBackgroundResource(R.drawable.component_community_shape_topic_focus);
        } else {
            focusView.setText(getResources().getString(R.string.component_community_focused_tips));
            focusView.setTag(R.string.component_community_focused_tips);
            focusView.setBackgroundResource(R.drawable.component_community_shape_topic_focused);
        }
        descView.setText(data.getContent());
        ImageLoaderManager.getInstance()
                .load(data.getBackgroundUrl())
                .placeholder(R.drawable.component_community_default_shape)
                .into(bgImageView);

        // The listener is attached only here, after a successful load, so the tag that
        // handleFocusAction casts to Integer has always been set. With no stored user id, the
        // login check runs first; otherwise the follow action runs at once.
        focusView.setOnClickListener(v -> {
            if (TextUtils.isEmpty(UserSession.userId)) {
                checkLoginThenFocusAction(v, data);
            } else {
                handleFocusAction(v, data);
            }
        });
    }

    /**
     * Refreshes the header when a post is favourited; the bus payload is not used.
     */
    private void observeZoneFav() {
        BRouterMessageBus.get("zone_fav", ZoneFavBusBean.class).observe(this, zoneFavBusBean -> {
            loadTopicDetail();
        });
    }

    /**
     * Refreshes the header when a comment is deleted.
     */
    private void observeCommentDel() {
        BRouterMessageBus.get("comment_del", CommentDelBusBean.class).observe(this, commentFavBusBean -> {
            loadTopicDetail();
        });
    }

    /**
     * Refreshes the header when a comment is added.
     */
    private void observeZoneComment() {
        BRouterMessageBus.get("zone_comment", ZoneCommentBusBean.class).observe(this, zoneCommentBusBean -> {
            loadTopicDetail();
        });
    }

    /**
     * Refreshes the header after a post is published; the key is observed without a payload type.
     */
    private void observePublishFinish() {
        BRouterMessageBus.get("publish_topic_finish").observe(this, finishBusBean -> {
            loadTopicDetail();
        });
    }

    /**
     * Refreshes the header when a post is deleted.
     */
    private void observeZoneDel() {
        BRouterMessageBus.get("zone_del", ZoneDelBusBean.class).observe(this, delBusBean -> {
            loadTopicDetail();
        });
    }

    /**
     * Refreshes the header when a share count changes on "zone_share_num".
     */
    private void observeZoneShare() {
        BRouterMessageBus.get("zone_share_num", ZoneShareBean.class).observe(this, zoneFavBusBean -> {
            loadTopicDetail();
        });
    }

    /**
     * Asks the login component's getUserInfo service for the current user. An error, a null
     * result, empty service data or a parsed user without an id all lead to the login page;
     * otherwise the four user fields are stored in UserSession and publishing starts.
     */
    private void checkLoginThenPublish() {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(this)
                .setServiceApi("getUserInfo")
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getInstance().log("getUserInfo onError " + s);
                        jumpLogin();
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        TagLogger.getInstance().log("getUserInfo centerResult");
                        if (centerResult == null || TextUtils.isEmpty(centerResult.getServiceData())) {
                            jumpLogin();
                        } else {
                            UserBean model = new Gson().fromJson(centerResult.getServiceData(), UserBean.class);
                            if (model == null || TextUtils.isEmpty(model.getuId())) {
                                jumpLogin();
                            } else {
                                UserSession.userId = model.getuId();
                                UserSession.userToken = model.getuToken();
                                UserSession.userImage = model.getImage();
                                UserSession.userNick = model.getNike();
                                publish();
                            }
                        }
                    }
                }).build().post();
    }

    /**
     * Opens the login page. The session is filled and publishing continues only when the result
     * value is "loginSuccess"; the user JSON is then read from the "info" value. Any other result,
     * and onError, only logs.
     */
    private void jumpLogin() {
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .setContext(this)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getInstance().log("jumpLogin onError " + s);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String result = (String) centerResult.getPValue("result");

                        TagLogger.getInstance().log("jumpLogin centerResult " + result);

                        if ("loginSuccess".equals(result)) {
                            String value = (String) centerResult.getPValue("info");
                            UserBean userBeanModel = new Gson().fromJson(value, UserBean.class);
                            UserSession.userId = userBeanModel.getuId();
                            UserSession.userToken = userBeanModel.getuToken();
                            UserSession.userImage = userBeanModel.getImage();
                            UserSession.userNick = userBeanModel.getNike();
                            publish();
                        }
                    }
                }).build().post();
    }

    /**
     * Same login page flow as jumpLogin, but it is started with the application context, and a
     * successful login resumes the follow action for the same view and topic instead of
     * publishing.
     */
    private void loginThenFocus(View view, TopicModel zoneModel) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .setContext(getApplicationContext())
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getInstance().log("jumpLogin onError " + s);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String result = (String) centerResult.getPValue("result");
                        if ("loginSuccess".equals(result)) {
                            String value = (String) centerResult.getPValue("info");
                            UserBean userBeanModel = new Gson().fromJson(value, UserBean.class);
                            UserSession.userId = userBeanModel.getuId();
                            UserSession.userToken = userBeanModel.getuToken();
                            UserSession.userImage = userBeanModel.getImage();
                            UserSession.userNick = userBeanModel.getNike();
                            handleFocusAction(view, zoneModel);
                        }
                    }
                }).build().post();
    }

    /**
     * Opens the publish screen with the topic from the last successful load.
     */
    private void publish() {
        PublishActivity.start(this, topic);
    }

    /**
     * Follow-path version of checkLoginThenPublish: the same checks on the getUserInfo result, but
     * failures go to loginThenFocus and success goes to handleFocusAction.
     */
    private void checkLoginThenFocusAction(View view, TopicModel zoneModel) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(getApplicationContext())
                .setServiceApi("getUserInfo")
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getInstance().log("getUserInfo onError " + s);
                        loginThenFocus(view, zoneModel);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        TagLogger.getInstance().log("getUserInfo centerResult");
                        if (centerResult == null || TextUtils.isEmpty(centerResult.getServiceData())) {
                            loginThenFocus(view, zoneModel);
                        } else {
                            UserBean model = new Gson().fromJson(centerResult.getServiceData(), UserBean.class);
                            if (model == null || TextUtils.isEmpty(model.getuId())) {
                                loginThenFocus(view, zoneModel);
                            } else {
                                UserSession.userId = model.getuId();
                                UserSession.userToken = model.getuToken();
                                UserSession.userImage = model.getImage();
                                UserSession.userNick = model.getNike();
                                handleFocusAction(view, zoneModel);
                            }
                        }
                    }
                }).build().post();
    }

    /**
     * The tag holds the resource id of the label now shown. The followed label means the tap
     * unfollows; anything else sends a follow request. The view is disabled right away so repeated
     * taps cannot start a second request, and each request's onAfter enables it again.
     */
    private void handleFocusAction(View view, TopicModel topicModel) {
        int tag = (Integer) view.getTag();
        view.setEnabled(false);

        if (tag == R.string.component_community_focused_tips) {
            // The topic id is passed for both parameters of cancelFocus.
            cancelFocus(view, topicModel.getId(), topicModel.getId());
        } else {
            FocusTopicApi api = new FocusTopicApi(topicModel.getId());
            CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<FocusTopicResponseModel>>() {

                @Override
                public void onSuccess(CommunityHttpResult<FocusTopicResponseModel> result, String method) {

                    // Tells other screens that the topic is now followed: the follow record id
                    // from the response goes in as zumbeaId and the topic id as followId. The view
                    // then switches to the followed label, tag and background, the same state
                    // bindTopic shows when the follow id is not "0".
                    FocusTopicBusBean busBean = new FocusTopicBusBean();
                    busBean.setZumbeaId(result.getData().getId());
                    busBean.setFollowId(topicModel.getId());
                    BRouterMessageBus.get("topic_focus", FocusTopicBusBean.class).post(busBean);

                    focusView.setText(getResources().getString(R.string.component_community_focused_tips));
                    focusView.setTag(R.string.component_community_focused_tips);
                    focusView.setBackgroundResource(R.drawable.component_community_shape_topic_focused);
                }

                @Override
                public void onFailed(CommunityHttpResult<FocusTopicResponseModel> result, String method) {
                    ToastUtil2.show(result.getResHeader().getMessage());
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    view.setEnabled(true);
                }

            });
        }
    }

    /**
     * Sends the unfollow request with the fixed value 3. On success it posts "0" as zumbeaId,
     * matching the "0" that bindTopic reads as not followed, and returns the view to the
     * follow-with-plus state. On failure it shows the server message, and it always enables the
     * view again in onAfter.
     */
    private void cancelFocus(View view, String zumbeaId, String topicId) {
        view.setEnabled(false);
        CancelTopicMemberApi api = new CancelTopicMemberApi(zumbeaId, 3);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {

            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {

                FocusTopicBusBean busBean = new FocusTopicBusBean();
                busBean.setZumbeaId("0");
                busBean.setFollowId(topicId);
                BRouterMessageBus.get("topic_focus", FocusTopicBusBean.class).post(busBean);

                focusView.setText(getResources().getString(R.string.component_community_focus_with_plus_tips));
                focusView.setTag(R.string.component_community_focus_with_plus_tips);
                focusView.setBackgroundResource(R.drawable.component_community_shape_topic_focus);

            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                ToastUtil2.show(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                view.setEnabled(true);
            }

        });
    }

    /**
     * Tapping the tab whose page is already shown does not switch pages; it posts that tab's type
     * code ("1" hot, "2" new) on "msg_key_topic_tab_new". Tapping the other tab switches to it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_topic_tab_hot) {
            // 最热
            if (viewPager.getCurrentItem() == 1) {
                BRouterMessageBus.get("msg_key_topic_tab_new", String.class)
                        .post("1");
            } else {
                switchTab(1, tabHotView, tabNewView, "1");
            }
        } else if (v.getId() == R.id.tv_topic_tab_new) {
            // 最新
            if (viewPager.getCurrentItem() == 0) {
                BRouterMessageBus.get("msg_key_topic_tab_new", String.class)
                        .post("2");
            } else {
                switchTab(0, tabNewView, tabHotView, "2");
            }
        } else if (v.getId() == R.id.tv_topic_more_details) {
            // The web page opens only when the last bound topic had a non-empty html URL, and it
            // receives the topic's share text and logo with the URL.
            if (!TextUtils.isEmpty(htmlUrl)) {
                CommunityWebActivity.start(this, topic.getShareContent(), topic.getShareLogoUrl(), this.htmlUrl);
            }
        } else if (v.getId() == R.id.iv_share_topic) {
            share();
        } else if (v.getId() == R.id.tv_show_result) {
            // Opens the awarded article cached by bindTopic, passing -1 as the second argument.
            ZoneDetailActivity.start(this, awardArticleId, -1);
        }
    }

    /**
     * Does nothing until a topic has loaded. It builds the share bean from the topic's id, URL,
     * background image, title and content, sends it as JSON under the "IGalleryShareBean"
     * parameter to the share page, and only logs the result.
     */
    private void share() {
        if (topic == null) {
            return;
        }
        IGalleryShareBean iGalleryShareBean = new IGalleryShareBean();
        iGalleryShareBean.setShareId(topic.getId());
        iGalleryShareBean.setShareUrl(topic.getShareUrl());
        iGalleryShareBean.setShareImg(topic.getBackgroundUrl());
        iGalleryShareBean.setType(1002);
        // The share title is the fixed prefix followed by the topic title, for example "Sample
        // Club #Travel" for a topic titled "Travel".
        iGalleryShareBean.setShareTitle("Sample Club #" + topic.getTitle());
        iGalleryShareBean.setShareDesc(topic.getContent());
        String beanStr = new Gson().toJson(iGalleryShareBean);
        BCenter.obtainBuilder("ThirdComponent")
                .setActionName("ShareActivity")
                .setActionType(ActionType.PAGE)
                .setContext(this)
                .addParam("IGalleryShareBean", beanStr)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getInstance().log("启动分享组件 onError " + s);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        TagLogger.getInstance().log("启动分享组件 centerResult " + centerResult);
                    }
                })
                .build()
                .post();
    }

    /**
     * Selects page pos with a smooth scroll, gives currTab the underline, dark color, bold text
     * and 1.1 scale, returns otherTab to the light, plain, 0.9 look, and passes dataType to
     * topicHotFragment.
     */
    private void switchTab(int pos, TextView currTab, TextView otherTab, String dataType) {
        viewPager.setCurrentItem(pos, true);

        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first; without them the underline would not be drawn at a usable size.
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(),
                R.drawable.component_community_shape_topic_type_tab_line);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        currTab.setCompoundDrawables(null, null, null, drawable);
        currTab.setTextColor(getResources().getColor(R.color.component_community_c3_2e344b));

        otherTab.setCompoundDrawables(null, null, null, null);
        otherTab.setTextColor(getResources().getColor(R.color.component_community_c5_bcc1cd));

        topicHotFragment.setTabType(dataType);

        currTab.getPaint().setFakeBoldText(true);
        currTab.setScaleX(1.1f);
        currTab.setScaleY(1.1f);

        otherTab.getPaint().setFakeBoldText(false);
        otherTab.setScaleX(0.9f);
        otherTab.setScaleY(0.9f);
    }

    /**
     * On a key press, the back key posts the push exit event once, just like the back image, then
     * clears the flag. It always defers to the default handling, so back still closes the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode && fromPushMessage) {
                BRouterMessageBus.get("exit_push_message").post("exit_push_message");
                fromPushMessage = false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
