/*
 * Shows the user's block list in an EasyRecyclerView that has pull-to-refresh and adapter-driven
 * load-more. onCreate loads page 1 through onRefresh. Each non-empty result is added to the
 * adapter and advances page, so page then names the next page to fetch. An empty first page shows
 * the empty group, and an empty later page stops load-more. An error or failure pauses load-more
 * with an error view, and clicking that view reloads from page 1.
 */
package com.galmelix.iot.component.community.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.easyrecyclerview.EasyRecyclerView;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityBaseActivity;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.http.api.GetBlockListApi;
import com.galmelix.iot.component.community.model.response.BlockListResponseModel;
import com.galmelix.iot.component.community.model.response.BlockResponseBean;
import com.galmelix.iot.component.community.ui.holder.BlockHolder;

import java.util.List;

import unnamed.ActivityHelper;
import unnamed.CommunityHttpClient;
import unnamed.LoginRedirectListener;
import unnamed.RefreshListener;

/**
 * 屏蔽列表
 */
public class BlockListActivity extends CommunityBaseActivity implements View.OnClickListener, RefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    public RecyclerArrayAdapter<BlockResponseBean> adapter;
    public EasyRecyclerView recyclerView;
    public Group emptyGroup;
    public View statusView;

    /**
     * Next page to request; it is 1 until the first non-empty result moves it to 2.
     */
    public int page = 1;
    /**
     * Rows per request; it is passed before page to GetBlockListApi.
     */
    public int pageSize = 10;

    public static void start(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, BlockListActivity.class);
        mContext.startActivity(intent);
    }

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_community_activity_block);
        initViews();
        // The first load goes through the refresh path, so it uses the same page-1 handling as
        // pull-to-refresh.
        onRefresh();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        ActivityHelper.setTranslucentStatus(this);
        ActivityHelper.setLightStatusBar(this);
        statusView = findViewById(R.id.statusView);
        ViewGroup.LayoutParams lp = statusView.getLayoutParams();
        lp.height = ActivityHelper.getStatusBarHeight(this);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        statusView.setLayoutParams(lp);

        recyclerView = findViewById(R.id.recyclerView);
        emptyGroup = findViewById(R.id.emptyGroup);
        findViewById(R.id.backImg).setOnClickListener(this);
        initRecycler();
    }

    //初始化recycler
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // A pull-to-refresh gesture calls onRefresh on this activity.
        recyclerView.setRefreshListener(this);

        initAdapter();

        recyclerView.setAdapterWithProgress(adapter);
    }

    //初始化适配器，根据不同实际情况配置不同布局
    private void initAdapter() {
        adapter = new RecyclerArrayAdapter<BlockResponseBean>(this) {

            @Override

            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BlockHolder(parent);
            }
        };
        // This activity is passed as the RecyclerArrayAdapter.OnLoadMoreListener listener, whose s() continues
        // paging.
        adapter.setMore(R.layout.baseui_recycler_view_more_with_bottom_space, this);
        // Clicking the no-more footer re-enables load-more so the next page can be requested
        // again.
        adapter.setNoMore(R.layout.baseui_recycler_view_nomore_with_bottom_space, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {

            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        adapter.setError(R.layout.baseui_recycler_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

            }

            @Override
            public void onErrorClick() {
                // An error-view click restarts from page 1 rather than retrying only the page that
                // failed.
                onRefresh();
            }
        });
    }


    @Override

    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadBlocks();
    }

    @Override
    public void onLoadMore() {
        // page is above 1 only after at least one non-empty page has loaded, so load-more does
        // nothing before the first page arrives.
        if (page > 1) {
            loadBlocks();
        }
    }

    private void loadBlocks() {
        requestBlockList();
    }


    private void requestBlockList() {
        GetBlockListApi getBlockListApi = new GetBlockListApi(pageSize, page);
        CommunityHttpClient.getInstance().doHttpRequest(getBlockListApi, new LoginRedirectListener<CommunityHttpResult<BlockListResponseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<BlockListResponseModel> response, String cacheKey) {
                super.onSuccess(response, cacheKey);
                BlockListResponseModel dataBean = response.getData();
                List<BlockResponseBean> data = dataBean == null ? null : dataBean.getList();
                if (data == null || data.size() == 0) {
                    // An empty first page hides the list and shows the empty group; an empty later
                    // page only stops the load-more footer.
                    if (page == 1) {
                        emptyGroup.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        adapter.stopMore();
                    }
                } else {
                    if (page == 1) {
                        // Cleared only for page 1, so a refresh replaces the list while later
                        // pages append to it.
                        adapter.clear();
                    }
                    emptyGroup.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.addAll(data);
                    adapter.notifyDataSetChanged();
                    // Advanced only after rows arrive. Example: page 1 returns 10 rows, page
                    // becomes 2, and the next load-more requests page 2.
                    page++;
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                // page is left unchanged, so load-more can request the same page again.
                adapter.pauseMore();
            }

            @Override
            public void onFailed(CommunityHttpResult<BlockListResponseModel> response, String cacheKey) {
                super.onFailed(response, cacheKey);
                adapter.pauseMore();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner once the request is done.
                recyclerView.setRefreshing(false);
            }
        });
    }
}
