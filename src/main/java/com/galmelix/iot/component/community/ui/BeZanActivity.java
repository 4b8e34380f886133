/*
 * Shows a paged list of received likes from the community server, with pull-to-refresh and
 * load-more through a SmartRefreshLayout. Every successful response appends its rows to dataList,
 * which holds every page fetched since the last refresh, and the adapter is cleared and refilled
 * from that whole list. An empty first page shows the empty group, and an empty later page marks
 * the footer as having no more data. A zone id posted on the "be_zan_click" bus channel fetches
 * that zone's detail and, if data comes back, opens ZoneDetailActivity.
 */
package com.galmelix.iot.component.community.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityBaseActivity;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.http.api.GetBeZanListApi;
import com.galmelix.iot.component.community.http.api.GetZoneDetailApi;
import com.galmelix.iot.component.community.model.page.BeZanModel;
import com.galmelix.iot.component.community.model.response.BeZanListModel;
import com.galmelix.iot.component.community.model.response.ZoneModel;
import com.galmelix.iot.component.community.ui.holder.BeZanHolder;
import com.galmelix.iot.hrc.library.utils.NetUtil;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.ClickGuard;
import unnamed.CommunityHttpClient;
import unnamed.LoginRedirectListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ToastUtil2;

@Page("BeZanActivity")
public class BeZanActivity extends CommunityBaseActivity implements View.OnClickListener {
    /**
     * Number of rows requested per page, sent together with page in GetBeZanListApi.
     */
    public static final int PAGE_SIZE = 20;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public TextView emptyText;
    public Group emptyGroup;
    public RecyclerArrayAdapter<BeZanModel> adapter;
    /**
     * 1-based index of the page last requested; load-more raises it before requesting, refresh
     * resets it to 1, and a failed or errored request above page 1 lowers it again.
     */
    public int page = 1;
    /**
     * Rows from every page loaded since the last refresh; the adapter is rebuilt from this list on
     * each success.
     */
    public List<BeZanModel> dataList = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BeZanActivity.class);
        context.startActivity(intent);
    }

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's title text is replaced in initViews with the likes title.
        setContentView(R.layout.component_community_activity_user_relation);
        initViews();
        // Subscribed after the views are set up, because openZoneDetail shows the loading view.
        observeBusEvents();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        ActivityHelper.setTranslucentStatus(this);
        ActivityHelper.setLightStatusBar(this);
        View viewStatus = findViewById(R.id.statusView);
        ViewGroup.LayoutParams lp = viewStatus.getLayoutParams();
        // The spacer view takes the status bar's height because the translucent status bar lets
        // content draw beneath it.
        lp.height = ActivityHelper.getStatusBarHeight(this);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewStatus.setLayoutParams(lp);

        // 1.初始化控件
        recyclerView = findViewById(R.id.rc_focus_or_fans);
        refreshLayout = findViewById(R.id.smart_fans_focus);
        emptyText = findViewById(R.id.tv_empty_view_text);
        emptyGroup = findViewById(R.id.emptyGroup);
        TextView titleTv = findViewById(R.id.titleTv);
        titleTv.setText(getString(R.string.component_community_be_zan_tips));

        findViewById(R.id.backImg).setOnClickListener(this);

        // 3.为RecyclerView和SmartRefreshLayout进行配置
        // 3.1 RecyclerView配置
        initLayoutManager();
        // 3.2 SmartRefreshLayout配置
        refreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(getApplicationContext()));
        refreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(getApplicationContext()));
        // The first page is requested before the network check, so the check only shows the empty
        // state at once when offline; a later successful non-empty response hides it again.
        requestBeZanList();
        if (!NetUtil.isNetworkAvailable(getApplicationContext())) {
            emptyText.setText(R.string.component_community_self_no_fans_note);
            emptyGroup.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before requesting. If the request fails, the callback lowers it again,
                // so the next load-more asks for the same page: page 3 fails, page goes back to 2,
                // and the next load-more requests 3 again.
                page++;
                requestBeZanList();
                // Called right after the request is sent, so the footer indicator stops without
                // waiting for the response.
                BeZanActivity.this.refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the accumulated rows means the next success rebuilds the adapter from
                // page 1 only.
                dataList.clear();
                page = 1;
                requestBeZanList();
                BeZanActivity.this.refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 初始化布局管理器
     */
    private void initLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        initAdapter();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new RecyclerArrayAdapter<BeZanModel>(this) {
            @Override
            public BaseViewHolder<BeZanModel> OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BeZanHolder(parent);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override

    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            finish();
        }
    }

    private void requestBeZanList() {
        GetBeZanListApi getBeZanListApi = new GetBeZanListApi(page, PAGE_SIZE);
        CommunityHttpClient.getInstance().doHttpRequest(getBeZanListApi, new LoginRedirectListener<CommunityHttpResult<BeZanListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<BeZanListModel> response, String cacheKey) {
                super.onSuccess(response, cacheKey);
                // Cleared and then refilled from dataList, so the adapter always mirrors every
                // page fetched. Example: page 1 returns 20 rows and page 2 returns 5, so dataList
                // holds 25 and the adapter receives all 25 again.
                adapter.clear();
                if (response.getData() != null && response.getData().getList().size() > 0) {
                    BeZanActivity.this.dataList.addAll(response.getData().getList());
                    emptyGroup.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // For an empty response beyond page 1, the rows already loaded stay visible
                    // and the footer switches to no-more-data.
                    if (BeZanActivity.this.page > 1) {
                        refreshLayout.setNoMoreData(true);
                    } else {
                        emptyText.setText(R.string.component_community_self_no_fans_note);
                        emptyGroup.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                adapter.addAll(BeZanActivity.this.dataList);
                adapter.notifyDataSetChanged();
                // Posted after every successful list load, including empty ones.
                BRouterMessageBus.get("message_has_read_zan").post("message_has_read_zan");
            }

            @Override
            public void onFailed(CommunityHttpResult<BeZanListModel> response, String cacheKey) {
                super.onFailed(response, cacheKey);
                // Rolls back the load-more increment so the failed page is requested again next
                // time; page 1 is never lowered.
                if (BeZanActivity.this.page > 1) {
                    BeZanActivity.this.page--;
                }
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                if (BeZanActivity.this.page > 1) {
                    BeZanActivity.this.page--;
                }
            }
        });
    }

    private void observeBusEvents() {
        // Each zone id posted on this channel starts a detail fetch for that zone.
        BRouterMessageBus.get("be_zan_click", String.class).observe(this, zoneId -> {
            openZoneDetail(zoneId);
        });
    }

    private void openZoneDetail(String zoneId) {
        // The loading view shown here is dismissed in onAfter.
        showLoading();
        GetZoneDetailApi getZoneDetailApi = new GetZoneDetailApi(zoneId);
        CommunityHttpClient.getInstance().doHttpRequest(getZoneDetailApi, new LoginRedirectListener<CommunityHttpResult<ZoneModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ZoneModel> response, String cacheKey) {
                super.onSuccess(response, cacheKey);
                ZoneModel data = response.getData();
                // With no zone data, no screen opens; onAfter still dismisses the loading view.
                if (data == null) {
                    return;
                }
                // Navigation happens only when ClickGuard reports that this is not a fast repeated
                // click.
                if (ClickGuard.isNotFastClick()) {
                    ZoneDetailActivity.start(BeZanActivity.this, zoneId, -1);
                }
            }


            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
            }

            @Override
            public void onFailed(CommunityHttpResult<ZoneModel> response, String cacheKey) {
                super.onFailed(response, cacheKey);
                // Shows the server's message from the response header.
                ToastUtil2.show(response.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoading();
            }
        });
    }
}
