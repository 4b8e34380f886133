/*
 * Lists matches in three sections: ongoing and upcoming matches come from one request, and ended
 * matches from a paged request of PAGE_SIZE items per page. Pull-to-refresh clears all three lists
 * and runs both requests again, while pull-up loads the next page of ended matches. The ended
 * loader shares pageNo, endedLoading and endedGeneration with the refresh listener. The generation
 * counter drops responses that belong to a time before a refresh, and endedLoading blocks a second
 * page request while one is pending. Every loaded item gets the screen title as its tag text.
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
import com.galmelix.iot.component.community.http.api.GetMatchExpiredApi;
import com.galmelix.iot.component.community.http.api.ValidAndSoonApi;
import com.galmelix.iot.component.community.model.response.ExpiredModel;
import com.galmelix.iot.component.community.model.response.MatchItemModel;
import com.galmelix.iot.component.community.model.response.ValidAndSoonModel;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommunityHttpClient;
import unnamed.LoginRedirectListener;
import unnamed.MatchItemBinder;
import unnamed.SoonMatchBinder;
import unnamed.ToastUtil2;

public class MemoryMatchActivity extends BaseActivity {

    public static final String EXTRA_MATCH_TITLE = "match_title";
    public static final int TYPE_ONGOING = 1;
    public static final int TYPE_ENDED = 2;
    public static final int PAGE_SIZE = 20;
    public RecyclerView ongoingRecycler;
    public RecyclerView soonRecycler;
    public RecyclerView endedRecycler;
    public MultiTypeAdapter ongoingAdapter;
    public MultiTypeAdapter soonAdapter;
    public MultiTypeAdapter endedAdapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Page of the ended list last requested, counting from 1; it is rolled back when that request
     * fails.
     */
    public int pageNo = 1;
    /**
     * True from the start of an ended request until a response of the current generation arrives;
     * load-more does not advance while it is set.
     */
    private boolean endedLoading;
    /**
     * Raised by one on each refresh. Ended responses that carry an older value are dropped, so
     * they cannot add old rows to the cleared list.
     */
    private int endedGeneration;
    public List<MatchItemModel> endedList = new ArrayList<>();
    public List<MatchItemModel> ongoingList = new ArrayList<>();
    public List<MatchItemModel> soonList = new ArrayList<>();
    public TextView titleView;
    public String matchTitle;
    public TextView soonTextView;
    public TextView endTextView;

    /**
     * Returns the Intent for the caller to start; initData reads the title back from its extra.
     */
    public static Intent newIntent(Context context, String title) {
        Intent intent = new Intent(context, MemoryMatchActivity.class);
        intent.putExtra(EXTRA_MATCH_TITLE, title);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_community_activity_match;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_match_title);
        View viewStatus = findViewById(R.id.view_match_status);
        setStatusViewColor(viewStatus, R.color.component_community_white);
        refreshLayout = findViewById(R.id.refresh_match);
        ongoingRecycler = findViewById(R.id.rc_ing_memory_match);
        soonRecycler = findViewById(R.id.rc_soon_memory_match);
        endedRecycler = findViewById(R.id.rc_ed_memory_match);
        soonTextView = findViewById(R.id.tv_soon_text);
        endTextView = findViewById(R.id.tv_end_text);
        refreshLayout.setRefreshHeader((RefreshHeader) new ClassicsHeader(getApplicationContext()));
        refreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(getApplicationContext()));
        initOngoingRecycler();
        initSoonRecycler();
        initEndedRecycler();
        bindListeners();
    }

    private void bindListeners() {
        findViewById(R.id.iv_match_back).setOnClickListener(v -> {
            finish();
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!endedLoading) {
                    pageNo++;
                    loadEnded();
                }
                MemoryMatchActivity.this.refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新时，刷新两组列表
                pageNo = 1;
                // Lists are cleared and adapters notified before reloading, so old rows disappear
                // at once. Raising the generation then makes any ended response still in flight
                // ignored.
                endedList.clear();
                ongoingList.clear();
                soonList.clear();
                endedAdapter.notifyDataSetChanged();
                ongoingAdapter.notifyDataSetChanged();
                soonAdapter.notifyDataSetChanged();
                endedGeneration++;
                loadOngoingAndSoon();
                loadEnded();
                // The refresh indicator closes at once, without waiting for either request.
                MemoryMatchActivity.this.refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void initData() {
        // Both loads start before the title is read; their callbacks use matchTitle whenever they
        // run.
        loadEnded();
        loadOngoingAndSoon();
        matchTitle = getIntent().getStringExtra(EXTRA_MATCH_TITLE);
        titleView.setText(matchTitle);
    }

    /**
     * Appends to the lists rather than replacing them, so they must be cleared first, as onRefresh
     * does. A null or empty validList leaves the ongoing section as it was. A null soonList leaves
     * the soon header's visibility unchanged, while an empty one hides it.
     */
    private void loadOngoingAndSoon() {
        ValidAndSoonApi api = new ValidAndSoonApi();
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ValidAndSoonModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ValidAndSoonModel> validAndSoonModelCommunityHttpResult, String s) {
                super.onSuccess(validAndSoonModelCommunityHttpResult, s);
                if (validAndSoonModelCommunityHttpResult.getData().validList != null && validAndSoonModelCommunityHttpResult.getData().validList.size() > 0) {
                    ongoingList.addAll(validAndSoonModelCommunityHttpResult.getData().validList);
                    // Tag text is set again on every item in the list, including ones added
                    // earlier.
                    for (int i = 0; i < ongoingList.size(); i++) {
                        ongoingList.get(i).setTagText(matchTitle);
                    }
                    ongoingAdapter.setItems(ongoingList);
                    ongoingAdapter.notifyDataSetChanged();
                }
                if (validAndSoonModelCommunityHttpResult.getData().soonList != null) {
                    if (validAndSoonModelCommunityHttpResult.getData().soonList.size() > 0) {
                        soonTextView.setVisibility(View.VISIBLE);
                        soonList.addAll(validAndSoonModelCommunityHttpResult.getData().soonList);
                        soonAdapter.setItems(soonList);
                        soonAdapter.notifyDataSetChanged();
                    } else {
                        soonTextView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(CommunityHttpResult<ValidAndSoonModel> validAndSoonModelCommunityHttpResult, String s) {
                super.onFailed(validAndSoonModelCommunityHttpResult, s);
                ToastUtil2.show(validAndSoonModelCommunityHttpResult.getResHeader().getMessage());
            }
        });
    }

    private void loadEnded() {
        GetMatchExpiredApi api = new GetMatchExpiredApi(pageNo, PAGE_SIZE);
        // The generation is captured when the request starts and checked in each callback.
        final int generation = endedGeneration;
        endedLoading = true;
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ExpiredModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ExpiredModel> expiredListModelCommunityHttpResult, String s) {
                super.onSuccess(expiredListModelCommunityHttpResult, s);
                if (generation != endedGeneration) {
                    return;
                }
                endedLoading = false;
                // A non-empty page shows the ended header and appends its items. An empty page
                // after page 1 means there are no more pages, so the footer is set to no more
                // data. An empty first page means there are no ended matches, so the header is
                // hidden. The adapter is rebound in every case.
                if (expiredListModelCommunityHttpResult.getData().getList().size() > 0) {
                    endTextView.setVisibility(View.VISIBLE);
                    endedList.addAll(expiredListModelCommunityHttpResult.getData().getList());
                    for (int i = 0; i < endedList.size(); i++) {
                        endedList.get(i).setTagText(matchTitle);
                    }

                } else {
                    if (pageNo > 1) {
                        refreshLayout.setNoMoreData(true);
                    } else {
                        endTextView.setVisibility(View.GONE);
                    }
                }
                endedAdapter.setItems(endedList);
                endedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(CommunityHttpResult<ExpiredModel> expiredListModelCommunityHttpResult, String s) {
                super.onFailed(expiredListModelCommunityHttpResult, s);
                ToastUtil2.show(expiredListModelCommunityHttpResult.getResHeader().getMessage());
                // The toast appears even for an old response; only the state changes are skipped.
                // Rolling pageNo back lets the next pull retry the same page: a failed page 3 sets
                // pageNo to 2, and the next pull asks for 3 again. pageNo never drops below 1.
                if (generation != endedGeneration) {
                    return;
                }
                endedLoading = false;
                if (pageNo > 1) {
                    pageNo--;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (generation != endedGeneration) {
                    return;
                }
                endedLoading = false;
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });
    }

    private void initEndedRecycler() {
        endedRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        endedRecycler.setHasFixedSize(true);
        endedAdapter = new MultiTypeAdapter();
        // Ended and ongoing items use the same MatchItemBinder class, differing only in the type
        // constant passed to it; upcoming items use SoonMatchBinder.
        endedAdapter.register(MatchItemModel.class, new MatchItemBinder(this, TYPE_ENDED));
        endedRecycler.setAdapter(endedAdapter);
    }

    private void initSoonRecycler() {
        soonRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        soonRecycler.setHasFixedSize(true);
        soonAdapter = new MultiTypeAdapter();
        soonAdapter.register(MatchItemModel.class, new SoonMatchBinder(this));
        soonRecycler.setAdapter(soonAdapter);
    }

    private void initOngoingRecycler() {
        ongoingRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        ongoingRecycler.setHasFixedSize(true);
        ongoingAdapter = new MultiTypeAdapter();
        ongoingAdapter.register(MatchItemModel.class, new MatchItemBinder(this, TYPE_ONGOING));
        ongoingRecycler.setAdapter(ongoingAdapter);
    }
}
