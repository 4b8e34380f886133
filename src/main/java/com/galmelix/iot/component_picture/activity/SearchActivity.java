/*
 * Shows a cloud-picture search screen with two modes: MODE_RECOMMEND lists search-history tags and
 * people, location and thing recommendations, and MODE_RESULT shows a three-column grid of paged
 * search results. On start, recommendations, then history, then a first page of cloud pictures
 * load as a chain, each request started from the previous one's onAfter. Submitting text or
 * tapping a history tag switches to MODE_RESULT, saves the query and requests page 1; load-more
 * requests the next page with the stored keyword. A long press enters a choice mode in which the
 * shared images and selectImages lists drive the bottom bar and the More sheet. Tapping a picture
 * opens a full-screen viewer that reports removals, collect changes and load-more back through the
 * ActivityBus listener methods.
 */
package com.galmelix.iot.component_picture.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.base_ui.bottomview.CustomBottomView;
import com.galmelix.base_ui.flowView.FlowLayout;
import com.galmelix.base_ui.flowView.TagFlowLayout;
import com.galmelix.base_ui.headerviewadapter.view.HeaderRecyclerView;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.component_bottom_bar_logic.greendao.model.DownloadInfoDbBean;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.adapter.ImageAdapter;
import com.galmelix.iot.component_picture.adapter.RecommendAdapter;
import com.galmelix.iot.component_picture.bean.CloudPictureAllBean;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_picture.bean.PictureSnapInfoBean;
import com.galmelix.iot.component_picture.bean.PictureStatusBean;
import com.galmelix.iot.component_picture.bean.SearchLogBean;
import com.galmelix.iot.component_picture.bean.SearchRecommendAlbumBean;
import com.galmelix.iot.component_picture.bean.SearchRecommendBean;
import com.galmelix.iot.component_picture.bean.SearchRecommendNewBean;
import com.galmelix.iot.component_picture.bean.SearchResultBean;
import com.galmelix.iot.component_picture.http.PictureHttpResult;
import com.galmelix.iot.component_picture.http.api.CloudPictureAllApi;
import com.galmelix.iot.component_picture.http.api.CollectionApi;
import com.galmelix.iot.component_picture.http.api.CollectionCancelApi;
import com.galmelix.iot.component_picture.http.api.DelSearchLogApi;
import com.galmelix.iot.component_picture.http.api.DeletePictureApi;
import com.galmelix.iot.component_picture.http.api.SaveSearchLogApi;
import com.galmelix.iot.component_picture.http.api.SearchLogApi;
import com.galmelix.iot.component_picture.http.api.SearchRecommendApi;
import com.galmelix.iot.component_picture.http.api.SearchResultApi;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityBus;
import unnamed.AccountManager;
import unnamed.ActionSheetDialog;
import unnamed.BottomBarListener;
import unnamed.TwoButtonDialog;
import unnamed.CountRecorder;
import unnamed.DownloadCallback;
import unnamed.DownloadManager;
import unnamed.FileUtil;
import unnamed.PictureHttpClient;
import unnamed.LoadingDialog;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.PictureItemListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.SdkDownloadHelper;
import unnamed.SearchLogTagAdapter;
import unnamed.TagLogger;
import unnamed.TokenExpiredListener;
import unnamed.ToastUtil2;
import unnamed.DetailSession;
import unnamed.ViewBinder;
import unnamed.ViewChangeListener;

/**
 * /搜索页面
 *
 */
@Page("SearchActivity")
public class SearchActivity extends BaseActivity implements View.OnClickListener, ActivityBus.ActivityBusListener {

    public static final String TAG = "SearchActivity";

    public TextView tvCancel;

    public EditText etSearch;
    public ImageView ivClear;
    public RecyclerView picRecyclerView;
    //大图浏览的图片列表
    public List<DetailModelTemp> images;
    /**
     * Adapter over images. Search pages are appended to that list, deletions and viewer removals
     * shrink it, and its entries are cast to MemoryMediaInfoBean wherever selection or collect
     * state is read.
     */
    public ImageAdapter imageAdapter;
    public SmartRefreshLayout refreshLayout;
    public HeaderRecyclerView recommendView;
    public TagFlowLayout searchLogLayout;
    public TextView clearLogView;

    public View logHeaderView;
    public SearchLogTagAdapter searchLogAdapter;
    public RecommendAdapter recommendAdapter;
    public TextView noPictureView;
    public RelativeLayout resultLayout;
    public TextView resultNum;
    public TextView choiceNumView;
    public TextView choiceAllView;
    public RelativeLayout choiceLayout;
    public CustomBottomView bottomView;
    public TwoButtonDialog deleteDialog;
    public ActionSheetDialog moreDialog;
    public ImageView closeChoiceIcon;

    //选中的图片列表
    public List<MemoryMediaInfoBean> selectImages = new ArrayList<>();

    /**
     * The two values held by mode. setMode switches the visible layout between the recommendation
     * list and the result grid, and it ignores a request for the mode already set.
     */
    public final static int MODE_RECOMMEND = 1;
    public final static int MODE_RESULT = 2;
    /**
     * Query of the last search page that came back successfully. Load-more requests, whether from
     * the refresh layout or from the viewer, reuse it rather than the text currently in the box.
     */
    public String keyword;

    /**
     * Tags passed to searchImages and finishRefresh: refreshType asks for page 1 and replaces the
     * grid, while loadMoreType asks for pageIndex + 1 and appends.
     */
    public int refreshType = 1;
    public int loadMoreType = 2;
    /**
     * Last page number received for the current query. It is set only by a successful response and
     * reset to 1 on return to MODE_RECOMMEND.
     */
    public int pageIndex = 1;
    /**
     * Page size sent with every search and cloud request, and also the full-page test: a returned
     * page of 51 or more items enables load-more. 51 fills exactly 17 rows of the three-column
     * grid.
     */
    public int pageSize = 51;
    public List<SearchLogBean> searchLogs = new ArrayList<>();
    public List<SearchRecommendBean> recommends = new ArrayList<>();
    /**
     * Cloud pictures, read only to decide whether the empty-library message shows; the message
     * needs this list, searchLogs and recommends all to be empty.
     */
    public List<MemoryMediaInfoBean> cloudImages = new ArrayList<>();
    /**
     * Starts in MODE_RECOMMEND, matching the initial layout. Search response handlers read it to
     * drop results that arrive after the user has gone back to recommendations.
     */
    public int mode = MODE_RECOMMEND;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.component_picture_activity_search;
    }

    /**
     * Binds all views and listeners. recommends and searchLogs come from field initializers and
     * images is created below; later code changes these lists in place and notifies the adapters
     * instead of assigning new lists.
     */
    @Override
    public void initView() {
        View mVStatusBar = findViewById(R.id.v_status_bar);
        setStatusViewColor(mVStatusBar, R.color.component_picture_ffffff);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        etSearch = findViewById(R.id.et_search);
        ivClear = findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);

        //历史搜索头部和人脸，地址，物体分类
        recommendView = findViewById(R.id.view_recommend);
        // Vertical list of recommendation categories built in loadRecommends; a click arrives in
        // recommendItemListener as a section (category) and a position (album).
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recommendView.setLayoutManager(linearLayoutManager);
        recommendAdapter = new RecommendAdapter(this, recommends, recommendItemListener);
        recommendView.setAdapter(recommendAdapter);

        // The history block is inflated without being attached (false), then added as a header of
        // recommendView so it scrolls with the recommendations. loadSearchLogs and clearSearchLogs
        // hide it when there is no history.
        logHeaderView = LayoutInflater.from(this).inflate(R.layout.component_picture_view_search_log, recommendView, false);
        searchLogLayout = logHeaderView.findViewById(R.id.view_search_log);
        clearLogView = logHeaderView.findViewById(R.id.tv_clear_log);
        clearLogView.setOnClickListener(this);
        searchLogAdapter = new SearchLogTagAdapter(this, searchLogs);
        searchLogLayout.setAdapter(searchLogAdapter);
        // A tapped history tag runs a page-1 search through tagClickListener.
        searchLogLayout.setOnTagClickListener(tagClickListener);
        recommendView.addHeaderView(logHeaderView);

        noPictureView = findViewById(R.id.tv_no_picture);

        resultNum = findViewById(R.id.tv_result_num);
        resultLayout = findViewById(R.id.rl_result);

        refreshLayout = findViewById(R.id.smart_refresh);
        // Load-more stays off until a search page returns with pageSize or more items.
        // Pull-to-refresh is disabled as well, so paging only moves forward through load-more.
        refreshLayout.setEnableLoadMore(false);
        //禁用下拉刷新
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);
        closeChoiceIcon = findViewById(R.id.iv_close_choice);
        choiceNumView = findViewById(R.id.tv_choice_num);
        choiceAllView = findViewById(R.id.tv_choice_all);
        choiceLayout = findViewById(R.id.rl_choice);
        closeChoiceIcon.setOnClickListener(this);
        choiceAllView.setOnClickListener(this);
        choiceLayout.setOnClickListener(this);
        bottomView = findViewById(R.id.custom_bottom);
        bottomView.setOnBottomListener(bottomActionListener);
        bottomView.setMode(2);
        //加载图片列表
        picRecyclerView = findViewById(R.id.view_pic);
        images = new ArrayList<>();
        imageAdapter = new ImageAdapter(this, "cloud", images, imageItemListener);
        imageAdapter.setHasStableIds(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        picRecyclerView.setLayoutManager(gridLayoutManager);
        // Change animations are turned off so that toggling a picture with notifyItemChanged
        // redraws the cell in place instead of cross-fading. The null check covers a RecyclerView
        // with no animator set.
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) picRecyclerView.getItemAnimator();
        if (defaultItemAnimator != null) {
            defaultItemAnimator.setSupportsChangeAnimations(false);
        }
        picRecyclerView.setAdapter(imageAdapter);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Both the search action and the unspecified action submit. An empty or
                // whitespace-only query only shows a toast, but the event is still consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String content = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil2.show(getString(R.string.component_picture_search_not_empty));
                        return true;
                    }
                    // Hides the soft keyboard using the decor view's window token before the
                    // results appear.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                    // setMode must run before searchImages, because the response handler discards
                    // results while mode is still MODE_RECOMMEND. The log save and the search are
                    // sent independently, and a successful save reloads the history tags.
                    setMode(MODE_RESULT);
                    saveSearchLog(content);
                    searchImages(content, refreshType);
                    return true;
                }
                return false;
            }
        });
        FileUtil.setInputFilter(etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the trimmed text is non-empty. INVISIBLE
                // keeps the button's space in the layout.
                String key = s.toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // Dialogs are built last. Their delete-count text is formatted again before each show,
        // because selectImages is empty at this point.
        setupDialogs();
    }

    /**
     * Starts the startup chain: recommendations first, then history from loadRecommends' onAfter,
     * then cloud pictures from loadSearchLogs' onAfter.
     */
    @Override
    public void initData() {
        loadRecommends();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the images registration made when a picture was opened in the viewer. The key
        // is the class's simple name, the same one used in register.
        ActivityBus.getInstance().unregister(SearchActivity.class.getSimpleName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_clear) {
            // Clearing the text also returns to MODE_RECOMMEND, which leaves choice mode and
            // empties the result grid.
            etSearch.setText("");
            setMode(MODE_RECOMMEND);
        } else if (v.getId() == R.id.tv_clear_log) {
            clearSearchLogs();
        } else if (v.getId() == R.id.iv_close_choice) {
            exitChoiceMode();
        } else if (v.getId() == R.id.tv_choice_all) {
            TagLogger.get().debug(TAG, "mSelectImages volume: " + selectImages.size());
            TagLogger.get().debug(TAG, "mImages volume: " + images.size());

            // Select-all works as a toggle decided by counts. With 5 images and 5 selected it
            // clears everything; with 3 of 5 selected it rebuilds selectImages with all 5.
            if (selectImages.size() == images.size()) {

                selectImages.clear();

                for (int i = 0; i < images.size(); i++) {
                    MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(i);
                    // 清除图片的选中状态
                    memoryMediaInfoBean.isChecked = false;
                }
            } else {
                // The selection is cleared first so that pictures already selected are not added
                // twice by the loop below.
                selectImages.clear();
                for (int i = 0; i < images.size(); i++) {
                    MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(i);
                    //将选中状态设置为true
                    memoryMediaInfoBean.isChecked = true;
                    selectImages.add((MemoryMediaInfoBean) images.get(i));
                }
            }
            // A full rebind is needed because every cell's checked state may have changed.
            // updateChoiceUi then refreshes the count, the select-all label and the bottom bar.
            imageAdapter.notifyDataSetChanged();
            updateChoiceUi();
        }
    }

    private void setMode(int mode) {
        // A call with the current mode returns early. A second search from MODE_RESULT therefore
        // does not clear the grid here; the refresh response replaces it instead.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        if (mode == MODE_RECOMMEND) {
            // Leaving results ends choice mode, empties images and sets pageIndex back to 1 so
            // that the next query starts on page 1. resultNum is cleared so no stale total
            // remains.
            exitChoiceMode();
            images.clear();
            imageAdapter.notifyDataSetChanged();
            pageIndex = 1;
            recommendView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.INVISIBLE);
            resultNum.setText("");
            // The empty-library message appears only when cloud pictures, history and
            // recommendations are all empty. The MODE_RESULT branch hides it again.
            if (cloudImages.size() == 0 && searchLogs.size() == 0 && recommends.size() == 0) {
                noPictureView.setVisibility(View.VISIBLE);
            }
        } else {
            // GONE removes the recommendations from layout. The result container becomes visible
            // even before any page has arrived.
            recommendView.setVisibility(View.GONE);
            noPictureView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the delete confirmation and the More action sheet once. Both act on selectImages as
     * it is when the user taps, not as it was when the dialogs were built.
     */
    private void setupDialogs() {
        deleteDialog = new TwoButtonDialog(this);
        deleteDialog.setCallback(deleteDialogListener);
        deleteDialog.setTitle(getString(R.string.component_picture_dialog_local_delete_title));
        deleteDialog.setCancelText(getString(R.string.component_picture_dialog_cancel));
        deleteDialog.setConfirmText(getString(R.string.component_picture_dialog_delete));
        // Formatted with the current selection size, which is 0 when called from initView.
        // onDelete and the More sheet's delete item format it again before showing.
        deleteDialog.setContent(getString(R.string.component_picture_dialog_cloud_delete_content, selectImages.size()));

        moreDialog = new ActionSheetDialog(this).build();
        moreDialog.addItem(getString(R.string.component_picture_add_personal_album), null, "#2e344b",
                new ActionSheetDialog.ActionItemListener() {
                    @Override
                    public void onItemClick(int i) {
                        // Opens the personal-album picker with the current selection. A null
                        // result is ignored; otherwise choice mode ends only when the Boolean
                        // under "result" is true.
                        BCenter.obtainBuilder("PictureComponent")
                                .setActionType(ActionType.PAGE)
                                .setActionName("AddPersonalAlbumActivity")
                                .addParam("images", selectImages)
                                .setContext(SearchActivity.this)
                                .setCallback(new Callback() {
                                    @Override
                                    public void onError(String s) {

                                    }

                                    @Override
                                    public void onResult(CenterResult result) {
                                        if (result != null) {
                                            boolean resultOk = (Boolean) result.getPValue("result");
                                            if (resultOk) {
                                                exitChoiceMode();
                                            }
                                        }
                                    }
                                }).build().post();
                    }
                });

        moreDialog.addItem(getString(R.string.component_picture_dialog_delete), null, "#f5587c",
                new ActionSheetDialog.ActionItemListener() {
                    @Override
                    public void onItemClick(int i) {
                        // Reuses the bottom bar's deleteDialog, but first switches its title to
                        // the tip string and recounts the selection.
                        if (deleteDialog != null) {
                            deleteDialog.setTitle(getString(R.string.component_picture_dialog_tip));
                            deleteDialog.setCancelText(getString(R.string.component_picture_dialog_cancel));
                            deleteDialog.setConfirmText(getString(R.string.component_picture_dialog_delete));
                            deleteDialog.setContent(getString(R.string.component_picture_dialog_cloud_delete_content, selectImages.size()));
                            deleteDialog.show();
                        }
                    }
                });
    }

    /**
     * 退出选择模式
     */
    private void exitChoiceMode() {
        // Hides the choice header and bottom bar and resets the bar's state, then clears
        // selectImages and every picture's isChecked flag and turns off the adapter's selectable
        // mode. This runs from the close icon, on a refresh response, on return to recommendations
        // and after batch actions complete.
        choiceLayout.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        bottomView.resetState();

        selectImages.clear();
        // With pictures present, the result count that was hidden during choosing comes back. With
        // none, load-more is turned off.
        int mImageSize = images.size();
        if (mImageSize > 0) {
            resultNum.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }

        for (int i = 0; i < mImageSize; i++) {
            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(i);
            // 清除图片的选中状态
            memoryMediaInfoBean.isChecked = false;
        }
        // setSelectable(false) followed by a full rebind returns every cell to its non-selectable
        // look.
        imageAdapter.setSelectable(false);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 更新选择的UI
     */
    private void updateChoiceUi() {
        // Choice mode is entered implicitly: the first call shows the choice header and bottom bar
        // and hides the result count. The rest of the method recomputes the selected count, the
        // select-all label and the bottom-bar state from selectImages.
        if (choiceLayout.getVisibility() != View.VISIBLE) {
            choiceLayout.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        }
        if (resultNum.getVisibility() == View.VISIBLE) {
            resultNum.setVisibility(View.GONE);
        }
        choiceNumView.setText(getString(R.string.component_picture_had_select, selectImages.size()));
        // When every loaded picture is selected, the label offers cancel-all. While this holds,
        // searchImages also selects pages appended by load-more.
        if (selectImages.size() == images.size()) {
            choiceAllView.setText(getString(R.string.component_picture_choice_all_cancel));
        } else {
            choiceAllView.setText(getString(R.string.component_picture_choice_all));
        }
        // allCollect ends true only if every selected picture has a collected value other than 0,
        // and the loop stops at the first 0. For collected values 1,1,0 it is false, for 1,1 it is
        // true, and with nothing selected it stays false. This matches the collect-or-cancel
        // choice in onCollect.
        boolean allCollect = false;
        if (selectImages.size() > 0) {
            for (MemoryMediaInfoBean memoryMediaInfoBean : selectImages) {
                if (memoryMediaInfoBean.getCollected() == 0) {
                    allCollect = false;
                    break;
                } else {
                    allCollect = true;
                }
            }
        }


        // With nothing selected, all bottom actions are disabled. Push is disabled at 20 or more
        // selected pictures or when any picture exceeds the volume limit; onPush repeats these
        // same checks before routing.
        if (selectImages.size() == 0) {
            bottomView.setAllStatus(false);
        } else {
            if (selectImages.size() >= 20 || hasVolumeExceeded()) {
                bottomView.setPushEnable(false);
            }
            bottomView.setCollectStatus(allCollect);
            bottomView.setMoreEnable(true);
            // Download availability depends on local files and on download records, and is worked
            // out in updateDownloadEnable.
            updateDownloadEnable(selectImages);
        }
    }


    /**
     * Flips one picture's isChecked flag and mirrors the change in selectImages, then redraws only
     * that cell. Removal is by equality, taking the first entry equal to the picture.
     */
    private void toggleSelect(int position) {
        MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(position);
        //取反获取选中或取消状态
        boolean currentState = memoryMediaInfoBean.isChecked;
        memoryMediaInfoBean.isChecked = !currentState;
        // 当前图片已选中,执行取消选中的操作
        if (currentState) {
            // 从已选中的图片列表中移除该图片
            selectImages.remove(memoryMediaInfoBean);
        } else {
            selectImages.add(memoryMediaInfoBean);
        }
        imageAdapter.notifyItemChanged(position);
        updateChoiceUi();
    }

    /**
     * 判断选中的图片中是否包含超过100M
     */
    private boolean hasVolumeExceeded() {
        // Scans the selection and returns true at the first picture whose getVolume() divided by
        // 1000 is above 100. For example, a volume of 150000 gives 150 and returns true. An empty
        // selection returns false.
        for (int i = 0; i < selectImages.size(); i++) {
            MemoryMediaInfoBean memoryMediaInfoBean = selectImages.get(i);
            if (memoryMediaInfoBean.getVolume() / 1000L > 100L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when AccountManager.token is non-empty. Otherwise it starts the login flow and
     * returns false, which makes onPush stop.
     */
    private boolean checkDownloadPath() {
        if (TextUtils.isEmpty(AccountManager.token)) {
            AccountManager.toLogin();
            return false;
        }
        return true;
    }

    /**
     * 收藏图片
     */
    private void collectImages(List<MemoryMediaInfoBean> mImages) {
        // Shows a loading dialog, sends only the still-uncollected pictures passed by onCollect,
        // and dismisses the dialog in onAfter.
        LoadingDialog loading = LoadingDialog.show((Context) this, (CharSequence) getString(R.string.component_picture_loading), false);

        CollectionApi collectionApi = new CollectionApi(mImages);

        PictureHttpClient.getEngine().doHttpRequest(collectionApi,
                new TokenExpiredListener<PictureHttpResult>() {
                    @Override
                    public void onSuccess(PictureHttpResult pictureHttpResult, String s) {
                        ToastUtil2.show(getString(R.string.component_picture_collect_suc));
                        //将图片Collected设置为1
                        for (MemoryMediaInfoBean selectBean : selectImages) {
                            // Sets collected to 1 on each passed picture that equals a selected
                            // one. Because mImages was filled from selectImages, these are the
                            // same bean objects the grid draws, and they are updated before
                            // exitChoiceMode clears the selection.
                            int size = mImages.size();
                            for (int i = 0; i < size; i++) {
                                MemoryMediaInfoBean memoryMediaInfoBean = mImages.get(i);
                                if (memoryMediaInfoBean.equals(selectBean)) {
                                    memoryMediaInfoBean.setCollected(1);
                                    break;
                                }
                            }
                        }
                        exitChoiceMode();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onFailed(PictureHttpResult pictureHttpResult, String s) {
                        // On failure the selection stays as it is, so the action can be repeated;
                        // onError shows nothing.
                        ToastUtil2.show(getString(R.string.component_picture_collect_fail));
                    }

                    @Override
                    public void onAfter() {
                        loading.dismiss();
                    }
                });

    }

    /**
     * 取消收藏图片
     */
    private void cancelCollect(String ids) {
        // Takes the comma-separated id string built in onCollect, for example "4,9". Both success
        // and failure toast the server's message.
        LoadingDialog loading = LoadingDialog.show((Context) this, (CharSequence) getString(R.string.component_picture_loading), false);

        CollectionCancelApi collectionCancelApi = new CollectionCancelApi(ids);
        PictureHttpClient.getEngine().doHttpRequest(collectionCancelApi,
                new TokenExpiredListener<PictureHttpResult>() {
                    @Override
                    public void onSuccess(PictureHttpResult pictureHttpResult, String s) {
                        ToastUtil2.show(pictureHttpResult.getMsg());
                        //将图片Collected设置为0
                        for (MemoryMediaInfoBean selectBean : selectImages) {
                            // Unlike collectImages, this resets the flag by scanning images for
                            // each selected picture, comparing every selected picture against
                            // every loaded one.
                            int size = images.size();
                            for (int i = 0; i < size; i++) {
                                MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(i);
                                if (memoryMediaInfoBean.equals(selectBean)) {
                                    memoryMediaInfoBean.setCollected(0);
                                    break;
                                }
                            }
                        }
                        exitChoiceMode();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onFailed(PictureHttpResult pictureHttpResult, String s) {
                        ToastUtil2.show(pictureHttpResult.getMsg());
                    }

                    @Override
                    public void onAfter() {
                        loading.dismiss();
                    }
                });
    }

    /**
     * 删除图片
     */
    private void deleteImages() {
        // Deletes every selected picture in one request, with ids joined by commas: ids 3, 7 and
        // 12 give "3,7,12". Local state changes only in onSuccess, so on failure the grid and the
        // selection stay unchanged.
        LoadingDialog loading = LoadingDialog.show((Context) this, (CharSequence) getString(R.string.component_picture_delete_loading), false);

        //获取图片Ids
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectImages.size(); i++) {
            MemoryMediaInfoBean memoryMediaInfoBean = selectImages.get(i);
            sb.append(memoryMediaInfoBean.getId());
            if (i != selectImages.size() - 1) {
                sb.append(",");
            }
        }
        String batch = sb.toString();
        //删除从云相册
        TagLogger.get().debug(TAG, "batch: " + batch);
        DeletePictureApi deletePictureApi = new DeletePictureApi(batch);

        PictureHttpClient.getEngine().doHttpRequest(deletePictureApi,
                new TokenExpiredListener<PictureHttpResult>() {
                    @Override
                    public void onSuccess(PictureHttpResult pictureHttpResult, String s) {
                        TagLogger.get().debug(TAG, "del onSuccess");
                        ToastUtil2.show(getString(R.string.component_picture_delete_suc));
                        // 向其他页面发送图片路径和 id，路径取 localMark 中第一个 ; 之前的部分
                        List<PictureSnapInfoBean> paths = new ArrayList<>();
                        // Pictures with an empty localMark are left out of the broadcast list, but
                        // they are still removed from the grid below.
                        int sLength = selectImages.size();
                        for (int i = 0; i < sLength; i++) {
                            MemoryMediaInfoBean memoryMediaInfoBean = selectImages.get(i);
                            PictureSnapInfoBean pictureSnapInfoBean = new PictureSnapInfoBean();
                            String lm = memoryMediaInfoBean.getLocalMark();
                            if (!TextUtils.isEmpty(lm)) {
                                String[] st = memoryMediaInfoBean.getLocalMark().split(";");
                                pictureSnapInfoBean.setPath(st.length > 0 ? st[0] : "");
                                pictureSnapInfoBean.setId(memoryMediaInfoBean.getId());
                                paths.add(pictureSnapInfoBean);
                            }

                            //更新当前页展示的图片列表
                            Iterator<DetailModelTemp> mediaInfoBeanIterator = images.iterator();
                            // Removes every entry equal to the deleted picture, not just the
                            // first, using the iterator so the list can shrink during the scan.
                            while (mediaInfoBeanIterator.hasNext()) {
                                MemoryMediaInfoBean memoryMediaInfoBean1 = (MemoryMediaInfoBean) mediaInfoBeanIterator.next();
                                if (memoryMediaInfoBean.equals(memoryMediaInfoBean1)) {
                                    mediaInfoBeanIterator.remove();
                                }
                            }
                        }
                        // A second pass drops any entry still flagged isChecked, which covers
                        // checked pictures that the equality pass did not match.
                        Iterator<DetailModelTemp> mediaInfoBeanIterator = images.iterator();
                        while (mediaInfoBeanIterator.hasNext()) {
                            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) mediaInfoBeanIterator.next();
                            if (memoryMediaInfoBean.isChecked) {
                                mediaInfoBeanIterator.remove();
                            }
                        }
                        // The selection is cleared before exitChoiceMode, whose adapter
                        // notification also redraws the shortened grid.
                        selectImages.clear();
                        exitChoiceMode();
                        //通知其他页面图片状态已更新
                        PictureStatusBean pictureStatusBean = new PictureStatusBean();
                        // Posted only after the local removal. Receivers on "pic_status_change"
                        // get status 0 and the path/id list, which is empty when no deleted
                        // picture had a localMark.
                        pictureStatusBean.setStatus(0);
                        pictureStatusBean.setPictureSnapInfoBeans(paths);
                        BRouterMessageBus.get("pic_status_change").post(pictureStatusBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        TagLogger.get().debug(TAG, "del Error");
                    }

                    @Override
                    public void onFailed(PictureHttpResult pictureHttpResult, String s) {
                        TagLogger.get().debug(TAG, "del onFailed " + s);
                        ToastUtil2.show(getString(R.string.component_picture_delete_fail));
                    }

                    @Override
                    public void onAfter() {
                        loading.dismiss();
                    }
                });
    }

    /**
     * 搜索图片
     */
    private void searchImages(String content, int type) {
        // Requests one page of results for content. refreshType always asks for page 1 and
        // loadMoreType for pageIndex + 1, so with pageIndex 3 the next load asks for page 4.
        // pageIndex and keyword change only on success, so a failed load-more asks for the same
        // page again.
        int pageNum;
        if (type == refreshType) {
            pageNum = 1;
        } else {
            pageNum = pageIndex + 1;
        }
        SearchResultApi searchResultApi = new SearchResultApi(content, pageNum, pageSize);
        int finalPageNum = pageNum;
        PictureHttpClient.getEngine().doHttpRequest(searchResultApi,
                new TokenExpiredListener<PictureHttpResult<SearchResultBean>>() {
                    @Override
                    public void onSuccess(PictureHttpResult<SearchResultBean> searchResultBeanPictureHttpResult, String s) {
                        // A response that arrives after the user went back to MODE_RECOMMEND is
                        // discarded and cannot refill the grid behind the recommendations.
                        if (mode == MODE_RECOMMEND) {
                            return;
                        }
                        // Captured before the new items are added. If this is a load-more and
                        // every loaded picture is selected, for example 51 of 51, the new page is
                        // selected too, so select-all keeps covering the whole grid.
                        boolean isAllSelect = (images.size() == selectImages.size()) && type == loadMoreType;
                        keyword = content;
                        pageIndex = finalPageNum;

                        SearchResultBean searchResultBean = searchResultBeanPictureHttpResult.getData();
                        long searchNum = searchResultBean.getTotal();
                        resultNum.setText(getString(R.string.component_picture_search_result_num, searchNum));

                        // A refresh replaces the grid: choice mode ends and images is emptied
                        // before the first page is added.
                        if (type == refreshType) {
                            exitChoiceMode();
                            images.clear();
                        }
                        List<MemoryMediaInfoBean> list = searchResultBean.getList();
                        if (list != null) {
                            if (isAllSelect) {
                                for (MemoryMediaInfoBean memoryMediaInfoBean : list) {
                                    memoryMediaInfoBean.isChecked = true;
                                    selectImages.add(memoryMediaInfoBean);
                                }
                            }
                            images.addAll(list);
                            imageAdapter.notifyDataSetChanged();
                        }
                        // A full page (list size at least pageSize, 51) enables load-more. A
                        // shorter or missing list turns load-more off, whether or not images is
                        // empty.
                        if (list != null && list.size() >= pageSize) {
                            refreshLayout.setEnableLoadMore(true);
                            finishRefresh(type, true);
                        } else {
                            finishRefresh(type, true);
                            if (images.size() > 0) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(false);
                            }
                        }

                        // If the user was choosing when a page arrived, the choice bar is
                        // recomputed for the new counts, or closed when the grid ended up empty.
                        if (choiceLayout.getVisibility() == View.VISIBLE) {
                            if (images.size() > 0) {
                                updateChoiceUi();
                            } else {
                                exitChoiceMode();
                            }
                        }
                        // Records the loaded count under the class's simple name; removeImage
                        // updates it the same way.
                        CountRecorder.getInstance().setCount(images.size(), SearchActivity.class.getSimpleName());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failures only end the refresh or load-more indicator with a failure
                        // flag; the grid and pageIndex stay as they were.
                        finishRefresh(type, false);
                    }

                    @Override
                    public void onFailed(PictureHttpResult<SearchResultBean> searchResultBeanPictureHttpResult, String s) {
                        finishRefresh(type, false);
                    }

                    @Override
                    public void onAfter() {
                    }
                });
    }

    /**
     * Ends the refresh layout's pending operation for the given type: finishRefresh for
     * refreshType, finishLoadMore for loadMoreType, and finishLoadMoreWithNoMoreData for any other
     * value.
     */
    private void finishRefresh(int type, boolean suc) {
        if (type == refreshType) {
            refreshLayout.finishRefresh(suc);
        } else if (type == loadMoreType) {
            refreshLayout.finishLoadMore(suc);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void loadCloudPictures() {
        // Fetches page 1 with pageSize items and an empty third argument. On this screen its only
        // effect is the empty-library check.
        CloudPictureAllApi cloudPictureApi = new CloudPictureAllApi(1, pageSize, "");
        PictureHttpClient.getEngine().doHttpRequest(cloudPictureApi,
                new TokenExpiredListener<PictureHttpResult<CloudPictureAllBean>>() {
                    @Override
                    public void onSuccess(PictureHttpResult<CloudPictureAllBean> pictureBeanPictureHttpResult, String s) {
                        // Each successful call appends to cloudImages. The call runs after every
                        // history load, including the reload that follows a saved search, and the
                        // list is only ever tested for emptiness.
                        cloudImages.addAll(pictureBeanPictureHttpResult.getData().getList());
                        // The message is shown only while still in MODE_RECOMMEND, because
                        // MODE_RESULT hides noPictureView.
                        if (cloudImages.size() == 0 && searchLogs.size() == 0 && recommends.size() == 0 &&
                                mode == MODE_RECOMMEND) {
                            noPictureView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        TagLogger.get().debug(TAG, "onError");
                    }

                    @Override
                    public void onFailed(PictureHttpResult<CloudPictureAllBean> pictureBeanPictureHttpResult, String s) {
                        TagLogger.get().debug(TAG, "onFailed: " + s);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    /**
     * Rebuilds recommends from the server's three lists in the fixed order people, location,
     * thing, adding a category only when its list is non-null and non-empty. With no faces and two
     * locations, recommends holds a single location entry at section 0.
     */
    private void loadRecommends() {
        SearchRecommendApi searchRecommendApi = new SearchRecommendApi();
        PictureHttpClient.getEngine().doHttpRequest(searchRecommendApi,
                new TokenExpiredListener<PictureHttpResult<SearchRecommendNewBean>>() {
                    @Override
                    public void onSuccess(PictureHttpResult<SearchRecommendNewBean> listPictureHttpResult, String s) {
                        SearchRecommendNewBean recommendBeans = listPictureHttpResult.getData();
                        // With no data, the previous recommendations stay as they were.
                        if (recommendBeans == null) {
                            return;
                        }

                        recommends.clear();
                        List<SearchRecommendAlbumBean> faceList = recommendBeans.getFaceList();
                        if (faceList != null && faceList.size() > 0) {
                            SearchRecommendBean searchRecommendBean = new SearchRecommendBean();
                            // The category title is the localized string; recommendItemListener
                            // later compares against the same strings to recover the type sent to
                            // the album page.
                            searchRecommendBean.setCategory(getString(R.string.component_picture_search_people));
                            searchRecommendBean.setAlbums(faceList);
                            recommends.add(searchRecommendBean);
                        }
                        List<SearchRecommendAlbumBean> locationList = recommendBeans.getLocationList();
                        if (locationList != null && locationList.size() > 0) {
                            SearchRecommendBean searchRecommendBean = new SearchRecommendBean();
                            searchRecommendBean.setCategory(getString(R.string.component_picture_search_location));
                            searchRecommendBean.setAlbums(locationList);
                            recommends.add(searchRecommendBean);
                        }
                        List<SearchRecommendAlbumBean> thingList = recommendBeans.getThingList();
                        if (thingList != null && thingList.size() > 0) {
                            SearchRecommendBean searchRecommendBean = new SearchRecommendBean();
                            searchRecommendBean.setCategory(getString(R.string.component_picture_search_thing));
                            searchRecommendBean.setAlbums(thingList);
                            recommends.add(searchRecommendBean);
                        }
                        recommendAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onFailed(PictureHttpResult<SearchRecommendNewBean> listPictureHttpResult, String s) {

                    }

                    @Override
                    public void onAfter() {
                        // History is requested from onAfter, so it starts only after this
                        // request's callbacks have run; loadSearchLogs then starts
                        // loadCloudPictures the same way.
                        loadSearchLogs();
                    }
                });
    }

    private void loadSearchLogs() {
        SearchLogApi searchLogApi = new SearchLogApi();
        PictureHttpClient.getEngine().doHttpRequest(searchLogApi,
                new TokenExpiredListener<PictureHttpResult<List<SearchLogBean>>>() {
                    @Override
                    public void onSuccess(PictureHttpResult<List<SearchLogBean>> listPictureHttpResult, String s) {
                        // Replaces the history with the server list, then hides the whole header
                        // when the list is empty.
                        searchLogs.clear();
                        searchLogs.addAll(listPictureHttpResult.getData());
                        searchLogAdapter.notifyDataChanged();
                        logHeaderView.setVisibility(searchLogs.size() > 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onFailed(PictureHttpResult<List<SearchLogBean>> listPictureHttpResult, String s) {

                    }

                    @Override
                    public void onAfter() {
                        // Chains to loadCloudPictures. Because saveSearchLog also calls
                        // loadSearchLogs, each saved search triggers another cloud-picture
                        // request.
                        loadCloudPictures();
                    }
                });
    }

    /**
     * Stores the submitted query on the server and, on success, reloads the history so the new tag
     * appears. Failures are silent and do not affect the search, which was sent separately.
     */
    private void saveSearchLog(String content) {
        SaveSearchLogApi saveSearchLogApi = new SaveSearchLogApi(content);
        PictureHttpClient.getEngine().doHttpRequest(saveSearchLogApi,
                new TokenExpiredListener<PictureHttpResult>() {
                    @Override
                    public void onSuccess(PictureHttpResult pictureHttpResult, String s) {
                        loadSearchLogs();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onFailed(PictureHttpResult pictureHttpResult, String s) {

                    }
                });
    }

    /**
     * Deletes all history on the server and clears it locally only after success, hiding the
     * header. A failure leaves the tags visible.
     */
    private void clearSearchLogs() {
        DelSearchLogApi delSearchLogApi = new DelSearchLogApi();
        PictureHttpClient.getEngine().doHttpRequest(delSearchLogApi,
                new TokenExpiredListener<PictureHttpResult>() {
                    @Override
                    public void onSuccess(PictureHttpResult pictureHttpResult, String s) {
                        searchLogs.clear();
                        searchLogAdapter.notifyDataChanged();
                        logHeaderView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onFailed(PictureHttpResult pictureHttpResult, String s) {

                    }
                });
    }

    /**
     * Fills the box with the tapped query and runs a page-1 search. Unlike submitting from the
     * keyboard, it does not save the log again or hide the keyboard. The setText also makes the
     * TextWatcher show the clear button.
     */
    public TagFlowLayout.OnTagClickListener tagClickListener = new TagFlowLayout.OnTagClickListener() {
        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            TagLogger.get().debug(TAG, "onTagClick: " + position);
            String log = searchLogs.get(position).getContent();
            etSearch.setText(log);
            setMode(MODE_RESULT);
            searchImages(log, refreshType);
            return false;
        }
    };

    /**
     * Opens the album page for a tapped recommendation. section indexes recommends and position
     * indexes that category's albums. The type string is recovered by comparing the category title
     * with the three localized strings, defaulting to "people" when none match.
     */
    public ViewChangeListener recommendItemListener = new ViewChangeListener() {
        @Override
        public void onViewChanged(View view, int section, int position) {
            TagLogger.get().debug(TAG, "onItemClick section: " + section + "  position: " + position);
            SearchRecommendBean searchRecommendBean = recommends.get(section);
            String title = searchRecommendBean.getCategory();
            String type = "people";
            if (title.equals(getString(R.string.component_picture_search_people))) {
                type = "people";
            } else if (title.equals(getString(R.string.component_picture_search_location))) {
                type = "location";
            } else if (title.equals(getString(R.string.component_picture_search_thing))) {
                type = "thing";
            }
            SearchRecommendAlbumBean bean = searchRecommendBean.getAlbums().get(position);
            String name = bean.getName();
            int id = bean.getId();
            // Name, id and type are sent through the router to AlbumDetailActivity in
            // AlbumComponent. No callback is registered, so nothing on this screen changes on
            // return.
            BCenter
                    .obtainBuilder("AlbumComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("AlbumDetailActivity")
                    .setContext(SearchActivity.this)
                    .addParam("name", name)
                    .addParam("id", id)
                    .addParam("type", type)
                    .build().post();
        }

    };

    /**
     * Registered as deleteDialog's callback in setupDialogs. bindView(View) starts deleteImages;
     * the other two methods do nothing.
     */
    public ViewBinder deleteDialogListener = new ViewBinder() {
        @Override
        public void bindView(View view) {
            deleteImages();
        }

        @Override
        public void unbindView(View view) {

        }

        @Override
        public void bindView(View view, String data) {

        }
    };

    /**
     * Only load-more is handled. It reuses keyword, the last successful query, not the current
     * text.
     */
    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            searchImages(keyword, loadMoreType);
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        }
    };

    public PictureItemListener imageItemListener = new PictureItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            TagLogger.get().error(TAG, "onItemClick position: " + position);
            // Registers images on ActivityBus with this activity as listener, so the viewer works
            // on the same list that onItemRemoved, onCollectChanged and onLoadMore act on.
            // onDestroy unregisters it.
            ActivityBus.getInstance().register(SearchActivity.class.getSimpleName(), images, SearchActivity.this);
            // The user id and token are copied into DetailSession before the viewer is launched.
            DetailSession.getInstance().setUserId(AccountManager.userId);
            DetailSession.getInstance().setToken(AccountManager.token);
            // Passes the tapped position and the same simple-name key used in the registration
            // above.
            DragPhotoViewActivity.launchWithUrls(SearchActivity.this, "", position, 10, -1, DragPhotoViewActivity.SOURCE_PIC_CLOUD, SearchActivity.class.getSimpleName(),
                    "1");
        }

        @Override
        public void onItemSelect(View view, int position) {
            TagLogger.get().debug(TAG, "onItemSelect position: " + position);
            // Toggles one picture; see toggleSelect.
            toggleSelect(position);
        }

        @Override
        public void onItemLongClick(View view, int position) {
            // A long press flips the picture's flag. The picture is added to the selection when it
            // becomes checked and removed when it becomes unchecked.
            boolean isChecked = ((MemoryMediaInfoBean) images.get(position)).isChecked;
            ((MemoryMediaInfoBean) images.get(position)).isChecked = !isChecked;
            if (isChecked == false) {
                selectImages.add((MemoryMediaInfoBean) images.get(position));
            } else {
                selectImages.remove((MemoryMediaInfoBean) images.get(position));
            }

            // The first long press switches the adapter to selectable and rebinds every cell;
            // later long presses only redraw the pressed cell. updateChoiceUi then shows the
            // choice bar if it was hidden.
            if (!imageAdapter.isSelectable()) {
                imageAdapter.setSelectable(true);
                imageAdapter.notifyDataSetChanged();
            } else {
                imageAdapter.notifyItemChanged(position);
            }
            updateChoiceUi();
        }
    };

    /**
     * Bottom-bar actions during choice mode; upload, dynamic album and share only log.
     */
    public BottomBarListener bottomActionListener = new BottomBarListener() {
        @Override
        public void onUpload() {
            TagLogger.get().debug(TAG, "onUpload");
        }

        @Override
        public void onDownload() {
            TagLogger.get().debug(TAG, "onDownload");
            // Collects, in selection order, each picture's localMark and url into two parallel
            // lists, plus a map from localMark to the picture serialized with Gson. LinkedHashMap
            // keeps that order. Two pictures with the same localMark share one map entry, while
            // both stay in the lists.
            List<String> localMarks = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            Iterator<MemoryMediaInfoBean> it = selectImages.iterator();
            Map<String, String> maps = new LinkedHashMap<>();
            while (it.hasNext()) {
                MemoryMediaInfoBean memoryMediaInfoBean = it.next();
                localMarks.add(memoryMediaInfoBean.getLocalMark());
                urls.add(memoryMediaInfoBean.url);
                Gson gson = new Gson();
                maps.put(memoryMediaInfoBean.getLocalMark(), gson.toJson(memoryMediaInfoBean));
            }
            // The download is handed off with the user id and token, and choice mode ends right
            // away without waiting for the outcome.
            SdkDownloadHelper.startDownload(SearchActivity.this, maps, localMarks, urls, AccountManager.userId, AccountManager.token, new DownloadCallback());
            exitChoiceMode();
        }

        @Override
        public void onCollect() {
            TagLogger.get().debug(TAG, "onCollect");
            // Chooses between collect and cancel. If any selected picture has collected 0, only
            // those pictures are collected and the rest are left alone; if all are collected, all
            // are uncollected. Example: A(0) and B(1) collects A, while B(1) and C(1) with ids 4
            // and 9 cancels "4,9".
            List<MemoryMediaInfoBean> collections = new ArrayList<>();
            Iterator<MemoryMediaInfoBean> it = selectImages.iterator();
            StringBuilder sb = new StringBuilder();
            while (it.hasNext()) {
                MemoryMediaInfoBean memoryMediaInfoBean = it.next();
                // 判断当前是否是收藏
                if (memoryMediaInfoBean.getCollected() == 0) {
                    collections.add(memoryMediaInfoBean);
                } else {
                    // 如果当前都是收藏，则执行取消收藏操作
                    sb.append(memoryMediaInfoBean.getId());
                    // The comma depends on the iterator having more items. The string is only used
                    // in the cancel case, where every picture appends its id, so no comma is left
                    // at the end.
                    if (it.hasNext()) {
                        sb.append(",");
                    }
                }
            }
            if (collections.size() > 0) {
                //收藏
                collectImages(collections);
            } else {
                //取消收藏
                String ids = sb.toString();
                TagLogger.get().debug(TAG, "ids: " + ids);
                cancelCollect(ids);
            }
        }

        @Override
        public void onPush() {
            TagLogger.get().debug(TAG, "onPush");
            // Checks run in order: login, then count (20 or more refused), then per-picture
            // volume. Each refusal shows the login flow or a toast and leaves the selection as it
            // is.
            if (!checkDownloadPath()) {
                return;
            }
            //选中20张及以上不允许推送
            if (selectImages.size() >= 20) {
                ToastUtil2.show(getString(R.string.component_picture_push_out_tip));
                return;
            }
            //存在大于100M的图片不允许推送
            if (hasVolumeExceeded()) {
                ToastUtil2.show(getString(R.string.component_picture_push_out_size));
                return;
            }
            // Joins the selected ids with commas (ids 5 and 8 give "5,8") and opens
            // PicPushActivity in DevicesComponent with them.
            StringBuilder sb = new StringBuilder();
            Iterator<MemoryMediaInfoBean> it = selectImages.iterator();
            while (it.hasNext()) {
                MemoryMediaInfoBean memoryMediaInfoBean = it.next();
                sb.append(memoryMediaInfoBean.getId());
                if (it.hasNext()) {
                    sb.append(",");
                }
            }
            BCenter.obtainBuilder("DevicesComponent")
                    .setActionName("PicPushActivity")
                    .setActionType(ActionType.PAGE)
                    .addParam("ids", sb.toString())
                    .setContext(SearchActivity.this)
                    .setCallback(new Callback() {
                        @Override
                        public void onError(String error) {
                            TagLogger.get().error(TAG, "onError " + error);
                        }

                        @Override
                        public void onResult(CenterResult result) {
                            TagLogger.get().debug(TAG, "onResult " + result.getPValue("result"));
                        }
                    }).build().post();
            // Choice mode ends as soon as the page is posted; the callback only logs the outcome.
            exitChoiceMode();
        }

        @Override
        public void onDynamicAlbum() {
            TagLogger.get().debug(TAG, "onDynamicAlbum");
        }

        @Override
        public void onShare() {
            TagLogger.get().debug(TAG, "onShare");
        }

        @Override
        public void onDelete() {
            TagLogger.get().debug(TAG, "onDelete");
            if (deleteDialog != null) {
                // The message is formatted with the current count each time, because the dialog
                // was built when nothing was selected.
                deleteDialog.setContent(getString(R.string.component_picture_dialog_cloud_delete_content, selectImages.size()));
                deleteDialog.show();
            }
        }

        @Override
        public void onMore() {
            TagLogger.get().debug(TAG, "onMore");
            if (moreDialog != null) {
                // The More sheet offers add-to-album and delete for the current selection.
                moreDialog.show();
            }
        }
    };

    /**
     * ActivityBus callback; position indexes images.
     */
    @Override
    public void onItemRemoved(int position) {
        removeImage(position);
    }

    @Override
    public void onTypeChanged(int type, String key) {

    }

    @Override
    public void onCollectChanged(int collected, int position) {
        updateCollected(position, collected);
    }

    /**
     * The keyword argument is ignored. The stored keyword of the last successful search is used,
     * so the next page follows that query.
     */
    @Override
    public void onLoadMore(String keyword) {
        searchImages(this.keyword, loadMoreType);
    }

    private void removeImage(int position) {
        // Drops the picture at position from selectImages first (the first equal entry), then from
        // images. It then updates the recorded count and disables load-more once the grid is
        // empty.
        MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(position);
        Iterator<MemoryMediaInfoBean> iterator = selectImages.iterator();
        while (iterator.hasNext()) {
            MemoryMediaInfoBean item = iterator.next();
            if (memoryMediaInfoBean.equals(item)) {
                iterator.remove();
                break;
            }
        }
        images.remove(position);
        imageAdapter.notifyDataSetChanged();
        CountRecorder.getInstance().setCount(images.size(), SearchActivity.class.getSimpleName());
        if (images.size() == 0) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    private void updateCollected(int position, int collected) {
        // Sets collected on the matching selected entry and on the grid entry, then rebinds. If
        // the choice bar is open, updateChoiceUi recomputes the collect button from the new value.
        MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(position);
        Iterator<MemoryMediaInfoBean> iterator = selectImages.iterator();
        while (iterator.hasNext()) {
            MemoryMediaInfoBean item = iterator.next();
            if (memoryMediaInfoBean.equals(item)) {
                item.setCollected(collected);
                break;
            }
        }
        ((MemoryMediaInfoBean) images.get(position)).setCollected(collected);
        imageAdapter.notifyDataSetChanged();
        if (choiceLayout.getVisibility() == View.VISIBLE) {
            updateChoiceUi();
        }
    }

    /**
     * 更新下载按钮状态
     */
    private void updateDownloadEnable(List<MemoryMediaInfoBean> memoryMediaInfoBeans) {

        // Builds next, the selected pictures that are not already present locally. Marks without
        // ';' always count as missing.
        List<MemoryMediaInfoBean> next = new ArrayList<>();
        Iterator<MemoryMediaInfoBean> mediaInfoBeanIterator = memoryMediaInfoBeans.iterator();
        while (mediaInfoBeanIterator.hasNext()) {
            MemoryMediaInfoBean memoryMediaInfoBean = mediaInfoBeanIterator.next();
            String localMark = memoryMediaInfoBean.getLocalMark();
            // A localMark with ';' is read as a path before it and a size after it; for "x;2048"
            // the method checks for file x with size 2048, and the picture is skipped when it
            // exists.
            if (localMark.contains(";")) {
                String[] info = localMark.split(";");
                boolean exit = FileUtil.existsWithSize(info[0], Long.parseLong(info[1]));
                if (!exit) {
                    next.add(memoryMediaInfoBean);
                }
            } else {
                next.add(memoryMediaInfoBean);
            }
        }

        int nSize = next.size();
        if (nSize > 0) {
            // Download is enabled as soon as one picture in next has no download record with an
            // equal localMark whose local path still exists. It is disabled when every such
            // picture has a record, or when next is empty. Records are read for
            // AccountManager.userId on each call.
            List<DownloadInfoDbBean> downFiles = DownloadManager.getInstance().getAllRecords(AccountManager.userId);
            Iterator<MemoryMediaInfoBean> nexIterator = next.iterator();
            boolean canDownload = false;
            //只要有一张图片不在下载记录中或其文件不存在，按钮即可点击
            while (nexIterator.hasNext()) {
                boolean exit = false;
                String localMark = nexIterator.next().getLocalMark();
                Iterator<DownloadInfoDbBean> downloadFileIterator = downFiles.iterator();
                while (downloadFileIterator.hasNext()) {
                    DownloadInfoDbBean downloadFile = downloadFileIterator.next();
                    String lc = downloadFile.getLocalMark();
                    String path = downloadFile.getLocalPath();
                    //比较相同唯一Id，是否在下载记录中
                    if (lc.equals(localMark)) {
                        //比较该记录对应路径文件是否存在
                        if (FileUtil.exists(path)) {
                            exit = true;
                            break;
                        }
                    }
                }
                // No matching record with an existing file was found for this picture, so one
                // download is possible and the scan stops.
                if (!exit) {
                    canDownload = true;
                    break;
                }
            }
            if (canDownload) {
                bottomView.setDownloadEnable(true);
            } else {
                bottomView.setDownloadEnable(false);
            }
        } else {
            bottomView.setDownloadEnable(false);
        }
    }

}
