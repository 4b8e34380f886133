/*
 * Lists either the members the user follows or the user's fans, chosen by the "type" extra, with
 * the matching request, title and row holder. Each response page is appended to memberList. The
 * adapter is then cleared and refilled from the whole of memberList, so memberList is the
 * accumulated source and the adapter a copy of it. Pull-to-refresh and block events clear
 * memberList and restart at page 1. Load-more increments the page first, and the failure callbacks
 * step it back. A follow-change message updates follow ids in place in fans mode instead of
 * reloading.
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
import com.galmelix.iot.component.community.http.api.GetFansListApi;
import com.galmelix.iot.component.community.http.api.GetFocusMemberListApi;
import com.galmelix.iot.component.community.model.bus.BlockBusBean;
import com.galmelix.iot.component.community.model.bus.UserFocusBusBean;
import com.galmelix.iot.component.community.model.page.MemberModel;
import com.galmelix.iot.component.community.model.response.MemberListModel;
import com.galmelix.iot.component.community.ui.holder.UserRelationHolder;
import com.galmelix.iot.hrc.library.utils.NetUtil;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.CommunityHttpClient;
import unnamed.LoginRedirectListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.ActivityHelper;

/**
 * @class describe 粉丝页面/关注页面
 */
@Page("UserRelationActivity")
public class UserRelationActivity extends CommunityBaseActivity implements View.OnClickListener {

    private RecyclerArrayAdapter<MemberModel> adapter;
    private RecyclerView recyclerView;
    /**
     * Shared by both list types. It is read when a request is built and changed by load-more,
     * refresh, block events and the failure callbacks.
     */
    private int page = 1;//默认根页面为第一页
    private int pageSize = 20;//默认每页显示20条
    /**
     * Set from the intent in initViews. It picks the request and the title, and it is passed to
     * every row holder.
     */
    private int type = TYPE_FOCUS;
    public static final int TYPE_FOCUS = 1;//关注
    public static final int TYPE_FANS = 2;//粉丝
    private SmartRefreshLayout refreshLayout;
    private TextView titleView;
    private Group emptyGroup;
    private TextView emptyTextView;
    /**
     * Holds every row loaded since the last reset. Refresh and block events clear it; a successful
     * response only adds to it.
     */
    private List<MemberModel> memberList = new ArrayList<>();

    /**
     * @param context
     * @param type    type 1关注，2粉丝
     */
    public static void start(Context context, int type) {
        // Only the type travels in the intent, and initViews reads it back with 1 as the default.
        Intent starter = new Intent();
        starter.setClass(context, UserRelationActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_community_activity_user_relation);
        initViews();
        observeMemberFocus();
        observeBlockClick();
    }

    private void initViews() {
        // A missing extra gives 1, the focus list. A value other than 1 or 2 starts no load and
        // leaves the title unset.
        type = getIntent().getIntExtra("type", 1);
        recyclerView = findViewById(R.id.rc_focus_or_fans);
        refreshLayout = findViewById(R.id.smart_fans_focus);
        emptyGroup=findViewById(R.id.emptyGroup);
        emptyTextView=findViewById(R.id.tv_empty_view_text);
        findViewById(R.id.backImg).setOnClickListener(this);

        //添加沉浸式状态栏
        titleView = findViewById(R.id.titleTv);
        ActivityHelper.setTranslucentStatus(this);
        ActivityHelper.setStatusBarLightMode(this);
        View statusView = findViewById(R.id.statusView);
        // The placeholder view gets the status bar's height and a width of -1, which is
        // MATCH_PARENT, so the content starts below the translucent status bar.
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        layoutParams.height = ActivityHelper.getStatusBarHeight((Context) this);
        layoutParams.width = -1;
        statusView.setLayoutParams(layoutParams);

        // The adapter must exist before a load starts, because the response callbacks clear and
        // refill it.
        initRecyclerView();

        refreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()));

        if (type == TYPE_FANS) {
            loadFansList();
            titleView.setText(getString(R.string.component_community_fans_title_tips));
        } else if (type == TYPE_FOCUS) {
            titleView.setText(getString(R.string.component_community_focus_title_tips));
            loadFocusList();
        }

        // The request above has already been sent. When offline, the empty state is shown at once
        // with the no-fans text in both modes, and a later callback may still change it.
        if(!NetUtil.isNetworkAvailable(getApplicationContext())){
            emptyTextView.setText(R.string.component_community_self_no_fans_note);
            emptyGroup.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载
                nextPage();
                // The page was advanced before the request. finishLoadMore below runs right away
                // rather than on the response.
                if (type == TYPE_FANS) {
                    loadFansList();
                } else {
                    loadFocusList();
                }
                getRefreshLayout().finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新
               getMemberList().clear();
               // memberList is emptied and the page reset to 1, but the adapter keeps showing the
               // old rows until the response clears and refills it. finishRefresh is called
               // without waiting for that response.
               setPage(1);
                if (type == TYPE_FANS) {
                    loadFansList();
                } else {
                    loadFocusList();
                }
                getRefreshLayout().finishRefresh();
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new RecyclerArrayAdapter<MemberModel>(this) {
            @Override
            public BaseViewHolder<MemberModel> OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each holder receives the type current when it is created, so rows are drawn for
                // focus or fans mode.
                return new UserRelationHolder(parent,type);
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

    /**
     * 拉黑时
     */
    private void observeBlockClick() {
        BRouterMessageBus.get("block_click", BlockBusBean.class).observe(this, zoneCommentBusBean -> {
            // Any block event whose type is not "1" restarts the current list at page 1, with the
            // same steps as a pull-to-refresh.
            if(!"1".equals(zoneCommentBusBean.getType())) {
                getMemberList().clear();
               setPage(1);
                if (type == TYPE_FANS) {
                    loadFansList();
                } else {
                    loadFocusList();
                }
                getRefreshLayout().finishRefresh();
            }
        });
    }

    /**
     * 获取我的粉丝列表
     */
    private void loadFansList() {
        GetFansListApi api = new GetFansListApi(page, pageSize);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<MemberListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<MemberListModel> response, String message) {
                super.onSuccess(response, message);
                // The adapter is cleared and refilled from all of memberList, not only the new
                // page. For example, with 20 rows from page 1 and 5 from page 2, memberList holds
                // 25 and the adapter is rebuilt with all 25. An empty page 1 shows the empty
                // group, an empty later page only sets no-more-data, and every successful fans
                // response then posts message_has_read_fans.
                getAdapter().clear();
                if (response.getData() != null && response.getData().getList().size() > 0) {
                    getMemberList().addAll(response.getData().getList());
                    getEmptyGroup().setVisibility(View.GONE);
                    getRecyclerView().setVisibility(View.VISIBLE);
                } else {
                    if(getPage() >1) {
                        getRefreshLayout().setNoMoreData(true);
                    }else {
                        //没粉丝显示无粉丝
                        getEmptyTextView().setText(R.string.component_community_self_no_fans_note);
                        getEmptyGroup().setVisibility(View.VISIBLE);
                        getRecyclerView().setVisibility(View.GONE);
                    }
                }
                adapter.addAll(getMemberList());
                adapter.notifyDataSetChanged();
                //通知粉丝消息已读
                BRouterMessageBus.get("message_has_read_fans").post("message_has_read_fans");
            }

            @Override
            public void onFailed(CommunityHttpResult<MemberListModel> httpResult, String message) {
                // A failure on a later page rolls back the page number and keeps the loaded rows.
                // A failure on the first page hides the list and shows the empty state.
                super.onFailed(httpResult, message);
                if (getPage() > 1) {
                    setPage(getPage() - 1);
                    return;
                }
                //没粉丝显示无粉丝
                getEmptyTextView().setText(R.string.component_community_self_no_fans_note);
                getEmptyGroup().setVisibility(View.VISIBLE);
                getRecyclerView().setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // Unlike onFailed, an error on page 1 leaves the list and the empty state as they
                // are; only a later page is rolled back.
                super.onError(e);
                if (getPage() > 1) {
                    setPage(getPage() - 1);
                }
            }
        });
    }

    /**
     * 获取我的关注列表
     */
    private void loadFocusList() {
        // Same flow as loadFansList but against the follow list, including rebuilding the adapter
        // from memberList and showing the same empty text. It posts no read message.
        GetFocusMemberListApi api = new GetFocusMemberListApi(page, pageSize);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<MemberListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<MemberListModel> response, String message) {
                super.onSuccess(response, message);
                getAdapter().clear();
                if (response.getData() != null && response.getData().getList().size() > 0) {
                    getMemberList().addAll(response.getData().getList());
                    getEmptyGroup().setVisibility(View.GONE);
                    getRecyclerView().setVisibility(View.VISIBLE);
                } else {
                    if(getPage() >1) {
                        getRefreshLayout().setNoMoreData(true);
                    }else {
                        //没关注时显示空页面
                        getEmptyTextView().setText(R.string.component_community_self_no_fans_note);
                        getEmptyGroup().setVisibility(View.VISIBLE);
                        getRecyclerView().setVisibility(View.GONE);
                    }
                }
                adapter.addAll(getMemberList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(CommunityHttpResult<MemberListModel> httpResult, String message) {
                super.onFailed(httpResult, message);
                if (getPage() > 1) {
                    setPage(getPage() - 1);
                    return;
                }
                //没关注时显示空页面
                getEmptyTextView().setText(R.string.component_community_self_no_fans_note);
                getEmptyGroup().setVisibility(View.VISIBLE);
                getRecyclerView().setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getPage() > 1) {
                    setPage(getPage() - 1);
                }
            }
        });
    }

    /**
     * 更新关注状态
     */
    private void observeMemberFocus() {
        // In fans mode, each row whose uid matches the event's uId and whose follow id differs
        // takes the event's follow id, so the row reflects the new follow state without a reload.
        // In any other mode the rows are not changed, and when the list has rows only the title
        // text is set again. The adapter is notified in every case.
        BRouterMessageBus.get("member_focus", UserFocusBusBean.class).observe(this, userFocusBusBean -> {
            //更新当前页面的列表
            if(type == TYPE_FANS) {
                for (int i = 0; i < adapter.getAllData().size(); i++) {
                    MemberModel model = adapter.getAllData().get(i);
                    if (!userFocusBusBean.getFollowId().equals(model.getFollowId())) {
                        if (model.getUid().equals(userFocusBusBean.getuId())) {
                            model.setFollowId(userFocusBusBean.getFollowId());
                        }
                    }
                }
            }
            else if(adapter.getAllData().size() >0){
                titleView.setText(getString(R.string.component_community_focus_title_tips));
            }
            adapter.notifyDataSetChanged();
        });
    }

    private int getPage() {
        return page;
    }

    /**
     * Returns the assigned value; the callers ignore it.
     */
    private int setPage(int page){
        return this.page=page;
    }

    /**
     * Post-increment: it returns the old page and leaves page one higher.
     */
    private int nextPage() {
        return page++;
    }

    /**
     * Accessors used by the listeners and request callbacks to reach the activity's fields.
     */
    private SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    private List<MemberModel> getMemberList() {
        return memberList;
    }

    private RecyclerArrayAdapter<MemberModel> getAdapter(){
        return adapter;
    }

    private TextView getEmptyTextView(){
        return emptyTextView;
    }

    private Group getEmptyGroup() {
        return emptyGroup;
    }

    private RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
