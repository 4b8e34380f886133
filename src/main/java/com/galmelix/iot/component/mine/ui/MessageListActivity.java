/*
 * Shows a paged list of either comment messages or shared-album messages, chosen by the
 * "MESSAGE_TYPE" intent extra that initData reads before setupList and setupListeners run.
 * setupList registers one item binder for that type, points the adapter at the matching backing
 * list and starts the first page request. Pull-to-refresh resets to page 1 and clears the list,
 * and load-more advances the page; both call the same load method, whose success callback appends
 * rows and re-notifies the adapter. Album row actions (agree, delete, open) send HTTP requests
 * whose success callbacks update that same list. pageIndex is shared state: load-more raises it
 * before the request, and the error and failure callbacks lower it again.
 */
package com.galmelix.iot.component.mine.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.http.bean.ShareAlbumBriefBean;
import com.galmelix.base_ui.multitype.MultiTypeAdapter;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.http.api.GetZoneDetailApi;
import com.galmelix.iot.component.community.model.response.ZoneModel;
import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.base.MineBaseActivity;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.http.api.AgreeInterviewApi;
import com.galmelix.iot.component.mine.http.api.DeleteAlbumMsgApi;
import com.galmelix.iot.component.mine.http.api.GetMyCommentMsgApi;
import com.galmelix.iot.component.mine.http.api.GetShareAlbumMsgListApi;
import com.galmelix.iot.component.mine.http.api.HandleAlbumSkipApi;
import com.galmelix.iot.component.mine.model.request.AgreeRequest;
import com.galmelix.iot.component.mine.model.response.CommentMsgBean;
import com.galmelix.iot.component.mine.model.response.ShareAlbumMsgListBean;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommentItemBinder;
import unnamed.ToastUtil2;
import unnamed.AlbumItemBinder;
import unnamed.CommunityHttpClient;
import unnamed.LoginRedirectListener;
import unnamed.MineHttpCallback;
import unnamed.MineHttpClient;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * @comments: the message list activity.
 */
@Page("MessageListActivity")
public class MessageListActivity extends MineBaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleView;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public MultiTypeAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * pageIndex is 1-based and is sent with pageSize on every list request; page 1 is also how the
     * load callbacks tell a first load from a later one.
     */
    public int pageIndex = 1,pageSize= 10;
    /**
     * Read once in initData and switched on in three places; a String switch throws
     * NullPointerException on null, so the extra must be present.
     */
    public String messageType;
    /**
     * Only one of these two lists is filled, the one matching messageType; the album callbacks
     * look rows up here by position and by object.
     */
    public List<ShareAlbumMsgListBean.ShareAlbumMsg> shareAlbumMsgs = new ArrayList<>();
    public List<CommentMsgBean.CommentItemBean> commentMsgs = new ArrayList<>();

    /**
     * Given to CommentItemBinder, so these callbacks fire from taps on comment rows.
     */
    public CommentItemBinder.CommentActionListener commentListener=new CommentItemBinder.CommentActionListener() {

        @Override
        public void onCommentClick(int id, int commentId) {
            // The zone is fetched first and the detail page opens only on success, so a zone the
            // server cannot return shows its error message as a toast instead.
            GetZoneDetailApi api = new GetZoneDetailApi(String.valueOf(id));
            CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ZoneModel>>(){
                @Override
                public void onSuccess(CommunityHttpResult<ZoneModel> response, String flag) {
                    super.onSuccess(response, flag);
                    // zoneId is passed as a string while msgScrollId stays an int, the comment id
                    // the target page receives.
                    BCenter.obtainBuilder("CommunityComponent")
                            .setActionType(ActionType.PAGE)
                            .setActionName("ZoneDetailActivity")
                            .addParam("zoneId",String.valueOf(id))
                            .addParam("msgScrollId",commentId)
                            .setContext(getApplication())
                            .build().post();

                }

                @Override
                public void onFailed(CommunityHttpResult<ZoneModel> response, String flag) {
                    super.onFailed(response, flag);
                    ToastUtil2.show(response.getResHeader().getMessage());
                }
            });
        }

        @Override
        public void onUserClick(int uid) {
            // Opens the user's own zone page without any request first; the uid is passed as a
            // string.
            BCenter.obtainBuilder("CommunityComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("SelfZoneActivity")
                    .addParam("user_uid",String.valueOf(uid))
                    .setContext(getApplication())
                    .build().post();
        }
    };

    /**
     * Given to AlbumItemBinder; each callback forwards to a private method that does the HTTP work
     * and the list update.
     */
    public AlbumItemBinder.AlbumActionListener albumListener = new AlbumItemBinder.AlbumActionListener() {
        @Override
        public void onAgree(int phoneNumOrRefId, int albumId, int shareAlbumMsgId, boolean isAgree, int position) {
            AgreeRequest request = new AgreeRequest();
            // The int argument is turned into a string because the request field holds either a
            // reference id or a phone number as text.
            request.setRefIdOrPhone(String.valueOf(phoneNumOrRefId));
            request.setAlbumManageId(albumId);
            request.setShareAlbumMessageId(shareAlbumMsgId);
            agreeInterview(request,isAgree,position);
        }

        @Override
        public void onDelete(int msgId, int position) {
            deleteAlbumMsg(msgId,position);
        }

        @Override
        public void onAlbumClick(int albumManageId, int albumNum) {
            openShareAlbum(albumManageId,albumNum);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.component_mine_activity_message_list;
    }

    @Override
    public void initView() {
        // Tints the status bar placeholder view white so it matches the page header.
        View mVStatusBar = findViewById(R.id.v_status_bar);
        setStatusViewColor(mVStatusBar,R.color.component_mine_white);

        backButton = findViewById(R.id.iv_message_list_back);
        titleView = findViewById(R.id.tv_message_type_title);
        recyclerView = findViewById(R.id.rc_message_diff_list);
        emptyView = findViewById(R.id.tv_msg_empty_view);
        refreshLayout = findViewById(R.id.refresh_album);
    }

    @Override
    public void initData() {
        messageType = getIntent().getStringExtra("MESSAGE_TYPE");
        setupList();
        setupListeners();

    }

    private void setupList() {
        adapter = new MultiTypeAdapter();
        // Vertical, non-reversed list, one message per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // The type string selects the title, the binder and the backing list; each case must keep
        // these three in agreement or rows will have no binder.
        switch (messageType){
            case "message_type_comment":
                titleView.setText(R.string.component_mine_message_type_comments);
                adapter.register(CommentMsgBean.CommentItemBean.class, new CommentItemBinder(commentListener));
                // The load is asynchronous, so setItems below binds the still-empty list; rows
                // appear only when the success callback appends to it and notifies the adapter.
                loadCommentMsgs();
                adapter.setItems(commentMsgs);
                break;
            case "message_type_share_album":
                titleView.setText(R.string.component_mine_message_type_share_album);
                adapter.register(ShareAlbumMsgListBean.ShareAlbumMsg.class,new AlbumItemBinder(albumListener));
                loadShareAlbumMsgs();
                adapter.setItems(shareAlbumMsgs);
                break;
            // An unknown type leaves the adapter with no binder and no items, and the refresh and
            // load-more handlers then do nothing either.
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    private void setupListeners(){
        backButton.setOnClickListener(this);
        // Refresh starts over at page 1 and clears the list, notifying at once so stale rows
        // disappear before the new first page arrives.
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            pageIndex = 1;
            switch (messageType){
                case "message_type_comment":
                    commentMsgs.clear();
                    adapter.notifyDataSetChanged();
                    loadCommentMsgs();
                    break;
                case "message_type_share_album":
                    shareAlbumMsgs.clear();
                    adapter.notifyDataSetChanged();
                    loadShareAlbumMsgs();
                    break;
                default:
                    break;
            }
            // Called as soon as the request is sent, not from its callback, so the refresh
            // indicator stops before the data is back.
            this.refreshLayout.finishRefresh();
        });
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            // The page is raised before the request; if it fails the load callback lowers it
            // again. Example: page 3 fails, pageIndex returns to 2, and the next load-more asks
            // for page 3 again.
            pageIndex ++;
            switch (messageType){
                case "message_type_comment":
                    loadCommentMsgs();
                    break;
                case "message_type_share_album":
                    loadShareAlbumMsgs();
                    break;
                default:
                    break;
            }
            this.refreshLayout.finishLoadMore();
        });
    }

    /**
     * open a new share album activity, regarding the album num and manage id.
     * @Params int albumManageId
     * @Params int albumNum
     * @Return void
     */
    private void openShareAlbum(int albumManageId, int albumNum){
        // The request must succeed before the album page opens; the returned brief is not read,
        // only the two ids from the row are passed on.
        HandleAlbumSkipApi api = new HandleAlbumSkipApi(albumManageId);
        MineHttpClient.getInstance().doHttpRequest(api, new MineHttpCallback<MineHttpResult<ShareAlbumBriefBean>>() {
            @Override
            public void onSuccess(MineHttpResult<ShareAlbumBriefBean> response, String flag) {
                super.onSuccess(response, flag);

                BCenter.obtainBuilder("AlbumComponent")
                        .setActionType(ActionType.PAGE)
                        .setActionName("ShareAlbumActivity")
                        .addParam("album_manage_id",albumManageId)
                        .addParam("album_num",albumNum)
                        .setContext(getApplication())
                        .build()
                        .post();

            }

            @Override
            public void onError(Throwable e) {
                // Only defers to the base callback; no toast or navigation on a transport error.
                super.onError(e);
            }

            @Override
            public void onFailed(MineHttpResult<ShareAlbumBriefBean> response, String flag) {
                super.onFailed(response, flag);
                ToastUtil2.show(response.getResHeader().getMessage());
            }
        });
    }

    private void deleteAlbumMsg(int messageId,int position){
        // The row object is captured now because the list can change while the request is in
        // flight (a refresh clears it). get throws if position is out of range, so it must be a
        // current adapter position.
        ShareAlbumMsgListBean.ShareAlbumMsg msg = shareAlbumMsgs.get(position);
        DeleteAlbumMsgApi deleteAlbumMsgApi = new DeleteAlbumMsgApi(messageId);
        MineHttpClient.getInstance().doHttpRequest(deleteAlbumMsgApi, new MineHttpCallback<MineHttpResult<Object>>() {
            @Override
            public void onSuccess(MineHttpResult<Object> response, String flag) {
                super.onSuccess(response, flag);
                // indexOf finds the captured object again; if a refresh has removed it, index is
                // -1 and the callback does nothing.
                int index = shareAlbumMsgs.indexOf(msg);
                if (index < 0) return;
                shareAlbumMsgs.remove(index);
                adapter.notifyDataSetChanged();
                adapter.notifyItemChanged(index);
                adapter.notifyItemRangeChanged(index,shareAlbumMsgs.size());
                // After the last row is deleted, the list is hidden and the empty note shown;
                // loadShareAlbumMsgs shows the list again if a later page brings rows.
                if (shareAlbumMsgs.size() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(R.string.component_mine_message_share_album_empty_note);
                    recyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailed(MineHttpResult<Object> response, String flag) {
                super.onFailed(response, flag);
                // This failure path shows the response's own message, while the agree and open
                // paths show the message from the response header.
                ToastUtil2.show(response.getMsg());
            }
        });
    }

    private void agreeInterview(AgreeRequest request,boolean isAgree, int position){
        // Same capture-then-relookup pattern as deleteAlbumMsg, so the status is written to the
        // right row even if positions have shifted.
        ShareAlbumMsgListBean.ShareAlbumMsg msg = shareAlbumMsgs.get(position);
        AgreeInterviewApi agreeInterviewApi = new AgreeInterviewApi(request,isAgree);
        MineHttpClient.getInstance().doHttpRequest(agreeInterviewApi, new MineHttpCallback<MineHttpResult<Object>>() {
            @Override
            public void onSuccess(MineHttpResult<Object> response, String flag) {
                super.onSuccess(response, flag);
                int index = shareAlbumMsgs.indexOf(msg);
                if (index < 0) return;
                // "5" marks an accepted invitation, "6" a declined one
                if (isAgree){
                    msg.setResponse("5");
                }else {
                    msg.setResponse("6");
                }
                // Only the changed row is rebound to show its new response state.
                adapter.notifyItemChanged(index);
            }

            @Override
            public void onFailed(MineHttpResult<Object> response, String flag) {
                super.onFailed(response, flag);
                ToastUtil2.show(response.getResHeader().getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow is the only view registered with this listener.
        if (v.getId() == R.id.iv_message_list_back) {
            finish();
        }
    }

    private void loadCommentMsgs(){
        GetMyCommentMsgApi commentMsgApi = new GetMyCommentMsgApi(pageIndex,pageSize);
        MineHttpClient.getInstance().doHttpRequest(commentMsgApi, new MineHttpCallback<MineHttpResult<CommentMsgBean>>() {
            @Override
            public void onSuccess(MineHttpResult<CommentMsgBean> response, String flag) {
                super.onSuccess(response, flag);
                // A null body or list changes nothing on screen, yet the read notice below is
                // still posted.
                if (response.getData() != null && response.getData().getList() != null){
                    // Three outcomes: rows are appended; an empty later page marks the end for
                    // load-more; an empty first page shows the empty note. Example: page 1 with 10
                    // rows appends them, then page 2 with none sets no-more-data.
                    if (response.getData().getList().size() > 0){
                        commentMsgs.addAll(response.getData().getList());
                        adapter.notifyDataSetChanged();
                    }else if (pageIndex > 1){
                        refreshLayout.setNoMoreData(true);
                    }else {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(R.string.component_mine_message_comment_empty_note);
                        // Hiding the refresh layout also removes pull-to-refresh and load-more for
                        // this session.
                        refreshLayout.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Posted on every successful response, even an empty or null one, telling
                // subscribers on that channel the comment messages were viewed.
                BRouterMessageBus.get("message_has_read_comment").post("message_has_read_comment");

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Undoes the load-more increment but never goes below page 1, so a failed first
                // load retries page 1.
                if (pageIndex > 1) pageIndex--;
            }

            @Override
            public void onFailed(MineHttpResult<CommentMsgBean> response, String flag) {
                super.onFailed(response, flag);
                if (pageIndex > 1) pageIndex--;
                ToastUtil2.show(response.getMsg());
            }
        });
    }

    private void loadShareAlbumMsgs() {
        GetShareAlbumMsgListApi albumMsgListApi = new GetShareAlbumMsgListApi(pageIndex,pageSize);
        MineHttpClient.getInstance().doHttpRequest(albumMsgListApi, new MineHttpCallback<MineHttpResult<ShareAlbumMsgListBean>>() {
            @Override
            public void onSuccess(MineHttpResult<ShareAlbumMsgListBean> response, String flag) {
                super.onSuccess(response, flag);
                if (response.getData() != null && response.getData().getList() != null){
                    if (response.getData().getList().size() > 0){
                        shareAlbumMsgs.addAll(response.getData().getList());
                        // Restores visibility in case a delete emptied the list and hid it
                        // earlier, and a refresh now brings rows back.
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }else if (pageIndex > 1){
                        refreshLayout.setNoMoreData(true);
                    }else {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(R.string.component_mine_message_share_album_empty_note);
                        refreshLayout.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Unlike the comment path, the album read notice is posted only when the
                    // response carries a non-null list.
                    BRouterMessageBus.get("message_has_read_album").post("message_has_read_album");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (pageIndex > 1) pageIndex--;
            }

            @Override
            public void onFailed(MineHttpResult<ShareAlbumMsgListBean> response, String flag) {
                super.onFailed(response, flag);
                // Same rollback as onError, and the server message is shown as a toast.
                if (pageIndex > 1) pageIndex--;
                ToastUtil2.show(response.getMsg());
            }
        });
    }
}
