package com.galmelix.iot.component.mine.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.mine.R;
import com.galmelix.iot.component.mine.adapter.HomeMsgHolder;
import com.galmelix.iot.component.mine.base.MineBaseActivity;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.http.api.GetPushMsgApi;
import com.galmelix.iot.component.mine.http.api.MessageEnterApi;
import com.galmelix.iot.component.mine.http.api.MessageExitApi;
import com.galmelix.iot.component.mine.model.response.PushMsgBean;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import unnamed.MineHttpClient;
import unnamed.MineHttpCallback;
import unnamed.ToastUtil2;

/**
 * Message center. Four category tiles with unread badges sit above a paged list of push messages.
 * Tapping a message reports entry to the server, then opens the linked topic or zone.
 */
@Page("MessageHomeActivity")
public class MessageHomeActivity extends MineBaseActivity implements View.OnClickListener {

    /**
     * Sent with every request. A page that returns no items marks the end of the data.
     */
    public static final int PAGE_SIZE = 20;

    public SmartRefreshLayout refreshLayout;

    public RecyclerView messageList;

    public TextView emptyView;

    public TextView fansCountText, likedCountText, commentCountText, albumCountText;

    /**
     * Pages are 1-based. Refresh resets this to 1, and load-more advances it before requesting.
     */
    public int pageIndex = 1;

    /**
     * Holds every page loaded so far. The adapter is refilled from this list, so adapter positions
     * index into it directly.
     */
    public List<PushMsgBean.MessageDetail> messages = new ArrayList<>();

    public RecyclerArrayAdapter<PushMsgBean.MessageDetail> adapter;

    /**
     * Id of the last tapped message, reported on entry and again when "exit_push_message" arrives.
     * It is 0 until a message is tapped.
     */
    public int currentMessageId;

    /**
     * Recognised values of a message's linkType. Any other value only reports entry on tap.
     */
    public static final int TYPE_TOPIC = 1, TYPE_ZONE = 2;


    @Override
    public int getLayoutId() {
        return R.layout.component_mine_activity_home_message;
    }

    @Override
    public void initView() {
        View mVStatusBar = findViewById(R.id.v_status_bar);
        setStatusViewColor(mVStatusBar, R.color.component_mine_white);
        refreshLayout = findViewById(R.id.rl_home_msg_refresh);
        messageList = findViewById(R.id.recycler_home_msg_list);
        emptyView = findViewById(R.id.tv_home_msg_empty_view);
        fansCountText = findViewById(R.id.tv_msg_fans_count);
        likedCountText = findViewById(R.id.tv_msg_liked_count);
        commentCountText = findViewById(R.id.tv_msg_comment_count);
        albumCountText = findViewById(R.id.tv_msg_album_count);
    }

    @Override
    public void initData() {
        // The adapter must exist before loadMessages, whose callback fills it, and before
        // initListeners, which sets its item click listener.
        initAdapter();
        loadMessages();
        initListeners();
    }

    private void initAdapter() {
        adapter = new RecyclerArrayAdapter<PushMsgBean.MessageDetail>(this) {
            @Override
            public BaseViewHolder<PushMsgBean.MessageDetail> OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new HomeMsgHolder(parent);
            }
        };
        messageList.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
        messageList.setHasFixedSize(true);
        messageList.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
    }

    private void initListeners() {
        findViewById(R.id.fl_message_fans).setOnClickListener(this);
        findViewById(R.id.fl_message_liked).setOnClickListener(this);
        findViewById(R.id.fl_message_comments).setOnClickListener(this);
        findViewById(R.id.fl_message_share_album).setOnClickListener(this);
        findViewById(R.id.iv_message_back).setOnClickListener(this);
        // Both the list and the adapter are emptied before page 1 is requested again. The spinner
        // is closed at once, not when the response arrives.
        refreshLayout.setOnRefreshListener(layout -> {
            pageIndex = 1;
            messages.clear();
            adapter.clear();
            loadMessages();
            refreshLayout.finishRefresh();
        });
        // The index is advanced before the request, so the request asks for the next page.
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageIndex++;
            loadMessages();
            refreshLayout.finishLoadMore();
        });
        adapter.setOnItemClickListener(position -> {
            // The id is stored before enterMessage, because enterMessage and the later exit report
            // both read currentMessageId.
            currentMessageId = messages.get(position).getId();
            enterMessage();

            int linkType = messages.get(position).getLinkType();
            int linkId = messages.get(position).getLinkId();

            switch (linkType) {
                case TYPE_TOPIC:
                    BCenter.obtainBuilder("CommunityComponent")
                            .setActionType(ActionType.PAGE)
                            .setActionName("TopicDetailActivity")
                            .addParam("topicId", String.valueOf(linkId))
                            .addParam("fromPushMessage", true)
                            .setContext(getApplication())
                            .build()
                            .post();
                    break;
                case TYPE_ZONE:
                    BCenter.obtainBuilder("CommunityComponent")
                            .setActionType(ActionType.PAGE)
                            .setActionName("ZoneDetailActivity")
                            .addParam("zoneId", String.valueOf(linkId))
                            .addParam("fromPushMessage", true)
                            .setContext(getApplication())
                            .build()
                            .post();
                    break;
            }

        });

        // Each read event hides the matching badge. These observers are tied to this activity's
        // lifecycle.
        observeAlbumRead();
        observeCommentRead();
        observeFansRead();
        observeLikedRead();
        observeExitPushMessage();
    }

    /**
     * Only notifies the server that the message was opened. Results go to the base callback alone.
     */
    private void enterMessage() {
        MessageEnterApi messageEnterApi = new MessageEnterApi(currentMessageId);
        MineHttpClient.getInstance().doHttpRequest(messageEnterApi, new MineHttpCallback<MineHttpResult<Object>>() {
            @Override
            public void onSuccess(MineHttpResult<Object> objectMineHttpResult, String msg) {
                super.onSuccess(objectMineHttpResult, msg);
            }

            @Override
            public void onFailed(MineHttpResult<Object> objectMineHttpResult, String msg) {
                super.onFailed(objectMineHttpResult, msg);
            }
        });
    }

    private void observeCommentRead() {
        BRouterMessageBus.get("message_has_read_comment").observe(this, value -> commentCountText.setVisibility(View.GONE));
    }

    private void observeAlbumRead() {
        BRouterMessageBus.get("message_has_read_album").observe(this, value -> albumCountText.setVisibility(View.GONE));
    }

    private void observeFansRead() {
        BRouterMessageBus.get("message_has_read_fans").observe(this, value -> fansCountText.setVisibility(View.GONE));
    }

    private void observeLikedRead() {
        BRouterMessageBus.get("message_has_read_zan").observe(this, value -> likedCountText.setVisibility(View.GONE));
    }

    private void observeExitPushMessage() {
        BRouterMessageBus.get("exit_push_message").observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // Uses the id of the last tapped message, or 0 if none was tapped.
                MessageExitApi messageExit = new MessageExitApi(currentMessageId);
                MineHttpClient.getInstance().doHttpRequest(messageExit, new MineHttpCallback<MineHttpResult<Object>>() {
                    @Override
                    public void onSuccess(MineHttpResult<Object> objectMineHttpResult, String msg) {
                        super.onSuccess(objectMineHttpResult, msg);
                    }

                    @Override
                    public void onFailed(MineHttpResult<Object> objectMineHttpResult, String msg) {
                        super.onFailed(objectMineHttpResult, msg);
                    }
                });
            }
        });
    }

    private void loadMessages() {
        GetPushMsgApi pushMsgApi = new GetPushMsgApi(pageIndex, PAGE_SIZE);
        MineHttpClient.getInstance().doHttpRequest(pushMsgApi, new MineHttpCallback<MineHttpResult<PushMsgBean>>() {

            @Override
            public void onSuccess(MineHttpResult<PushMsgBean> pushMsgBeanMineHttpResult, String msg) {
                super.onSuccess(pushMsgBeanMineHttpResult, msg);
                PushMsgBean messageList = pushMsgBeanMineHttpResult.getData();
                // A response with no data or no messages object leaves the list and badges as they
                // were.
                if (messageList != null && messageList.getMessages() != null) {
                    // Badges are refreshed from every successful page, not only the first.
                    showCounts(messageList.getFanNum(), messageList.getZumbeaNum(), messageList.getCommentNum(), messageList.getShareAlbumNum());
                    if (messageList.getMessages().getList().size() > 0) {
                        messages.addAll(messageList.getMessages().getList());
                        // The adapter is rebuilt from the accumulated list rather than having only
                        // the new page appended. Positions therefore keep matching messages.
                        adapter.clear();
                        adapter.addAll(messages);
                    } else {
                        // An empty page after the first means no more data. An empty first page
                        // swaps the list for the empty view.
                        if (pageIndex > 1) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(MineHttpResult<PushMsgBean> pushMsgBeanMineHttpResult, String msg) {
                super.onFailed(pushMsgBeanMineHttpResult, msg);
                // The toast shows the message carried in the failed result.
                ToastUtil2.showToast(pushMsgBeanMineHttpResult.getMsg());
            }
        });
    }

    private void showCounts(int fansCount, int likedCount, int commentsCount, int albumCount) {
        setCountBadge(fansCount, fansCountText);
        setCountBadge(likedCount, likedCountText);
        setCountBadge(commentsCount, commentCountText);
        setCountBadge(albumCount, albumCountText);
    }

    private void setCountBadge(int count, TextView textView) {
        textView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // A zero count hides the badge. For example, 5 shows "5" and 150 shows "99+".
        textView.setText(count > 99 ? "99+" : ("" + count));
    }

    /**
     * Fans and liked tiles open community pages. Comments and album tiles open
     * MessageListActivity, with MESSAGE_TYPE selecting which list it shows.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_message_fans) {
            BCenter.obtainBuilder("CommunityComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("UserRelationActivity")
                    .addParam("type", 2)
                    .setContext(getApplication())
                    .build()
                    .post();
        } else if (v.getId() == R.id.fl_message_liked) {
            BCenter.obtainBuilder("CommunityComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("BeZanActivity")
                    .setContext(getApplication())
                    .build()
                    .post();
        } else if (v.getId() == R.id.fl_message_comments) {
            Intent intent = new Intent(this, MessageListActivity.class);
            intent.putExtra("MESSAGE_TYPE", "message_type_comment");
            startActivity(intent);
        } else if (v.getId() == R.id.fl_message_share_album) {
            Intent intent = new Intent(this, MessageListActivity.class);
            intent.putExtra("MESSAGE_TYPE", "message_type_share_album");
            startActivity(intent);
        } else if (v.getId() == R.id.iv_message_back) {
            finish();
        }
    }
}
