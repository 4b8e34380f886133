/*
 * Builds the community home screen: a sized, auto-playing image banner, a two-column hot-topic
 * grid and a two-page pager of child topic fragments, all under a pull-to-refresh layout. Data
 * loads as a chain: banners first, then hot topics from the banner request's onAfter callback.
 * Pull-to-refresh and an outside tab-refresh event both restart that chain. The fragment talks to
 * its child pages only through named message-bus channels. It posts refresh and load-more requests
 * to them, and it listens on channels that enable, finish or exhaust load-more. Clicks that need a
 * user first ask the login component for the current user, fall back to its login page, and cache
 * the user in UserSession before opening the target page.
 */
package com.galmelix.iot.component.community.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.base_ui.focusview.Banner;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityBaseFragment;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.http.api.GetBannerListApi;
import com.galmelix.iot.component.community.http.api.HomeHotTalkApi;
import com.galmelix.iot.component.community.model.component.UserBean;
import com.galmelix.iot.component.community.model.page.BannerModel;
import com.galmelix.iot.component.community.model.page.HotTalkInfo;
import com.galmelix.iot.component.community.model.response.HotTalkModel;
import com.galmelix.iot.component.community.ui.adapter.TopicPageTabAdapter;
import com.galmelix.iot.component.community.ui.holder.HotTalkHolder;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import com.galmelix.base_ui.focusview.loader.ImageLoader;
import unnamed.ToastUtil2;
import unnamed.UserSession;
import unnamed.ClickGuard;
import unnamed.CommunityHttpClient;
import unnamed.AppInfoUtil;
import unnamed.LoginRedirectListener;
import unnamed.ImageLoaderManager;
import unnamed.HotTalkParser;
import unnamed.RadiusTransformation;

/**
 * @Description: fragment 社区
 */
@Page("CommunityFragment")
public class CommunityFragment extends CommunityBaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so the view setup
     * steps below can use it.
     */
    private Context context;
    private View rootView;
    private FloatingActionButton addZoneButton;//  添加专区
    private ViewPager viewPager;

    private TextView recommendTab;//  首页
    private TextView focusTab;//  圈子
    private RecyclerView recyclerView;//  热门话题列表
    /**
     * Built in initHotTalkList, but attached to the grid only in loadHotTalk once data arrives.
     */
    private RecyclerArrayAdapter<HotTalkInfo> hotTalkAdapter;

    /**
     * Matched against the hotTopicType that HotTalkHolder passes to hotTalkListener; any other
     * value falls through the switch and does nothing.
     */
    public static final int HOT_TYPE_WEB = 2;//  H5 页面
    public static final int HOT_TYPE_RECOMMEND_TOPIC = 3;//  推荐话题
    public static final int HOT_TYPE_MEMORY_MATCH = 4;//  记忆碎片

    public static final int TAB_RECOMMEND = 1;//  首页
    public static final int TAB_FOCUS = 2;//  圈子

    /**
     * Passed through checkUserLogin and loginForResult to openPageByType, which acts only on
     * LOGIN_TYPE_HEAD and LOGIN_TYPE_ADD_ZONE; onClick in this class sends only those two.
     */
    public static final int LOGIN_TYPE_HEAD = 1;//  登录类型-点击头像
    public static final int LOGIN_TYPE_ADD_ZONE = 2;//  登录类型-添加专区话题
    public static final int LOGIN_TYPE_RECOMMEND_TAB = 3;//  登录类型-点击首页
    public static final int LOGIN_TYPE_FOCUS_TAB = 4;//  登录类型-点击圈子

    private SmartRefreshLayout refreshLayout;//  下拉刷新和加载更多布局
    private AppBarLayout appBarLayout;
    /**
     * Written by the app bar offset listener and read by the tab click handlers, which post a
     * refresh to a child page only when this is true and that tab is already showing.
     */
    private boolean atTop;//  AppBarLayout 完全展开或完全收起

    /**
     * Holds image URLs in the same order as banners, so a banner click position indexes banners
     * directly.
     */
    private ArrayList<String> bannerImages = new ArrayList<>();
    private TextView hotTalkText;//  热门话题文字
    private Banner banner;
    /**
     * Replaced on every successful banner load; null until the first one.
     */
    private List<BannerModel> banners;//  banner data
    /**
     * Kept in step with hotTalkAdapter's items, because hotTalkListener looks up clicked positions
     * in this list rather than in the adapter.
     */
    private ArrayList<HotTalkInfo> hotTalkList = new ArrayList<>();

    /**
     * Banner urlType values that open an external link or the liked-rank page; types 1, 2 and 4
     * are matched as literals in setBannerClickListener.
     */
    public static final int URL_TYPE_LINK = 6;//  外链（商城）
    public static final int URL_TYPE_LIKED_RANK = 5;//  异类消息排行榜

    /**
     * The arguments bundle is empty, and nothing in this class reads arguments.
     */
    public static CommunityFragment newInstance() {
        CommunityFragment fragment = new CommunityFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views must be bound before listeners reference them, and the first
        // network load starts only once both are ready.
        rootView = inflater.inflate(R.layout.component_community_fragment_home_new, container, false);
        bindViews(rootView);
        bindListeners();
        initData();
        return rootView;
    }

    private void bindViews(View inflateView) {
        banner = inflateView.findViewById(R.id.banner_community);
        recyclerView = inflateView.findViewById(R.id.rc_hot_talk_view);
        hotTalkText = inflateView.findViewById(R.id.tv_hot_talk_text);
        addZoneButton = inflateView.findViewById(R.id.btn_add_zone);
        viewPager = inflateView.findViewById(R.id.view_page_topic_container);
        recommendTab = inflateView.findViewById(R.id.tv_zone_recommend);
        focusTab = inflateView.findViewById(R.id.tv_zone_focus);
        appBarLayout = inflateView.findViewById(R.id.app_bar_home);
        refreshLayout = inflateView.findViewById(R.id.home_refresh);
        refreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(context));
        refreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(context));
        refreshLayout.setEnableLoadMore(false);

        // This initial styling matches what selectTab applies to page 0, minus the underline
        // drawable, so the first tab looks selected before any switch.
        recommendTab.getPaint().setFakeBoldText(true);
        recommendTab.setScaleX(1.1f);
        recommendTab.setScaleY(1.1f);
        focusTab.getPaint().setFakeBoldText(false);
        focusTab.setScaleX(0.9f);
        focusTab.setScaleY(0.9f);

        initBanner();
        initHotTalkList();
        initViewPager();
    }

    //  初始化banner
    private void initBanner() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Banner height is 47% of the screen width in integer math; for example, a 1080-pixel-wide
        // screen gives 1080 * 47 / 100 = 507 pixels.
        layoutParams.height = screenWidth * 47/100;
        banner.setLayoutParams(layoutParams);
        banner.setBannerStyle(Banner.CIRCLE_INDICATOR);
        banner.setIndicatorGravity(Banner.CENTER);
        banner.isAutoPlay(true);
        // 4000 ms between automatic slides.
        banner.setDelayTime(4000);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path is one entry of bannerImages, so the cast to String holds. Pending or
                // failed loads show the default shape, and loaded images get a corner radius of
                // 15.
                ImageLoaderManager.getInstance()
                        .load((String)path)
                        .placeholder(R.drawable.component_community_default_shape)
                        .error(R.drawable.component_community_default_shape)
                        .into(imageView, new RadiusTransformation(15));
            }

        });
    }

    //  初始化热门话题列表
    private void initHotTalkList(){
        // Two staggered columns let items of different heights pack without aligned rows.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        hotTalkAdapter = new RecyclerArrayAdapter<HotTalkInfo>(context) {
            @Override
            public BaseViewHolder<HotTalkInfo> OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
                // hotTalkListener is a field initialized during construction, so it is already set
                // when this runs.
                return new HotTalkHolder(viewGroup, context, hotTalkListener);
            }
        };
    }

    private void initViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ZoneRecommendFragment.newInstance());
        fragmentList.add(ZoneFocusFragment.newInstance());
        // The child fragment manager ties both pages to this fragment's lifecycle.
        TopicPageTabAdapter pageTabAdapter = new TopicPageTabAdapter(getChildFragmentManager());
        pageTabAdapter.setFragments(fragmentList);
        viewPager.setAdapter(pageTabAdapter);
        viewPager.setCurrentItem(0);
        // The limit equals the page count (2), so the pager keeps both child pages alive when the
        // other one is shown.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    private void bindListeners() {
        rootView.findViewById(R.id.iv_community_head).setOnClickListener(this);
        addZoneButton.setOnClickListener(this);
        recommendTab.setOnClickListener(this);
        focusTab.setOnClickListener(this);
        setBannerClickListener();
        observeMessages();
        observeTabRefresh();
        // Keeps tab styling in step when the user swipes pages rather than tapping the tab labels.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageSelected(int pos) {
                switch (pos) {
                    case 0: {
                        selectTab(0, recommendTab, focusTab);
                        break;
                    }
                    case 1: {
                        selectTab(1, focusTab, recommendTab);
                        break;
                    }
                }
            }
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override public void onPageScrollStateChanged(int state) {}
        });

        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // True when fully expanded (offset 0) or fully collapsed; for example, with a scroll
            // range of 300, offsets 0 and -300 give true and -150 gives false.
            atTop = verticalOffset == 0 || Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //  下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Cleared before reloading so the new banner set does not append to the old URLs.
                bannerImages.clear();
                loadBanners();
                // A refresh message is posted to both child pages, whichever one is visible.
                BRouterMessageBus.get("msg_recommend_refresh", Boolean.class).post(false);
                BRouterMessageBus.get("msg_focus_refresh", Boolean.class).post(false);
            }

            //  加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is forwarded only to the page now showing; replies come back on
                // msg_load_more_finish or msg_load_more_no_data.
                if (viewPager.getCurrentItem() == 0) {
                    BRouterMessageBus.get("msg_recommend_load_more").post("msg_recommend_load_more");
                } else if (viewPager.getCurrentItem() == 1) {
                    BRouterMessageBus.get("msg_focus_load_more").post("msg_focus_load_more");
                }
            }
        });
    }

    private void observeMessages(){
        // Observers are tied to this fragment's view lifecycle, so they stop when its view is destroyed.
        BRouterMessageBus.get("msg_community_load_more").observe(getViewLifecycleOwner(), o -> refreshLayout.setEnableLoadMore(true));
        BRouterMessageBus.get("msg_load_more_no_data").observe(getViewLifecycleOwner(), o -> refreshLayout.setNoMoreData(true));
        // One finish channel ends either gesture. During a pull-to-refresh it closes the refresh;
        // otherwise it closes the load-more and turns load-more off again until a child re-enables
        // it via msg_community_load_more.
        BRouterMessageBus.get("msg_load_more_finish").observe(getViewLifecycleOwner(), o -> {
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(false);
            }
        });
    }

    private void setBannerClickListener(){
        banner.setOnBannerListener(position -> {
            // position indexes banners, which lines up with bannerImages because loadBanners
            // builds that list in the same order.
            BannerModel bannerAppBean = banners.get(position);
            // Type 1 opens a topic detail, while types 2 and 4 both open a zone detail with the
            // same id; ClickGuard gates each against repeated taps.
            if (1 == bannerAppBean.getUrlType()) {
                if (ClickGuard.isClickAllowed()) {
                    TopicDetailActivity.start(context, bannerAppBean.getUrlId(), -1, false);
                }
            }else if (2 == bannerAppBean.getUrlType()) {
                if (ClickGuard.isClickAllowed()) {
                    ZoneDetailActivity.start(context, bannerAppBean.getUrlId(), -1);
                }
            }else if (4 == bannerAppBean.getUrlType()) {
                if (ClickGuard.isClickAllowed()) {
                    ZoneDetailActivity.start(context, bannerAppBean.getUrlId(), -1);
                }
            }else if (URL_TYPE_LIKED_RANK == bannerAppBean.getUrlType() && !TextUtils.isEmpty(bannerAppBean.getLinkToConId())) {
                LikedRankActivity.newIntent(context, bannerAppBean.getTitle());
            } else if (URL_TYPE_LINK == bannerAppBean.getUrlType() && !TextUtils.isEmpty(bannerAppBean.getUrl())) {
                // openLink can throw from startActivity when no app handles the link; the catch
                // turns that into a toast.
                try {
                    openLink(bannerAppBean.getUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil2.show("您还没有安装相关客户端！");
                }
            }
        });
    }

    private void initData() {
        loadBanners();
    }

    /**
     * Each call sends a fresh banner request, and its onAfter then calls loadHotTalk, so a banner
     * reload also requests hot topics.
     */
    private void loadBanners() {
        GetBannerListApi api = new GetBannerListApi();
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<List<BannerModel>>>() {

            @Override
            public void onSuccess(CommunityHttpResult<List<BannerModel>> data, String from) {
                super.onSuccess(data, from);
                banners = data.getData();
                if (bannerImages != null && bannerImages.size() > 0) {
                    bannerImages.clear();
                }
                // A null or empty list hides the banner entirely, as a failed request does too.
                if (banners == null || banners.size() == 0) {
                    banner.setVisibility(View.GONE);
                } else {
                    banner.setVisibility(View.VISIBLE);
                    for (BannerModel bannerBean : banners) {
                        bannerImages.add(bannerBean.getImage());
                    }

                    banner.setImages(bannerImages);
                    banner.start();
                }
            }

            @Override
            public void onFailed(CommunityHttpResult<List<BannerModel>> exception, String from) {
                super.onFailed(exception, from);
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs from the banner request's onAfter, so the hot-topic request starts only
                // after the banner callbacks.
                loadHotTalk();
            }
        });
    }

    //  获取热门话题
    private void loadHotTalk() {
        HomeHotTalkApi api = new HomeHotTalkApi();
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<HotTalkModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<HotTalkModel> model, String from) {
                super.onSuccess(model, from);
                // A null payload leaves the current list and grid unchanged.
                if (model.getData() != null) {
                    if (hotTalkList != null) {
                        hotTalkList.clear();
                        // List and adapter are cleared together so positions in hotTalkList keep
                        // matching adapter items.
                        hotTalkAdapter.clear();
                    }
                    hotTalkList = HotTalkParser.getInstance().parse(model.getData());
                    hotTalkAdapter.addAll(hotTalkList);
                    // The first successful load attaches the adapter; later loads set the same
                    // adapter again.
                    recyclerView.setAdapter(hotTalkAdapter);
                    hotTalkAdapter.notifyDataSetChanged();
                    // An empty result hides both the grid and its heading.
                    recyclerView.setVisibility(hotTalkList.size() == 0 ? View.GONE : View.VISIBLE);
                    hotTalkText.setVisibility(hotTalkList.size() == 0 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailed(CommunityHttpResult<HotTalkModel> exception, String from) {
                super.onFailed(exception, from);
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored for later use; the view and navigation code reads this field rather than calling
        // getContext().
        this.context = context;
    }

    //  热门话题子项监听
    private HotTalkHolder.HotTalkClickListener hotTalkListener = new HotTalkHolder.HotTalkClickListener() {
        @Override
        public void onItemClick(int position, int hotTopicType) {
            // Each case reads hotTalkList at position, which relies on the list and the adapter
            // holding the same items.
            switch (hotTopicType){
                case HOT_TYPE_WEB:
                    if (ClickGuard.isClickAllowed()) {
                        CommunityWebActivity.start(context, hotTalkList.get(position).getTitle(), "", hotTalkList.get(position).getH5Url());
                    }
                    break;

                case HOT_TYPE_RECOMMEND_TOPIC://  热门推荐话题
                    if (ClickGuard.isClickAllowed()) {
                        // With no linked content id it starts the recommended topic list; with one
                        // it calls LikedRankActivity.newIntent with the item's title.
                        if (TextUtils.isEmpty(hotTalkList.get(position).getLinkToConId())) {
                            context.startActivity(HotRecommendTopicActivity.start(context, 1));
                        } else {
                            LikedRankActivity.newIntent(context, hotTalkList.get(position).getTitle());
                        }
                    }
                    break;

                case HOT_TYPE_MEMORY_MATCH://  记忆碎片
                    context.startActivity(MemoryMatchActivity.newIntent(context, hotTalkList.get(position).getTypeStr()));
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The header avatar and the add-zone button both need a logged-in user, so they go through
        // checkUserLogin.
        if (v.getId() == R.id.iv_community_head) {
            checkUserLogin(LOGIN_TYPE_HEAD);
        } else if (v.getId() == R.id.btn_add_zone) {
            checkUserLogin(LOGIN_TYPE_ADD_ZONE);
        } else if (v.getId() == R.id.tv_zone_recommend) {
            // Tapping the tab already shown while the app bar is fully expanded or collapsed posts
            // true on that page's refresh channel; otherwise it switches to that tab.
            if (atTop && viewPager.getCurrentItem() == 0) {
                BRouterMessageBus.get("msg_recommend_refresh", Boolean.class).post(true);
            } else {
                selectTab(0, recommendTab, focusTab);
            }
            // Load-more is turned off after every tab tap; a child page turns it back on by
            // posting msg_community_load_more.
            refreshLayout.setEnableLoadMore(false);
        } else if (v.getId() == R.id.tv_zone_focus) {
            if (atTop && viewPager.getCurrentItem() == 1) {
                BRouterMessageBus.get("msg_focus_refresh", Boolean.class).post(true);
            } else {
                selectTab(1, focusTab, recommendTab);
            }
            refreshLayout.setEnableLoadMore(false);
        }
    }

    private void selectTab(int pagePosition, TextView selectedPage, TextView unSelectedPage) {
        viewPager.setCurrentItem(pagePosition, true);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; otherwise the underline could have empty bounds and not show.
        Drawable drawableHot = ContextCompat.getDrawable(context, R.drawable.component_community_shape_topic_type_tab_line);
        drawableHot.setBounds(0, 0, drawableHot.getMinimumWidth(), drawableHot.getMinimumHeight());
        // The underline goes below the selected label only; the other label's drawables are
        // cleared.
        selectedPage.setCompoundDrawables(null, null, null, drawableHot);
        selectedPage.setTextColor(getResources().getColor(R.color.component_community_c3_2e344b));
        unSelectedPage.setCompoundDrawables(null, null, null, null);
        unSelectedPage.setTextColor(getResources().getColor(R.color.component_community_c5_bcc1cd));

        // The selected label is bold at 110% scale, and the other is plain at 90%.
        selectedPage.getPaint().setFakeBoldText(true);
        selectedPage.setScaleX(1.1f);
        selectedPage.setScaleY(1.1f);
        unSelectedPage.getPaint().setFakeBoldText(false);
        unSelectedPage.setScaleX(0.9f);
        unSelectedPage.setScaleY(0.9f);
    }


    /**
     * 检查是否已登录，已登录直接执行操作，未登录执行授权登录操作
     */
    private void checkUserLogin(int type) {
        // Asks the login component's getUserInfo service for the current user as JSON.
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(context)
                .setServiceApi("getUserInfo")
                .setCallback(new Callback() {
                    @Override
                    public void onResult(CenterResult result) {
                        // Non-empty JSON with a non-empty uId counts as logged in. Empty data, a
                        // missing uId or a service error all fall back to the login page.
                        if (result != null && !TextUtils.isEmpty(result.getServiceData())) {
                            UserBean model = new Gson().fromJson(result.getServiceData(), UserBean.class);
                            if (model != null && !TextUtils.isEmpty(model.getuId())) {
                                // Cached in UserSession before the page opens, so the target page
                                // can read the user.
                                UserSession.userId = model.getuId();
                                UserSession.token = model.getuToken();
                                UserSession.avatar = model.getImage();
                                UserSession.nickname = model.getNike();
                                openPageByType(type);
                            } else {
                                loginForResult(type);
                            }
                        } else {
                            loginForResult(type);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        loginForResult(type);
                    }
                }).build().post();
    }

    private void loginForResult(int type) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .setContext(context)
                .setCallback(new Callback() {
                    @Override
                    public void onResult(CenterResult result) {
                        // Only a "loginSuccess" result goes on; other results and errors leave the
                        // user on this screen with nothing opened.
                        String loginResult = (String) result.getPValue("result");
                        if ("loginSuccess".equals(loginResult)) {
                            // Login info arrives as JSON under "info" and is parsed into the same
                            // UserBean shape as on the service path.
                            UserBean model = new Gson().fromJson((String) result.getPValue("info"), UserBean.class);
                            UserSession.userId = model.getuId();
                            UserSession.token = model.getuToken();
                            UserSession.avatar = model.getImage();
                            UserSession.nickname = model.getNike();
                            openPageByType(type);
                        }
                    }

                    @Override
                    public void onError(String error) {

                    }
                }).build().post();
    }

    /**
     * Only the head and add-zone types open a page; any other type is ignored.
     */
    private void openPageByType(int type) {
        if (type == LOGIN_TYPE_HEAD) {
            // The head click opens the current user's own zone, using the id just cached in
            // UserSession.
            SelfZoneActivity.launch(context, UserSession.userId, "", "", -1);
        } else if (type == LOGIN_TYPE_ADD_ZONE) {
            PublishActivity.start(context, null);
        }
    }

    private void observeTabRefresh(){
        // Fires when the community tab is tapped again from outside this fragment. It expands the
        // app bar, shows the refresh header, reloads banners and hot topics, and posts false to
        // both child refresh channels.
        BRouterMessageBus.get("click_community_tab_refresh").observe(getViewLifecycleOwner(), o -> {
            appBarLayout.setExpanded(true);
            refreshLayout.autoRefresh();
            bannerImages.clear();
            loadBanners();
            BRouterMessageBus.get("msg_recommend_refresh", Boolean.class).post(false);
            BRouterMessageBus.get("msg_focus_refresh", Boolean.class).post(false);
        });
    }

    /**
     * Picks a target by substring, checked in order, so the first marker found wins; a link
     * matching none is opened as-is with ACTION_VIEW.
     */
    private void openLink(String mLinkValue) {
        // This branch launches a fixed URI directly, so a missing handler throws to the catch in
        // the banner listener.
        if (mLinkValue.contains(".jdMobile")) {
            String jd_url = "openApp.jdMobile://virtual?params={\"category\":\"jump\",\"des\":\"jshopMain\",\"shopId\":\"12345678\",\"sourceType\":\"M_sourceFrom\",\"sourceValue\":\"dp\"}";
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(jd_url);
            intent.setData(uri);
            context.startActivity(intent);
        } else if (mLinkValue.contains("tmall")) {
            // These two branches first check that the app package is installed and show a toast if
            // it is not; the launch itself goes through openUrlInBrowser.
            if (AppInfoUtil.isInstalled("com.tmall.wireless")) {
                openUrlInBrowser(context, "tmall://page.tm/shop?shopId=123456789");
            } else {
                ToastUtil2.show("您还没有安装天猫客户端！");
            }
        } else if (mLinkValue.contains("tao.bao")) {
            if (AppInfoUtil.isInstalled("com.taobao.taobao")) {
                openUrlInBrowser(context, "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=123456789");
            } else {
                ToastUtil2.show("您还没有安装淘宝客户端！");
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(mLinkValue);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }

    //  以 ACTION_VIEW 在新任务中打开链接
    private void openUrlInBrowser(Context activity, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // NEW_TASK lets the launch work from a Context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
