/*
 * Shows a paged list of hot or recommended topics, chosen by an Intent extra, in a RecyclerView
 * wrapped in a SmartRefreshLayout. Each page request fills a shared item list that the
 * MultiTypeAdapter renders through its binder. Pull to refresh resets to page 1, and load more
 * advances pageIndex. pageIndex is shared by the request and its callbacks: it is raised before a
 * load-more request and rolled back when that request fails. One callback set finishes both the
 * refresh and load-more indicators.
 */
package com.galmelix.iot.component.community.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.base_ui.multitype.MultiTypeAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.http.api.GetHotOrRecommendListApi;
import com.galmelix.iot.component.community.model.page.HotRecommendListModel;
import com.galmelix.iot.hrc.library.utils.NetUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil2;
import unnamed.CommunityHttpClient;
import unnamed.LoginRedirectListener;
import unnamed.HotRecommendTopicBinder;

public class HotRecommendTopicActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number for the next or current request; it only drops below its current value
     * on refresh or failure rollback.
     */
    private int pageIndex = 1;
    public static final int PAGE_SIZE = 20;
    /**
     * Accumulates every page loaded so far and is the same list handed to the adapter, so
     * appending and clearing here change what is shown.
     */
    private List<HotRecommendListModel.HotRecommendItemList> items = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private int topicType;
    public static final int TYPE_HOT = 1;
    public static final int TYPE_RECOMMEND = 2;
    public static final String EXTRA_TOPIC_TYPE = "topic_type";
    private TextView topicTypeTitle;
    private TextView emptyView;

    /**
     * Builds the Intent without launching it, so the caller must start it; type should be TYPE_HOT
     * or TYPE_RECOMMEND.
     */
    public static Intent start(Context context, int type) {
        Intent intent = new Intent(context, HotRecommendTopicActivity.class);
        intent.putExtra(EXTRA_TOPIC_TYPE, type);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_community_activity_hot_recommend_topic;
    }

    @Override
    public void initView() {
        View viewStatus = findViewById(R.id.view_status);
        topicTypeTitle = findViewById(R.id.tv_topic_type_title);
        RecyclerView rcTopicItemList = findViewById(R.id.rc_topic_item_list);
        refreshLayout = findViewById(R.id.refresh_topic_item);
        emptyView = findViewById(R.id.tv_topic_empty_view);

        setStatusViewColor(viewStatus, R.color.component_community_white);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()));
        rcTopicItemList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        rcTopicItemList.setHasFixedSize(true);
        adapter = new MultiTypeAdapter();
        adapter.register(HotRecommendListModel.HotRecommendItemList.class, new HotRecommendTopicBinder(this));
        rcTopicItemList.setAdapter(adapter);
        // Called after refreshLayout is assigned, which the listener setup needs.
        setListeners();


    }

    /**
     * A missing extra defaults to TYPE_HOT. Any other value leaves the title text unchanged but is
     * still sent as the request type. This uses topicTypeTitle, so it relies on initView having
     * run first.
     */
    @Override
    public void initData() {
        topicType = getIntent().getIntExtra(EXTRA_TOPIC_TYPE, TYPE_HOT);
        switch (topicType) {
            case TYPE_HOT:
                topicTypeTitle.setText(R.string.component_community_topic_title_hot);
                break;
            case TYPE_RECOMMEND:
                topicTypeTitle.setText(R.string.component_community_topic_title_recommend);
                break;
        }
        requestTopics(topicType);
    }

    /**
     * Sends the current pageIndex with PAGE_SIZE 20. A non-empty page is appended and hides the
     * empty view. An empty page means the end of the list when pageIndex > 1 (e.g. page 3
     * returning 0 items shows no more data and leaves pageIndex at 3), or an empty list on page 1.
     * Both indicators are finished because this callback serves refresh and load more alike.
     */
    private void requestTopics(int type) {
        GetHotOrRecommendListApi getHotOrRecommendListApi = new GetHotOrRecommendListApi(type, pageIndex, PAGE_SIZE);
        CommunityHttpClient.getInstance().doHttpRequest(getHotOrRecommendListApi, new LoginRedirectListener<CommunityHttpResult<HotRecommendListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<HotRecommendListModel> communityHttpResult, String s) {
                super.onSuccess(communityHttpResult, s);
                if (communityHttpResult.getData().getList().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    items.addAll(communityHttpResult.getData().getList());
                } else {
                    if (pageIndex > 1) {
                        refreshLayout.setNoMoreData(true);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailed(CommunityHttpResult<HotRecommendListModel> communityHttpResult, String s) {
                super.onFailed(communityHttpResult, s);
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil2.showToast(communityHttpResult.getResHeader().getMessage());
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void setListeners() {
        findViewById(R.id.iv_topic_back).setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (NetUtil.isNetworkAvailable(getApplicationContext())) {
                    pageIndex++;
                    requestTopics(topicType);
                } else {
                    ToastUtil2.showToast(getString(R.string.component_community_network_error_note));
                    HotRecommendTopicActivity.this.refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (NetUtil.isNetworkAvailable(getApplicationContext())) {
                    pageIndex = 1;
                    items.clear();
                    adapter.notifyDataSetChanged();
                    requestTopics(topicType);
                } else {
                    ToastUtil2.showToast(getString(R.string.component_community_network_error_note));
                    HotRecommendTopicActivity.this.refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_topic_back) {
            finish();
        }
    }
}
