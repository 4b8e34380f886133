/*
 * A LinearLayout that shows cloud album media as date sections in a three-column sticky-header
 * grid, with pull-to-refresh paging, multi-select and a bottom action bar. Pages come from the
 * view model's loadDatePictures LiveData; dataObserver passes each result to handleDatePicture,
 * which appends groups to dateGroups and flattens their media into images. images, dateGroups and
 * selectedImages hold the same MemoryMediaInfoBean objects, so an isChecked flag set through one
 * list shows in the others. Every selection change ends in updateSelectHeader, and leaving select
 * mode goes through exitSelectMode, which clears all selection state. setFragmentActivity and
 * setViewModel must be called before loading, because the observers, permission helper and several
 * callbacks dereference activity.
 */
package com.galmelix.aip.component_album.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.galmelix.aip.component_album.bean.DownloadFileResult;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.DateImageInfo;
import com.galmelix.aip.component_album.http.bean.DatePictureBean;
import com.galmelix.aip.component_album.http.bean.MemoryMediaInfoBean;
import com.galmelix.aip.component_album.http.bean.MemoryMediaPageInfoBean;
import com.galmelix.aip.component_album.loader.AlbumMediaCollectionNew;
import com.galmelix.aip.component_album.loader.AlbumMediaLoader;
import com.galmelix.aip.component_album.module.album.NewImageDateAdapter;
import com.galmelix.aip.component_album.module.base.BaseDetailViewModel;
import com.galmelix.aip.component_album.module.base.PeopleDetailViewModel;
import com.galmelix.base_ui.fastscroll.FastScrollRecyclerView;
import com.galmelix.base_ui.fastscroll.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.component_bottom_bar_logic.sdkhelper.SdkCallback;
import unnamed.ActionResultCallback;
import com.galmelix.iot.component_common_ui_bottombar.CommonBottomBarView;
import com.galmelix.iot.component_picture.bean.PictureSnapInfoBean;
import com.galmelix.iot.component_picture.bean.PictureStatusBean;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AlbumRepository;
import unnamed.DeleteHelper;
import unnamed.FavoriteHelper;
import unnamed.ActivityBus;
import unnamed.BottomBarListener;
import unnamed.CountRecorder;
import unnamed.DateUtil;
import unnamed.ImageLauncher;
import unnamed.MediaItemListener;
import unnamed.LogUtils;
import unnamed.MediaJsonParser;
import unnamed.MoreMenuHelper;
import unnamed.ObjectUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.PermissionUtils;
import unnamed.PushHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ActionResultCallback;
import unnamed.ResultCode;
import unnamed.SdkDownloadHelper;
import unnamed.TipUtils;
import unnamed.DetailSession;

public class CustomImagesViewNew extends LinearLayout implements PermissionCallback, ActivityBus.ActivityBusListener {
    /**
     * Log tag, also upper-cased into the bracketed tag used by logInfo and logCodeMessage.
     */
    public final  String tag = CustomImagesViewNew.class.getSimpleName();

    public final int kindOne = 1;
    /**
     * Appended to the host activity's simple class name to build the key shared by ActivityBus and
     * CountRecorder, so an activity class named AlbumActivity gives the key AlbumActivity2.
     */
    public final int kindTwo = 2;
    public final int kindThree = kindTwo;
    /**
     * Source label handed to the adapter at construction.
     */
    public final String sourceName = "cloud";
    public int startPage = 1;
    public int pageLimit = 2;
    /**
     * Page number sent with the next request; handleDatePicture sets it to the returned page plus
     * one, and onRefresh and reloadCloudImages reset it to 1.
     */
    public int pageIndex = 1;  //分页加载时，当前页码
    public int pageSize = 10;
    /**
     * Written by onRefresh from getCloudImages' return value and read by resetRefreshState.
     */
    public boolean noMoreData = false;

    public RelativeLayout emptyLayout;  //空视图
    public FastScrollRecyclerView recyclerView;

    public SmartRefreshLayout refreshLayout;  //下拉刷新以及上拉分页加载 容器
    public StickyHeaderGridLayoutManager layoutManager; //RecyclerView布局管理器
    public NewImageDateAdapter adapter;  //图片页Adapter
    public CustomSelectHeaderView selectHeaderView;   //全选栏
    public CommonBottomBarView bottomBar;    //底部菜单
    public Button addButton;
    public FragmentActivity activity;
    /**
     * Non-null while a local media load is live; loadLocalMedia returns early while it is set, and
     * releaseMediaCollection destroys and clears it.
     */
    public AlbumMediaCollectionNew mediaCollection = null;  //图片数据
    public BaseDetailViewModel viewModel;   //相册数据模型
    /**
     * Once true, getAllMedias stops asking for permission and empties the list instead.
     */
    public boolean permissionDenied = false;

    /**
     * Flat list of every loaded media in display order, holding the same objects as the groups'
     * media lists; it is typed as DetailModelTemp but cast to MemoryMediaInfoBean wherever this
     * view reads it, and it is the list registered with ActivityBus for the detail viewer.
     */
    public List<DetailModelTemp> images;   //所有图片
    /**
     * The same list object the adapter was built with, so it is only changed in place with clear
     * and addAll; reassigning it would leave the adapter drawing the old list.
     */
    public List<MemoryMediaPageInfoBean> dateGroups;   //每组数组日期
    /**
     * Current selection; onHeaderClick replaces it with the list returned by
     * MediaJsonParser.removeItems, other methods change it in place.
     */
    public List<MemoryMediaInfoBean> selectedImages = new ArrayList<>();

    public PermissionHelper permissionHelper;

    /**
     * Date of the last loaded group, sent as the paging cursor; onRefresh resets it to null and
     * reloadCloudImages to 0.
     */
    public Long lastDateTime;  //已加载的最后一组的日期

    public int pendingCount = 0;

    /**
     * Guards the pushResult bus observer so onPush registers it only on the first push.
     */
    private boolean pushResultObserved = false;

    /**
     * Passed to the more menu as its faceId.
     */
    public int menuMode;
    /**
     * A value of 5 opens the detail viewer with the story album source; any other value uses the
     * cloud picture source.
     */
    public int albumType;
    /**
     * These three triggers receive the current time in milliseconds after delete, move or person
     * changes, so each post carries a new value for outside observers.
     */
    public MutableLiveData<Long> personChangeTrigger = new MutableLiveData();
    public MutableLiveData<Long> albumChangeTrigger = new MutableLiveData();
    public MutableLiveData<Long> removeChangeTrigger = new MutableLiveData();
    /**
     * Together with isPersonMode and isOwner, picks which items onMore puts in the more menu.
     */
    public boolean isAlbumMode;
    public boolean isPersonMode;
    public boolean isOwner;
    public int albumId;
    public int categoryId;

    /**
     * Each constructor finishes with initView, so the child views, adapter and listeners exist
     * before any setter runs.
     */
    public CustomImagesViewNew(Context context) {
        super(context);
        initView(context);
    }

    public CustomImagesViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomImagesViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Must run before any load or item click: activity is the LifecycleOwner for dataObserver, the
     * base of the ActivityBus key, and the finish target in onItemRemoved; the permission helper
     * gets this view both as host and as callback.
     */
    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
        permissionHelper = new PermissionHelper(this, this);
    }

    public void setViewModel(BaseDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setAlbumID(int albumId) {
        this.albumId = albumId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Inflates the layout into this view, wires the adapter to dateGroups, and leaves refresh and
     * load-more off until resetRefreshState or handleDatePicture turn them on.
     */
    private void initView(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.component_album_custom_images_view, this);

        emptyLayout = itemView.findViewById(R.id.rl_empty);

        refreshLayout = itemView.findViewById(R.id.smart_refresh);
        // Refresh and load-more start disabled, so no request fires before the view model and
        // activity are set.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);

        selectHeaderView = itemView.findViewById(R.id.select_header_view);
        selectHeaderView.setListener(selectHeaderListener);

        bottomBar = itemView.findViewById(R.id.custom_bottom);

        recyclerView = itemView.findViewById(R.id.view_pic_new_custom_view);

        images = new ArrayList<>();
        dateGroups = new ArrayList<>();
        // The adapter keeps a reference to dateGroups and reads sections and items from it
        // directly.
        adapter = new NewImageDateAdapter(getContext(), sourceName, dateGroups, itemListener);
        adapter.setHasStableIds(true);
        layoutManager = new StickyHeaderGridLayoutManager(getContext(), 3);
        // Every item takes one of the three columns, so each row holds three media.
        layoutManager.setSpanSizeLookup(new StickyHeaderGridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int section, int position) {
                return 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // With change animations off, the notifySectionItemChanged call made on each checkbox
        // toggle rebinds the cell without a cross-fade.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        if(itemAnimator != null)
            itemAnimator.setSupportsChangeAnimations(false);

        recyclerView.setAdapter(adapter);

        addButton = itemView.findViewById(R.id.button_add_new_photo_video);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read into a local once, so the null check and the call use the same listener.
                AddNewPictureListener listener = addPictureListener;
                if (listener != null) {
                    listener.onAddNewPicture();
                }
            }
        });

        // The bottom bar listener is set once here; every action it triggers reads selectedImages
        // at the time of the click.
        setBottomBarListener();
    }

    /**
     * Destroys the local media collection and clears the field, so the next loadLocalMedia builds
     * a fresh one.
     */
    public void releaseMediaCollection() {
        if(mediaCollection != null) {
            mediaCollection.onDestroy();
            mediaCollection = null;
        }
    }

    /**
     * Puts the bottom bar in cloud download mode, enables pull-to-refresh and starts a refresh,
     * which ends in refreshListener.onRefresh and a page 1 request.
     */
    public void resetRefreshState(){
        bottomBar.setMode(CommonBottomBarView.MODE_CLOUD_DOWNLOAD);
        refreshLayout.setEnableRefresh(true);
        if (!noMoreData)
            refreshLayout.autoRefresh();
        refreshLayout.autoRefresh();
    }

    /**
     * onRefresh restarts paging from page 1 with a null cursor; onLoadMore reuses the pageIndex
     * and lastDateTime left by the last handleDatePicture.
     */
    public OnRefreshLoadMoreListener refreshListener = (new OnRefreshLoadMoreListener() {

        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            lastDateTime = null;
            pageIndex = 1;
            noMoreData = getCloudImages();
        }

        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            getCloudImages();
        }
    });

    /**
     * Adapter callbacks; section indexes dateGroups and position indexes that group's media list.
     */
    public MediaItemListener itemListener =  new MediaItemListener() {
        public void onItemClick(View view, int section, int position) {

            String albumCate = "";
            // In a people view the face id is sent to the detail viewer as the album category;
            // otherwise an empty string is sent.
            if (viewModel instanceof PeopleDetailViewModel) {
                albumCate = String.valueOf((((PeopleDetailViewModel) viewModel).getFaceId()));
            }

            MemoryMediaInfoBean clickBean = dateGroups.get(section).getMedias().get(position);
            // Registers images under the activity key so the detail viewer pages through the same
            // list and reports removals and favourite changes back through onItemRemoved and
            // onCollectChanged; the start index comes from indexOf on images, which gives -1 if
            // the bean is not in the flat list.
            ActivityBus.getInstance().register(activity.getClass().getSimpleName() + kindTwo, images, CustomImagesViewNew.this);
            // 设置当前选中位置
            int pos = images.indexOf(clickBean);
            String t = "";
            if (albumType == 5) {
                t = DragPhotoViewActivity.SOURCE_STORY_ALBUM;
            }
            else {
                t = DragPhotoViewActivity.SOURCE_PIC_CLOUD;
            }

            // The detail session receives the user id and token from Common before the viewer
            // starts.
            DetailSession.getInstance().setUserId(Common.U_ID);
            DetailSession.getInstance().setToken(Common.U_TOKEN);
            DragPhotoViewActivity.launchWithFaceId(getContext(), "", pos, 10, -1, t, activity.getClass().getSimpleName() + kindTwo, "1", albumCate);

        }

        public void onItemSelect(View view, int section, int position) {
            Log.d(tag, "onItemSelect section: " + section + " position: " + position);
            toggleItem(section, position);
        }

        // Toggles a whole section: if the header was unselected, every item in it becomes checked.
        // For example, with four items and one already checked, removeItems first drops that one
        // from the selection and addAll then adds all four, so the selection gains three entries
        // and holds no duplicates.
        public void onHeaderClick(View view, int section) {
            MemoryMediaPageInfoBean memoryMediaPageInfoBean = dateGroups.get(section);
            boolean isSelect = memoryMediaPageInfoBean.isSelect();

            List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaPageInfoBean.getMedias();
            for (MemoryMediaInfoBean memoryMediaInfoBean : memoryMediaInfoBeans) {
                memoryMediaInfoBean.isChecked = !isSelect;
            }
            // Removing the section's items first keeps the selection free of duplicates when
            // selecting and of stale entries when deselecting.
            selectedImages = MediaJsonParser.removeItems(selectedImages, memoryMediaInfoBeans);

            if (!isSelect) {
                selectedImages.addAll(memoryMediaInfoBeans);
            }

            memoryMediaPageInfoBean.setSelect(!isSelect);
            // The first selection switches the adapter into select mode and redraws every section
            // so checkboxes appear; later toggles only redraw this header.
            if (!adapter.isSelectMode()) {
                adapter.setSelectMode(true);
                adapter.notifyAllSectionsDataSetChanged();
            } else {
                adapter.notifySectionHeaderChanged(section);
            }

            // The section's items are redrawn in both cases so their new checked state shows.
            adapter.notifySectionDataSetChanged(section);
            updateSelectHeader();
        }

        public void onItemCheck(View view, int section, int position) {
            toggleItem(section, position);
        }
    };

    /**
     * Flips one item, keeps selectedImages in step with it, then sets the section header to
     * selected only when every item in the section is checked.
     */
    private void toggleItem(int section, int position) {
        List<MemoryMediaInfoBean> memoryMediaInfoBeans = dateGroups.get(section).getMedias();

        MemoryMediaInfoBean memoryMediaInfoBean = memoryMediaInfoBeans.get(position);
        boolean preStatus = memoryMediaInfoBean.isChecked;
        memoryMediaInfoBean.isChecked = !preStatus;
        if (preStatus) {
            selectedImages.remove(memoryMediaInfoBean);
        } else {
            selectedImages.add(memoryMediaInfoBean);
        }

        // Stops at the first unchecked item; a section with items checked, unchecked, checked
        // yields false after two steps.
        boolean allSelect = true;
        for (int i = 0, mLength = memoryMediaInfoBeans.size(); i < mLength; i++) {
            MemoryMediaInfoBean memoryMediaInfoBean1 = memoryMediaInfoBeans.get(i);
            boolean b = memoryMediaInfoBean1.isChecked;
            if (!b) {
                allSelect = false;
                break;
            }
        }

        boolean preHeadSelect = dateGroups.get(section).isSelect();
        // The header is redrawn only when its state really changes.
        if (allSelect != preHeadSelect) {
            dateGroups.get(section).setSelect(allSelect);
            adapter.notifySectionHeaderChanged(section);
        }

        // Same entry rule as onHeaderClick: the first toggle redraws all sections, later ones only
        // the touched cell.
        if (!adapter.isSelectMode()) {
            adapter.setSelectMode(true);
            adapter.notifyAllSectionsDataSetChanged();
        } else {
            adapter.notifySectionItemChanged(section,position);
        }

        updateSelectHeader();
    }

    /**
     * Called back from the detail viewer with an index into images, the list registered with
     * ActivityBus; when the last image goes the host activity is finished and the view falls back
     * to the empty state.
     */
    @Override
    public void onItemRemoved(int position) {
        MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(position);
        // 手动移除数据
        removeImage(memoryMediaInfoBean);
        if(images.size() == 0) {
            // 退出当前页面
            if(activity != null) {
                activity.finish();
            }

            // 数据清空并显示空视图
            dateGroups.clear();
            images.clear();
            showEmptyView();
        }
    }

    @Override
    public void onTypeChanged(int flag, String msg) {
    }

    /**
     * Called back from the detail viewer with an index into images; the new favourite flag is
     * copied to every list holding that media.
     */
    @Override
    public void onCollectChanged(int collected, int position) {
        MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(position);
        setCollectedState(memoryMediaInfoBean, collected);
    }

    @Override
    public void onLoadMore(String msg) {
    }

    /**
     * Removes the first entry equal to the bean from selectedImages, images and its date group,
     * drops that group if it becomes empty so no bare header remains, then redraws and republishes
     * the image count under the activity key.
     */
    private void removeImage(MemoryMediaInfoBean memoryMediaInfoBean) {
        Iterator<MemoryMediaInfoBean> selectIterator = selectedImages.iterator();
        while (selectIterator.hasNext()) {
            MemoryMediaInfoBean item = selectIterator.next();
            if (memoryMediaInfoBean.equals(item)) {
                selectIterator.remove();
                break;
            }
        }

        Iterator<DetailModelTemp> iterator = images.iterator();
        while (iterator.hasNext()) {
            MemoryMediaInfoBean item = (MemoryMediaInfoBean) iterator.next();
            if (memoryMediaInfoBean.equals(item)) {
                iterator.remove();
                break;
            }
        }

        Iterator<MemoryMediaPageInfoBean> dateIterator = dateGroups.iterator();
        while (dateIterator.hasNext()) {
            boolean hasFind = false;
            List<MemoryMediaInfoBean> memoryMediaInfoBeans = dateIterator.next().getMedias();
            Iterator<MemoryMediaInfoBean> itemIterator = memoryMediaInfoBeans.iterator();
            while (itemIterator.hasNext()) {
                MemoryMediaInfoBean item = itemIterator.next();
                if (memoryMediaInfoBean.equals(item)) {
                    itemIterator.remove();
                    hasFind = true;
                    break;
                }
            }

            // Only the group that held the bean is checked for emptiness; the search ends there.
            if (hasFind) {
                if (memoryMediaInfoBeans.size() == 0) {
                    dateIterator.remove();
                }

                break;
            }
        }

        adapter.notifyAllSectionsDataSetChanged();
        CountRecorder.getInstance().updateCount(images.size(), activity.getClass().getSimpleName() + kindTwo);
    }

    /**
     * Sets the favourite flag on the first equal entry in each of the three lists, which matters
     * when the lists hold separate objects that compare equal.
     */
    private void setCollectedState(MemoryMediaInfoBean memoryMediaInfoBean, int collected) {
        Iterator<MemoryMediaInfoBean> selectIterator = selectedImages.iterator();
        while (selectIterator.hasNext()) {
            MemoryMediaInfoBean item = selectIterator.next();
            if (memoryMediaInfoBean.equals(item)) {
                item.setCollected(collected);
                break;
            }
        }

        Iterator<DetailModelTemp> iterator = images.iterator();
        while (iterator.hasNext()) {
            MemoryMediaInfoBean item = (MemoryMediaInfoBean) iterator.next();
            if (memoryMediaInfoBean.equals(item)) {
                item.setCollected(collected);
                break;
            }
        }

        Iterator<MemoryMediaPageInfoBean> dateIterator = dateGroups.iterator();
        while (dateIterator.hasNext()) {
            boolean hasFind = false;
            List<MemoryMediaInfoBean> memoryMediaInfoBeans = dateIterator.next().getMedias();
            Iterator<MemoryMediaInfoBean> itemIterator = memoryMediaInfoBeans.iterator();
            while (itemIterator.hasNext()) {
                MemoryMediaInfoBean item = itemIterator.next();
                if (memoryMediaInfoBean.equals(item)) {
                    item.setCollected(collected);
                    hasFind = true;
                    break;
                }
            }

            if (hasFind) {
                break;
            }
        }

        adapter.notifyAllSectionsDataSetChanged();
        // The header is refreshed only while it is shown, because updateSelectHeader would
        // otherwise make it visible and enter select mode.
        if(selectHeaderView.getVisibility() == VISIBLE)
            updateSelectHeader();
    }

    public void setAlbumType(int type) { albumType = type; }

    /**
     * The first call after leaving select mode shows the header, the host header and the bottom
     * bar and posts true on show_choice; every call then updates the count, the header mode, the
     * favourite button and the download button.
     */
    private void updateSelectHeader() {
        if (selectHeaderView.getVisibility() != VISIBLE) {
            selectHeaderView.setVisibility(VISIBLE);
            showHeader();
            bottomBar.setVisibility(VISIBLE);
            BRouterMessageBus.get("show_choice").post(true);
        }

        selectHeaderView.setSelectNumber(selectedImages.size());

        // The header gets select mode false only when every loaded image is selected, for example
        // five of five; four of five gives true.
        if (selectedImages.size() == images.size()) {
            selectHeaderView.setSelectMode(false);
        } else {
            selectHeaderView.setSelectMode(true);
        }

        updateBottomBar();

        // updateDownloadEnable parses the number after the semicolon in each localMark, so a mark
        // whose second part is not a number throws here and is only logged.
        try {
            updateDownloadEnable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves select mode: restores refresh, hides the header and bottom bar, posts false on
     * show_choice, then clears the selection list and every checked and header flag before
     * redrawing.
     */
    private void exitSelectMode() {
        // Load-more is turned back on only when there is at least one image.
        if (images.size() > 0) {
            refreshLayout.setEnableLoadMore(true);
        }

        refreshLayout.setEnableRefresh(true);
        selectHeaderView.setVisibility(GONE);
        hideHeader();
        bottomBar.setVisibility(GONE);
        bottomBar.reset(getContext());
        BRouterMessageBus.get("show_choice").post(false);

        selectedImages.clear();

        for (int i = 0, dLength = dateGroups.size(); i < dLength; i++) {
            MemoryMediaPageInfoBean memoryMediaPageInfoBean = dateGroups.get(i);
            memoryMediaPageInfoBean.setSelect(false);

           List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaPageInfoBean.getMedias();
            for (int j = 0, mLength = memoryMediaInfoBeans.size(); j < mLength; j++) {
                memoryMediaInfoBeans.get(j).isChecked = false;
            }
        }

        adapter.setSelectMode(false);
        adapter.notifyAllSectionsDataSetChanged();
    }

    /**
     * If every image is selected everything is cleared; otherwise the selection is rebuilt from
     * all groups in display order, so after either branch the selection and checked flags agree.
     */
    private void toggleSelectAll() {
        Log.d(tag, "mSelectImages size: " + selectedImages.size());
        Log.d(tag, "mImages size: " + images.size());

        if (selectedImages.size() == images.size()) {
            selectedImages.clear();

            for (int i = 0; i < dateGroups.size(); i++) {
                MemoryMediaPageInfoBean memoryMediaPageInfoBean = dateGroups.get(i);
                memoryMediaPageInfoBean.setSelect(false);
                List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaPageInfoBean.getMedias();

                for (int j = 0; j < memoryMediaInfoBeans.size(); j++) {
                    memoryMediaInfoBeans.get(j).isChecked = false;
                }
            }
        } else {
            // Clearing before the rebuild keeps items that were already selected from being added
            // twice.
            selectedImages.clear();

            for (int i = 0; i < dateGroups.size(); i++) {
                MemoryMediaPageInfoBean memoryMediaPageInfoBean = dateGroups.get(i);
                memoryMediaPageInfoBean.setSelect(true);
                List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaPageInfoBean.getMedias();

                for (int j = 0; j < memoryMediaInfoBeans.size(); j++) {
                    memoryMediaInfoBeans.get(j).isChecked = true;
                    selectedImages.add(memoryMediaInfoBeans.get(j));
                }
            }
        }

        adapter.notifyAllSectionsDataSetChanged();
        updateSelectHeader();
    }

    // 尝试获取图片数据，没有权限将请求
    private void getAllMedias() {
        // Loads local media when write storage permission is held; without it the permission is
        // requested once, and after permissionDenied is set the list is emptied and select mode
        // left instead.
        boolean hasPermission = PermissionUtils.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(hasPermission) {
            loadLocalMedia();
        } else {
            if(!permissionDenied) {
                permissionHelper.requestPermissions();
            } else {
                images.clear();
                dateGroups.clear();
                adapter.notifyAllSectionsDataSetChanged();
                exitSelectMode();
            }
        }
    }

    /**
     * 加载图片
     */
    private void loadLocalMedia(){
        // Returns early while a collection exists, so repeated calls do not start parallel loads.
        if(mediaCollection != null) return;
        mediaCollection = new AlbumMediaCollectionNew();
        mediaCollection.onCreate(activity, true, true, new AlbumMediaCollectionNew.AlbumCollectionListener() {
            @Override
            public void onLoadFinished(List<MemoryMediaInfoBean> imageItems) {

                Log.d(tag, "imageItems size: " + imageItems.size());
                Log.d(tag, "imageItems: " + imageItems.toString());

                // The loaded items reach a LoadImagesTask, whose onPostExecute runs on the main
                // thread and refreshes the list, empty state and selection from the current
                // dateGroups.
                LoadImagesTask doTask = new LoadImagesTask();
                doTask.execute(imageItems);

            }

            @Override
            public void onLoadReset() {
            }
        });
        mediaCollection.load(AlbumMediaLoader.ALL_BUCKET_ID);
    }

    /**
     * Splits images, in their current order, into day groups: a new group starts when an item is
     * not on the same day as the first item of the current group. Items with created times on
     * Monday, Monday, Tuesday give groups 0 with child positions 0 and 1 and group 1 with child
     * position 0. A group header is selected only when all its items are checked. Returns true
     * only when dateGroups was empty before and has at least one group after.
     */
    private boolean groupImagesByDate() {
        boolean check = dateGroups.size() == 0 ? true : false;

        List<MemoryMediaPageInfoBean> snapLists = new ArrayList<>();
        MemoryMediaInfoBean memoryMediaInfoBean;
        long curTime = 0;
        MemoryMediaPageInfoBean memoryMediaPageInfoBean = new MemoryMediaPageInfoBean();
        boolean itemAllChoice = true;

        long dateModifiedL;
        for (int i = 0, iLength = images.size(); i < iLength; i++) {
            memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(i);

            dateModifiedL = memoryMediaInfoBean.getLocalCreated();

            // A curTime of 0 means no group has been opened yet.
            if (curTime == 0) {
                curTime = dateModifiedL;
                memoryMediaPageInfoBean.setDateTime(curTime);
                memoryMediaInfoBean.setParetnPos(snapLists.size());
                memoryMediaInfoBean.setChildPos(memoryMediaPageInfoBean.getMedias().size());

                if (!memoryMediaInfoBean.isChecked) {
                    itemAllChoice = false;
                }
                memoryMediaPageInfoBean.getMedias().add(memoryMediaInfoBean);
            } else {
                if (DateUtil.isSameDay(curTime, dateModifiedL)) {
                    memoryMediaInfoBean.setParetnPos(snapLists.size());
                    memoryMediaInfoBean.setChildPos(memoryMediaPageInfoBean.getMedias().size());

                    if (!memoryMediaInfoBean.isChecked) {
                        itemAllChoice = false;
                    }

                    memoryMediaPageInfoBean.getMedias().add(memoryMediaInfoBean);
                } else {
                    // A day change closes the current group with its all-checked state and opens a
                    // new one holding this item.
                    if (itemAllChoice) {
                        memoryMediaPageInfoBean.setSelect(true);
                    } else {
                        memoryMediaPageInfoBean.setSelect(false);
                    }

                    itemAllChoice = true;

                    snapLists.add(memoryMediaPageInfoBean);

                    memoryMediaPageInfoBean = new MemoryMediaPageInfoBean();
                    curTime = dateModifiedL;
                    memoryMediaPageInfoBean.setDateTime(curTime);
                    memoryMediaInfoBean.setParetnPos(snapLists.size());
                    memoryMediaInfoBean.setChildPos(memoryMediaPageInfoBean.getMedias().size());

                    if (!memoryMediaInfoBean.isChecked) {
                        itemAllChoice = false;
                    }

                    memoryMediaPageInfoBean.getMedias().add(memoryMediaInfoBean);
                }
            }

            // The last item also closes the open group, since no later day change will.
            if (i == iLength - 1) {
                if (itemAllChoice) {
                    memoryMediaPageInfoBean.setSelect(true);
                } else {
                    memoryMediaPageInfoBean.setSelect(false);
                }

                itemAllChoice = true;

                snapLists.add(memoryMediaPageInfoBean);
            }
        }

        // Replaced in place so the adapter keeps seeing the same list object.
        dateGroups.clear();
        dateGroups.addAll(snapLists);

        return (check && dateGroups.size() > 0) ? true : false;
    }

    /**
     * Copies localMark, upload flag and checked state from the previous images onto equal items in
     * the new list, replaces images with the new list and regroups by day. The old iterator is
     * never restarted, so a match is found only by moving forward through the old list; each old
     * entry matches at most one new item.
     */
    private boolean refreshImages(List<MemoryMediaInfoBean> memoryMediaInfoBeans){
        Log.d(tag,"33333333333333333333333333333333333333333");
        // A deep copy keeps the old values readable after images is cleared below.
        List<MemoryMediaInfoBean> mOldImages = (List) MediaJsonParser.deepCopy(images);
        MemoryMediaInfoBean memoryMediaInfoBean;
        MemoryMediaInfoBean memoryMediaInfoBeanOld;

        // Both lists are walked with iterators so matched old entries can be dropped during the
        // scan.
        Iterator<MemoryMediaInfoBean> oldIterator = mOldImages.iterator();
        Iterator<MemoryMediaInfoBean> newIterator = memoryMediaInfoBeans.iterator();

        while(newIterator.hasNext()) {
            memoryMediaInfoBean = newIterator.next();

            while(oldIterator.hasNext()) {
                memoryMediaInfoBeanOld = oldIterator.next();

                if (memoryMediaInfoBean.equals(memoryMediaInfoBeanOld)) {
                    memoryMediaInfoBean.setLocalMark(memoryMediaInfoBeanOld.getLocalMark());
                    memoryMediaInfoBean.setUpload(memoryMediaInfoBeanOld.isUpload());
                    memoryMediaInfoBean.isChecked = memoryMediaInfoBeanOld.isChecked;

                    oldIterator.remove();
                    break;
                }
            }
        }

        Log.d(tag, "4444444444444444444444444444444444444444");

        images.clear();
        images.addAll(memoryMediaInfoBeans);

        return groupImagesByDate();
    }

    /**
     * Storage permissions requested through PermissionHelper, with the request code that follows.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static int permissionRequestCode = 2;

    @Override
    public int getPermissionsRequestCode() {
        return permissionRequestCode;
    }

    @Override
    public String[] getPermissions() {
        return permissions;
    }

    /**
     * Records the flag and starts the local load.
     */
    @Override
    public void onPermissionGranted() {
        permissionDenied = true;
        loadLocalMedia();
    }

    /**
     * On denial the list and groups are emptied and select mode is left, so no selection refers to
     * media that are gone.
     */
    @Override
    public void onPermissionDenied() {
        permissionDenied = true;

        images.clear();
        dateGroups.clear();
        adapter.notifyAllSectionsDataSetChanged();
        exitSelectMode();
    }

    /**
     * Background task whose result is ignored; only onPostExecute changes the view.
     */
    public class LoadImagesTask extends AsyncTask<List<MemoryMediaInfoBean>, Integer, Boolean> {

        public LoadImagesTask(){
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(List<MemoryMediaInfoBean>... params) {
            return false;
        }

        /**
         * Runs on the main thread: redraws, picks the empty or list view, drops selected items
         * whose path is empty or whose file no longer exists, then sets the header mode from the
         * selection and image counts.
         */
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            adapter.notifyAllSectionsDataSetChanged();
            if (dateGroups.size() == 0) {
                showEmptyView();
            } else {
                showListView();
            }

            Iterator<MemoryMediaInfoBean> selectIterator = selectedImages.iterator();
            while(selectIterator.hasNext()) {
                MemoryMediaInfoBean memoryMediaInfoBean = selectIterator.next();
                String path = memoryMediaInfoBean.path;
                if (TextUtils.isEmpty(path)) {
                    selectIterator.remove();
                } else {
                    File file = new File(path);
                    if (!file.exists()) {
                        selectIterator.remove();
                    }
                }
            }

            // Same rule as updateSelectHeader: select mode false only when every image is
            // selected.
            if (selectedImages.size() == images.size()) {
                selectHeaderView.setSelectMode(false);
            } else {
                selectHeaderView.setSelectMode(true);
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            Log.d(tag,"onProgressUpdate");

            super.onProgressUpdate(values);

        }

        @Override
        public void onCancelled() {
            Log.d(tag,"onCancelled");

            super.onCancelled();
        }
    }

    /**
     * Only installs the list layout animation; the passed date list is not read.
     */
    public void onDateImagesChanged(List<DateImageInfo> dateImages) {
        playListAnimation();
    }

    /**
     * Items animate in list order, each starting half of one animation's duration after the one
     * before.
     */
    private void playListAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.component_album_recyclerview_anim);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        lac.setDelay(0.5f);
        recyclerView.setLayoutAnimation(lac);
    }

    /**
     * Restarts paging from page 1 with a cursor of 0.
     */
    public void reloadCloudImages() {
        lastDateTime = 0L;
        pageIndex = 1;
        getCloudImages();
    }

    /**
     * Each call observes a fresh LiveData from the view model with the shared dataObserver, bound
     * to activity's lifecycle; returns true when a request was started and false when no view
     * model is set.
     */
    private boolean getCloudImages() {
        if (viewModel != null) {
            viewModel.loadDatePictures(lastDateTime, pageIndex).observe(activity, dataObserver);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Routes each Resource through a ResultCallback: success goes to handleDatePicture, completion
     * stops both refresh and load-more spinners, and failure without data shows the empty view and
     * hides the add button and cover.
     */
    public Observer<Resource<DatePictureBean>> dataObserver = new Observer<Resource<DatePictureBean>>() {
        @Override
        public void onChanged(@Nullable Resource<DatePictureBean> resource) {
            if (resource != null) {
                resource.handle(new CustomImagesViewNew.ResultCallback<DatePictureBean>() {
                    @Override
                    public void onSuccess(DatePictureBean data) {
                        handleDatePicture(data);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Both are finished because the same observer serves refresh and load-more
                        // requests.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // Only a failure that brought no data at all switches to the empty view.
                        if (resource.data == null) {
                            showEmptyView();
                            addButton.setVisibility(GONE);
                            if (hideCoverListener != null) {
                                hideCoverListener.onHideCover();
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Merges one page into the lists. On page 1 groups and images are replaced; on later pages
     * appendList items join the last loaded group and the new groups are added after it. Then it
     * moves the cursor and next page number, decides whether more can be loaded, adds a single
     * noMore marker group at the end, extends an active select-all and redraws.
     */
    private void handleDatePicture(DatePictureBean data) {
        // pageIndex still holds the requested page here, because it is advanced further down; a
        // page 1 request clears the selection and header count.
        if (pageIndex == 1) {
            if (selectedImages != null) selectedImages.clear();
            if (selectHeaderView != null) {
                selectHeaderView.setSelectMode(true);
                selectHeaderView.setSelectNumber(0);
            }
        }

        // A page with neither groups nor appended items ends here; only a returned page 1 empties
        // the lists and shows the empty view.
        if (data == null || (data.getAlbumGroupList() == null && data.getAppendList() == null)) {
            if (data != null && data.pageNum == 1) {
                dateGroups.clear();
                images.clear();
                showEmptyView();
            }
            return;
        }

        int pageNum = data.pageNum;
        // Returned page 3 makes the next request ask for page 4.
        pageIndex = pageNum + 1;

        // Page 1 replaces the lists instead of appending to them.
        if (pageNum == 1) {
            dateGroups.clear();
            images.clear();
        } else {
            // appendList holds items that continue the last group already shown, so they are added
            // to both images and that group, and the group header is set to unselected.
            List<MemoryMediaInfoBean> memoryMediaInfoBeans = data.getAppendList();
            if (memoryMediaInfoBeans != null && memoryMediaInfoBeans.size() > 0) {
                if(dateGroups.size() > 0) {
                    images.addAll(memoryMediaInfoBeans);
                    dateGroups.get(dateGroups.size() - 1).getMedias().addAll(memoryMediaInfoBeans);
                    dateGroups.get(dateGroups.size() - 1).setSelect(false);
                }
            }
        }

        // New groups are added as they are and their media flattened into images in the same
        // order.
        List<MemoryMediaPageInfoBean> memoryMediaPageInfoBeans = data.getAlbumGroupList();
        if (memoryMediaPageInfoBeans != null) {
            this.dateGroups.addAll(memoryMediaPageInfoBeans);

            for (int i = 0; i < memoryMediaPageInfoBeans.size(); i++) {
                List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaPageInfoBeans.get(i).getMedias();
                images.addAll(memoryMediaInfoBeans);

            }
        }

        if (dateGroups.size() == 0) {
            showEmptyView();
        } else {
            showListView();
            // The last group's date becomes the cursor for the next page.
            lastDateTime = dateGroups.get(dateGroups.size() - 1).getDateTime();
        }

        // Load-more is switched off when the total is zero or not a whole number of pages; with a
        // page size of 20, 40 images keep it on and 45 turn it off.
        if (images.size() == 0 || (images.size() % AlbumRepository.defaultPageSize != 0)) {
            refreshLayout.setEnableLoadMore(false);

            //增加没有更多数据的标题
            if (dateGroups.size() >= 1) {
                // A group dated noMore is appended only if the last group is not already one, so
                // repeated pages add a single marker.
                MemoryMediaPageInfoBean lastOne = dateGroups.get(dateGroups.size() - 1);
                if (!"noMore".equals(lastOne.getDate())) {
                    MemoryMediaPageInfoBean noMore = new MemoryMediaPageInfoBean();
                    noMore.setDate("noMore");
                    this.dateGroups.add(noMore);
                }
            }
        } else {
            refreshLayout.setEnableLoadMore(true);
        }

        // Runs before the redraw so newly loaded items already show as checked under an active
        // select-all.
        selectAllLoaded();

        adapter.notifyAllSectionsDataSetChanged();
        // Publishes the new image count under the same activity key used by ActivityBus.
        CountRecorder.getInstance().updateCount(images.size(), activity.getClass().getSimpleName() + kindTwo);

    }

    /**
     * While select mode is shown, re-checks loaded items whose id matches a selected item, by way
     * of isSelected.
     */
    private void restoreSelection() {
        if (selectHeaderView.getVisibility() == VISIBLE) {
            if (selectedImages == null || selectedImages.size() <= 0) {
                return;
            }
            if (dateGroups == null || dateGroups.size() <= 0) {
                return;
            }

            for(MemoryMediaPageInfoBean dateBean:dateGroups){
                if(dateBean==null||dateBean.getMedias()==null) continue;
                for(MemoryMediaInfoBean bean: dateBean.getMedias()){
                    if(isSelected(bean)) bean.isChecked = true;
                }
            }
        }
    }

    /**
     * Matches by getBeanlId rather than equals, with a linear scan of the selection.
     */
    private boolean isSelected(MemoryMediaInfoBean bean) {
        if (selectedImages == null) return false;
        for (MemoryMediaInfoBean selectedBean : selectedImages) {
            if (selectedBean.getBeanlId() == bean.getBeanlId()) return true;
        }
        return false;
    }

    /**
     * While the header is shown and reports all selected, checks every loaded item and adds those
     * not yet in the selection, so a select-all also covers pages loaded after it.
     */
    private void selectAllLoaded() {
        if (selectHeaderView.getVisibility() == VISIBLE) {
            if (!selectHeaderView.isAllSelected()) {
                return;
            }

            if (dateGroups != null && dateGroups.size() > 0) {
                for(MemoryMediaPageInfoBean dateBean:dateGroups){
                    if(dateBean==null||dateBean.getMedias()==null) continue;

                    for(MemoryMediaInfoBean bean: dateBean.getMedias()){
                        bean.isChecked  = true;
                        if (!isSelected(bean)) selectedImages.add(bean);
                    }
                }
            }
            selectHeaderView.setSelectNumber(selectedImages.size());
        }
    }

    public void showToastRes(@StringRes int resource) {
        TipUtils.showToastRes(getContext(), resource);
    }

    public void showToastText(CharSequence text) {
        if (ObjectUtils.isNotEmpty((Object) text)) {
            TipUtils.showToastText(getContext(), text);
        }
    }

    public List<MemoryMediaInfoBean> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Gives an empty string when nothing is selected, otherwise the selection as a Gson JSON
     * array; the push, favourite, delete and more menu actions all send this string.
     */
    public String getSelectedImagesJsonStr() {
        if(selectedImages == null || selectedImages.size() == 0) return "";
        return new Gson().toJson(getSelectedImages());
    }

    /**
     * Joins the ids of non-null selected items with a comma after each, so ids 7 and 9 give
     * "7,9,"; an empty selection gives an empty string.
     */
    public String getSelectedImagesIds() {
        if(selectedImages == null || selectedImages.size() == 0) return "";

        StringBuilder sb = new StringBuilder();
        for(MemoryMediaInfoBean bean : selectedImages) {
            if(bean != null) {
                sb.append(String.valueOf(bean.getId()));
                sb.append(",");
            }
        }

        return sb.toString();
    }

    /**
     * Each action handed to a helper casts the context to Activity, so this view must be hosted
     * directly in an Activity.
     */
    private void setBottomBarListener() {
        bottomBar.setOnBottomListener(new BottomBarListener() {
            @Override
            public void onShare() {

            }

            @Override
            public void onUpload() {

            }

            @Override
            public void onPush() {
                logInfo("onPush()");

                // Pushing needs a login token; without one a toast is shown and nothing is sent.
                if(TextUtils.isEmpty(Common.U_TOKEN)) {
                    Toast.makeText(getContext(), "登录已失效，请重新登陆", Toast.LENGTH_SHORT).show();
                    return;
                }

                PushHelper.pushFromString((Activity) getContext(), getSelectedImagesJsonStr(), new ActionResultCallback() {
                    @Override
                    public void onResult(int code) {
                        logCodeMessage("onPush() onResult", code);
                        if (code == ResultCode.SUCCESS) {
                            exitSelectMode();
                        }

                    }
                });

                // The pushResult observer is bound to the context as a LifecycleOwner and leaves
                // select mode on success.
                if (!pushResultObserved) {
                    pushResultObserved = true;
                    BRouterMessageBus.get("pushResult").observe((LifecycleOwner) getContext(), new Observer<Object>() {
                        @Override
                        public void onChanged(Object o) {
                            if ("success".equals(o)) {
                                exitSelectMode();
                            } else if ("fail".equals(o)) {
                            }
                        }
                    });
                }
            }

            @Override
            public void onDownload() {
                if(selectedImages == null || selectedImages.size() == 0)
                    return;
                // Three collections built in selection order: localMarks, urls or empty strings,
                // and JSON per localMark in a LinkedHashMap, which keeps order and keeps one entry
                // per repeated localMark.
                List<String> localMarks = new ArrayList<>();
                List<String> keys = new ArrayList<>();
                Map<String,String> imgMap = new LinkedHashMap<>();
                for(MemoryMediaInfoBean bean:selectedImages){
                    localMarks.add(bean.getLocalMark());
                    keys.add(bean.url!=null&&bean.url.length()>0?bean.url:"");
                    Gson gson = new Gson();
                    imgMap.put(bean.getLocalMark(), gson.toJson(bean));
                }

                SdkDownloadHelper.startDownload((Activity) getContext(), imgMap, localMarks, keys, Common.U_ID, Common.U_TOKEN, new ActionResultCallback() {
                    @Override
                    public void onResult(int code) {
                        logCodeMessage("onDownload() onResult", code);
                        // 更新按钮
                        try {
                            updateDownloadEnable();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(code == ResultCode.SUCCESS) {
                            exitSelectMode();
                        }
                    }
                });
            }

            @Override
            public void onCollect() {
                // The bar's favourite state picks the action: favourite sends the selection JSON,
                // cancel sends the comma-joined ids.
                if(!bottomBar.getCollectStatus()) {
                    logInfo("onCollect()");
                    FavoriteHelper.collect((Activity) getContext(), getSelectedImagesJsonStr(), new ActionResultCallback() {
                        @Override
                        public void onResult(int code) {
                            logCodeMessage("onCollect() onResult", code);
                            if(code == ResultCode.SUCCESS) {
                                markCollected();
                            }

                        }
                    });
                } else {
                    logInfo("onCancelCollect()");
                    FavoriteHelper.cancelCollect((Activity) getContext(), getSelectedImagesIds(), new ActionResultCallback() {
                        @Override
                        public void onResult(int code) {
                            logCodeMessage("onCancelCollect() onResult", code);
                            if(code == ResultCode.SUCCESS) {
                                unmarkCollected();
                            }

                        }
                    });
                }
            }

            @Override
            public void onEdit() {

            }

            @Override
            public void onOpenImage() {
                // Opens the first selected item's url, or an empty string when nothing is
                // selected.
                String imgUrl = "";
                if (selectedImages != null && selectedImages.size() > 0) {
                    imgUrl = selectedImages.get(0).url;
                }

                ImageLauncher.launchImage(getContext(), imgUrl);
            }

            @Override
            public void onDelete() {

                logInfo("onDelete()");
                DeleteHelper.confirmDelete((Activity) getContext(), getSelectedImagesJsonStr(), new ActionResultCallback() {
                    @Override
                    public void onResult(int code) {
                        // After a delete, select mode is left and all three triggers receive the
                        // current time.
                        if(code == ResultCode.SUCCESS) {
                            exitSelectMode();

                            if (albumChangeTrigger != null) {
                                albumChangeTrigger.postValue(System.currentTimeMillis());
                            }

                            if (personChangeTrigger != null) {
                                personChangeTrigger.postValue(System.currentTimeMillis());
                            }

                            if (removeChangeTrigger != null) {
                                removeChangeTrigger.postValue(System.currentTimeMillis());
                            }
                        }

                        logCodeMessage("onDelete() onResult", code);
                    }
                });

            }

            @Override
            public void onMore() {
                logInfo("onMore()");

                // Each entry pairs a menu key with the callback run when that item completes.
                List<Pair<String, SdkCallback>> menuItems = new ArrayList<Pair<String, SdkCallback>>();

                Pair<String, SdkCallback> pairNotThisPerson = new Pair<>("MORE_ITEM_NOT_THIS_PERSON", new ActionResultCallback() {
                    @Override
                    public void onResult(int code) {
                        if(code == ResultCode.SUCCESS) {
                            if (personChangeTrigger != null) {
                                personChangeTrigger.postValue(System.currentTimeMillis());
                            }

                            // Not this person clears the selected media from the lists, which also
                            // leaves select mode.
                            removeSelectedImages();
                            exitSelectMode();
                        }
                    }
                });

                // Add to album posts the album and person triggers whatever the result code, and
                // leaves select mode only on success.
                Pair<String, SdkCallback> pairAddToPersonalAlbum = new Pair<>("MORE_ITEM_ADD_TO_PERSONAL_ALBUM", new ActionResultCallback() {
                    @Override
                    public void onResult(int code) {
                        if (albumChangeTrigger != null) {
                            albumChangeTrigger.postValue(System.currentTimeMillis());
                        }

                        if (personChangeTrigger != null) {
                            personChangeTrigger.postValue(System.currentTimeMillis());
                        }

                        if(code == ResultCode.SUCCESS) {
                            exitSelectMode();
                        }
                    }
                });

                Pair<String, SdkCallback> pairMoreItemDelete = new Pair<>("MORE_ITEM_DELETE", new ActionResultCallback() {
                    @Override
                    public void onResult(int code) {
                        if (albumChangeTrigger != null) {
                            albumChangeTrigger.postValue(System.currentTimeMillis());
                        }

                        if (personChangeTrigger != null) {
                            personChangeTrigger.postValue(System.currentTimeMillis());
                        }

                        if(code == ResultCode.SUCCESS) {
                            // sendPictureStatus runs before exitSelectMode because it reads
                            // selectedImages and the checked flags, which exitSelectMode clears.
                            sendPictureStatus();
                            exitSelectMode();

                            if (removeChangeTrigger != null) {
                                removeChangeTrigger.postValue(System.currentTimeMillis());
                            }
                        }
                    }
                });

                Pair<String, SdkCallback> pairRemoveFromThisAlbum = new Pair<>("MORE_ITEM_REMOVE_FROM_THIS_ALBUM", new ActionResultCallback() {
                    @Override
                    public void onResult(int code) {
                        if(code == ResultCode.SUCCESS) {
                            if (removeChangeTrigger != null) {
                                removeChangeTrigger.postValue(System.currentTimeMillis());
                            }

                            exitSelectMode();
                        }
                    }
                });

                // Album mode offers add and delete to the owner, remove and delete to others;
                // person mode adds not this person; any other view offers add and delete.
                if (isAlbumMode) {
                    if (isOwner) {
                        menuItems.add(pairAddToPersonalAlbum);
                        menuItems.add(pairMoreItemDelete);
                    } else {
                        menuItems.add(pairRemoveFromThisAlbum);
                        menuItems.add(pairMoreItemDelete);
                    }

                } else if (isPersonMode) {
                    menuItems.add(pairNotThisPerson);
                    menuItems.add(pairAddToPersonalAlbum);
                    menuItems.add(pairMoreItemDelete);
                } else {
                    menuItems.add(pairAddToPersonalAlbum);
                    menuItems.add(pairMoreItemDelete);
                }

                MoreMenuHelper.MenuParams params = new MoreMenuHelper.MenuParams();
                params.context = (Activity) getContext();
                params.selectedImages = getSelectedImagesJsonStr();
                // This unchecked cast holds because every callback put into menuItems is a
                // ActionResultCallback.
                params.menuList = (List<Pair<String, ActionResultCallback>>) (List) menuItems;
                params.faceId = menuMode;
                params.albumId = albumId;
                params.categoryId = categoryId;
                MoreMenuHelper.showMenu(params);
            }
        });
    }

    /**
     * Removes the selected media from the lists and posts their paths and ids with status 1 on the
     * picture status bus.
     */
    private void sendPictureStatus() {
        List<PictureSnapInfoBean> paths = removeSelectedImages();

        PictureStatusBean pictureStatusBean = new PictureStatusBean();
        pictureStatusBean.setStatus(1);
        pictureStatusBean.setPictureSnapInfoBeans(paths);
        BRouterMessageBus.get(Common.PIC_STATUS_CHANGE).post(pictureStatusBean);
    }

    /**
     * Builds one snap info per selected item with a localMark, removes selected items from images
     * by equals and from groups by their checked flag, drops groups that end up empty, leaves
     * select mode and picks the empty or list view.
     */
    private List<PictureSnapInfoBean> removeSelectedImages() {
        List<PictureSnapInfoBean> paths = new ArrayList<>();

        for(int i = 0, sizeSelected = selectedImages.size(); i < sizeSelected; i++) {
            MemoryMediaInfoBean selectImg = selectedImages.get(i);

            String localMark = selectImg.getLocalMark();
            if(!TextUtils.isEmpty(localMark)) {
                String[] st = selectImg.getLocalMark().split(";");

                PictureSnapInfoBean pictureSnapInfoBean = new PictureSnapInfoBean();
                // The path is the part of localMark before the first semicolon, so "a;b" gives
                // "a".
                pictureSnapInfoBean.setPath(st.length > 0 ? st[0] : "");

                pictureSnapInfoBean.setId(selectImg.getId());
                paths.add(pictureSnapInfoBean);
            }

            Iterator<DetailModelTemp> mediaInfoBeanIterator = images.iterator();
            while(mediaInfoBeanIterator.hasNext()) {
                MemoryMediaInfoBean img = (MemoryMediaInfoBean) mediaInfoBeanIterator.next();
                // Every equal entry is removed, not only the first.
                if(selectImg.equals(img)) {
                    mediaInfoBeanIterator.remove();
                }
            }
        }

        Iterator<MemoryMediaPageInfoBean> iter = dateGroups.iterator();
        while(iter.hasNext()) {
            MemoryMediaPageInfoBean memoryMediaPageInfoBean = iter.next();

            List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaPageInfoBean.getMedias();
            Iterator<MemoryMediaInfoBean> mediaInfoBeanIterator = memoryMediaInfoBeans.iterator();
            while(mediaInfoBeanIterator.hasNext()) {
                MemoryMediaInfoBean memoryMediaInfoBean = mediaInfoBeanIterator.next();
                // Groups are cleaned by the checked flag, so this must run before any step that
                // clears the flags.
                if(memoryMediaInfoBean.isChecked) {
                    mediaInfoBeanIterator.remove();
                }
            }

            if(memoryMediaInfoBeans.size() == 0) {
                iter.remove();
            }
        }

        // The selection is cleared before exitSelectMode, which clears it again along with the
        // flags.
        selectedImages.clear();

        exitSelectMode();
        adapter.notifyAllSectionsDataSetChanged();

        if(dateGroups.size() == 0) {
            showEmptyView();
        } else {
            showListView();
        }

        return paths;
    }

    /**
     * The %S format upper-cases the tag inside the bracketed log tag.
     */
    private void logInfo(String msg) {
        Log.i(String.format("[%S mybottombar]", tag), msg);
    }

    private void logCodeMessage(String msg, int code) {
        Log.i(String.format("[%S mybottombar]", tag), String.format("msg:%s code:%s %s", msg, String.valueOf(code), ResultCode.getMessage(code)));
    }

    public void setAddNewButtonVisible(boolean visible) {
        if (addButton != null) {
            addButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public AddNewPictureListener addPictureListener = null;
    public void setAddNewPictureListener(AddNewPictureListener listener) {
        addPictureListener = listener;
    }

    public interface AddNewPictureListener {
        public void onAddNewPicture();
    }

    /**
     * 控件操作回调
     */
    public interface RefreshCallback{
        /**
         * 刷新UI
         */
        void onRefresh();
        /**
         * 加载更多
         */
        void onLoadMore();
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(VISIBLE);
        refreshLayout.setVisibility(GONE);
    }


    private void showListView() {
        emptyLayout.setVisibility(GONE);
        refreshLayout.setVisibility(VISIBLE);
    }

    /**
     * The favourite button shows as all-favourited only when the selection is non-empty and no
     * non-null selected item has a collected value of 0.
     */
    private void updateBottomBar() {
        boolean isAllSelected = true;
        if(selectedImages != null && selectedImages.size() != 0) {
            for(MemoryMediaInfoBean bean : selectedImages) {
                if(bean != null) {
                    if(bean.getCollected() == 0) {
                        isAllSelected = false;
                        break;
                    }
                }
            }
        } else {
            isAllSelected = false;
        }

        if(bottomBar != null) {
            bottomBar.updateCollectState(getContext(), isAllSelected);
        }
    }

    /**
     * Shared handler base: onError picks one toast, checking an unavailable network first, then
     * refused connection, then timeout, then a generic error; onFailure toasts the server message
     * when it is not empty.
     */
    public abstract class ResultCallback<T> implements Resource.OnHandleCallback<T> {
        @Override
        public void onLoading() {
        }

        @Override
        public void onError(Throwable e) {
            if (!LogUtils.isNetworkAvailable(getContext())) {
                showToastRes(R.string.component_album_result_network_unavailable_error);
            } else if (e instanceof ConnectException) {
                showToastRes(R.string.component_album_result_connect_failed_error);
            } else if (e instanceof SocketTimeoutException) {
                showToastRes(R.string.component_album_result_connect_timeout_error);
            } else {
                showToastRes(R.string.component_album_result_empty_error);
            }
        }

        @Override
        public void onFailure(String msg) {
            showToastText(msg);
        }

        @Override
        public void onCompleted() {

        }
    }

    /**
     * After a successful favourite, marks every selected item as collected, then leaves select
     * mode.
     */
    private void markCollected() {
        if(selectedImages != null && selectedImages.size() > 0) {
            for(MemoryMediaInfoBean bean : selectedImages) {
                if(bean != null) {
                    bean.setCollected(1);
                }
            }
        }

        exitSelectMode();
    }

    /**
     * After a successful cancel, clears the collected mark; for the owner the items are also
     * removed from the list, then select mode is left and the album trigger gets the current time.
     */
    private void unmarkCollected() {
        if(selectedImages != null && selectedImages.size() > 0) {
            for(MemoryMediaInfoBean bean : selectedImages) {
                if(bean != null) {
                    bean.setCollected(0);
                }
            }
        }

        if (isOwner) {
            removeSelectedImages();

        }

        exitSelectMode();

        if (albumChangeTrigger != null) {
            albumChangeTrigger.postValue(System.currentTimeMillis());
        }
    }

    /**
     * Tells the host to hide its own header while this view's select header is hidden.
     */
    private void hideHeader() {
        HeaderListener listener = headerListener;
        if (listener != null) {
            listener.onHeaderVisibility(false);
        }
    }

    private void showHeader() {
        HeaderListener listener = headerListener;
        if (listener != null) {
            listener.onHeaderVisibility(true);
        }
    }

    public HeaderListener headerListener = null;
    public void setOnHeaderListener(HeaderListener listener) {
        headerListener = listener;
    }

    public interface HeaderListener {
        public void onHeaderVisibility(boolean show);
    }

    public HideCoverListener hideCoverListener;
    public void setOnHideCoverViewListener(HideCoverListener listener) {
        hideCoverListener = listener;
    }

    public interface HideCoverListener {
        public void onHideCover();
    }


    /**
     * Select-all toggles the whole selection; close leaves select mode.
     */
    public CustomSelectHeaderView.SelectHeaderListener selectHeaderListener = new CustomSelectHeaderView.SelectHeaderListener() {
        @Override
        public void onSelectAll() {
            toggleSelectAll();
        }

        @Override
        public void close() {
            exitSelectMode();
        }
    };


    /**
     * 图片下载功能：更新下载按钮是否可点击
     * */
    private void updateDownloadEnable(){
        // Enables download when at least one selected item has no local copy: a localMark without
        // a semicolon, or one whose path and number, split at the semicolons, are not found by
        // isLocalFileExist; an empty selection leaves the button unchanged.
        List<MemoryMediaInfoBean> imgList = getSelectedImages();
        if(imgList == null || imgList.size() == 0) return;
        List<MemoryMediaInfoBean> noExistList = new ArrayList<>();
        for(MemoryMediaInfoBean memoryMediaInfoBean: imgList){
            String localMark = memoryMediaInfoBean.getLocalMark();
            // The part after the first semicolon must be a number, or Long.parseLong throws to the
            // caller.
            if(localMark.contains(";")){
                String[] info = localMark.split(";");
                boolean e = MediaJsonParser.isLocalFileExist(info[0], Long.parseLong(info[1]));
                if (!e) {
                    noExistList.add(memoryMediaInfoBean);
                }
            }else{
                noExistList.add(memoryMediaInfoBean);
            }
        }
        int nSize = noExistList.size();
        if(nSize > 0){
            bottomBar.setDownloadEnable(true);
        }else{
            bottomBar.setDownloadEnable(false);
        }
    }

    /**
     * 图片下载功能：更新下载按钮是否可点击
     * */
    private void updateDownloadState(DownloadFileResult downloadFileResult, int nSize, List<MemoryMediaInfoBean> noExistList){
        // Checks the first nSize entries of noExistList against the downloaded files; download is
        // enabled once any entry has no downloaded file with the same localMark whose path exists,
        // and disabled when every entry has one.
        List<DownloadFileResult.DownloadFile> downloadFiles = new ArrayList<>();
        boolean canDownload = false;
        if (downloadFileResult != null){
            Log.d(tag,"已下载文件：" + downloadFileResult.getDownloadFiles().toString());
            downloadFiles = downloadFileResult.getDownloadFiles();
        }
        // A null result leaves the list empty, so every checked entry counts as not downloaded.
        int dSize = downloadFiles.size();
        for(int i = 0; i < nSize; i++){
            boolean exit = false;
            String localMark = noExistList.get(i).getLocalMark();
            for(int j = 0; j < dSize; j++){
                String lc = downloadFiles.get(j).getLocalMark();
                String path = downloadFiles.get(j).getPath();
                //判断localmark是否一致 && 判断路径文件是否存在
                if(lc.equals(localMark) && MediaJsonParser.isFileExist(path)){
                    exit = true;
                    break;
                }
            }
            if (!exit){
                canDownload = true;
                break;
            }
        }

        if (canDownload){
            bottomBar.setDownloadEnable(true);
        }else{
            bottomBar.setDownloadEnable(false);
        }
    }
}
