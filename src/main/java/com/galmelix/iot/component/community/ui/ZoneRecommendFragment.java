/*
 * Shows a vertically scrolling recommended feed that mixes zone posts and topic cards, loaded page
 * by page from the community home-page API. requestZoneList fetches the current page, turns
 * entries of the topic recommend type into TopicModel cards, and writes them into the items list
 * that the MultiTypeAdapter renders. Message-bus observers, registered once in initEvents, reset
 * the page and reload on refresh, publish and login events, and advance the page on load-more
 * events. Other observers patch or remove entries in items when follows, likes, comments, shares,
 * blocks or deletions happen elsewhere. Each change to items is followed by notifyDataSetChanged
 * so the list redraws.
 */
package com.galmelix.iot.component.community.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.multitype.MultiTypeAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityBaseFragment;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.GetCommentApi;
import com.galmelix.iot.component.community.http.api.GetCommunityHomePageApi;
import com.galmelix.iot.component.community.model.bus.BlockBusBean;
import com.galmelix.iot.component.community.model.bus.FocusTopicBusBean;
import com.galmelix.iot.component.community.model.bus.UserFocusBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneCommentBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneDelBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneFavBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneShareBean;
import com.galmelix.iot.component.community.model.page.SubCommentModel;
import com.galmelix.iot.component.community.model.response.CommentListModel;
import com.galmelix.iot.component.community.model.response.CommentModel;
import com.galmelix.iot.component.community.model.response.TopicModel;
import com.galmelix.iot.component.community.model.response.ZoneListModel;
import com.galmelix.iot.component.community.model.response.ZoneModel;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import unnamed.HotTopicAdapter;
import unnamed.CommunityHttpClient;
import unnamed.LoginRedirectListener;
import unnamed.PicZoneRenderer;
import unnamed.ToastUtil2;

/**
 * The fragment lifecycle drives setup: onAttach stores the context, then onCreateView builds the
 * views and requests the first page.
 */
public class ZoneRecommendFragment extends CommunityBaseFragment {
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public TextView emptyView;
    public SmartRefreshLayout refreshLayout;
    public View rootView;
    public Context context;
    /**
     * Number of entries asked for per request; it is sent to the home-page API together with page.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * One-based page number of the latest request; it is reset to 1 to reload from the top and
     * raised by one for each load-more.
     */
    public int page = 1;
    /**
     * Home-page entries with this recommend type are shown as topic cards rather than as zone
     * posts.
     */
    public static final int TOPIC_RECOMMEND_TYPE = 2;
    /**
     * Backing list handed to the adapter in initViews; observers change it in place and then
     * notify the adapter, so it must not be replaced by another list.
     */
    public List<ComponentCommunityBaseModel> items = new ArrayList<>();
    /**
     * Set the first time initEvents runs, so the bus observers are registered only once per
     * fragment instance even if the view is created again.
     */
    private boolean eventsObserved;
    /**
     * True while a home-page request is outstanding; load-more events are ignored meanwhile, so
     * page is not advanced twice for one request.
     */
    private boolean loading;

    /**
     * Creates the fragment with an empty argument bundle; this class reads no arguments from it.
     */
    public static ZoneRecommendFragment newInstance() {
        ZoneRecommendFragment fragment = new ZoneRecommendFragment();
        Bundle bundle= new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are built and the first page is requested on every view creation; attachToRoot is
        // false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.component_community_topic_fragment, container, false);
        initViews();
        loadData();
        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Used to build the refresh header and footer, the layout manager and the renderers;
        // onAttach runs before onCreateView, so it is set by the time initViews needs it.
        this.context = context;
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rc_topic_list);
        emptyView = rootView.findViewById(R.id.tv_topic_empty_view);
        refreshLayout = rootView.findViewById(R.id.smart_refresh_topic_list);
        // Pull-to-refresh and load-more gestures start disabled; refresh is switched on only by a
        // recommend-refresh event that asks for the animation, and switched off again once a
        // page-1 response or a failure arrives.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        adapter = new MultiTypeAdapter();
        // ZoneModel entries are drawn by PicZoneRenderer and TopicModel entries by
        // HotTopicAdapter, which matches the conversion done in requestZoneList.
        adapter.register(ZoneModel.class, new PicZoneRenderer(context));
        adapter.register(TopicModel.class, new HotTopicAdapter(context));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // The empty view stays visible until a response with at least one entry arrives.
        emptyView.setVisibility(View.VISIBLE);
        initEvents();
    }

    private void initEvents() {
        if (!eventsObserved) {
            eventsObserved = true;
            // 注册关注成员监听
            observeMemberFocus();
            // 关注话题事件监听
            observeTopicFocus();
            // 点赞事件监听
            observeZoneFav();
            // 评论事件监听
            observeZoneComment();
            // 转发事件监听
            observeZoneShare();
            // 屏蔽监听
            observeBlockClick();
            // 删除zone
            observeZoneDelete();

            // 推荐刷新数据
            observeRecommendRefresh();

            // 加载更多
            observeLoadMore();

            // 发布话题成功后，刷新页面
            observePublishFinish();
            // 登录成功后，刷新页面
            observeLoginSuccess();
        }
        // 加载更多监听
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // When the scroll state changes while the last adapter position is visible, a
                    // load-more message is posted; for example, with 20 items it fires once
                    // position 19 is on screen. This listener is set outside the once-only guard
                    // because each created view has its own RecyclerView.
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    if (lastVisibleItemPosition == itemCount - 1) {
                        BRouterMessageBus.get("msg_community_load_more").post("msg_community_load_more");
                    }
                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void observeLoginSuccess() {
        // A successful login reloads the feed from page 1, replacing whatever was shown.
        BRouterMessageBus.get("login_success").observe(this, o -> {
            page=1;
            requestZoneList();
        });
    }

    private void loadData() {
        requestZoneList();
    }

    private void requestZoneList() {
        // Captured so each callback can tell whether page has moved on since this request was
        // sent; for example, a page-2 response that arrives after a refresh reset page to 1 is
        // dropped.
        final int requestPage = page;
        loading = true;
        GetCommunityHomePageApi api = new GetCommunityHomePageApi(page, PAGE_SIZE);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ZoneListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ZoneListModel> o, String msg) {
                super.onSuccess(o, msg);
                // A request for a different page was started after this one, so this result is
                // discarded.
                if (requestPage != page) {
                    return;
                }
                loading = false;
                if (o.getData().getList() != null) {
                    List<ZoneModel> zoneModelList = o.getData().getList();
                    if (zoneModelList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        // A first-page response replaces the list and scrolls to the top, while
                        // later pages append: 20 entries on page 1 and then 20 on page 2 give 40
                        // items.
                        if (page == 1) {
                            items.clear();
                            refreshLayout.setEnableRefresh(false);
                            refreshLayout.finishRefresh();
                            recyclerView.scrollToPosition(0);
                        }
                        for (ZoneModel zoneModel : zoneModelList) {
                            // Topic recommendations are copied into a TopicModel carrying the
                            // title, content, id and image url (as background), so the adapter
                            // draws them with the topic renderer.
                            if (zoneModel.getRecommendType() == TOPIC_RECOMMEND_TYPE) {
                                TopicModel topicModel = new TopicModel();
                                topicModel.setTitle(zoneModel.getTitle());
                                topicModel.setContent(zoneModel.getContent());
                                topicModel.setId(zoneModel.getId());
                                topicModel.setBackgroundUrl(zoneModel.getImageUrl());
                                items.add(topicModel);
                            } else {
                                items.add(zoneModel);
                            }
                        }
                        BRouterMessageBus.get("msg_load_more_finish").post("msg_load_more_finish");
                    } else if (page > 1) {
                        BRouterMessageBus.get("msg_load_more_no_data").post("msg_load_more_no_data");
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.finishRefresh();
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(CommunityHttpResult<ZoneListModel> o, String msg) {
                super.onFailed(o, msg);
                // Only the callback for the latest request clears the loading flag and resets the
                // refresh state.
                if (requestPage == page) {
                    loading = false;
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.finishRefresh();
                    // A failed page is asked for again by the next load-more.
                    if (page > 1) {
                        // For example, if loading page 3 fails, page goes back to 2, so the next
                        // load-more raises it to 3 again; page 1 is never lowered.
                        page--;
                    }
                    // Load-more finish is posted after a failure just as after a successful page.
                    BRouterMessageBus.get("msg_load_more_finish").post("msg_load_more_finish");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Same handling as onFailed, for a request that ended with an exception rather
                // than a failed result.
                if (requestPage == page) {
                    loading = false;
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.finishRefresh();
                    // A failed page is asked for again by the next load-more.
                    if (page > 1) {
                        page--;
                    }
                    BRouterMessageBus.get("msg_load_more_finish").post("msg_load_more_finish");
                }
            }
        });
    }

    // 注册关注成员的监听
    private void observeMemberFocus() {
        BRouterMessageBus.get("member_focus", UserFocusBusBean.class).observe(this, userFocusBusBean -> {
            // Every zone whose author uid matches the event's user gets the new follow id, so all
            // posts by that member update together.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ZoneModel) {
                    ZoneModel zoneModelT = (ZoneModel) items.get(i);
                    if (userFocusBusBean.getuId().equals(zoneModelT.getUid())) {
                        zoneModelT.setFollowId(userFocusBusBean.getFollowId());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        });
    }

    // 注册关注话题的监听
    private void observeTopicFocus() {
        BRouterMessageBus.get("topic_focus", FocusTopicBusBean.class).observe(this, topicBusBean -> {
            // Acts only if the entry at zonePos is a TopicModel, so a position that now holds a
            // zone, or nothing (a topic page's event on an empty feed), is ignored.
            if (topicBusBean.getZonePos() < items.size() && items.get(topicBusBean.getZonePos()) instanceof TopicModel) {
                TopicModel topicModel = (TopicModel) items.get(topicBusBean.getZonePos());
                topicModel.setFollowId(topicBusBean.getFollowId());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void observeZoneFav() {
        BRouterMessageBus.get("zone_fav", ZoneFavBusBean.class).observe(this, zoneFavBusBean -> {
            // The event may come from another list or a detail page: the zone is found by id.
            ZoneModel zoneModel = ZoneModel.find(items, zoneFavBusBean.getZoneId());
            if (zoneModel == null) {
                return;
            }
            int currentLikedNum;
            // An empty like id from the event means the like was removed, so the count drops by
            // one and the zone's like id is cleared; otherwise the count rises by one, for example
            // from 5 to 6, and the new like id is stored.
            if (TextUtils.isEmpty(zoneFavBusBean.getZumbeaId())) {
                currentLikedNum = zoneModel.getZumbeaNumInt() - 1;
                zoneModel.setZumbeaId("");
            } else {
                currentLikedNum = zoneModel.getZumbeaNumInt() + 1;
                zoneModel.setZumbeaId(zoneFavBusBean.getZumbeaId());
            }
            // The count is stored back as a string.
            zoneModel.setZumbeaNum(currentLikedNum + "");
            adapter.notifyDataSetChanged();
        });
    }

    private void observeZoneComment() {
        // A comment event reloads the zone's comments from the server instead of patching the
        // count locally.
        BRouterMessageBus.get("zone_comment", ZoneCommentBusBean.class).observe(this, zoneCommentBusBean -> loadComments(zoneCommentBusBean.getZoneId(), zoneCommentBusBean.getPos()));
    }

    private void loadComments(String zoneId, int position) {
        // Asks for page 1 with three comments for the zone, the preview shown under each post.
        GetCommentApi commentApi = new GetCommentApi(zoneId, 1, 3, "1");
        CommunityHttpClient.getInstance().doHttpRequest(commentApi, new LoginRedirectListener<CommunityHttpResult<CommentListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<CommentListModel> o, String msg) {
                super.onSuccess(o, msg);
                // Each returned comment becomes a SubCommentModel carrying its content, author,
                // creation date, uid, user image and id.
                List<SubCommentModel> list = new ArrayList<>();
                List<CommentModel> commentModelList = o.getData().getList();
                for (int i = 0; i < commentModelList.size(); i++) {
                    CommentModel commentModel = commentModelList.get(i);
                    SubCommentModel subCommentModel = new SubCommentModel();
                    subCommentModel.setContent(commentModel.getContent());
                    subCommentModel.setCreatedBy(commentModel.getCreatedBy());
                    subCommentModel.setDateCreated(commentModel.getDateCreated());
                    subCommentModel.setUid(commentModel.getUid());
                    subCommentModel.setUserImage(commentModel.getUserImage());
                    subCommentModel.setId(commentModel.getId());
                    list.add(subCommentModel);
                }
                // Each zone in items with the requested id receives the preview list and the
                // server's total as its comment count; nothing is redrawn when items is empty.
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) instanceof ZoneModel) {
                            ZoneModel zoneModelT = (ZoneModel) items.get(i);
                            if (zoneModelT.getId().equals(zoneId)) {
                                zoneModelT.setComments(list);
                                zoneModelT.setCommentNum(String.valueOf(o.getData().getTotal()));
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(CommunityHttpResult<CommentListModel> o, String msg) {
                super.onFailed(o, msg);
                // A failure shows the response header's message as a toast, and the zone keeps its
                // previous comments.
                ToastUtil2.show(o.getResHeader().getMessage());
            }
        });
    }

    private void observeZoneShare() {
        BRouterMessageBus.get("zone_share_num", ZoneShareBean.class).observe(this, zoneShareBean -> {
            ZoneModel zoneModel = ZoneModel.find(items, zoneShareBean.getZoneId());
            if (zoneModel == null) {
                return;
            }
            // Each share event adds one to the forward count of the zone found by id.
            zoneModel.setForwardNum(zoneModel.getForwardNum() + 1);
            adapter.notifyDataSetChanged();
        });
    }

    private void observeBlockClick() {
        BRouterMessageBus.get("block_click", BlockBusBean.class).observe(this, blockBusBean -> {
            ArrayList<ZoneModel> blockUserList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ZoneModel) {
                    Log.e("ZoneRecomm", "uid ===" + ((ZoneModel) items.get(i)).getUid());
                    // Type "1" blocks a user, so every zone whose author uid equals refId is
                    // removed; any other type blocks a single zone matched by its id.
                    if ("1".equals(blockBusBean.getType())) {
                        if (blockBusBean.getRefId().equals(((ZoneModel) items.get(i)).getUid())) {
                            blockUserList.add((ZoneModel) items.get(i));
                        }
                    } else {
                        if (blockBusBean.getRefId().equals(((ZoneModel) items.get(i)).getId())) {
                            blockUserList.add((ZoneModel) items.get(i));
                        }
                    }
                }
            }
            // Matches are collected first and removed together, so the index loop above never runs
            // over a list that is shrinking.
            items.removeAll(blockUserList);
            adapter.notifyDataSetChanged();
        });
    }

    private void observeZoneDelete() {
        BRouterMessageBus.get("zone_del", ZoneDelBusBean.class).observe(this, zoneDelBusBean -> {
            // The event may come from another list or a detail page: the zone is found by id.
            items.remove(ZoneModel.find(items, zoneDelBusBean.getZoneId()));
            adapter.notifyDataSetChanged();
        });
    }

    // 观察发布动态成功后，刷新页面
    private void observePublishFinish() {
        BRouterMessageBus.get("publish_topic_finish").observe(this, o -> {
            // Publishing reloads from page 1 so the new post can appear at the top.
            page = 1;
            requestZoneList();
        });
    }

    // 推荐刷新数据
    private void observeRecommendRefresh() {
        BRouterMessageBus.get("msg_recommend_refresh", Boolean.class).observe(this, isShowAutoRefresh -> {
            recyclerView.scrollToPosition(0);
            // The Boolean payload only decides whether the pull-down header animation is shown;
            // the reload happens either way, and the page-1 response switches refresh back off.
            if (isShowAutoRefresh) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.autoRefresh();//自动刷新
            }
            page = 1;
            requestZoneList();
        });
    }

    // 加载更多
    private void observeLoadMore() {
        // Listens on "msg_recommend_load_more" and requests the page after the current one.
        BRouterMessageBus.get("msg_recommend_load_more").observe(this, o -> {
            // page is advanced before the request, and goes back when the request fails.
            if (loading) {
                return;
            }
            page ++;
            requestZoneList();
        });
    }

}
