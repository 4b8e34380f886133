/*
 * Shows one zone as a vertical list: header rows (title, publish time, content, image rows,
 * related topics and a comment-count row), followed by paged top-level comments, each trailed by
 * its replies and an optional see-more row. Startup reads the zone id, loads the detail, then
 * loads comments. bindZoneData writes the header rows into both the adapter and itemList, and
 * appendComments depends on that layout to find the count row. Liking, commenting, sharing,
 * deleting and blocking go through HTTP APIs, with a login check for likes and comments, and
 * results are posted on BRouterMessageBus keys. The same bus delivers reply, new-comment, see-more
 * and image-click events back to this screen.
 */
package com.galmelix.iot.component.community.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galmelix.base_ui.easyrecyclerview.EasyRecyclerView;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.community.R;
import com.galmelix.iot.component.community.base.CommunityBaseActivity;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.http.api.AddBlockApi;
import com.galmelix.iot.component.community.http.api.DelFavApi;
import com.galmelix.iot.component.community.http.api.DelZoneApi;
import com.galmelix.iot.component.community.http.api.DoFavApi;
import com.galmelix.iot.component.community.http.api.GetCommentApi;
import com.galmelix.iot.component.community.http.api.GetZoneDetailApi;
import com.galmelix.iot.component.community.http.api.RecordMediaShareApi;
import com.galmelix.iot.component.community.model.bus.BlockBusBean;
import com.galmelix.iot.component.community.model.bus.CommentDelBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneCommentBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneDelBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneFavBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneImgClickBusBean;
import com.galmelix.iot.component.community.model.bus.ZoneShareBean;
import com.galmelix.iot.component.community.model.component.IGalleryShareBean;
import com.galmelix.iot.component.community.model.component.UserBean;
import com.galmelix.iot.component.community.model.page.CommentOperateModel;
import com.galmelix.iot.component.community.model.page.InDetailImgModel;
import com.galmelix.iot.component.community.model.page.PublishTopicModel;
import com.galmelix.iot.component.community.model.page.SingleStringPageModel;
import com.galmelix.iot.component.community.model.page.SubCommentCollectionModel;
import com.galmelix.iot.component.community.model.page.SubCommentModel;
import com.galmelix.iot.component.community.model.page.ZoneDetailImgModle;
import com.galmelix.iot.component.community.model.request.BlockRequestBean;
import com.galmelix.iot.component.community.model.request.RecordMediaShareRequestBean;
import com.galmelix.iot.component.community.model.response.CommentListModel;
import com.galmelix.iot.component.community.model.response.CommentModel;
import com.galmelix.iot.component.community.model.response.FavResponseModel;
import com.galmelix.iot.component.community.model.response.ZoneModel;
import com.galmelix.iot.component.community.ui.holder.CommentHolder;
import com.galmelix.iot.component.community.ui.holder.CommentSeeMoreHolder;
import com.galmelix.iot.component.community.ui.holder.NoCommentTipsHolder;
import com.galmelix.iot.component.community.ui.holder.ZoneDetailCommentTipsHolder;
import com.galmelix.iot.component.community.ui.holder.ZoneDetailContentHolder;
import com.galmelix.iot.component.community.ui.holder.ZoneDetailOneImgsHolder;
import com.galmelix.iot.component.community.ui.holder.ZoneDetailPublishTimeHolder;
import com.galmelix.iot.component.community.ui.holder.ZoneDetailRelationTopicsHolder;
import com.galmelix.iot.component.community.ui.holder.ZoneDetailThreeImgsHolder;
import com.galmelix.iot.component.community.ui.holder.ZoneDetailTitleHolder;
import com.galmelix.iot.component.community.ui.holder.ZoneDetailTwoImgsHolder;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ActionSheetDialog;
import unnamed.ActivityBus;
import unnamed.ActivityHelper;
import unnamed.CommentDialog;
import unnamed.CountFormatter;
import unnamed.CommunityHttpClient;
import unnamed.ImageLoaderManager;
import unnamed.LogManager;
import unnamed.LoginRedirectListener;
import unnamed.RefreshListener;
import unnamed.TextSanitizer;
import unnamed.ToastUtil2;
import unnamed.UrlParamUtils;
import unnamed.UserSession;

/**
 * Serves as the click listener for the header and bottom bar, the pull-to-refresh listener and the
 * load-more listener of its own adapter, so all three kinds of callback route into methods of this
 * class.
 */
@Page("ZoneDetailActivity")
public class ZoneDetailActivity extends CommunityBaseActivity implements View.OnClickListener, RefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    /**
     * Row kinds: each model stores one of these, getViewType reads it back and OnCreateViewHolder
     * maps it to a holder. The values must stay distinct, and a value that is not mapped there
     * gets a null holder.
     */
    public static final int titleViewType = 1;
    public static final int threeImgsViewType = 2;
    public static final int twoImgsViewType = 3;
    public static final int oneImgViewType = 4;
    public static final int contentViewType = 5;
    public static final int relationTopicsViewType = 6;
    public static final int commentTipsViewType = 7;
    public static final int commentViewType = 8;
    public static final int commentSeeMoreViewType = 9;
    public static final int noCommentTipsViewType = 10;
    public static final int publishTimeViewType = 11;
    public LinearLayout userHeadNickLayout;
    /**
     * Id of the shown zone. It is taken from the "zoneId" extra and replaced by the articleId URL
     * parameter when the intent carries a data URI.
     */
    public String zoneId;
    /**
     * Operation tags passed through ensureLogin and jumpLogin to handleOperate, so the intended
     * action runs once a login is confirmed.
     */
    public static final String commentOperate = "comment";
    public static final String favOperate = "fav";
    public EasyRecyclerView recyclerView;
    public RecyclerArrayAdapter<ComponentCommunityBaseModel> adapter;
    public ImageView userHeadImageView;
    public TextView nickTextView;
    /**
     * Position of the zone in the caller's list, or -1 if none was passed. It is only echoed back
     * in the zone_del, zone_fav and zone_share_num events.
     */
    public int zonePos = -1;
    public TextView addCommentTipsView;
    public TextView favTextView;
    public ImageView shareImageView;
    public ImageView favImageView;
    /**
     * Next top-level comment page to request. It starts at 1, is reset to 1 by refresh and by
     * new-comment events, and rises by one after each page that appendComments processes.
     */
    public int commentPage = 1;
    /**
     * Page size for both top-level comments and replies. A comment whose reply total exceeds it
     * gets a see-more row.
     */
    public int pageSize = 20;
    public CommentDialog commentDialog;
    public View statusView;
    public ZoneModel zoneModel;
    /**
     * Holds only the header rows, never comments, in the same order as the start of the adapter. A
     * header row therefore has the same index in both lists, which the count updates rely on.
     */
    public List<ComponentCommunityBaseModel> itemList;
    /**
     * Number of rows before the comment-count row, set by bindZoneData. It is -1 until the detail
     * has been bound.
     */
    public int contentItemCount = -1;
    /**
     * Comment id to scroll to, from the "msgScrollId" extra. -1 turns scrolling off.
     */
    public int msgScrollId;
    /**
     * Adapter position of the loaded comment or reply whose id equals msgScrollId. If nothing
     * matches, it keeps its earlier value (0 at start), so scrolling goes to that position
     * instead.
     */
    public int scrollTargetPos;
    /**
     * True when the "fromPushMessage" extra is set. The first back-arrow click or back key posts
     * exit_push_message and clears the flag, so the event is sent only once.
     */
    public boolean fromPushMessage;

    /**
     * Every image of the zone in display order, each with pos set to its index. It feeds the photo
     * viewer on image clicks and supplies the share thumbnail.
     */
    public List<DetailModelTemp> imageDetailList = new ArrayList<>();
    public ImageView vipImageView;

    /**
     * Opens the detail for zoneId. pos comes back in the bus events this screen posts. The
     * msgScrollId and fromPushMessage extras read by initData are not set here, so they fall back
     * to -1 and false.
     */
    public static void start(Context context, String zoneId, int pos) {
        Intent intent = new Intent();
        intent.setClass(context, ZoneDetailActivity.class);
        intent.putExtra("zoneId", zoneId);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.component_community_activity_zone_detail);

        // The layout draws under a transparent status bar with dark icons. initViews sizes
        // statusView to the bar height so that content starts below it.
        ActivityHelper.setTransparentStatus(this);
        ActivityHelper.setLightStatusBar(this);

        initViews();
        initData();
        observeImgClick();
        observeCommentReply();
    }

    private void initViews() {
        statusView = findViewById(R.id.statusView);
        // statusView is a spacer exactly as tall as the status bar, stretched to full width.
        ViewGroup.LayoutParams lp = statusView.getLayoutParams();
        lp.height = ActivityHelper.getStatusBarHeight(ZoneDetailActivity.this);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        statusView.setLayoutParams(lp);

        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.backImg).setOnClickListener(this);

        userHeadImageView = findViewById(R.id.userHeadImg);
        nickTextView = findViewById(R.id.nickTv);
        userHeadNickLayout = findViewById(R.id.ll_user_head_nick);
        addCommentTipsView = findViewById(R.id.addCommentTipsTv);
        favTextView = findViewById(R.id.favTv);
        shareImageView = findViewById(R.id.shareImg);
        favImageView = findViewById(R.id.favImg);
        vipImageView = findViewById(R.id.iv_zone_detail_vip);
        // All header and bottom-bar clicks go to onClick. Apart from back, they do nothing until
        // zoneModel has loaded.
        addCommentTipsView.setOnClickListener(this);
        favTextView.setOnClickListener(this);
        favImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        userHeadNickLayout.setOnClickListener(this);
        findViewById(R.id.iv_zone_detail_more).setOnClickListener(this);

        initRecyclerView();
    }

    private void initData() {
        zoneId = getIntent().getStringExtra("zoneId");
        zonePos = getIntent().getIntExtra("pos", -1);
        msgScrollId = getIntent().getIntExtra("msgScrollId", -1);
        fromPushMessage = getIntent().getBooleanExtra("fromPushMessage", false);
        itemList = new ArrayList<>();

        // The data URI is checked after the extras, so a link's articleId takes precedence over
        // any zoneId extra.
        String dataStr = getIntent().getDataString();
        if (dataStr != null) {
            zoneId = UrlParamUtils.getUrlParam(dataStr, "articleId");
        }

        // loadZoneDetail is asynchronous, and the first comment request is chained from its
        // onAfter rather than started here.
        loadZoneDetail();
        observeZoneComment();
        observeCommentDel();
        observeCommentSee();
    }

    private void initRecyclerView() {
        LinearLayoutManager manger = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manger);
        // Pull-to-refresh calls onRefresh, which rebuilds the header rows and reloads comments
        // from page one.
        recyclerView.setRefreshListener(this);
        initAdapter();
        recyclerView.setAdapterWithProgress(adapter);
    }

    private void initAdapter() {
        // Every model carries its own view type, so rows of different kinds share one list.
        // getViewType reads the type and OnCreateViewHolder picks the matching holder.
        adapter = new RecyclerArrayAdapter<ComponentCommunityBaseModel>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == titleViewType) {
                    return new ZoneDetailTitleHolder(parent);
                } else if (viewType == threeImgsViewType) {
                    return new ZoneDetailThreeImgsHolder(parent);
                } else if (viewType == twoImgsViewType) {
                    return new ZoneDetailTwoImgsHolder(parent);
                } else if (viewType == oneImgViewType) {
                    return new ZoneDetailOneImgsHolder(parent);
                } else if (viewType == contentViewType) {
                    return new ZoneDetailContentHolder(parent);
                } else if (viewType == relationTopicsViewType) {
                    return new ZoneDetailRelationTopicsHolder(parent);
                } else if (viewType == commentTipsViewType) {
                    return new ZoneDetailCommentTipsHolder(parent);
                } else if (viewType == commentViewType) {
                    return new CommentHolder(parent);
                } else if (viewType == commentSeeMoreViewType) {
                    return new CommentSeeMoreHolder(parent);
                } else if (viewType == noCommentTipsViewType) {
                    return new NoCommentTipsHolder(parent);
                } else if (viewType == publishTimeViewType) {
                    return new ZoneDetailPublishTimeHolder(parent);
                } else {
                    return null;
                }
            }

            @Override
            public int getViewType(int position) {
                // getItem is typed as the base model, so this check fails only for a null item,
                // which then falls back to the adapter's default type.
                if (adapter.getItem(position) instanceof ComponentCommunityBaseModel) {
                    return adapter.getItem(position).getViewType();
                }

                return super.getViewType(position);
            }


        };


        // Reaching the load-more footer calls onLoadMore on this activity, which fetches the next
        // comment page.
        adapter.setMore(R.layout.baseui_recycler_view_more_with_bottom_space, ZoneDetailActivity.this);
        adapter.setNoMore(R.layout.baseui_recycler_view_nomore_with_bottom_space, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
            }

            @Override
            public void onNoMoreClick() {
                // Tapping the no-more footer resumes loading, so a later page can still be
                // requested.
                adapter.resumeMore();
            }
        });
        adapter.setError(R.layout.baseui_recycler_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer reloads the whole detail and comments, not only the
                // page that failed.
                onRefresh();
            }
        });

        // Single adds do not trigger a redraw. bindZoneData and appendComments call
        // notifyDataSetChanged once after each batch.
        adapter.setNotifyOnChange(false);
    }

    /**
     * Lays images out in groups of six, each shown as a one-image row, a two-image row and a
     * three-image row. A leftover of 1 to 5 images becomes 1, 2, 3, 1+3 or 2+3 images. For
     * example, 10 images give count 1 and mode 4, so the rows are [0], [1–2], [3–5], then [6] and
     * [7–9].
     */
    private void addImageItems(List<InDetailImgModel> urls) {
        // Each image gets its index as pos and type 1 before it goes into imageDetailList, so an
        // image click can open the viewer at that index.
        for (int i = 0; i < urls.size(); i++) {
            urls.get(i).setPos(i);
            urls.get(i).setType(1);
            imageDetailList.add(urls.get(i));
        }

        int count = urls.size() / 6;
        int mode = urls.size() % 6;

        // With no leftover, only full groups are built; for example, 12 images give two groups and
        // six rows.
        if (urls.size() % 6 == 0) {
            for (int i = 0; i < count; i++) {
                ZoneDetailImgModle imgModle = new ZoneDetailImgModle();
                // Rows receive subList views of urls, so they share the parsed list instead of
                // copies.
                imgModle.setUrls(urls.subList(i * 6, i * 6 + 1));
                imgModle.setViewType(oneImgViewType);
                adapter.add(imgModle);
                itemList.add(imgModle);

                ZoneDetailImgModle twoImgModle = new ZoneDetailImgModle();
                twoImgModle.setUrls(urls.subList(i * 6 + 1, i * 6 + 3));
                twoImgModle.setViewType(twoImgsViewType);
                adapter.add(twoImgModle);
                itemList.add(twoImgModle);

                ZoneDetailImgModle threeImgModle = new ZoneDetailImgModle();
                threeImgModle.setUrls(urls.subList(i * 6 + 3, i * 6 + 6));
                threeImgModle.setViewType(threeImgsViewType);
                adapter.add(threeImgModle);
                itemList.add(threeImgModle);
            }
        } else {
            for (int i = 0; i < count; i++) {
                ZoneDetailImgModle imgModle = new ZoneDetailImgModle();
                imgModle.setUrls(urls.subList(i * 6, i * 6 + 1));
                imgModle.setViewType(oneImgViewType);
                adapter.add(imgModle);
                itemList.add(imgModle);

                ZoneDetailImgModle twoImgModle = new ZoneDetailImgModle();
                twoImgModle.setUrls(urls.subList(i * 6 + 1, i * 6 + 3));
                twoImgModle.setViewType(twoImgsViewType);
                adapter.add(twoImgModle);
                itemList.add(twoImgModle);

                ZoneDetailImgModle threeImgModle = new ZoneDetailImgModle();
                threeImgModle.setUrls(urls.subList(i * 6 + 3, i * 6 + 6));
                threeImgModle.setViewType(threeImgsViewType);
                adapter.add(threeImgModle);
                itemList.add(threeImgModle);
            }

            // Leftover handling for 7 images: count 1 and mode 1, so a single extra one-image row
            // holds image 6.
            if (mode == 1) {
                ZoneDetailImgModle imgModle = new ZoneDetailImgModle();
                imgModle.setUrls(urls.subList(count * 6, count * 6 + 1));
                imgModle.setViewType(oneImgViewType);
                adapter.add(imgModle);
                itemList.add(imgModle);
            } else if (mode == 2) {
                ZoneDetailImgModle twoImgModle = new ZoneDetailImgModle();
                twoImgModle.setUrls(urls.subList(count * 6, count * 6 + 2));
                twoImgModle.setViewType(twoImgsViewType);
                adapter.add(twoImgModle);
                itemList.add(twoImgModle);
            } else if (mode == 3) {
                ZoneDetailImgModle threeImgModle = new ZoneDetailImgModle();
                threeImgModle.setUrls(urls.subList(count * 6, count * 6 + 3));
                threeImgModle.setViewType(threeImgsViewType);
                adapter.add(threeImgModle);
                itemList.add(threeImgModle);
            } else if (mode == 4) {
                ZoneDetailImgModle imgModle = new ZoneDetailImgModle();
                imgModle.setUrls(urls.subList(count * 6, count * 6 + 1));
                imgModle.setViewType(oneImgViewType);
                adapter.add(imgModle);
                itemList.add(imgModle);

                ZoneDetailImgModle threeImgModle = new ZoneDetailImgModle();
                threeImgModle.setUrls(urls.subList(count * 6 + 1, count * 6 + 4));
                threeImgModle.setViewType(threeImgsViewType);
                adapter.add(threeImgModle);
                itemList.add(threeImgModle);
            } else if (mode == 5) {
                ZoneDetailImgModle twoImgModle = new ZoneDetailImgModle();
                twoImgModle.setUrls(urls.subList(count * 6, count * 6 + 2));
                twoImgModle.setViewType(twoImgsViewType);
                adapter.add(twoImgModle);
                itemList.add(twoImgModle);

                ZoneDetailImgModle threeImgModle = new ZoneDetailImgModle();
                threeImgModle.setUrls(urls.subList(count * 6 + 2, count * 6 + 5));
                threeImgModle.setViewType(threeImgsViewType);
                adapter.add(threeImgModle);
                itemList.add(threeImgModle);
            }
        }
    }

    private void loadZoneDetail() {
        GetZoneDetailApi api = new GetZoneDetailApi(zoneId);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ZoneModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ZoneModel> result, String md5) {
                super.onSuccess(result, md5);
                // zoneModel is what every click handler checks before acting, and bindZoneData
                // reads all header content from it.
                zoneModel = result.getData();
                bindZoneData();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onFailed(CommunityHttpResult<ZoneModel> result, String method) {
                super.onFailed(result, method);
                ToastUtil2.showToast(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Comments are requested from onAfter rather than onSuccess. On success,
                // bindZoneData has already added the comment-count row that appendComments updates
                // on page one.
                loadComments();
            }
        });
    }

    private void loadComments() {
        // The "1" argument asks for top-level comments; loadSubComments passes "2" with a comment
        // id to get replies.
        GetCommentApi api = new GetCommentApi(zoneId, commentPage, pageSize, "1");
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<CommentListModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<CommentListModel> result, String md5) {
                super.onSuccess(result, md5);
                CommentListModel listModel = result.getData();
                appendComments(listModel);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed first page only keeps adapter notifications off. A failed later page
                // stops the load-more footer.
                if (commentPage == 1) {
                    adapter.setNotifyOnChange(false);
                } else {
                    adapter.stopMore();
                }
            }

            @Override
            public void onFailed(CommunityHttpResult<CommentListModel> result, String method) {
                super.onFailed(result, method);
                if (commentPage == 1) {
                    adapter.setNotifyOnChange(false);
                } else {
                    adapter.stopMore();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    private void bindZoneData() {
        // Both lists are cleared, so any loaded comments disappear until the comment request that
        // follows adds page one again.
        adapter.clear();
        itemList.clear();
        imageDetailList.clear();

        ImageLoaderManager.getInstance().load(zoneModel.getUserImage()).placeholder(R.mipmap.component_community_user_default_icon).into(userHeadImageView);
        vipImageView.setVisibility(zoneModel.getIsVip()? View.VISIBLE:View.INVISIBLE);
        nickTextView.setText(zoneModel.getCreatedBy());

        // The fav icon's tag records the current state as the icon's resource id, and
        // handleOperate reads it to choose between liking and unliking. A non-empty zumbeaId
        // counts as already liked.
        if (TextUtils.isEmpty(zoneModel.getZumbeaId())) {
            favImageView.setImageResource(R.mipmap.component_community_topic_unfav_icon);
            favImageView.setTag(R.mipmap.component_community_topic_unfav_icon);
        } else {
            favImageView.setImageResource(R.mipmap.component_community_topic_faved_icon);
            favImageView.setTag(R.mipmap.component_community_topic_faved_icon);
        }

        // The like count comes from zoneModel's count string, formatted for display by
        // CountFormatter.
        favTextView.setText(CountFormatter.format(zoneModel.getZumbeaNum()));

        if (!TextUtils.isEmpty(zoneModel.getTitle())) {
            SingleStringPageModel titleModel = new SingleStringPageModel();
            titleModel.setViewType(titleViewType);
            titleModel.setTitle(zoneModel.getTitle());
            adapter.add(titleModel);
            itemList.add(titleModel);
        }
        // The publish-time row is added unconditionally, so itemList always holds at least it and
        // the count row after binding.
        SingleStringPageModel titleModel = new SingleStringPageModel();
        titleModel.setViewType(publishTimeViewType);
        titleModel.setDateCreated(zoneModel.getPublishDate());
        adapter.add(titleModel);
        itemList.add(titleModel);

        if (!TextUtils.isEmpty(zoneModel.getContent())) {
            SingleStringPageModel contentModel = new SingleStringPageModel();
            // Type "1" marks web content; share makes the same check. A null type is not web.
            if ("1".equals(zoneModel.getType())) {
                contentModel.setWeb(true);
            }
            contentModel.setViewType(contentViewType);
            contentModel.setTitle(zoneModel.getContent());
            adapter.add(contentModel);
            itemList.add(contentModel);
        }
        List<InDetailImgModel> urls = null;
        try {
            // images holds a JSON array of image entries. A parse failure is swallowed, and the
            // zone is then shown without image rows.
            urls = new Gson().fromJson(zoneModel.getImages(), new TypeToken<ArrayList<InDetailImgModel>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (urls != null && urls.size() > 0) {
            addImageItems(urls);
        }

        // Related topics get one row, and only when the list is non-empty.
        if (zoneModel.getConversations() != null && zoneModel.getConversations().size() > 0) {
            PublishTopicModel topicModel = new PublishTopicModel();
            topicModel.setViewType(relationTopicsViewType);
            topicModel.setTopicModels(zoneModel.getConversations());
            adapter.add(topicModel);
            itemList.add(topicModel);
        }
        String commentNums;
        // A missing count shows as "0". Page one of the comments then overwrites it with the
        // server total.
        if (TextUtils.isEmpty(zoneModel.getCommentNum())) {
            commentNums = "0";
        } else {
            commentNums = zoneModel.getCommentNum();
        }
        // Counted before the count row is added. For example, title, time, content and one image
        // row give 4, and the count row then sits at index 4.
        contentItemCount = itemList.size();
        SingleStringPageModel nums = new SingleStringPageModel();
        nums.setViewType(commentTipsViewType);
        nums.setTitle(commentNums);
        adapter.add(nums);
        itemList.add(nums);

        adapter.notifyDataSetChanged();
    }

    private void appendComments(CommentListModel listModel) {
        // A missing page returns before commentPage advances, so the same page is requested next
        // time.
        if (listModel == null || listModel.getList() == null) {
            return;
        }
        // An empty page does not return here: commentPage still advances below and notifications
        // are switched back on.
        if (listModel.getList().size() == 0) {
            if (commentPage == 1) {
                adapter.setNotifyOnChange(false);
            } else {
                adapter.stopMore();
            }
        }
        // Page one updates the count row to the server total, in the adapter, in itemList and in
        // zoneModel. The index i found in the adapter is reused for itemList, which holds because
        // header rows come first in both lists.
        if (commentPage == 1) {
            for (int i = 0; i < adapter.getAllData().size(); i++) {
                if (adapter.getAllData().get(i).getViewType() == commentTipsViewType) {
                    SingleStringPageModel nums = (SingleStringPageModel) adapter.getAllData().get(i);
                    nums.setTitle(String.valueOf(listModel.getTotal()));
                    ((SingleStringPageModel) itemList.get(i)).setTitle(String.valueOf(listModel.getTotal()));
                    zoneModel.setCommentNum(String.valueOf(listModel.getTotal()));
                    break;
                }
            }

            // If the adapter holds more than the header rows, it is reset to them before the fresh
            // page is added. For example, 6 header rows plus 40 earlier comments after a
            // new-comment event become 6 rows again.
            if (adapter.getAllData().size() != itemList.size()) {
                adapter.clear();
                adapter.addAll(itemList);
            }
        }
        for (int j = 0; j < listModel.getList().size(); j++) {
            CommentModel commentModel = listModel.getList().get(j);
            commentModel.setViewType(commentViewType);
            adapter.add(commentModel);
            // Every comment and reply id is parsed and compared with msgScrollId, and the last
            // match on the page sets the scroll target.
            if (msgScrollId != -1 && Integer.parseInt(commentModel.getId()) == msgScrollId) {
                scrollTargetPos = adapter.getPosition(commentModel);
            }
            // Replies are added right after their parent, giving the order: comment, its replies,
            // optional see-more row, next comment. appendSubComments relies on this order.
            if (commentModel.getComments() == null || commentModel.getComments().getList() == null) {
                continue;
            }

            SubCommentCollectionModel commentCollectionModel = commentModel.getComments();
            for (int k = 0; k < commentCollectionModel.getList().size(); k++) {
                SubCommentModel subModel = commentCollectionModel.getList().get(k);
                subModel.setViewType(commentViewType);
                adapter.add(subModel);
                if (msgScrollId != -1 && Integer.parseInt(subModel.getId()) == msgScrollId) {
                    scrollTargetPos = adapter.getPosition(subModel);
                }
            }

            // More replies than one page holds: a see-more row is added that starts at page 2,
            // with pos set to the adapter size before the add, which is the row's own position. A
            // reply total of 25 with pageSize 20 adds the row; a total of 20 does not.
            if (commentCollectionModel.getTotal() > pageSize) {
                CommentOperateModel operateModel = new CommentOperateModel();
                operateModel.setCommentId(commentModel.getId());
                operateModel.setOperate("1");
                operateModel.setPos(adapter.getAllData().size());
                operateModel.setViewType(commentSeeMoreViewType);
                operateModel.setPageNum(2);
                operateModel.setPageSize(pageSize);

                adapter.add(operateModel);
            }
        }
        // Advancing here means onLoadMore always asks for the page after the last one processed.
        commentPage++;
        adapter.setNotifyOnChange(true);
        adapter.notifyDataSetChanged();

        // Scrolling runs after every page, so a later page that holds the target can move the list
        // again.
        if (msgScrollId != -1) {
            scrollToItem(scrollTargetPos);
        }
    }

    /**
     * Handles three cases. A target above the first visible row uses smoothScrollToPosition, and
     * so does a target below the last visible row. A visible target is scrolled by its child's top
     * offset so it lands at the top edge; for example, with first visible 3 and target 5, child
     * index 2 is used.
     */
    private void scrollToItem(int targetPosition) {
        // Child 0 and the last child give the adapter positions of the first and last visible
        // rows.
        int firstVisibleItem = recyclerView.getRecyclerView().getChildLayoutPosition(recyclerView.getRecyclerView().getChildAt(0));
        int lastVisibleItem = recyclerView.getRecyclerView().getChildLayoutPosition(recyclerView.getRecyclerView().getChildAt(recyclerView.getRecyclerView().getChildCount()-1));
        if (targetPosition < firstVisibleItem) {
            recyclerView.getRecyclerView().smoothScrollToPosition(targetPosition);
        } else if (targetPosition <= lastVisibleItem) {
            int movePosition = targetPosition - firstVisibleItem;
            if (movePosition >= 0 && movePosition < recyclerView.getRecyclerView().getChildCount()) {
                int top = recyclerView.getRecyclerView().getChildAt(movePosition).getTop();
                recyclerView.getRecyclerView().smoothScrollBy(0,top);
            }
        } else {
            recyclerView.getRecyclerView().smoothScrollToPosition(targetPosition);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            // Posts exit_push_message at most once before finishing, the same as the back key does
            // in onKeyDown.
            if (fromPushMessage) {
                BRouterMessageBus.get("exit_push_message").post("exit_push_message");
                fromPushMessage = false;
            }
            finish();
        } else if (v.getId() == R.id.addCommentTipsTv) {
            if (zoneModel != null) {
                // Commenting and liking first confirm a login through ensureLogin, which then runs
                // the action through handleOperate.
                ensureLogin(commentOperate, zoneId, zonePos);
            }
        } else if (v.getId() == R.id.favTv || v.getId() == R.id.favImg) {
            if (zoneModel != null) {
                ensureLogin(favOperate, zoneId, zonePos);
            }
        } else if (v.getId() == R.id.shareImg) {
            if (zoneModel != null) {
                share(zonePos, zoneId);
            }
        } else if (v.getId() == R.id.ll_user_head_nick) {
            if (zoneModel != null) {
                // Opens the author's zone page with the author's id, image and follow id; -1 is
                // passed as the position.
                SelfZoneActivity.launch(ZoneDetailActivity.this, zoneModel.getUid(), zoneModel.getUserImage(), zoneModel.getFollowId(),-1);
            }
        } else if (v.getId() == R.id.iv_zone_detail_more) {
            if (zoneModel != null) {
                showMoreDialog(zoneModel.getUid(), String.valueOf(zoneModel.getId()), zoneModel.getSourceType(), zoneModel.getZumbeaId(), zonePos);
            }
        }
    }

    private void showMoreDialog(String uid, String id, String sourceType, String zunmId, int pos) {
        ActionSheetDialog delDialog = new ActionSheetDialog(ZoneDetailActivity.this).build();
        // Ownership is decided by comparing uid with UserSession.userId. The owner gets only a
        // delete item; other users get a block-zone item, shown only when zunmId is empty, plus a
        // block-user item.
        if (uid.equals(UserSession.userId)) {
            delDialog.addItem(getApplicationContext().getString(R.string.component_community_del_tips), null, "#f5587c", new ActionSheetDialog.ActionItemListener() {
                @Override
                public void onItemClick(int position) {
                    deleteZone(zoneId, pos);
                }
            }).setCancelable(true).show();
        } else {
            if (TextUtils.isEmpty(zunmId)) {
                delDialog.addItem(getApplicationContext().getString(R.string.component_community_block_zone_tips), null, "#2e344b", new ActionSheetDialog.ActionItemListener() {
                    @Override
                    public void onItemClick(int i) {
                        BlockRequestBean requestBean = new BlockRequestBean();
                        requestBean.setRefId(id);
                        // A blocked zone is sent with type "2" when sourceType is "2" and type "3"
                        // otherwise, with the zone id as refId. Blocking the author uses type "1"
                        // with the user id.
                        if ("2".equals(sourceType)) {
                            requestBean.setType("2");
                        } else {
                            requestBean.setType("3");
                        }
                        blockUser(requestBean);
                        delDialog.dismiss();
                    }
                });
            }
            delDialog.addItem(getApplicationContext().getString(R.string.component_community_block_user_tips), null, "#2e344b", new ActionSheetDialog.ActionItemListener() {
                @Override
                public void onItemClick(int i) {
                    BlockRequestBean requestBean = new BlockRequestBean();
                    requestBean.setRefId(uid);
                    requestBean.setType("1");
                    blockUser(requestBean);
                    delDialog.dismiss();
                }
            }).setCancelable(true).show();
        }
    }

    private void deleteZone(String zoneId, int pos) {
        DelZoneApi api = new DelZoneApi(zoneId);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String md5) {
                // On success, zone_del carries pos and zoneId to whatever observes that key, then
                // the screen closes. On failure the server message is shown and the screen stays
                // open.
                ZoneDelBusBean delBusBean = new ZoneDelBusBean();
                delBusBean.setPos(pos);
                delBusBean.setZoneId(zoneId);
                delBusBean.setClassName(getApplicationContext().getClass().getSimpleName());
                BRouterMessageBus.get("zone_del", ZoneDelBusBean.class).post(delBusBean);

                finish();
            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                ToastUtil2.showToast(result.getResHeader().getMessage());
            }
        });
    }

    private void blockUser(BlockRequestBean blockRequestBean) {
        AddBlockApi api = new AddBlockApi(blockRequestBean);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String md5) {
                // Both block kinds end here. Success posts block_click with the request's refId
                // and type and closes the screen.
                ToastUtil2.showToast(getApplication().getString(R.string.component_community_block_success_tips));

                BlockBusBean busBean = new BlockBusBean();
                busBean.setRefId(blockRequestBean.getRefId());
                busBean.setType(blockRequestBean.getType());

                BRouterMessageBus.get("block_click", BlockBusBean.class).post(busBean);

                finish();
            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                ToastUtil2.showToast(result.getResHeader().getMessage());
            }
        });
    }

    // Loads the next page of comments
    @Override
    public void onLoadMore() {
        loadComments();
    }

    @Override
    public void onRefresh() {
        // Paging and notifications are reset before the reload, so page one of the comments
        // rebuilds the list from the header rows.
        commentPage = 1;
        adapter.setNotifyOnChange(false);
        loadZoneDetail();
    }

    private void ensureLogin(String operate, String zoneId, int pos) {
        // Asks the login component's getUserInfo service. A reply whose parsed user has a
        // non-empty uId is copied into UserSession and the operation runs at once. An error, empty
        // service data or a missing uId opens the login page instead.
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(ZoneDetailActivity.this)
                .setServiceApi("getUserInfo")
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        LogManager.getLogger().log("getUserInfo onError " + s);
                        jumpLogin(operate, zoneId, pos);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        LogManager.getLogger().log("getUserInfo centerResult");
                        if (centerResult != null && !TextUtils.isEmpty(centerResult.getServiceData())) {
                            UserBean model = new Gson().fromJson(centerResult.getServiceData(), UserBean.class);
                            if (model == null || TextUtils.isEmpty(model.getuId())) {
                                jumpLogin(operate, zoneId, pos);
                            } else {
                                UserSession.userId = model.getuId();
                                UserSession.userToken = model.getuToken();
                                UserSession.userImage = model.getImage();
                                UserSession.nickName = model.getNike();

                                handleOperate(operate, zoneId, pos);
                            }
                        } else {
                            jumpLogin(operate, zoneId, pos);
                        }
                    }
                })
                .build().post();
    }

    private void jumpLogin(String operate, String zoneId, int pos) {
        // Only a "loginSuccess" result stores the returned user in UserSession and continues the
        // operation. "skip" and any other result leave the action undone.
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .setContext(ZoneDetailActivity.this)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        LogManager.getLogger().log("jumpLogin onError " + s);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        String result = (String) centerResult.getPValue("result");
                        LogManager.getLogger().log("jumpLogin centerResult " + result);
                        if ("loginSuccess".equals(result)) {
                            String info = (String) centerResult.getPValue("info");

                            UserBean model = new Gson().fromJson(info, UserBean.class);
                            UserSession.userId = model.getuId();
                            UserSession.userToken = model.getuToken();
                            UserSession.userImage = model.getImage();
                            UserSession.nickName = model.getNike();

                            handleOperate(operate, zoneId, pos);
                        } else if ("skip".equals(result)) {
                            // login skipped: nothing to do
                        }
                    }
                })
                .build().post();
    }

    private void share(int pos, String zoneId) {
        // The thumbnail is the first zone image if there is one; otherwise it comes from the cover
        // JSON, and a cover that fails to parse leaves it unset. The title is the creator's name
        // followed by a fixed phrase.
        IGalleryShareBean bean = new IGalleryShareBean();
        bean.setShareId(zoneModel.getId());
        bean.setShareUrl(zoneModel.getShareUrl());
        if (imageDetailList.size() > 0) {
            bean.setShareImg(imageDetailList.get(0).getBeanlUrl());
        } else {
            try {
                InDetailImgModel coverModel = new Gson().fromJson(zoneModel.getCover(), new TypeToken<InDetailImgModel>() {
                }.getType());
                bean.setShareImg(coverModel.getBeanlUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bean.setType(1002);
        String name = zoneModel.getCreatedBy();
        bean.setShareTitle(name + "  在拾光纪发布了一条超棒的动态");
        if ("1".equals(zoneModel.getType())) {
            //如果是web 取标题
            bean.setShareDesc(zoneModel.getTitle());
        } else {
            bean.setShareDesc(TextSanitizer.sanitize(zoneModel.getContent()));
        }
        // The bean is handed to the share page as JSON under the IGalleryShareBean parameter.
        String shareBean = new Gson().toJson(bean);
        BCenter.obtainBuilder("ThirdComponent")
                .setActionName("ShareActivity")
                .setActionType(ActionType.PAGE)
                .setContext(ZoneDetailActivity.this)
                .addParam("IGalleryShareBean", shareBean)
                .setCallback(new Callback() {
                    @Override
                    public void onError(String s) {
                        LogManager.getLogger().log("启动分享组件 onError " + s);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        LogManager.getLogger().log("启动分享组件 centerResult " + centerResult);
                        String result = (String) centerResult.getPValue("result");
                        // The share is recorded whatever result the share page reports.
                        recordShare(zoneId, result, pos);
                    }
                })
                .build().post();
    }

    /**
     * On success, zone_share_num carries the zone id so the lists can update their share
     * count.
     */
    private void recordShare(String zoneId, String result, int pos) {
        RecordMediaShareRequestBean shareRequestBean = new RecordMediaShareRequestBean();
        shareRequestBean.setIds(zoneId);
        // A zone share is always recorded with sourceType "3" and type "1".
        shareRequestBean.setSourceType("3");
        shareRequestBean.setType("1");
        RecordMediaShareApi shareApi = new RecordMediaShareApi(shareRequestBean);
        CommunityHttpClient.getInstance().doHttpRequest(shareApi, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String md5) {
                super.onSuccess(result, md5);
                ZoneShareBean shareBean = new ZoneShareBean();
                shareBean.setZoneId(zoneId);
                shareBean.setPosition(pos);

                // zone_share_num carries the caller's list position along with the zone id.
                BRouterMessageBus.get("zone_share_num", ZoneShareBean.class).post(shareBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                super.onFailed(result, method);
                ToastUtil2.showToast(result.getResHeader().getMessage());
            }
        });
    }

    private void handleOperate(String operate, String zoneId, int pos) {
        if (commentOperate.equals(operate)) {
            // A new dialog is created on each tap. When it closes, any non-empty content it holds
            // replaces the tips text, so the text stays visible on the bar.
            commentDialog = CommentDialog.create(ZoneDetailActivity.this, zoneId, "", zoneModel.getCreatedBy(), pos);
            commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    String content = commentDialog.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        addCommentTipsView.setText(content);
                    }
                }
            });
            commentDialog.show();
        } else if (favOperate.equals(operate)) {
            // The tag holds one of the two icon ids whenever this runs: bindZoneData sets it right
            // after zoneModel is assigned, and clicks wait for zoneModel.
            int tag = (int) favImageView.getTag();
            if (tag == R.mipmap.component_community_topic_unfav_icon) {
                doFav(zoneId);
            } else if (tag == R.mipmap.component_community_topic_faved_icon) {
                // Unliking sends the existing like's id, not the zone id.
                cancelFav(zoneModel.getZumbeaId());
            }
        }
    }

    private void doFav(String zoneId) {
        // The icon is disabled for the duration of the request so repeated taps cannot send
        // duplicates; onAfter enables it again.
        favImageView.setEnabled(false);

        String sourceType = null;
        // The zone's sourceType "1" is sent as "2", and any other value is sent as "1".
        if ("1".equals(zoneModel.getSourceType())) {
            sourceType = "2";
        } else {
            sourceType = "1";
        }
        DoFavApi api = new DoFavApi(zoneId, "1", sourceType);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<FavResponseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<FavResponseModel> result, String md5) {
                // The count is kept as a string and bumped locally, so "12" becomes "13". The new
                // like id is stored so that a later tap can cancel it.
                String zanNumsStr = String.valueOf(zoneModel.getZumbeaNum());
                if (TextUtils.isEmpty(zanNumsStr)) {
                    zanNumsStr = "0";
                }
                int zanNums = Integer.parseInt(zanNumsStr);
                zanNums++;
                zoneModel.setZumbeaId(result.getData().getZumbeaId());
                zoneModel.setZumbeaNum(String.valueOf(zanNums));

                favTextView.setText(CountFormatter.format(zoneModel.getZumbeaNum()));
                favImageView.setImageResource(R.mipmap.component_community_topic_faved_icon);
                favImageView.setTag(R.mipmap.component_community_topic_faved_icon);

                ZoneFavBusBean busBean = new ZoneFavBusBean();
                busBean.setZoneId(zoneId);
                busBean.setZonePos(zonePos);
                busBean.setZumbeaId(result.getData().getZumbeaId());

                // zone_fav carries the zone id, the caller's list position and the new like id.
                BRouterMessageBus.get("zone_fav", ZoneFavBusBean.class).post(busBean);

                favImageView.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFailed(CommunityHttpResult<FavResponseModel> result, String method) {
                ToastUtil2.showToast(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                favImageView.setEnabled(true);
            }
        });
    }

    private void cancelFav(String zumbeaId) {
        favImageView.setEnabled(false);

        DelFavApi api = new DelFavApi(zumbeaId);
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<ComponentCommunityBaseModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<ComponentCommunityBaseModel> result, String md5) {
                // Decrements but never goes below zero, so "0" stays "0". The like id is cleared
                // so the next tap likes again.
                String zanNumsStr = String.valueOf(zoneModel.getZumbeaNum());
                if (TextUtils.isEmpty(zanNumsStr)) {
                    zanNumsStr = "0";
                }
                int zanNums = Integer.parseInt(zanNumsStr);
                zanNums -= 1;
                if (zanNums < 0) {
                    zanNums = 0;
                }
                zoneModel.setZumbeaId("");
                zoneModel.setZumbeaNum(String.valueOf(zanNums));

                favTextView.setText(CountFormatter.format(zoneModel.getZumbeaNum()));
                favImageView.setImageResource(R.mipmap.component_community_topic_unfav_icon);
                favImageView.setTag(R.mipmap.component_community_topic_unfav_icon);

                ZoneFavBusBean busBean = new ZoneFavBusBean();
                busBean.setZoneId(zoneId);
                busBean.setZonePos(zonePos);
                busBean.setZumbeaId("");

                // Posts zone_fav with an empty zumbeaId, the counterpart of the id that doFav
                // sends.
                BRouterMessageBus.get("zone_fav", ZoneFavBusBean.class).post(busBean);

                favImageView.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFailed(CommunityHttpResult<ComponentCommunityBaseModel> result, String method) {
                ToastUtil2.showToast(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                super.onAfter();
                favImageView.setEnabled(true);
            }
        });
    }

    private void observeZoneComment() {
        BRouterMessageBus.get("zone_comment", ZoneCommentBusBean.class).observe(this, new Observer<ZoneCommentBusBean>() {
            @Override
            public void onChanged(ZoneCommentBusBean zoneCommentBusBean) {
                // A new top-level comment reloads from page one. appendComments then trims the
                // adapter back to the header rows and takes the count from the server total.
                commentPage = 1;
                loadComments();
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
                if (contentItemCount == -1) {
                    return;
                }
            }
        });
    }
    private void observeImgClick() {
        BRouterMessageBus.get("img_click", ZoneImgClickBusBean.class).observe(this, new Observer<ZoneImgClickBusBean>() {
            @Override
            public void onChanged(ZoneImgClickBusBean zoneImgClickBusBean) {
                // The image list is cached under this class's simple name, which is also the key
                // passed to the viewer. The viewer opens at the clicked pos, which is the index
                // addImageItems assigned.
                ActivityBus.getInstance().cacheImages(ZoneDetailActivity.class.getSimpleName(), imageDetailList, null);
                DragPhotoViewActivity.launchWithCreatedBy(ZoneDetailActivity.this, zoneImgClickBusBean.getPos(), 20, 0, DragPhotoViewActivity.SOURCE_PIC_COMMUNITY, ZoneDetailActivity.class.getSimpleName(), "0", zoneModel.getCreatedBy());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the image cache stored by the image-click observer, under the same key.
        ActivityBus.getInstance().removeImages(ZoneDetailActivity.class.getSimpleName());
    }

    private void observeCommentReply() {
        BRouterMessageBus.get("comment_reply", ZoneCommentBusBean.class).observe(this, new Observer<ZoneCommentBusBean>() {
            @Override
            public void onChanged(ZoneCommentBusBean zoneCommentBusBean) {
                // A reply raises the count row by one locally, for example "7" to "8", in the
                // adapter, in itemList and in zoneModel.
                for (int i = 0; i < adapter.getAllData().size(); i++) {
                    if (adapter.getAllData().get(i).getViewType() == commentTipsViewType) {
                        SingleStringPageModel nums = (SingleStringPageModel) adapter.getAllData().get(i);
                        String commentNums = nums.getTitle();
                        if (TextUtils.isEmpty(commentNums)) {
                            commentNums = "0";
                        }
                        int commentN = Integer.parseInt(commentNums);
                        commentN += 1;
                        nums.setTitle(String.valueOf(commentN));
                        ((SingleStringPageModel) itemList.get(i)).setTitle(String.valueOf(commentN));
                        zoneModel.setCommentNum(String.valueOf(commentN));

                        adapter.notifyDataSetChanged();

                        break;
                    }
                }

                // The event's zoneId field holds the id of the comment that was replied to, and
                // page one of its replies is reloaded.
                CommentOperateModel operateModel = new CommentOperateModel();
                operateModel.setCommentId(zoneCommentBusBean.getZoneId());
                operateModel.setPageNum(1);
                operateModel.setPageSize(pageSize);

                // refresh true makes appendSubComments replace that comment's shown replies
                // instead of appending after a see-more row.
                loadSubComments(operateModel, true);
            }
        });
    }

    private void loadSubComments(CommentOperateModel commentOperateModel, boolean refresh) {
        // Asks for replies ("2") to the comment id in the model, at its pageNum and pageSize.
        GetCommentApi api = new GetCommentApi(commentOperateModel.getCommentId(), commentOperateModel.getPageNum(), commentOperateModel.getPageSize(), "2");
        CommunityHttpClient.getInstance().doHttpRequest(api, new LoginRedirectListener<CommunityHttpResult<SubCommentCollectionModel>>() {
            @Override
            public void onSuccess(CommunityHttpResult<SubCommentCollectionModel> result, String md5) {
                super.onSuccess(result, md5);
                SubCommentCollectionModel listModel = result.getData();
                // An empty or missing reply list leaves the screen unchanged, including any
                // see-more row.
                if (listModel.getList() != null && listModel.getList().size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    appendSubComments(listModel, commentOperateModel, refresh);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onFailed(CommunityHttpResult<SubCommentCollectionModel> result, String method) {
                super.onFailed(result, method);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    private void observeCommentSee() {
        BRouterMessageBus.get("comment_see", CommentOperateModel.class).observe(this, new Observer<CommentOperateModel>() {
            @Override
            public void onChanged(CommentOperateModel commentFavBusBean) {
                // A see-more tap posts its own CommentOperateModel. Passing that object on lets
                // appendSubComments find the row by identity and advance its page.
                loadSubComments(commentFavBusBean, false);
            }
        });
    }

    private void appendSubComments(SubCommentCollectionModel listModel, CommentOperateModel commentOperateModel, boolean refreshComment) {
        if (refreshComment) {
            // Refresh mode finds the target comment, removes the replies currently shown for it,
            // and inserts the new page right after it.
            int lastCommentIndex = 0;
            int index = 0;
            boolean startZan = false;
            // index counts the rows seen, so lastCommentIndex ends as the position just after the
            // target comment. The walk stops at the next top-level comment, and replies are
            // matched by refId so that only the target's replies are removed.
            Iterator<ComponentCommunityBaseModel> iterator = adapter.getAllData().iterator();
            while (iterator.hasNext()) {
                ComponentCommunityBaseModel model = iterator.next();
                index++;
                if (model instanceof CommentModel) {
                    if (startZan) {
                        break;
                    }
                    if (((CommentModel) model).getId().equals(commentOperateModel.getCommentId())) {
                        startZan = true;
                    }
                    lastCommentIndex = index;
                } else if (model instanceof SubCommentModel) {
                    if (String.valueOf(((SubCommentModel) model).getRefId()).equals(commentOperateModel.getCommentId())) {
                        iterator.remove();
                    }
                }
            }

            List<ComponentCommunityBaseModel> items = new ArrayList<>();
            for (int i = 0; i < listModel.getList().size(); i++) {
                listModel.getList().get(i).setViewType(commentViewType);
            }
            items.addAll(listModel.getList());

            // For example, a comment at position 6 with 3 old replies: the replies are removed,
            // the new page goes in from 7, and with 20 new replies a see-more row belongs at 27.
            adapter.insertAll(items, lastCommentIndex);
            if (listModel.getTotal() > commentOperateModel.getPageSize()) {
                CommentOperateModel operateModel = new CommentOperateModel();
                operateModel.setCommentId(commentOperateModel.getCommentId());
                operateModel.setOperate("1");
                operateModel.setPos(items.size() + lastCommentIndex);
                operateModel.setViewType(commentSeeMoreViewType);
                operateModel.setPageNum(2);
                operateModel.setPageSize(pageSize);
                // An older see-more row for this comment moves up to that spot once the old
                // replies are gone. A new row is therefore inserted only when the spot is past the
                // end or holds another kind of row.
                if (items.size() + lastCommentIndex >= adapter.getAllData().size()
                        || adapter.getAllData().get(items.size() + lastCommentIndex).getViewType() != commentSeeMoreViewType) {
                    adapter.insert(operateModel, items.size() + lastCommentIndex);
                }
            }
        } else {
            List<ComponentCommunityBaseModel> items = new ArrayList<>();
            for (int i = 0; i < listModel.getList().size(); i++) {
                listModel.getList().get(i).setViewType(commentViewType);
            }
            items.addAll(listModel.getList());
            // The page lands above the see-more row where it is now. A row that is not in this list
            // (cleared by a reload, or posted from another screen's list) is ignored.
            int seeMorePos = adapter.getPosition(commentOperateModel);
            if (seeMorePos == -1) return;
            adapter.insertAll(items, seeMorePos);
            // A short page means there are no further pages. With pageSize 20 and 45 replies, page
            // 2 brings 20 and the row stays at pageNum 3; page 3 brings 5 and the row is removed.
            if (items.size() < commentOperateModel.getPageSize()) {
                adapter.remove(commentOperateModel);
            } else {
                // pos moves down by the number of inserted replies to follow the row's new place.
                commentOperateModel.setPos(commentOperateModel.getPos() + items.size());
                commentOperateModel.setPageNum(commentOperateModel.getPageNum() + 1);
            }
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts exit_push_message once, like the back arrow, and then falls through
        // to super so the normal back handling still runs. Home is not handled here.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (fromPushMessage) {
                            BRouterMessageBus.get("exit_push_message").post("exit_push_message");
                            fromPushMessage = false;
                        }
                        break;
                    case KeyEvent.KEYCODE_HOME:
                        break;
                }
        }

        return super.onKeyDown(keyCode, event);
    }
}
