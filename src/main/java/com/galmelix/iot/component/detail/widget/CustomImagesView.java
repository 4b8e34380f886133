/*
 * Shows a three-column grid of cloud pictures that loads page by page and supports a multi-select
 * mode with a header and a bottom action bar. Pull-to-refresh, load-more, reloadCloudImages and
 * the viewer's onRefresh all go through getCloudImages. That method asks the view model for a page
 * and observes the result on the host activity. dateObserver then hands each page to
 * handleDatePicture, which fills the parallel lists allImages and images, advances pageNum and
 * switches load-more and the empty view. Taps toggle each bean's isChecked and keep selectedImages
 * in step, and the delete action posts the selection on the "pic_status_change" bus.
 * setFragmentActivity and viewModel must be set before any load or click, because these paths
 * dereference them.
 */
package com.galmelix.iot.component.detail.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.galmelix.base_ui.fastscroll.FastScrollRecyclerView;
import com.galmelix.base_ui.fastscroll.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.galmelix.iot.component.detail.R;
import com.galmelix.iot.component.detail.base.BaseDetailViewModel;
import com.galmelix.iot.component.detail.model.DatePictureBean;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.model.MemoryMediaInfoBean;
import com.galmelix.iot.component.detail.model.MemoryMediaPageInfoBean;
import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.component_bottom_bar_logic.bean.PictureSnapInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.PictureStatusBean;
import com.galmelix.iot.component_bottom_bar_logic.http.Common;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityBus;
import unnamed.CountRecorder;
import unnamed.ItemClickListener;
import unnamed.ImagePresenter;
import unnamed.NetworkUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.PageConfig;
import unnamed.ImagePermissionCallback;
import unnamed.PermissionUtils2;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.DetailResource;
import unnamed.TextChecker;
import unnamed.ToastUtils;
import unnamed.DetailSession;

/**
 * 图像加载view
 */
public class CustomImagesView extends LinearLayout implements ImagePermissionCallback, ActivityBus.ActivityBusListener {
    /**
     * The host's simple name plus "2" keys both the ActivityBus registration and the CountRecorder
     * count, and the host is the lifecycle owner for every page observation.
     */
    public FragmentActivity activity;
    public RelativeLayout emptyView;
    public SmartRefreshLayout refreshLayout;
    public CustomSelectHeaderView selectHeaderView;
    public FastScrollRecyclerView recyclerView;
    public BottomSelectVIew bottomSelectView;
    public Button actionButton;
    /**
     * handleDatePicture adds the same bean objects to allImages and images in the same order.
     * allImages is the list handed to the photo viewer, and images backs the adapter, so any
     * removal must touch both.
     */
    public List<DetailModelTemp> allImages;
    public List<MemoryMediaInfoBean> images;
    public ImageDateAdapter adapter;
    public StickyHeaderGridLayoutManager layoutManager;
    public ImagePresenter imagePresenter;
    public final String TAG = CustomImagesView.class.getSimpleName();
    public final int VIEW_TYPE_ONE = 0x01;
    public final int VIEW_TYPE_TWO = VIEW_TYPE_ONE + 1;
    public final int SPAN_COUNT = 2;

    /**
     * Passed to getCloudPictures with each request; pull-to-refresh sets it to null and
     * reloadCloudImages sets it to 0.
     */
    public Long startDate;//时间戳时间
    public int startPage = 1;
    public int pageSize = 2;
    public boolean isSelectMode;

    public static String[] PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static int PERMISSIONS_REQUEST_CODE = 2;

    public BaseDetailViewModel viewModel;
    public final String SOURCE_CLOUD = "cloud";
    /**
     * Page number of the next request. After each non-empty response it becomes the response's
     * page plus one, and refresh or reload reset it to 1.
     */
    public int pageNum = 1;
    public int PAGE_LIMIT = 10;
    /**
     * When true, updateRefreshState only enables pull-to-refresh and does not start one.
     */
    public boolean noMoreData = false;
    /**
     * Set by either permission callback, after which onPermissionRefused empties the lists.
     */
    public boolean permissionHandled = false;
    public boolean isLoaded;
    public boolean isLoading;
    public int currentPosition;

    /**
     * Holds the same bean references as images, in tap order. Comparing its size with
     * allImages.size() is how the header decides whether everything is selected.
     */
    public List<MemoryMediaInfoBean> selectedImages = new ArrayList<>();

    public int selectedCount = 0;

    public MutableLiveData<Long> startTimeData = new MutableLiveData<>();
    public MutableLiveData<Long> endTimeData = new MutableLiveData<>();
    public MutableLiveData<Long> refreshTimeData = new MutableLiveData<>();


    /**
     * Every constructor ends in initView, so the view is complete whether it is built from code or
     * inflated from XML.
     */
    public CustomImagesView(Context context) {
        super(context);
        initView(context);
    }

    public CustomImagesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomImagesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The presenter is created only here, so the permission requests it handles are unavailable
     * until a host is attached.
     */
    public void setFragmentActivity(FragmentActivity activity) {
        this.activity = activity;
        imagePresenter = new ImagePresenter(this, this);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.component_detail_activity_recycle_bin_photoview, this);
        emptyView = view.findViewById(R.id.rl_empty);
        refreshLayout = view.findViewById(R.id.smart_refresh);
        // Both gestures start off: updateRefreshState turns refresh on, and handleDatePicture
        // decides when load-more is allowed.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);
        selectHeaderView = view.findViewById(R.id.recycleBinHeaderView);
        selectHeaderView.setListener(headerListener);
        bottomSelectView = view.findViewById(R.id.bottom_view);
        recyclerView = view.findViewById(R.id.view_pic);
        allImages = new ArrayList<>();
        images = new ArrayList<>();
        adapter = new ImageDateAdapter(getContext(), images, itemClickListener);
        adapter.setHasStableIds(true);
        // Three columns, and the span lookup gives every cell one column, so each picture fills
        // exactly one column.
        layoutManager = new StickyHeaderGridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new StickyHeaderGridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int section, int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        if (defaultItemAnimator != null) {
            // Without change animations, notifyItemChanged on a check toggle rebinds the cell in
            // place instead of cross-fading it.
            defaultItemAnimator.setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(adapter);
        initBottomListeners();
    }

    public void release() {
    }

    /**
     * 启用下拉刷新，未加载完时自动刷新
     */
    public void updateRefreshState() {
        // Turns on pull-to-refresh and, unless noMoreData is set, starts a refresh at once, which
        // requests page 1.
        refreshLayout.setEnableRefresh(true);
        if (!noMoreData) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Flips the tapped bean's isChecked and adds it to or removes it from selectedImages to match.
     * It then scans images for any unchecked bean. For example, with three images and two already
     * checked, checking the third leaves isAllSelect true. The first tap puts the adapter into
     * selectable mode and rebinds everything; later taps rebind only the tapped cell. Finally the
     * header count is refreshed.
     */
    private void toggleSelect(int position) {
        //1.执行更新模型对象的状态,改变图片显示状态
        MemoryMediaInfoBean model = images.get(position);
        boolean beforeState = model.isChecked;
        model.isChecked = !beforeState;
        if (beforeState) {
            selectedImages.remove(model);
        } else {
            selectedImages.add(model);
        }
        boolean isAllSelect = true;
        for (int i = 0; i < images.size(); i++) {
            MemoryMediaInfoBean media = images.get(i);
            boolean isChecked = media.isChecked;
            if (!isChecked) {
                isAllSelect = false;
                break;
            }
        }
        // The tapped bean's select flag is updated to mirror isAllSelect, and a full rebind
        // happens only when that flag actually changes.
        boolean headerItemState = images.get(position).isSelect();
        if (isAllSelect != headerItemState) {
            images.get(position).setSelect(isAllSelect); // 设置 header 主动更新
            adapter.notifyDataSetChanged();
        }
        if (!adapter.isSelectable()) {
            adapter.setSelectable(true);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }
        updateSelectHeader();
    }

    /**
     * Opening the viewer registers allImages on ActivityBus before the launch. That lets the
     * viewer reach the list and call back removeAt, onCollectChanged and onRefresh on this view.
     */
    public ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            MemoryMediaInfoBean clickBean = images.get(position);
            ActivityBus.getInstance().register(activity.getClass().getSimpleName() + "2", allImages, CustomImagesView.this);
            // indexOf relies on the bean's equals and yields -1 when the bean is absent. Since
            // both lists hold the same objects in the same order, it normally equals position.
            int pos = allImages.indexOf(clickBean);
            String t = DragPhotoViewActivity.SOURCE_PIC_CLOUD;
            // The viewer reads the user id and token from DetailSession, so they are copied from
            // Common just before launching.
            DetailSession.getInstance().setUserId(Common.U_ID);
            DetailSession.getInstance().setToken(Common.U_TOKEN);
            DragPhotoViewActivity.launchWithUrls(getContext(), "", pos, 10, -1,
                    t, activity.getClass().getSimpleName() + "2", "1");
        }

        @Override
        public void onItemSelect(View view, int position) {
            Log.d(TAG, "onItemSelect :  position: " + position);
            toggleSelect(position);
        }

        @Override
        public void onItemCheck(View view, int position) {
            toggleSelect(position);
        }
    };

    /**
     * Load-more reuses pageNum, which handleDatePicture has already advanced, so it fetches the
     * following page.
     */
    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            getCloudImages();
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // A refresh drops the date anchor and restarts from page 1, which makes
            // handleDatePicture replace both lists.
            startDate = null;
            pageNum = 1;
            noMoreData = getCloudImages();
        }
    };

    @Override
    public void removeAt(int column) {
        MemoryMediaInfoBean modelTemp = (MemoryMediaInfoBean) allImages.get(column);
        removeItem(modelTemp);
        if (allImages.size() == 0) {
            if (activity != null) {
                activity.finish();
            }
            images.clear();
            allImages.clear();
            showEmptyView();
        }
    }

    @Override
    public void onActionCallback(int pos, String type) {
    }

    @Override
    public void onCollectChanged(int collect, int pos) {
        // collect is the new collected state and pos an index into allImages.
        MemoryMediaInfoBean modelTemp = (MemoryMediaInfoBean) allImages.get(pos);
        setCollectedState(modelTemp, collect);
    }

    @Override
    public void onRefresh(String s) {
        getCloudImages();
    }

    /**
     * Removes the first element equal to modelTemp from each of the three lists; the break stops
     * after one match per list. The host's count is then updated under the same key used for
     * ActivityBus.
     */
    private void removeItem(MemoryMediaInfoBean modelTemp) {
        Iterator selectIterator = selectedImages.iterator();
        while (selectIterator.hasNext()) {
            Object item = selectIterator.next();
            if (modelTemp.equals(item)) {
                selectIterator.remove();
                break;
            }
        }
        Iterator iterator = allImages.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (modelTemp.equals(item)) {
                iterator.remove();
                break;
            }
        }
        List<MemoryMediaInfoBean> images = this.images;
        Iterator itemIterator = images.iterator();
        while (itemIterator.hasNext()) {
            Object item = itemIterator.next();
            if (modelTemp.equals(item)) {
                itemIterator.remove();
                break;
            }
        }
        adapter.notifyDataSetChanged();
        CountRecorder.getInstance().updateCount(allImages.size(), activity.getClass().getSimpleName() + "2");
    }

    /**
     * Sets the collected flag on the first equal element of each list. Because the lists share
     * bean objects, the same bean may be set more than once with the same value. The header is
     * refreshed only while select mode is showing.
     */
    private void setCollectedState(MemoryMediaInfoBean modelTemp, int isCollected) {
        Iterator selectIterator = selectedImages.iterator();
        while (selectIterator.hasNext()) {
            Object item = selectIterator.next();
            if (modelTemp.equals(item)) {
                MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) item;
                memoryMediaInfoBean.setCollected(isCollected);
                break;
            }
        }
        Iterator iterator = allImages.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (modelTemp.equals(item)) {
                MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) item;
                memoryMediaInfoBean.setCollected(isCollected);
                break;
            }
        }
        List<MemoryMediaInfoBean> images = this.images;
        Iterator itemIterator = images.iterator();
        while (itemIterator.hasNext()) {
            Object item = itemIterator.next();
            if (modelTemp.equals(item)) {
                MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) item;
                memoryMediaInfoBean.setCollected(isCollected);
                break;
            }
        }
        if (selectHeaderView.getVisibility() == VISIBLE) {
            updateSelectHeader();
        }
    }

    /**
     * The first call shows the header and bottom bar and posts true on "show_choice"; later calls
     * only refresh the count. Select mode is set to false exactly when every picture is selected,
     * for example 5 of 5, and true otherwise, for example 3 of 5.
     */
    private void updateSelectHeader() {
        if (selectHeaderView.getVisibility() != VISIBLE) {
            selectHeaderView.setVisibility(VISIBLE);
            bottomSelectView.setVisibility(VISIBLE);
            BRouterMessageBus.get("show_choice").post(true);
        }
        selectHeaderView.setSelectNumber(selectedImages.size());
        if (selectedImages.size() == allImages.size()) {
            selectHeaderView.setSelectMode(false);
        } else {
            selectHeaderView.setSelectMode(true);
        }
    }

    public CustomSelectHeaderView.HeaderListener headerListener = new CustomSelectHeaderView.HeaderListener() {
        @Override
        public void close() {
            clearSelectMode();
        }

        @Override
        public void onSelectAll() {
            toggleSelectAll();
        }
    };

    private void clearSelectMode() {
        // Load-more comes back only when there is something loaded, so an emptied grid cannot
        // trigger paging.
        if (allImages.size() > 0) {
            refreshLayout.setEnableLoadMore(true);
        }

        refreshLayout.setEnableRefresh(true);
        selectHeaderView.setVisibility(GONE);
        bottomSelectView.setReductionText(R.string.component_detail_reduction_sel_image);
        bottomSelectView.setDeleteText(R.string.component_detail_delete_sel_image);
        // Posts false on "show_choice", matching the true posted when select mode was entered.
        BRouterMessageBus.get("show_choice").post(false);
        selectedImages.clear();
        int dLength = images.size();
        // Clears both the select flag and isChecked on every bean, so no check mark survives
        // leaving select mode.
        for (int i = 0; i < dLength; i++) {
            MemoryMediaInfoBean model = images.get(i);
            model.setSelect(false);
            List<MemoryMediaInfoBean> mImages = images;
            int mLength = mImages.size();
            for (int j = 0; j < mLength; j++) {
                MemoryMediaInfoBean bean = mImages.get(j);
                bean.isChecked = false;
            }
        }
        adapter.setSelectable(false);
        adapter.notifyDataSetChanged();
    }

    //全选和全不选
    private void toggleSelectAll() {
        Log.d(TAG, "mSelectImages size: " + selectedImages.size());
        Log.d(TAG, "mImages size: " + allImages.size());
        // Both lists hold the same beans, so equal sizes mean every picture is selected and the
        // tap clears the selection. Otherwise every bean in images is checked and added, so 2 of 5
        // becomes 5 of 5.
        if (selectedImages.size() == allImages.size()) {
            // 已经全部选择，取消全选
            selectedImages.clear();
            int dLength = images.size();
            for (int i = 0; i < dLength; i++) {
                MemoryMediaInfoBean model = images.get(i);
                model.setSelect(false);
                List<MemoryMediaInfoBean> mImages = images;
                int mLength = mImages.size();
                for (int j = 0; j < mLength; j++) {
                    MemoryMediaInfoBean bean = mImages.get(j);
                    bean.isChecked = false;
                }
            }
        } else {
            // 全选
            selectedImages.clear();
            int dLength = images.size();
            for (int i = 0; i < dLength; i++) {
                MemoryMediaInfoBean model = images.get(i);
                model.setSelect(true);
                selectedImages.add(model);
                List<MemoryMediaInfoBean> mImages = images;
                int mLength = mImages.size();
                for (int j = 0; j < mLength; j++) {
                    MemoryMediaInfoBean bean = mImages.get(j);
                    bean.isChecked = true;
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateSelectHeader();
    }

    private void getAllMedias() {
        // 未授予权限
        if (!PermissionUtils2.hasPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (!permissionHandled) {
                imagePresenter.requestPermissions();
            } else {
                allImages.clear();
                images.clear();
                clearSelectMode();
            }
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        // Request code and permission list are supplied to the presenter through the
        // ImagePermissionCallback contract.
        return PERMISSIONS_REQUEST_CODE;
    }

    @Override
    public String[] getPermissions() {
        return PERMISSIONS;
    }

    @Override
    public void onPermissionGranted() {
        permissionHandled = true;
    }

    @Override
    public void onPermissionRefused() {
        // After a refusal the grid is emptied and select mode is left; clearSelectMode performs
        // the adapter rebind.
        permissionHandled = true;
        allImages.clear();
        images.clear();
        clearSelectMode();
    }

    public void reloadCloudImages() {
        // Unlike pull-to-refresh, which passes null, this anchors the request at 0 and restarts
        // from page 1.
        startDate = 0L;
        pageNum = 1;
        getCloudImages();
    }

    /**
     * Returns whether a request was issued, which is false when no view model is set. Each call
     * subscribes dateObserver to a new LiveData tied to the host's lifecycle.
     */
    private boolean getCloudImages() {
        if (viewModel != null) {
            viewModel.getCloudPictures(startDate, pageNum).observe(activity, dateObserver);
            return true;
        }
        return false;
    }

    /**
     * handle routes the resource to the callback. onCompleted stops both the refresh and load-more
     * spinners whatever the outcome, and errors and failures fall through to DatePictureCallback's
     * toasts.
     */
    public Observer dateObserver = new Observer<DetailResource<DatePictureBean>>() {
        @Override
        public void onChanged(@Nullable DetailResource<DatePictureBean> resource) {
            resource.handle(new DatePictureCallback<DatePictureBean>() {

                @Override
                public void onSuccess(DatePictureBean data) {
                    handleDatePicture(data);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            });
        }
    };

    private void handleDatePicture(DatePictureBean data) {
        // pageNum has not been advanced yet at this point, so a value of 1 means this response
        // answers a page-1 request and the old selection is discarded.
        if (pageNum == 1) {
            if (selectedImages != null) {
                selectedImages.clear();
            }
            if (selectHeaderView != null) {
                selectHeaderView.setSelectMode(true);
                selectHeaderView.setSelectNumber(0);
            }
        }

        // A response counts as data when either list is present. Page 1 replaces both lists with
        // the append list followed by every group's medias, in that order. Later pages append only
        // the append list.
        if (data != null && (data.getAlbumGroupList() != null || data.getAppendList() != null)) {
            pageNum = data.pageNum + 1;
            if (data.pageNum == 1) {
                images.clear();
                allImages.clear();
                if (data.getAppendList() != null) {
                    allImages.addAll(data.getAppendList());
                    images.addAll(data.getAppendList());
                }
                if (data.getAlbumGroupList() != null) {
                    for (MemoryMediaPageInfoBean group : data.getAlbumGroupList()) {
                        if (group.getMedias() != null) {
                            allImages.addAll(group.getMedias());
                            images.addAll(group.getMedias());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                List<MemoryMediaInfoBean> medias = data.getAppendList();
                if (medias != null && medias.size() > 0) {
                    allImages.addAll(medias);
                    images.addAll(medias);
                    if (images.size() > 0) {
                        List<MemoryMediaInfoBean> images = this.images;
                        images.get(images.size() - 1).setSelect(false);
                    }
                }
            }
            if (images.size() == 0) {
                showEmptyView();
            } else {
                showContent();
            }

            // 无更多数据了，关闭加载更多
            if (allImages.size() == 0 || allImages.size() % PageConfig.PAGE_SIZE != 0) {
                refreshLayout.setEnableLoadMore(false);
                int imagesSize = images.size();
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            // Newly appended beans join the selection when "select all" is active in the header.
            selectAllIfNeeded();
            CountRecorder.getInstance().updateCount(allImages.size(), activity.getClass().getSimpleName() + "2");
        } else {
            // A page-1 response with no lists empties the grid. An empty later page leaves the
            // current lists untouched.
            if (data != null && data.pageNum == 1) {
                images.clear();
                allImages.clear();
                showEmptyView();
            }
        }
    }

    private void markSelectedChecked() {
        if (selectHeaderView.getVisibility() == VISIBLE && selectedImages != null && selectedImages.size() > 0) {
            if (images != null && images.size() > 0) {
                for (MemoryMediaInfoBean bean : images) {
                    if (isSelectedBean(bean)) {
                        bean.isChecked = true;
                    }
                }
            }
        }
    }

    /**
     * Matches by getBeanlId instead of by equals, so beans are treated as the same picture when
     * their ids compare equal.
     */
    private boolean isSelectedBean(MemoryMediaInfoBean bean) {
        if (selectedImages != null) {
            for (MemoryMediaInfoBean selectedBean : selectedImages) {
                if (selectedBean.getBeanlId() == bean.getBeanlId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs after each page so that, under an active "select all", new beans are checked and added
     * without creating duplicates in selectedImages.
     */
    private void selectAllIfNeeded() {
        if (selectHeaderView.getVisibility() == VISIBLE && selectHeaderView.isAllSelected()) {
            if (images != null && images.size() > 0) {
                for (MemoryMediaInfoBean bean : images) {
                    bean.isChecked = true;
                    if (!isSelectedBean(bean)) {
                        selectedImages.add(bean);
                    }
                }
            }
            selectHeaderView.setSelectNumber(selectedImages.size());
        }
    }

    public void showToast(@StringRes int messageId) {
        ToastUtils.show(getContext(), messageId);
    }

    public void showToast(CharSequence message) {
        // Null or empty messages are skipped, so a failure without text shows no toast.
        if (TextChecker.isNotEmpty((Object) message)) {
            ToastUtils.show(getContext(), message);
        }
    }

    /**
     * Base handlers for a page request. In onError the offline check runs before the exception
     * type, so any error while disconnected shows the network-unavailable message. Otherwise it
     * shows connect-failed, then timeout, then a generic message.
     */
    public abstract class DatePictureCallback<T> implements DetailResource.ResourceCallback<T> {

        @Override
        public void onLoading() {
            // 不作处理
        }

        @Override
        public void onError(Throwable e) {
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                showToast(R.string.component_detail_result_network_unavailable_error);
            } else if (e instanceof ConnectException) {
                showToast(R.string.component_detail_result_connect_failed_error);
            } else if (e instanceof SocketTimeoutException) {
                showToast(R.string.component_detail_result_connect_timeout_error);
            } else {
                showToast(R.string.component_detail_result_empty_error);
            }
        }

        @Override
        public void onFailure(String s) {
            showToast(s);
        }

        @Override
        public void onCompleted() {
            // 不作处理
        }
    }

    /**
     * onPostExecute runs on the main thread. It toggles the empty view, drops selected beans whose
     * path is empty or whose file no longer exists, and recomputes the header mode from the
     * remaining count.
     */
    public class SelectionCleanupTask extends AsyncTask<List<MemoryMediaInfoBean>, Integer, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(List<MemoryMediaInfoBean>... params) {
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (images.size() == 0) {
                showEmptyView();
            } else {
                showContent();
            }
            Iterator selectIterator = selectedImages.iterator();
            while (selectIterator.hasNext()) {
                MemoryMediaInfoBean selectedBean = (MemoryMediaInfoBean) selectIterator.next();
                String path = selectedBean.path;
                if (TextUtils.isEmpty(path)) {
                    selectIterator.remove();
                } else {
                    File image = new File(path);
                    if (!image.exists()) {
                        selectIterator.remove();
                    }
                }

            }
            if (selectedImages.size() == allImages.size()) {
                selectHeaderView.setSelectMode(false);
            } else {
                selectHeaderView.setSelectMode(true);
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            Log.d(TAG, "onProgressUpdate");
            super.onProgressUpdate(values);
        }

        @Override
        public void onCancelled() {
            Log.d(TAG, "onCancelled");
            super.onCancelled();
        }
    }

    /**
     * Returns the field itself, so callers see, and can change, the live selection.
     */
    public List<MemoryMediaInfoBean> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Returns an empty string when nothing is selected; otherwise Gson serialises the selection as
     * a JSON array.
     */
    public String getSelectedImagesJsonStr() {
        if (selectedImages == null || selectedImages.size() == 0) {
            return "";
        }
        return new Gson().toJson(getSelectedImages());
    }

    /**
     * Each id is followed by a comma, so ids 5 and 9 give "5,9,". Null entries are skipped.
     */
    public String getSelectedImagesIds() {
        if (selectedImages == null || selectedImages.size() == 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (MemoryMediaInfoBean bean1 : selectedImages) {
                if (bean1 != null) {
                    sb.append(String.valueOf(bean1.getId())).append(",");
                }
            }
            return sb.toString();
        }
    }

    /**
     * Restore only calls isNotRestoreAllText. Delete publishes the selection only when that same
     * check returns true.
     */
    private void initBottomListeners() {

        bottomSelectView.setReductionTextViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSelectView.isNotRestoreAllText();
            }
        });
        bottomSelectView.setDeleteTextViewOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确认删除或加入回收站操作
                if (bottomSelectView.isNotRestoreAllText()) {
                    publishPictureStatus();
                }
            }
        });
    }


    /**
     * Posts status 1 with the snapshot list on "pic_status_change". Building that list also
     * removes the selected pictures from the grid.
     */
    private void publishPictureStatus() {
        List<PictureSnapInfoBean> paths = collectSelectedSnaps();

        PictureStatusBean pictureStatusBean = new PictureStatusBean();
        pictureStatusBean.setStatus(1);
        pictureStatusBean.setPictureSnapInfoBeans(paths);

        BRouterMessageBus.get("pic_status_change").post(pictureStatusBean);
    }

    /**
     * Despite its name, this method changes state. It builds one snapshot per selected bean that
     * has a local mark, removes every element equal to that bean from allImages (no break, unlike
     * removeItem), and drops checked beans from images. It then clears the selection and leaves
     * select mode.
     */
    private List<PictureSnapInfoBean> collectSelectedSnaps() {
        List<PictureSnapInfoBean> paths = new ArrayList<>();
        int sizeSelected = selectedImages.size();
        for (int i = 0; i < sizeSelected; i++) {
            MemoryMediaInfoBean selectImg = selectedImages.get(i);
            String localMark = selectImg.getLocalMark();
            if (!TextUtils.isEmpty(localMark)) {
                // The guard matters: ";".split(";") yields an empty array because trailing empty
                // strings are dropped, so the path becomes "". A mark like "a.jpg;x" yields
                // "a.jpg".
                String[] st = selectImg.getLocalMark().split(";");
                PictureSnapInfoBean pictureSnapInfoBean = new PictureSnapInfoBean();
                pictureSnapInfoBean.setPath(st.length > 0 ? st[0] : "");
                pictureSnapInfoBean.setId(selectImg.getId());
                paths.add(pictureSnapInfoBean);
            }

            Iterator mediaInfoBeanIterator = allImages.iterator();
            while (mediaInfoBeanIterator.hasNext()) {
                MemoryMediaInfoBean img = (MemoryMediaInfoBean) mediaInfoBeanIterator.next();
                if (selectImg.equals(img)) {
                    mediaInfoBeanIterator.remove();
                }
            }
        }

        Iterator mediaInfoBeanIterator = images.iterator();
        while (mediaInfoBeanIterator.hasNext()) {
            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) mediaInfoBeanIterator.next();
            if (memoryMediaInfoBean.isChecked) {
                mediaInfoBeanIterator.remove();
            }
        }
        selectedImages.clear();
        clearSelectMode();

        if (images.size() == 0) {
            showEmptyView();
        } else {
            showContent();
        }
        return paths;
    }

    /**
     * Only one of the empty view and the refresh layout is visible at a time; showContent is the
     * inverse.
     */
    private void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
        refreshLayout.setVisibility(GONE);
    }

    private void showContent() {
        emptyView.setVisibility(GONE);
        refreshLayout.setVisibility(VISIBLE);
    }

}
