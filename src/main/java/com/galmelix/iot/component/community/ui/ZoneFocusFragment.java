/*
 * Shows a paged feed of zone posts fetched through GetUserFocusApi, and falls back to a list of
 * recommended users when the feed has nothing to show. On view creation it fills the
 * recommendation adapter, asks for the first feed page and registers message-bus observers. When a
 * feed page arrives with posts, the RecyclerView is switched to a MultiTypeAdapter over zoneList.
 * The page counter and the noMoreData flag are shared by the loader and by the refresh, load-more,
 * follow and login observers, which reset or step them before calling loadFocusList. Other
 * observers patch likes, shares, comments and blocked posts in zoneList and then redraw the feed.
 */
package com.galmelix.iot.component.community.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.base_ui.multitype.MultiTypeAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityBaseFragment;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.http.api.GetCommentApi;
import com.galmelix.iot.component.community.http.api.GetRecommendUserApi;
import com.galmelix.iot.component.community.http.api.GetUserFocusApi;
import com.galmelix.iot.component.community.model.bus.BlockBusBean;
import com.galmelix.iot.component.community.model.bus.UserFocusBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneCommentBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneFavBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneShareBean;
import com.galmelix.iot.component.community.model.page.SubCommentModel;
import com.galmelix.iot.component.community.model.response.CommentListModel;
import com.galmelix.iot.component.community.model.response.CommentModel;
import com.galmelix.iot.component.community.model.response.RecommendUserModel;
import com.galmelix.iot.component.community.model.response.ZoneListModel;
import com.galmelix.iot.component.community.model.response.ZoneModel;
import com.galmelix.iot.component.community.ui.holder.RecommendNoteHolder;
import com.galmelix.iot.component.community.ui.holder.RecommendUserHolder;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommunityHttpClient;
import unnamed.LoginRedirectListener;
import unnamed.PicZoneRenderer;
import unnamed.ToastUtil2;

public class ZoneFocusFragment extends CommunityBaseFragment {
    /**
     * View types of recommendAdapter: TYPE_NOTE is used only for position 0, and TYPE_USER for
     * every other row.
     */
    private static final int TYPE_NOTE = 1;
    private static final int TYPE_USER = 2;
    /**
     * Number of posts asked for per feed page, passed with page to GetUserFocusApi.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Set in onAttach, which Android runs before onCreateView, so the header, footer and holders
     * built there get a non-null context.
     */
    private Context context;
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerArrayAdapter<RecommendUserModel> recommendAdapter;
    private TextView emptyView;
    /**
     * Replaced by each successful recommendation response; the follow observer walks it to update
     * follow ids.
     */
    private List<RecommendUserModel> recommendUsers = new ArrayList<>();
    /**
     * The feed page is 1-based. Load-more adds one, while refresh, follow and login set it back to
     * 1, and a failure steps it back.
     */
    private int page = 1;
    private boolean noMoreData;
    /**
     * Keeps the bus observers from being registered twice when onCreateView runs again on the same
     * fragment instance, since they are bound to the fragment and not to the view.
     */
    private boolean listenersObserved;
    /**
     * Posts shown in the feed, appended page by page; the observers change it in place and then
     * notify multiTypeAdapter.
     */
    private List<ZoneModel> zoneList = new ArrayList<>();
    /**
     * Starts as an empty adapter, so the notifyDataSetChanged calls in the observers have a target
     * before any feed page has been shown; initZoneAdapter replaces it.
     */
    private MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();

    public static ZoneFocusFragment newInstance() {
        ZoneFocusFragment zoneFocusFragment = new ZoneFocusFragment();
        // The fragment carries no arguments, so the Bundle stays empty.
        Bundle bundle = new Bundle();
        zoneFocusFragment.setArguments(bundle);
        return zoneFocusFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.component_community_topic_fragment, container, false);
        refreshLayout = rootView.findViewById(R.id.smart_refresh_topic_list);
        emptyView = rootView.findViewById(R.id.tv_topic_empty_view);
        // The layout's own load-more and pull-to-refresh are off. Paging is driven by bus events,
        // and refresh is turned on only for the animation that msg_focus_refresh asks for.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // initRecyclerView must run first, because the callbacks in loadData and the code in
        // initListeners both use recyclerView and recommendAdapter.
        initRecyclerView();
        loadData();
        initListeners();
        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rc_topic_list);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.component_community_white));
        setupRecyclerAdapter();
    }

    private void setupRecyclerAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Row changes do not resize the RecyclerView itself, which lets it skip a layout pass on
        // adapter updates.
        recyclerView.setHasFixedSize(true);
        recommendAdapter = new RecyclerArrayAdapter<RecommendUserModel>(context) {
            @Override
            public BaseViewHolder<RecommendUserModel> OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Any view type other than these two is answered with null.
                if (viewType == TYPE_NOTE) {
                    return new RecommendNoteHolder(parent);
                } else if (viewType == TYPE_USER) {
                    return new RecommendUserHolder(parent, context);
                }
                return null;
            }

            @Override
            public int getViewType(int position) {
                // With users [A, B], loadRecommendUsers makes the rows [A, A, B]: row 0 is drawn
                // by RecommendNoteHolder, and rows 1 and 2 by RecommendUserHolder.
                if (position == 0) {
                    return TYPE_NOTE;
                } else {
                    return TYPE_USER;
                }
            }
        };
        recyclerView.setAdapter(recommendAdapter);
    }

    private void initListeners() {
        if (!listenersObserved) {
            listenersObserved = true;
            observeFocusRefresh();
            observeFocusLoadMore();
            observeMemberFocus();
            observeZoneFav();
            observeZoneComment();
            observeZoneShare();
            observeBlockClick();
            observeLoginSuccess();
        }
        // The listener is set on every call, because the RecyclerView may be a new one each time
        // the view is created.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (null != layoutManager) {
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    // This fires when scrolling starts or stops with the last row visible, for
                    // example with 20 rows and last visible position 19. With no rows both sides
                    // are -1, so it fires then too.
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

    private void loadData() {
        loadRecommendUsers();
        loadFocusList();
    }

    private void loadRecommendUsers() {
        GetRecommendUserApi getRecommendUserApi = new GetRecommendUserApi();
        CommunityHttpClient.getInstance().doHttpRequest(getRecommendUserApi, new LoginRedirectListener<CommunityHttpResult<List<RecommendUserModel>>>() {
            @Override
            public void onSuccess(CommunityHttpResult<List<RecommendUserModel>> result, String message) {
                super.onSuccess(result, message);
                // The response list replaces the field and is used as it came back, so the insert
                // below changes that same list.
                recommendUsers = result.getData();
                if (recommendUsers.size() > 0) {
                    // position 0 is rendered as the note header, so the first user is duplicated
                    recommendUsers.add(0, recommendUsers.get(0));
                    // The rows are added on top of any rows already in the adapter.
                    recommendAdapter.addAll(recommendUsers);
                    recommendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(CommunityHttpResult<List<RecommendUserModel>> result, String message) {
                super.onFailed(result, message);
            }
        });
    }

    private void loadFocusList() {
        // page and PAGE_SIZE are read when the request is built, so a later change to page does
        // not alter a request already in flight.
        GetUserFocusApi getUserFocusApi = new GetUserFocusApi(page, PAGE_SIZE);
        CommunityHttpClient.getInstance().doHttpRequest(getUserFocusApi, new LoginRedirectListener<CommunityHttpResult<ZoneListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ZoneListModel> result, String message) {
                super.onSuccess(result, message);
                // Once noMoreData is set, every later response comes here, whatever it holds. A
                // focus refresh, a follow and a login clear the flag.
                if (result.getData().getList() == null || noMoreData) {
                    // A page past the first ends the footer's load-more and reports that no more
                    // data remain; the first page needs neither signal.
                    if (page > 1) {
                        BRouterMessageBus.get("msg_load_more_finish").post("msg_load_more_finish");
                        BRouterMessageBus.get("msg_load_more_no_data").post("msg_load_more_no_data");
                    }
                    // The recommendation list is put back on the RecyclerView, and any refresh in
                    // progress is closed.
                    recyclerView.setAdapter(recommendAdapter);
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.finishRefresh();
                    noMoreData = true;
                } else if (result.getData().getList().size() > 0) {
                    // A first page starts the feed anew: earlier posts are dropped, the empty text
                    // is hidden and a pending refresh is closed.
                    if (page == 1) {
                        zoneList.clear();
                        emptyView.setVisibility(View.GONE);
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.finishRefresh();
                    }
                    // For example, a 20-post page 2 after a 20-post first page leaves 40 posts in
                    // zoneList.
                    zoneList.addAll(result.getData().getList());

                    if (recyclerView.getAdapter() == multiTypeAdapter) {
                        // The feed is on screen: the new page is shown where the list stands.
                        multiTypeAdapter.notifyDataSetChanged();
                    } else if (zoneList.size() > 0) {
                        // The feed replaces the recommendation list with a new MultiTypeAdapter.
                        initZoneAdapter();
                    }
                    BRouterMessageBus.get("msg_load_more_finish").post("msg_load_more_finish");
                } else {
                    // For an empty page past the first, only the no-data signal is sent. An empty
                    // first page clears the feed and shows the empty text.
                    if (page > 1) {
                        BRouterMessageBus.get("msg_load_more_no_data").post("msg_load_more_no_data");
                    } else {
                        zoneList.clear();
                        multiTypeAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.finishRefresh();
                    }
                }
            }

            @Override
            public void onFailed(CommunityHttpResult<ZoneListModel> result, String message) {
                super.onFailed(result, message);
                onFocusListFailed();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                onFocusListFailed();
            }
        });
    }

    /**
     * A failed page is asked for again by the next load-more, and the spinners of the refresh
     * or load-more that asked for it stop.
     */
    private void onFocusListFailed() {
        // Page 1 is never stepped below 1. A failed page 3 sets page to 2, so the next load-more
        // asks for 3 again.
        if (page > 1) {
            page--;
        }
        refreshLayout.setEnableRefresh(false);
        refreshLayout.finishRefresh();
        // Finish is posted for every failure, including a failure on the first page.
        BRouterMessageBus.get("msg_load_more_finish").post("msg_load_more_finish");
    }

    private void initZoneAdapter() {
        // A new adapter is built on each call, registering PicZoneRenderer for ZoneModel rows and
        // taking zoneList as its items.
        multiTypeAdapter = new MultiTypeAdapter();
        multiTypeAdapter.register(ZoneModel.class, new PicZoneRenderer(context));
        multiTypeAdapter.setItems(zoneList);
        recyclerView.setAdapter(multiTypeAdapter);
    }

    private void observeFocusRefresh() {
        BRouterMessageBus.get("msg_focus_refresh", Boolean.class).observe(this, isShow -> {
            // isShow only controls the visible refresh header; the reload happens either way.
            recyclerView.scrollToPosition(0);
            if (isShow) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.autoRefresh();
            }
            // Resetting page and noMoreData before loading makes the response take the first-page
            // path.
            page = 1;
            noMoreData = false;
            loadFocusList();
        });
    }

    private void observeFocusLoadMore() {
        BRouterMessageBus.get("msg_focus_load_more").observe(this, value -> {
            // page is raised before the request, and onFocusListFailed lowers it again if the
            // request fails.
            page++;
            loadFocusList();
        });
    }

    private void observeMemberFocus() {
        // Matches by uid in both the recommended users and the feed, then reloads the feed from
        // its first page, as a focus refresh does.
        BRouterMessageBus.get("member_focus", UserFocusBusBean.class).observe(this, userFocusBusBean -> {
            // The first user sits in the list twice, at index 0 and 1, as the same object, so a
            // match on that user sets it twice.
            for (int i = 0; i < recommendUsers.size(); i++) {
                RecommendUserModel item = recommendUsers.get(i);

                if (userFocusBusBean.getuId().equals(recommendUsers.get(i).getUid())) {
                    item.setFollowId(userFocusBusBean.getFollowId());
                }

            }

            recommendAdapter.notifyDataSetChanged();


            for (int i = 0; i < zoneList.size(); i++) {
                ZoneModel item = zoneList.get(i);

                if (userFocusBusBean.getuId().equals(item.getUid())) {
                    item.setFollowId(userFocusBusBean.getFollowId());
                }

            }

            // The new follow ids are shown at once, before the reload below replaces the feed with
            // a fresh first page.
            multiTypeAdapter.notifyDataSetChanged();
            page = 1;
            noMoreData = false;
            loadFocusList();
        });

    }

    private void observeZoneFav() {
        BRouterMessageBus.get("zone_fav", ZoneFavBusBean.class).observe(this, zoneFavBusBean -> {
            // The event may come from another list or a detail page: the zone is found by id.
            ZoneModel item = ZoneModel.find(zoneList, zoneFavBusBean.getZoneId());
            // A zone that is not in this feed is ignored, and no redraw happens.
            if (item == null) {
                return;
            }
            int likedNumInt;
            // An empty zumbea id means the like was taken back, so a count of 5 becomes 4 and the
            // id is cleared. A non-empty id turns 5 into 6 and stores that id on the post.
            if (TextUtils.isEmpty(zoneFavBusBean.getZumbeaId())) {
                likedNumInt = item.getZumbeaNumInt() - 1;
                item.setZumbeaId("");
            } else {
                likedNumInt = item.getZumbeaNumInt() + 1;
                item.setZumbeaId(zoneFavBusBean.getZumbeaId());
            }
            // The new count is stored back as a string.
            item.setZumbeaNum("" + likedNumInt);
            multiTypeAdapter.notifyDataSetChanged();
        });
    }

    private void observeLoginSuccess() {
        BRouterMessageBus.get("login_success").observe(this, value -> {
            page = 1;
            noMoreData = false;
            loadFocusList();
        });
    }

    private void observeZoneShare() {
        BRouterMessageBus.get("zone_share_num", ZoneShareBean.class).observe(this, zoneShareBean -> {
            // The forward count rises by one per share event.
            ZoneModel zoneModel = ZoneModel.find(zoneList, zoneShareBean.getZoneId());
            // A share for a zone that is not in this feed is ignored; otherwise a count of 7
            // becomes 8 and the feed is redrawn.
            if (zoneModel == null) {
                return;
            }
            zoneModel.setForwardNum(zoneModel.getForwardNum() + 1);
            multiTypeAdapter.notifyDataSetChanged();
        });
    }

    private void observeBlockClick() {
        BRouterMessageBus.get("block_click", BlockBusBean.class).observe(this, blockBusBean -> {
            // Matches are gathered first and removed afterwards, so removal does not shift indexes
            // under the loop and skip the post that follows each match.
            ArrayList<ZoneModel> blockedList = new ArrayList<>();
            for (int i = 0; i < zoneList.size(); i++) {
                // type "1" blocks a user, otherwise a single zone post
                if ("1".equals(blockBusBean.getType())) {
                    // With refId u1 and posts by u1, u1 and u2, the first two posts are removed
                    // and the third stays.
                    if (blockBusBean.getRefId().equals(zoneList.get(i).getUid())) {
                        blockedList.add(zoneList.get(i));
                    }
                } else if (blockBusBean.getRefId().equals(zoneList.get(i).getId())) {
                    blockedList.add(zoneList.get(i));
                }
            }
            zoneList.removeAll(blockedList);
            multiTypeAdapter.notifyDataSetChanged();
        });
    }

    private void observeZoneComment() {
        BRouterMessageBus.get("zone_comment", ZoneCommentBusBean.class).observe(this, zoneCommentBusBean -> {
            // Each comment event fetches that zone's comments from the server again instead of
            // patching the local list.
            loadComments(zoneCommentBusBean.getZoneId(), zoneCommentBusBean.getPos());
        });
    }

    private void loadComments(String zoneId, int pos) {
        GetCommentApi getCommentApi = new GetCommentApi(zoneId, 1, 3, "1");
        CommunityHttpClient.getInstance().doHttpRequest(getCommentApi, new LoginRedirectListener<CommunityHttpResult<CommentListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<CommentListModel> result, String message) {
                super.onSuccess(result, message);
                // Each CommentModel is copied field by field into a SubCommentModel, the form in
                // which a zone stores its comments.
                List<SubCommentModel> subCommentModelList = new ArrayList<>();
                List<CommentModel> list = result.getData().getList();
                for (int i = 0; i < list.size(); i++) {
                    CommentModel commentModel = list.get(i);
                    SubCommentModel subCommentModel = new SubCommentModel();
                    subCommentModel.setContent(commentModel.getContent());
                    subCommentModel.setCreatedBy(commentModel.getCreatedBy());
                    subCommentModel.setDateCreated(commentModel.getDateCreated());
                    subCommentModel.setUid(commentModel.getUid());
                    subCommentModel.setUserImage(commentModel.getUserImage());
                    subCommentModel.setId(commentModel.getId());
                    subCommentModelList.add(subCommentModel);
                }

                // Every post with the matching id is updated, and its comment count is taken from
                // the response total, not from the size of the fetched list.
                if (zoneList != null && zoneList.size() > 0) {
                    for (int i = 0; i < zoneList.size(); i++) {
                        if (zoneList.get(i).getId().equals(zoneId)) {
                            zoneList.get(i).setComments(subCommentModelList);
                            zoneList.get(i).setCommentNum(String.valueOf(result.getData().getTotal()));
                        }
                    }

                    multiTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(CommunityHttpResult<CommentListModel> result, String message) {
                super.onFailed(result, message);
                // On failure the message from the response header is shown as a toast, and nothing
                // in the feed changes.
                ToastUtil2.show(result.getResHeader().getMessage());
            }
        });
    }
}
