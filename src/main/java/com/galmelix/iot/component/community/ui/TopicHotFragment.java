/*
 * Shows a two-column staggered list of zones for one topic and one tab type, fetched page by page
 * from GetZoneListByTopicApi and appended to zoneList, which the MultiTypeAdapter renders
 * directly. Pull-to-refresh, message-bus events and tab changes all lead into reloadData, which
 * resets the page to 1, clears the list and requests again. Load-more advances the page first, and
 * the response callbacks step it back when a later page fails. The topic id and tab type arrive in
 * the arguments set by newInstance. They must be read after the views are bound, because reading
 * them starts the first request.
 */
package com.galmelix.iot.component.community.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galmelix.base_ui.multitype.MultiTypeAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityBaseFragment;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.http.api.GetZoneListByTopicApi;
import com.galmelix.iot.component.community.model.bus.BlockBusBean;
import com.galmelix.iot.component.community.model.bus.CommentDelBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneCommentBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneDelBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneFavBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneShareBean;
import com.galmelix.iot.component.community.model.response.ZoneListModel;
import com.galmelix.iot.component.community.model.response.ZoneModel;
import com.galmelix.iot.hrc.library.utils.NetUtil;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.PicZoneRenderer;
import unnamed.ToastUtil2;
import unnamed.CommunityHttpClient;
import unnamed.OnItemClickListener;
import unnamed.LoginRedirectListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import unnamed.TopicFragment;

/**
 * @class describe 热门/最新 话题
 */
public class TopicHotFragment  extends CommunityBaseFragment implements TopicFragment {

    /**
     * Argument key for the tab type. TAB_TYPE_ONE and TAB_TYPE_TWO are the values defined here,
     * and the value is passed unchanged into the request.
     */
    public static final String TAB_TYPE_KEY = "topic_tab_type";

    public static final String TAB_TYPE_ONE="1";
    public static final String TAB_TYPE_TWO="2";

    public static final String TOPIC_ID_KEY= "topicId";

    /**
     * Both are read from the arguments in readArguments. tabType can later be replaced by
     * setTabType or a tab-change message, and each request is built from the values current at
     * that moment.
     */
    private String topicId;
    private String tabType;
    /**
     * 1-based page number sent with each request. It is the only paging state, shared by
     * load-more, reloads and the response callbacks.
     */
    private int page=1;
    public static final int PAGE_SIZE=20;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so rows are added to or cleared from it
     * here and the adapter is then notified; the list object itself is never replaced.
     */
    private List<ZoneModel> zoneList = new ArrayList<>();
    private TextView emptyView;

    /**
     * Packs the tab type and topic id into the fragment arguments, which readArguments reads back
     * when the view is created.
     */
    public static TopicHotFragment newInstance(String tabType,String key){
        TopicHotFragment fragment=new TopicHotFragment();
        Bundle bundle=new Bundle();
        bundle.putString(TAB_TYPE_KEY,tabType);
        bundle.putString(TOPIC_ID_KEY,key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.component_community_topic_fragment,container,false);
        // bindViews must run first, because readArguments starts a request whose callbacks use the
        // refresh layout, empty view and adapter set up there.
        bindViews(view);
        readArguments();
        initListeners();
        return view;
    }


    private void readArguments() {
        // Without arguments no request is made here, and the list stays empty until a refresh or a
        // bus event triggers a reload.
        if(getArguments()!=null){
            topicId=getArguments().getString(TOPIC_ID_KEY);
            tabType=getArguments().getString(TAB_TYPE_KEY);
            loadZoneList(topicId,tabType);
        }
    }

    private void bindViews(View view) {
        refreshLayout=view.findViewById(R.id.smart_refresh_topic_list);
        emptyView=view.findViewById(R.id.tv_topic_empty_view);
        recyclerView=view.findViewById(R.id.rc_topic_list);
        // The header and footer are only attached when the fragment has a context.
        if(getContext()!=null) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
            refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        }
        // GAP_HANDLING_NONE keeps the manager from reshuffling items between the two columns by
        // itself, so span assignments are invalidated by hand whenever the scroll state changes.
        final StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();//瀑布流列表滚动时防止小标悬浮
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter=new MultiTypeAdapter();
        adapter.register(ZoneModel.class,new PicZoneRenderer(getActivity()));
        adapter.setItems(zoneList);
        recyclerView.setAdapter(adapter);
        // Only a left padding of 8 dp is applied; top, right and bottom are zero.
        refreshLayout.setPadding(SmartUtil.dp2px(8),0,SmartUtil.dp2px(0),0);
    }

    @SuppressLint("ClickableViewAccessibility")

    private void initListeners() {

        observePublishTopic();
        observeZoneFav();
        observeZoneComment();
        observeCommentDel();
        observeZoneShare();
        observeTabChange();
        observeZoneDel();
        observeBlockClick();

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
               //上拉加载
                if (NetUtil.isNetworkAvailable(getContext())) {
                    // The page is advanced before the request. onFailed and onError step it back.
                    nextPage();
                    loadZoneList(topicId,tabType);

                }else {
                    ToastUtil2.show(getString(R.string.component_community_network_error_note));
                }
                // finishLoadMore runs as soon as the request is sent, not when the response
                // arrives, so the footer does not wait for data.
                getRefreshLayout().finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新
                if (NetUtil.isNetworkAvailable(getContext())) {
                    // The refresh header is closed by finishRefresh in the loadZoneList callbacks.
                    // Only the offline branch, which sends no request, has to close it here.
                    refreshData();

                } else {
                    ToastUtil2.show(getString(R.string.component_community_network_error_note));
                    getRefreshLayout().finishRefresh();
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener<ZoneModel>() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder h, ZoneModel mod, int position) {
                // The row is looked up in zoneList by adapter position, and that position goes to
                // the detail screen along with the zone id.
                ZoneDetailActivity.start(getContext(),getZoneList().get(position).getId(), position);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder h, ZoneModel mod, int position) {
                return false;
            }
        });

    }

    private void observeTabChange() {
        // A new tab type from the bus replaces tabType, scrolls to the top and re-enables
        // load-more. The header animation starts at once, and the reload runs 1500 ms later on the
        // refresh layout's handler; finishRefresh in the response callback ends the animation.
        BRouterMessageBus.get("msg_key_topic_tab_new", String.class).observe(this, type -> {
            this.tabType=type;
            recyclerView.scrollToPosition(0);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.autoRefreshAnimationOnly();
            refreshLayout.postDelayed(()->reloadData(),1500);
        });
    }

    /**
     * Starts again at page 1. The list stays empty until the response arrives, and the adapter is
     * notified of the cleared list here.
     */
    private void reloadData(){
        // The page must be reset before loadZoneList, which builds the request from the current
        // page.
        page=1;
        zoneList.clear();
        adapter.notifyDataSetChanged();
        loadZoneList(topicId,tabType);
    }

    /**
     * 我的收藏动态发生变化时
     */
    private void observeZoneFav() {
        BRouterMessageBus.get("zone_fav", ZoneFavBusBean.class).observe(this, zoneFavBusBean -> {
            // The zone is found by id. An empty zumbeaId means the favourite was removed, so the
            // count goes down by one, otherwise up by one. For example "12" becomes "11" or "13".
            // A count that is not numeric makes Integer.parseInt throw.
            ZoneModel zone = ZoneModel.find(zoneList, zoneFavBusBean.getZoneId());
            if (zone == null) {
                return;
            }
            zone.setZumbeaId(zoneFavBusBean.getZumbeaId());
            if (TextUtils.isEmpty(zoneFavBusBean.getZumbeaId())) {
                zone.setZumbeaNum(String.valueOf(Integer.parseInt(zone.getZumbeaNum()) - 1));
            } else {
                zone.setZumbeaNum(String.valueOf(Integer.parseInt(zone.getZumbeaNum()) + 1));
            }
            adapter.notifyDataSetChanged();
        });
    }

    private void observePublishTopic(){
        // A finished publish reloads from page 1 instead of inserting the new zone into the list.
        BRouterMessageBus.get("publish_topic_finish").observe(this,type -> {
                reloadData();
        });
    }
    /**
     * 删除动态时
     */
    private void observeZoneDel() {
        // The event's contents are not read; any deletion reloads the whole list from page 1.
        BRouterMessageBus.get("zone_del", ZoneDelBusBean.class).observe(this, delBusBean -> {
            reloadData();

        });
    }

    private void observeCommentDel() {
        BRouterMessageBus.get("comment_del", CommentDelBusBean.class).observe(this, commentFavBusBean -> {
            reloadData();
        });
    }

    /**
     * 评论数发生变化时
     */
    private void observeZoneComment() {
        // The comment event's contents are not read. The list is reloaded from page 1 so the rows
        // come back from the server with their current counts.
        BRouterMessageBus.get("zone_comment", ZoneCommentBusBean.class).observe(this, zoneCommentBusBean -> {
            reloadData();
        });
    }


    /**
     * 我的分享数发生变化时
     */
    private void observeZoneShare() {
        BRouterMessageBus.get("zone_share_num", ZoneShareBean.class).observe(this, zoneFavBusBean -> {
            reloadData();
        });
    }

    /**
     * 拉黑时
     */
    private void observeBlockClick() {
        // A block event reloads from page 1 whatever its contents.
        BRouterMessageBus.get("block_click", BlockBusBean.class).observe(this, zoneCommentBusBean -> {
            reloadData();
        });
    }

    private void loadZoneList(String id,String type){

        // The request carries the current page and PAGE_SIZE. The caller sets the page beforehand:
        // 1 for a reload, or the next number for load-more.
        GetZoneListByTopicApi topicApi=new GetZoneListByTopicApi(page,PAGE_SIZE,id,type);
        CommunityHttpClient.getInstance().doHttpRequest(topicApi, new LoginRedirectListener<CommunityHttpResult<ZoneListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ZoneListModel> result, String message) {
                super.onSuccess(result, message);
                getRefreshLayout().finishRefresh();
                // A non-empty page is appended. An empty one on page 2 or later switches the
                // footer to no-more-data, while on page 1 it shows the empty view. For example, if
                // page 3 comes back with no rows, the rows from pages 1 and 2 stay and the footer
                // shows no more data.
                if(result.getData().getList().size()>0){
                    getZoneList().addAll(result.getData().getList());
                    getEmptyView().setVisibility(View.GONE);
                }else {
                    if(getPage() >1) {
                        getRefreshLayout().setNoMoreData(true);
                    }else {
                        getEmptyView().setVisibility(View.VISIBLE);
                    }
                }
                getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailed(CommunityHttpResult<ZoneListModel> httpResult, String message) {
                super.onFailed(httpResult, message);
                // Only a later page is stepped back. If page 2 fails, page returns to 1, so the
                // next load-more asks for page 2 again; page 1 is never lowered.
                getRefreshLayout().finishRefresh();
                if(getPage() >1){
                    prevPage();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After logging the throwable, the same steps as onFailed: close the header and
                // step back a later page.
                Log.e("TopicHot","error =="+e.toString());
                getRefreshLayout().finishRefresh();
                if(getPage() >1){
                    prevPage();
                }
            }
        });
    }

    @Override
    public void setTabType(String type) {
        this.tabType=type;
    }

    private int getPage(){
        return page;
    }

    /**
     * Post-increment: it returns the old page and leaves page one higher. The callers ignore the
     * returned value, and the same holds for prevPage.
     */
    private int nextPage(){
        return page++;
    }

    private int prevPage(){
        return page--;
    }

    /**
     * These accessors are how the anonymous listeners and request callbacks reach the fragment's
     * state.
     */
    private SmartRefreshLayout getRefreshLayout(){
        return refreshLayout;
    }

    private void refreshData(){
        reloadData();
    }

    private List<ZoneModel> getZoneList(){
        return zoneList;
    }

    private TextView getEmptyView(){
        return emptyView;
    }

    private MultiTypeAdapter getAdapter(){
        return adapter;
    }

}
