/*
 * Shows a comment sheet for one item, identified by the "id" extra, with top-level comments paged
 * 20 at a time and sub-comment threads inlined under their parent. onCreate sizes the window,
 * wires the views, subscribes to message-bus topics and calls onRefresh, which loads page 1; each
 * later load-more request appends the next page and advances pageNum. A single adapter holds three
 * kinds of rows, told apart by getViewType: CommentModel, SubCommentModel and CommentOperateModel
 * see-more rows. Both see-more events and reply events splice sub-comment pages into that shared
 * list by position. An unsent draft survives closing the sheet: onDestroy stores it in MMKV
 * together with the id, and initViews restores it only for the same id and then deletes it.
 */
package com.galmelix.iot.component.community.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.easyrecyclerview.EasyRecyclerView;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityBaseActivity;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.GetCommentApi;
import com.galmelix.iot.component.community.http.api.SubmitCommentApi;
import com.galmelix.iot.component.community.model.bus.CommentDelBusBean;
import com.galmelix.iot.component.community.model.bus.CommentFavBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneCommentBusBean;
import com.galmelix.iot.component.community.model.page.CommentOperateModel;
import com.galmelix.iot.component.community.model.page.SubCommentCollectionModel;
import com.galmelix.iot.component.community.model.page.SubCommentModel;
import com.galmelix.iot.component.community.model.request.SubmitCommentRequestBean;
import com.galmelix.iot.component.community.model.response.CommentListModel;
import com.galmelix.iot.component.community.model.response.CommentModel;
import com.galmelix.iot.component.community.ui.holder.CommentHolder;
import com.galmelix.iot.component.community.ui.holder.CommentSeeMoreHolder;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DimenUtils;
import unnamed.CommunityHttpClient;
import unnamed.LoginRedirectListener;
import unnamed.RefreshListener;
import unnamed.ToastUtil2;

/**
 * Acts as its own click listener for the close and send icons, as the pull-to-refresh listener of
 * the list and as the adapter's load-more listener, so onRefresh and onLoadMore both end in
 * loadComments.
 */
public class CommentActivity extends CommunityBaseActivity implements View.OnClickListener, RefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    public EasyRecyclerView recyclerView;
    /**
     * Holds all row kinds in one flat list; a parent's sub-comments and its see-more row sit
     * directly after it, and the index arithmetic in updateSubComments relies on that order.
     */
    public RecyclerArrayAdapter<ComponentCommunityBaseModel> adapter;
    public EditText commentEdt;
    /**
     * Id of the item whose comments are shown; sent as the ref id when loading top-level pages and
     * submitting, and used as the draft key in MMKV.
     */
    public String refId;
    public ImageView submitImg;
    public TextView commentSizeTv;
    public Group emptyGroup;
    /**
     * Taken from the "pos" extra, -1 when absent; it is only echoed back in the zone_comment event
     * after a successful submit.
     */
    public int position;

    /**
     * Next top-level page to request. onRefresh and a successful submit reset it to 1, and it
     * advances only after a non-empty page, so a failed or empty load asks for the same page
     * again.
     */
    public int pageNum = 1;
    /**
     * Used as the page size for top-level pages and for each new see-more row, and as the
     * threshold above which a sub-comment total gets a see-more row.
     */
    public int pageSize = 20;
    /**
     * Count shown in the header; set from the server total on page 1 and raised by one for each
     * reply event, so it can run ahead until the next page-1 load.
     */
    public int total=0;

    //查看更多条目的类型
    public static final int SEE_MORE_TYPE = 1;

    /**
     * Starts the sheet with the "id" and "pos" extras that initViews reads.
     */
    public static void startCommentActivity(Context context, String id, int pos) {
        Intent intent = new Intent();
        intent.setClass(context, CommentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_community_activity_comment);
        // The window takes the full width and 74% of the screen height, and the next line pins it
        // to the bottom; for a 2000 px screen the height is (int)(2000 * 0.74) = 1480.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((DimenUtils.getScreenHeight() * 1f) * 0.74));
        getWindow().setGravity(Gravity.BOTTOM);
        // Views and listeners must exist before the observers and onRefresh, because their
        // callbacks write to commentSizeTv, emptyGroup and the adapter.
        initViews();
        observeCommentFav();
        observeCommentSee();
        observeCommentDel();
        observeCommentReply();
        observeZoneComment();
        onRefresh();
    }

    private void initViews() {
        // The "id" extra is required, because refId is dereferenced below when it is compared with
        // the draft key.
        refId = getIntent().getStringExtra("id");
        position = getIntent().getIntExtra("pos", -1);
        recyclerView = findViewById(R.id.recyclerView);
        commentSizeTv = findViewById(R.id.commentSizeTv);
        emptyGroup = findViewById(R.id.emptyGroup);

        submitImg = findViewById(R.id.commentSubmitImg);
        commentEdt = findViewById(R.id.commentEdt);
        submitImg.setOnClickListener(this);
        findViewById(R.id.commentCloseImg).setOnClickListener(this);

        initRecyclerView();

        commentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = commentEdt.getText();
                String newStr = editable.toString();
                int initLength = editable.length();
                // An emptied field needs no trimming; afterTextChanged sets the button state.
                if (TextUtils.isEmpty(newStr)) return;
                // setText re-enters this watcher synchronously. Pasted text longer than 200 is
                // therefore cut to exactly 200 in one pass, and the re-entry finds nothing to trim.
                // The cursor is moved to the end.
                if (initLength > 200) {
                    newStr = newStr.substring(0, 200);
                    commentEdt.setText(newStr);
                    editable = commentEdt.getText();
                    //新字符串的长度
                    commentEdt.setSelection(editable.length());
                    ToastUtil2.showToast(getString(R.string.component_community_num_limit_tips));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send icon follows the field: disabled and gray when empty, enabled and blue
                // otherwise. This also runs when the field is cleared after a submit or filled
                // from a restored draft.
                if (TextUtils.isEmpty(s)) {
                    submitImg.setEnabled(false);
                    submitImg.setImageResource(R.mipmap.component_community_comment_send_submit_gray);
                } else {
                    submitImg.setEnabled(true);
                    submitImg.setImageResource(R.mipmap.component_community_comment_send_submit_blue);
                }
            }
        });

        // A stored draft is shown only when it was saved for this same refId.
        MMKV mmkv = MMKV.defaultMMKV();
        String tepKey = mmkv.decodeString("comment_tmp", "");
        // The button starts disabled, so an empty field shows no active send icon before the
        // watcher first runs.
        submitImg.setEnabled(false);
        if (refId.equals(tepKey)) {
            String content = mmkv.decodeString("comment_tmp_content", "");
            if (!TextUtils.isEmpty(content)) {
                // setText fires the watcher, whose afterTextChanged already enables the button;
                // the next two lines set the same state directly.
                commentEdt.setText(content);
                submitImg.setEnabled(true);
                submitImg.setImageResource(R.mipmap.component_community_comment_send_submit_blue);
            }
        }
        // Both keys are removed whether or not they matched, so a draft is restored at most once
        // and opening a different item discards it; onDestroy writes a new draft if text remains.
        mmkv.remove("comment_tmp");
        mmkv.remove("comment_tmp_content");
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh calls onRefresh on this activity.
        recyclerView.setRefreshListener(this);
        initAdapter();
        recyclerView.setAdapterWithProgress(adapter);
    }

    private void initAdapter() {
        adapter = new RecyclerArrayAdapter<ComponentCommunityBaseModel>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Rows whose model reports SEE_MORE_TYPE get the see-more holder; every other view
                // type, comments and sub-comments alike, gets CommentHolder.
                if (viewType == SEE_MORE_TYPE) return new CommentSeeMoreHolder(parent);
                return new CommentHolder(parent);
            }

            @Override
            public int getViewType(int position) {
                // The check fails only for a null item, which falls back to the adapter's default
                // type.
                if (getItem(position) instanceof ComponentCommunityBaseModel) {
                    return getItem(position).getViewType();
                }
                return super.getViewType(position);
            }
        };
        // Reaching the footer calls onLoadMore, which requests the page in pageNum.
        adapter.setMore(R.layout.baseui_recycler_view_more_with_bottom_space, this);
        adapter.setNoMore(R.layout.baseui_recycler_view_nomore_with_bottom_space, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                // Tapping the no-more footer resumes loading, so onLoadMore can ask the server
                // again for the same pageNum.
                adapter.resumeMore();
            }
        });
        adapter.setError(R.layout.baseui_recycler_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // The error footer restarts from page 1 instead of retrying the failed page.
                onRefresh();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Closing ends the activity, which runs onDestroy and saves any unsent text as a draft.
        if (v.getId() == R.id.commentCloseImg) {
            finish();
        } else if (v.getId()== R.id.commentSubmitImg) {
            String content = commentEdt.getText().toString();
            // This check is what blocks empty submits, since onAfter in submitComment re-enables
            // the button even after the field was cleared.
            if (TextUtils.isEmpty(content)) {
                ToastUtil2.showToast(getString(R.string.component_community_comment_not_null));
                return;
            }
            submitComment(content);
        }
    }

    @Override
    public void onLoadMore() {
        loadComments();
    }

    @Override
    public void onRefresh() {
        // Refresh goes back to page 1; loadComments replaces the list only when page 1 has rows.
        pageNum = 1;
        loadComments();
    }

    private void observeZoneComment() {
        BRouterMessageBus.get("zone_comment", ZoneCommentBusBean.class).observe(this, new Observer<ZoneCommentBusBean>() {
            @Override
            public void onChanged(ZoneCommentBusBean zoneCommentBusBean) {
                // Reloads pageNum as it stands. After a local submit it is 1, so page 1 replaces
                // the list; an event from elsewhere reloads whatever page is next.
                loadComments();
            }
        });
    }

    private void observeCommentReply() {
        BRouterMessageBus.get("comment_reply", ZoneCommentBusBean.class).observe(this, new Observer<ZoneCommentBusBean>() {
            @Override
            public void onChanged(ZoneCommentBusBean zoneCommentBusBean) {
                // Reply events carry the parent comment id in zoneId. Page 1 of that thread is
                // fetched in refresh mode, which swaps the thread's sub-comments in place.
                CommentOperateModel operateModel = new CommentOperateModel();
                operateModel.setCommentId(zoneCommentBusBean.getZoneId());
                operateModel.setPageNum(1);
                operateModel.setPageSize(pageSize);
                total++;
                commentSizeTv.setText(getString(R.string.component_community_comment_size_tips, total));
                requestSubComments(operateModel, true);
            }
        });
    }

    private void observeCommentFav() {
        BRouterMessageBus.get("comment_fav", CommentFavBusBean.class).observe(this, new Observer<CommentFavBusBean>() {
            @Override
            public void onChanged(CommentFavBusBean commentFavBusBean) {

            }
        });
    }

    private void observeCommentSee() {
        BRouterMessageBus.get("comment_see", CommentOperateModel.class).observe(this, new Observer<CommentOperateModel>() {
            @Override
            public void onChanged(CommentOperateModel commentFavBusBean) {
                // The event model is the see-more row itself; passing it with refresh false lets
                // updateSubComments find that row in the adapter and advance its page.
                requestSubComments(commentFavBusBean, false);
            }
        });
    }

    private void observeCommentDel() {
        BRouterMessageBus.get("comment_del", CommentDelBusBean.class).observe(this, new Observer<CommentDelBusBean>() {
            @Override
            public void onChanged(CommentDelBusBean commentFavBusBean) {
                if (!commentFavBusBean.isParent()) {
                    return;
                }

            }
        });
    }

    private void loadComments() {
        // Top-level comments pass "1" as the last argument; requestSubComments passes "2" for
        // sub-comment pages.
        GetCommentApi api = new GetCommentApi(refId, pageNum, pageSize, "1");
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<CommentListModel>>() {
                    @Override
                    public void onSuccess(CommunityHttpResult<CommentListModel> o, String s) {
                        super.onSuccess(o, s);
                        CommentListModel listModel = o.getData();
                        // The header and total are set only from page 1, so later pages never
                        // change the shown count.
                        if (pageNum == 1) {
                            total = listModel.getTotal();
                            commentSizeTv.setText(getString(R.string.component_community_comment_size_tips, listModel.getTotal()));
                        }

                        // An empty page 1 shows the empty view without clearing the adapter; an
                        // empty later page stops load-more.
                        if (listModel.getList() == null || listModel.getList().size() == 0) {
                            if (pageNum == 1) {
                                emptyGroup.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                adapter.stopMore();
                            }
                        } else {
                            // Clearing here, after the data has arrived, keeps the old rows on
                            // screen while page 1 is loading.
                            if (pageNum == 1) adapter.clear();
                            emptyGroup.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                            addComments(listModel);
                            // Advanced only after rows were added, so the next load-more asks for
                            // the following page.
                            pageNum++;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A network error or failed response pauses load-more without advancing
                        // pageNum, so a retry asks for the same page.
                        adapter.pauseMore();
                    }

                    @Override
                    public void onFailed(CommunityHttpResult<CommentListModel> o, String s) {
                        super.onFailed(o, s);
                        adapter.pauseMore();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                }
        );
    }

    /**
     * Splices a fetched sub-comment page into the adapter. With refresh true it replaces the
     * thread under the parent whose id matches; otherwise it adds a further page above the
     * see-more row that asked for it.
     */
    private void updateSubComments(SubCommentCollectionModel listModel, CommentOperateModel commentOperateModel, boolean refresh) {
        if (refresh) {
            int pos = 0;
            int count = 0;
            boolean hasGet = false;
            // Each top-level comment sets pos to the index just after it. Once the matching parent
            // is seen, the next top-level comment ends the walk, and sub-comments of that parent
            // met on the way go to iterator.remove. For [C1, S1, S2, M1, C2] with C1 as target,
            // pos ends at 1, S1 and S2 are removed and M1 stays. For [C1, S1, C2] with C2 as
            // target, pos ends at 3.
            Iterator<ComponentCommunityBaseModel> iterator = adapter.getAllData().iterator();
            while (iterator.hasNext()) {
                ComponentCommunityBaseModel cm=iterator.next();
                count++;
                if (cm instanceof CommentModel) {
                    if (hasGet) break;
                    pos = count;
                    if (((CommentModel) cm).getId().equals(commentOperateModel.getCommentId()))
                        hasGet = true;
                } else if (cm instanceof SubCommentModel) {
                    if (((SubCommentModel)cm).getRefId().equals(commentOperateModel.getCommentId())) {
                       iterator.remove();
                    }
                }
            }

            List<ComponentCommunityBaseModel> t = new ArrayList<>();
            t.addAll(listModel.getList());
            adapter.insertAll(t, pos);
            //子评论超过一页时，若其后还没有查看更多的操作Model，则插入一个
            if (listModel.getTotal() > commentOperateModel.getPageSize()) {
                CommentOperateModel operateModel = new CommentOperateModel();
                operateModel.setCommentId(commentOperateModel.getCommentId());
                operateModel.setOperate("1");
                operateModel.setPos(t.size() + pos);
                operateModel.setViewType(SEE_MORE_TYPE);
                operateModel.setPageNum(2);
                operateModel.setPageSize(pageSize);
                // The first test guards the get call when the insert point is the end of the list.
                if (t.size() + pos >= adapter.getAllData().size()
                        || adapter.getAllData().get(t.size() + pos).getViewType() != SEE_MORE_TYPE) {
                    adapter.insert(operateModel, t.size() + pos);
                }
            }
        } else {
            // The page goes above the see-more row where it is now. A row that is not in this
            // list (cleared by a refresh, or posted from another screen's list) is ignored.
            int seeMorePos = adapter.getPosition(commentOperateModel);
            if (seeMorePos == -1) return;
            List<ComponentCommunityBaseModel> t = new ArrayList<>();
            t.addAll(listModel.getList());
            adapter.insertAll(t, seeMorePos);
            //没有更多了，把操作的Model移除
            if (t.size() < commentOperateModel.getPageSize()) {
                adapter.remove(commentOperateModel);
            } else {
                // A full page keeps the row and moves it on. With pageSize 20, a page-2 result of
                // 20 rows sets pageNum to 3, while 7 rows would have removed the row. When the
                // total is an exact multiple, the last request returns nothing and
                // requestSubComments removes the row instead.
                commentOperateModel.setPos(commentOperateModel.getPos() + t.size());
                commentOperateModel.setPageNum(commentOperateModel.getPageNum() + 1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends each top-level comment, followed by the sub-comments embedded in it.
     */
    private void addComments(CommentListModel listModel) {
        for (int i = 0; i < listModel.getList().size(); i++) {
            CommentModel cm = listModel.getList().get(i);
            adapter.add(cm);
            if (null != cm.getComments() && null != cm.getComments().getList()
            ) {
                SubCommentCollectionModel commentCollectionModel = cm.getComments();
                for (int j = 0; j < commentCollectionModel.getList().size(); j++) {
                    adapter.add(cm.getComments().getList().get(j));
                }
                // The embedded list is treated as page 1: when its total exceeds pageSize, a
                // see-more row asking for page 2 follows it, and a total of 20 or less gets none.
                if (commentCollectionModel.getTotal() > pageSize) {
                    //还有更多，加入查看更多的操作Model
                    CommentOperateModel operateModel = new CommentOperateModel();
                    operateModel.setCommentId(cm.getId());
                    operateModel.setOperate("1");
                    // pos records the row's own index, which is the list size just before it is
                    // added.
                    operateModel.setPos(adapter.getAllData().size());
                    operateModel.setViewType(SEE_MORE_TYPE);
                    operateModel.setPageNum(2);
                    operateModel.setPageSize(pageSize);
                    adapter.add(operateModel);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches one sub-comment page for the model's comment id, at its pageNum and pageSize.
     */
    private void requestSubComments(CommentOperateModel commentOperateModel, boolean refresh) {
        GetCommentApi api = new GetCommentApi(commentOperateModel.getCommentId(), commentOperateModel.getPageNum(), commentOperateModel.getPageSize(), "2");
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<SubCommentCollectionModel>>() {
                    @Override
                    public void onSuccess(CommunityHttpResult<SubCommentCollectionModel> o, String s) {
                        super.onSuccess(o, s);
                        SubCommentCollectionModel listModel = o.getData();
                        if (listModel.getList() == null || listModel.getList().size() == 0) {
                            // An empty page in see-more mode removes that see-more row. In refresh
                            // mode nothing changes, so the thread keeps its old rows.
                            if (!refresh) adapter.remove(commentOperateModel);
                        } else {
                            // Showing the list covers a reply that arrives while the empty view is
                            // up.
                            emptyGroup.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            updateSubComments(listModel, commentOperateModel, refresh);
                        }
                    }

                    // On error or failure the see-more row stays in place, so it can request the
                    // same page again.
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onFailed(CommunityHttpResult<SubCommentCollectionModel> o, String s) {
                        super.onFailed(o, s);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                }
        );
    }

    private void submitComment(String content) {
        // Disabled while the request runs; onAfter turns it back on.
        submitImg.setEnabled(false);
        SubmitCommentRequestBean requestBean = new SubmitCommentRequestBean();
        requestBean.setContent(content);
        requestBean.setRefId(refId);
        SubmitCommentApi api = new SubmitCommentApi(requestBean, "1");
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                // Clearing the field fires afterTextChanged and leaves nothing for onDestroy to
                // save as a draft.
                commentEdt.setText("");

                ZoneCommentBusBean busBean = new ZoneCommentBusBean();
                busBean.setPos(position);
                busBean.setZoneId(refId);

                // This screen's own zone_comment observer reloads, starting from page 1, so the
                // new comment and the new total are shown.
                pageNum = 1;
                BRouterMessageBus.get("zone_comment", ZoneCommentBusBean.class).post(busBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                // A failure shows the message from the server's response header instead of calling
                // super.
                ToastUtil2.showToast(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                submitImg.setEnabled(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The draft is saved under this refId, and initViews reads and deletes it next time. An
        // empty field writes nothing, and the keys were already removed on open, so no old draft
        // remains.
        super.onDestroy();
        String content = commentEdt.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.encode("comment_tmp", refId);
            mmkv.encode("comment_tmp_content", content);
        }
    }
}
