/*
 * Shows media as day sections in a three-column grid: either device media from
 * AlbumMediaCollection or cloud pictures fetched page by page, as the "extra_type" argument
 * selects. Local lists pass through pendingData, startSortTask and DataSortTask, which carries
 * item state over, groups items by day and rebuilds AccountManager.allPictures. They then go
 * through fetchLocalMarks and LocalComparedTask, which bind server upload marks before the upload
 * queue is initialised. dateGroups is shared with the adapter, images is handed to the detail
 * viewer, and selectedMedia drives the choice and bottom bars. Message-bus observers registered in
 * initViews patch item upload state as uploads, pushes and deletions report back.
 */
package com.galmelix.iot.component_picture.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.bottomview.CustomBottomView;
import com.galmelix.base_ui.fastscroll.FastScrollRecyclerView;
import com.galmelix.base_ui.fastscroll.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.galmelix.base_ui.switchbutton.SwitchButton;
import com.galmelix.iot.component.detail.RecycleBinActivity;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.component_bottom_bar_logic.greendao.model.DownloadInfoDbBean;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.adapter.ImageDateAdapter;
import com.galmelix.iot.component_picture.bean.CloudDevicesListBean;
import com.galmelix.iot.component_picture.bean.CloudPictureBean;
import com.galmelix.iot.component_picture.bean.LocalComparedBean;
import com.galmelix.iot.component_picture.bean.LocalMarkBean;
import com.galmelix.iot.component_picture.bean.LocalMarkInfoBean;
import com.galmelix.iot.component_picture.bean.MemoryMediaDateInfoBean;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_picture.bean.PictureSnapInfoBean;
import com.galmelix.iot.component_picture.bean.PictureStatusBean;
import com.galmelix.iot.component.detail.model.ReeBean;
import com.galmelix.iot.component_picture.bean.TaskInfoEventBusBean;
import com.galmelix.iot.component_picture.http.PictureHttpResult;
import com.galmelix.iot.component_picture.http.api.CloudPictureApi;
import com.galmelix.iot.component_picture.http.api.CollectionApi;
import com.galmelix.iot.component_picture.http.api.CollectionCancelApi;
import com.galmelix.iot.component_picture.http.api.DeletePictureApi;
import com.galmelix.iot.component_picture.http.api.GetCloudDevicesListApi;
import com.galmelix.iot.component_picture.http.api.GetReCount;
import com.galmelix.iot.component_picture.http.api.LocalMarksApi;
import com.galmelix.iot.component_picture.http.api.UpdateSettingApi;
import com.galmelix.iot.component_picture.loader.AlbumMediaCollection;
import com.galmelix.iot.component_picture.loader.AlbumMediaLoader;
import com.galmelix.iot.component_picture.upload.bean.CompleteResult;
import com.galmelix.iot.component_picture.upload.bean.UploadProgress;
import com.galmelix.iot.component_picture.upload.bean.UploadResultBean;
import com.galmelix.iot.component_picture.upload.bean.UploadTaskType;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.galmelix.netstatelib.NetUtil;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.ActionSheetDialog;
import unnamed.ActivityBus;
import unnamed.ActivityTracker;
import unnamed.BottomBarListener;
import unnamed.TwoButtonDialog;
import unnamed.CountRecorder;
import unnamed.DateUtil;
import unnamed.DialogManager;
import unnamed.DownloadCallback;
import unnamed.DownloadManager;
import unnamed.FileUtil;
import unnamed.RecycleBinFileUtils;
import unnamed.PictureHttpClient;
import unnamed.ImageLoaderManager;
import unnamed.ImageDateClickListener;
import unnamed.LoadingDialog;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.PicturePermissionHelper;
import unnamed.PicturePermissionRequester;
import unnamed.PermissionUtil;
import unnamed.PushUploadManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.PictureResultCallback;
import unnamed.SdkDownloadHelper;
import unnamed.TagLogger;
import unnamed.PictureTokenExpiredListener;
import unnamed.ToastUtil2;
import unnamed.UploadImageInfoManager;
import unnamed.DetailSession;
import unnamed.ViewBinder;

/**
 * 包括：本地媒体列表、网盘列表
 */
@Page(value = "PictureListFragment")
public class PictureListFragment extends Fragment implements View.OnClickListener, PicturePermissionRequester, ActivityBus.ActivityBusListener {

    public static final String TAG = "PictureListFragment";

    private View syncTipView;
    private SwitchButton syncSwitch;
    private FastScrollRecyclerView recyclerView;
    private ImageDateAdapter adapter;
    private StickyHeaderGridLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout permissionLayout;
    private TextView permissionText;
    private TextView choiceNumView;
    private TextView choiceAllView;
    private ImageView closeChoiceView;
    private RelativeLayout choiceLayout;
    private CustomBottomView bottomView;

    /**
     * Newest loader or upload-success list still waiting to be sorted. startSortTask takes it and
     * sets it to null. Every path that ends a sort chain checks it again, so a list arriving while
     * a sort runs is handled next. A later arrival overwrites an earlier unsorted one.
     */
    private List<MemoryMediaInfoBean> pendingData; //待更新数据
    private LoadingDialog loadingDialog;

    /**
     * Filled only by the local_pic_upload_success observer with every indexed item, and emptied
     * when the next sort result is shown.
     */
    private List<MemoryMediaInfoBean> pictureGroups;
    /**
     * Flat display list of MemoryMediaInfoBean, held as DetailModelTemp. Positions from the viewer
     * callbacks index into it, and select-all compares its size with selectedMedia.
     */
    private List<DetailModelTemp> images;
    /**
     * The same list instance given to the adapter. It is changed in place with clear and addAll
     * and never reassigned.
     */
    private List<MemoryMediaDateInfoBean> dateGroups;
    /**
     * Non-null from the moment a sort starts until its whole chain, including the server mark
     * comparison, has ended. startSortTask will not start another sort while it is set.
     */
    private DataSortTask dataTask; //更新数据任务
    /**
     * Most recent comparison task and the type it was started with: 1 after a sort, 2 before an
     * upload. A newer comparison of the same type can then cancel the older one.
     */
    private LocalComparedTask localCompareTask;
    private int localCompareType;
    /**
     * Created once by loadLocalAlbum. While it is non-null, a further loadLocalAlbum call only
     * refreshes marks. onDestroy releases it and sets it to null.
     */
    private AlbumMediaCollection albumCollection = null;

    private PicturePermissionHelper permissionHelper;
    /**
     * When this is true and the storage permission is still absent, checkPermission empties the
     * list and shows the permission layout instead of asking again.
     */
    private boolean permissionDenied = false;
    /**
     * Current multi-selection. Keys are the file path on local pages and url plus id on cloud
     * pages, so every add or remove must build the key the same way. Insertion order is kept, and
     * it sets the order of ids joined for push, delete and uncollect requests.
     */
    private Map<String, MemoryMediaInfoBean> selectedMedia = new LinkedHashMap<>();
    /**
     * Items captured when a collect, uncollect, upload or push request starts, keyed by that
     * request's millisecond timestamp string. A reply can then reach exactly those items even
     * after the selection has been cleared; the collect and uncollect replies read them back this
     * way.
     */
    private Map<String, Map<String, MemoryMediaInfoBean>> collectSnapshots = new LinkedHashMap<>();

    /**
     * Cloud only. Set by the first pull-to-refresh; while it is false, onResume also triggers an
     * automatic refresh.
     */
    private boolean loaded = false;
    /**
     * Cloud only. Set when upload progress or completion events arrive while the page is paused,
     * and cleared by a refresh. onResume refreshes when it is set.
     */
    private boolean uploading = false;
    private boolean pendingFlag;
    private MMKV mmkv;
    /**
     * Replaced in onCreateView by the "extra_type" argument. Every branch compares it with LOCAL
     * or CLOUD.
     */
    private String pageType = LOCAL;
    /**
     * firstPage and loadMorePage name the kind of request passed to loadCloudPictures and
     * finishRefresh; they are not page numbers. The page actually requested is derived from
     * currentPage.
     */
    private int firstPage = 1;
    private int loadMorePage = 2;
    /**
     * Last cloud page that loaded successfully. A load-more asks for currentPage + 1, for example
     * page 4 after page 3.
     */
    private int currentPage = 1;
    /**
     * Requested cloud page size; 51 items fill 17 rows of the three-column grid.
     */
    private int pageSize = 51;
    /**
     * True while DelLocalTask runs. startSortTask then leaves pendingData queued instead of
     * sorting a list whose files are being removed.
     */
    private boolean dataChanged;
    /**
     * Starts true and is cleared in onResume. startSortTask shows its loading dialog only while
     * this is false. The cloud upload observer records events only while it is true.
     */
    private boolean paused = true;
    /**
     * Date of the last loaded cloud group, sent with the next load-more as a cursor. It is null
     * for a first-page request.
     */
    private Long pageTime;

    /**
     * Recycle-bin file count shown in the empty layout of the local page.
     */
    private int localTotal;
    private RelativeLayout emptyLayout, netOutLayout;

    /**
     * 1 uploads the whole selection. 2 uploads only uploadPath, as requested from the viewer
     * through onTypeChanged. doUploadData resets this to 1, and uploadPath to null, after every
     * run.
     */
    private int uploadMode = 1;
    private String uploadPath;
    /**
     * isShareAlbum values of the selection. showDeleteDialog appends them for cloud deletes, and
     * the sheet's delete item clears them before each dialog.
     */
    private List<Integer> shareAlbumFlags = new ArrayList<>();

    private TwoButtonDialog deleteDialog;
    private ActionSheetDialog bottomSheet;
    private TwoButtonDialog noWifiDialog;
    private TwoButtonDialog cloudFullDialog;
    private TwoButtonDialog noWifiPushDialog;

    private LinearLayout emptyGotoLayout;
    private TextView emptyTextView;
    private ImageView gifView;
    /**
     * Last recycle count text fetched by fetchRecycleCount, reused when a cloud load ends with no
     * groups.
     */
    private String emptyHint;

    /**
     * what-code of the debounced auto-upload switch message that handler processes.
     */
    public static final int MSG_AUTO_UPLOAD = 1;
    public static final int ICON_UPLOADING = 2;
    public static final int ICON_PAUSED = 3;
    public static final int ICON_FAILED = 4;
    public static final int ICON_REMOVED = 5;
    public static final int ICON_NONE = -1;
    public static final String LOCAL = "local";
    public static final String CLOUD = "cloud";
    public static final int REQUEST_CODE_SETTING = 10000;
    public static final int PAGE_START = 1;

    /**
     * Permissions and request code handed to the permission helper through the
     * PicturePermissionRequester methods below.
     */
    public static String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static int PERMISSION_REQUEST_CODE = 2;
    /**
     * Static map shared by every instance, from a cloud localMark to the local path of its
     * downloaded copy. It is filled while cloud pages load and when downloads report back, and
     * removeCheckedItems reads it.
     */
    public static Map<String, String> DOWNLOAD_PATHS = new ArrayMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TagLogger.getLogger18().debug(TAG, " onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TagLogger.getLogger07().info(TAG, "onCreateView");
        // pageType must be known before initViews, because initViews builds the adapter with it
        // and registers page-specific observers.
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageType = arguments.getString("extra_type");
        }
        View view = inflater.inflate(R.layout.component_picture_fragment_picture_list, container, false);
        initViews(view);
        initDialogs();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TagLogger.getLogger18().debug(TAG, "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TagLogger.getLogger18().debug(TAG, "onDetach");
    }

    /**
     * Releasing albumCollection stops further loader use, and dropping localMarks makes marks be
     * fetched again. The ActivityBus key matches the one itemListener registers when it opens the
     * viewer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TagLogger.getLogger18().debug(TAG, pageType + " onDestroy");
        if (albumCollection != null) {
            albumCollection.release();
            albumCollection = null;
        }
        localMarks = null;
        ActivityBus.getInstance().unregister(PictureListFragment.class.getSimpleName() + pageType);
    }

    @Override
    public void onPause() {
        super.onPause();
        TagLogger.getLogger18().debug(TAG, pageType + " onPause");
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        TagLogger.getLogger18().debug(TAG, pageType + " onResume");
        // auto_upload is re-read on every resume, so the switch shows a value changed elsewhere
        // while this page was hidden.
        mmkv = MMKV.defaultMMKV();
        Boolean autoUpload = mmkv.decodeBool("auto_upload", false);
        syncSwitch.setChecked(autoUpload);
        paused = false;
        // Local pages re-check the permission, which loads the album when granted, and recount the
        // recycle files used by the empty layout.
        if (pageType.equals(LOCAL)) {
            checkPermission();
            countLocalFiles();
        } else {
            // Without a token, the cloud page only posts pic_go_login. Otherwise it loads the
            // first page directly. If it has never refreshed, or missed upload events while
            // paused, it also starts autoRefresh, whose onRefresh requests the first page again.
            if (TextUtils.isEmpty(AccountManager.token)) {
                BRouterMessageBus.get("pic_go_login").post(0);
            } else {
                fetchRecycleCount();//调用接口获取数量
                loadCloudPictures(firstPage);
                if (!loaded || uploading) { //空、上传完成刷新
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        TagLogger.getLogger18().debug(TAG, pageType + " onStop");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_permissions) {
            FileUtil.openAppSettings(getContext());
        } else if (v.getId() == R.id.iv_close_choice) {
            exitChoiceMode();

        } else if (v.getId() == R.id.tv_choice_all) {
            //全选
            TagLogger.getLogger18().debug(TAG, "mSelectImages volume: " + selectedMedia.size());
            TagLogger.getLogger18().debug(TAG, "mImages volume: " + images.size());
            // Select-all toggles by size: when every image is already selected it clears
            // everything, otherwise it rebuilds the selection from all sections. With 5 images and
            // 3 selected, the map is cleared and refilled with all 5 in the page's key form.
            if (selectedMedia.size() == images.size()) {
                selectedMedia.clear();
                for (int i = 0; i < dateGroups.size(); i++) {
                    MemoryMediaDateInfoBean memoryMediaDateInfoBean = dateGroups.get(i);
                    memoryMediaDateInfoBean.setSelect(false);
                    List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaDateInfoBean.getMedias();
                    for (int j = 0; j < memoryMediaInfoBeans.size(); j++) {
                        memoryMediaInfoBeans.get(j).isChecked = false;
                    }
                }
            } else {
                selectedMedia.clear();
                for (int i = 0; i < dateGroups.size(); i++) {
                    MemoryMediaDateInfoBean memoryMediaDateInfoBean = dateGroups.get(i);
                    memoryMediaDateInfoBean.setSelect(true);
                    List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaDateInfoBean.getMedias();
                    for (int j = 0; j < memoryMediaInfoBeans.size(); j++) {
                        memoryMediaInfoBeans.get(j).isChecked = true;
                        if (CLOUD.equals(pageType)) {
                            selectedMedia.put(memoryMediaInfoBeans.get(j).getUrl() + memoryMediaInfoBeans.get(j).getId(), memoryMediaInfoBeans.get(j));
                        } else {
                            selectedMedia.put(memoryMediaInfoBeans.get(j).getPath(), memoryMediaInfoBeans.get(j));
                        }
                    }
                }
            }
            // A full redraw, because every header and item may have changed. updateChoiceBar then
            // refreshes the count, the toggle label and the bottom bar.
            adapter.notifyAllSectionsDataSetChanged();
            updateChoiceBar();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to the helper created in initViews.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Wires views and listeners, builds the adapter and registers every message-bus observer.
     * onCreateView calls it before initDialogs.
     */
    private void initViews(View view) {
        emptyLayout = view.findViewById(R.id.rl_empty);
        netOutLayout = view.findViewById(R.id.rl_net_out);
        emptyGotoLayout = view.findViewById(R.id.goto_iv_emptys);
        emptyTextView = view.findViewById(R.id.goto_iv_emptys_tv);
        emptyGotoLayout.setVisibility(View.VISIBLE);
        // Opens the recycle bin; the boolean is true for the local page and false for the cloud
        // page.
        emptyGotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageType.equals(LOCAL)) {
                    RecycleBinActivity.start(getActivity(), true);
                } else {
                    RecycleBinActivity.start(getActivity(), false);
                }
            }
        });

        refreshLayout = view.findViewById(R.id.smart_refresh);
        refreshLayout.setEnableRefresh(true);
        // Load-more stays off here and is switched on only in the cloud branch below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);
        closeChoiceView = view.findViewById(R.id.iv_close_choice);
        choiceNumView = view.findViewById(R.id.tv_choice_num);
        choiceAllView = view.findViewById(R.id.tv_choice_all);
        choiceLayout = view.findViewById(R.id.rl_choice);
        closeChoiceView.setOnClickListener(this);
        choiceAllView.setOnClickListener(this);
        choiceLayout.setOnClickListener(this);
        bottomView = view.findViewById(R.id.custom_bottom);
        bottomView.setOnBottomListener(bottomListener);
        recyclerView = view.findViewById(R.id.fast_recyclerview_pic_tab_list);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //手指上滑
                if (pageType.equals(LOCAL) && dy > 0) {
                    // An upward finger swipe on the local page collapses a visible sync tip.
                    // Pull-to-refresh is turned off meanwhile and re-enabled by the runnable
                    // posted for 1000 ms later.
                    if (syncTipView.getVisibility() == View.VISIBLE) {
                        refreshLayout.setEnableRefresh(false);//立即禁用下拉刷新
                        syncTipView.setVisibility(View.GONE);
                        refreshLayout.postDelayed(() -> {
                            refreshLayout.setEnableRefresh(true);
                        }, 1000);
                    }
                }

            }
        });
        permissionLayout = view.findViewById(R.id.rl_open_permissions);
        permissionText = view.findViewById(R.id.tv_open_permissions);
        syncTipView = view.findViewById(R.id.v_turn_on_sync_tip);
        syncSwitch = syncTipView.findViewById(R.id.sh_turn_on_sync);
        gifView = view.findViewById(R.id.iv_gif);

        // At creation, the tip asking to turn on sync appears only on local pages with auto upload
        // off.
        mmkv = MMKV.defaultMMKV();
        Boolean autoUpload = mmkv.decodeBool("auto_upload", false);
        syncSwitch.setChecked(autoUpload);
        //是否提示开启自动同步
        if (LOCAL.equals(pageType)) {
            if (!autoUpload) {
                showSyncTip();
            }
        }

        syncSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                //防抖处理
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = isChecked;
                // Each change removes the pending message and posts a new one 500 ms later, so
                // only the last state of quick toggles is applied. On at 0 ms then off at 200 ms
                // yields a single "off" handled at 700 ms. The what value 1 equals
                // MSG_AUTO_UPLOAD.
                handler.removeMessages(1);
                handler.sendMessageDelayed(msg, 500);
            }
        });

        permissionText.setOnClickListener(this);
        // images and dateGroups are created before the adapter, so the adapter holds the same
        // dateGroups instance that later code fills.
        images = new ArrayList<>();
        dateGroups = new ArrayList<>();
        adapter = new ImageDateAdapter(getContext(), pageType, dateGroups, itemListener);
        adapter.setHasStableIds(true);//数据刷新无闪动

        // Three columns, with every item spanning one cell.
        layoutManager = new StickyHeaderGridLayoutManager(getContext(), 3);
        layoutManager.setSpanSizeLookup(new StickyHeaderGridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int section, int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Change animations are switched off, so the frequent notifyAllSectionsDataSetChanged
        // calls redraw items in place.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(adapter);
        permissionHelper = new PicturePermissionHelper(this, this);
        // These observers are bound to this fragment's lifecycle. The local page follows upload,
        // push, status, space and network events; the cloud page only notes upload activity.
        if (pageType.equals(LOCAL)) {
            bottomView.setMode(1);
            refreshLayout.setEnableRefresh(true);

            BRouterMessageBus.get("pic_go_uploading", UploadResultBean.class).observe(this, new Observer<UploadResultBean>() {
                @Override
                public void onChanged(UploadResultBean uploadResultBean) {
                    // The item is looked up by the progress path, and its task type is recorded on
                    // every event. The adapter redraws only when the item's upload status changes
                    // to 1, so repeated progress events for one file cause no redraw.
                    if (1 == uploadResultBean.getStatus()) {
                        //更新文件上传进度,1不会重复刷新
                        MemoryMediaInfoBean mT = (MemoryMediaInfoBean) AccountManager.allPictures.get(uploadResultBean.getProgress().getPath());
                        if (mT != null) {
                            mT.setTaskType(uploadResultBean.getType());
                        }
                        if (mT != null && 1 != mT.getUploadStatus()) {
                            mT.setUploadStatus(1);
                            adapter.notifyAllSectionsDataSetChanged();
                        }
                    } else if (3 == uploadResultBean.getStatus()) {
                        // Status 3 redraws the grid and sets the parent's upload icon to 2, except
                        // for cloud-push uploads.
                        if (!"cloudPush".equals(uploadResultBean.getType())) {
                            adapter.notifyAllSectionsDataSetChanged();
                            Fragment pFragment = getParentFragment();
                            if (pFragment != null && pFragment instanceof PictureFragment) {
                                TagLogger.getLogger07().info("num fali done");
                                ((PictureFragment) pFragment).updateUploadIcon(2);
                            }
                        }
                    } else if (4 == uploadResultBean.getStatus()) {
                        //更新文件上传失败
                        MemoryMediaInfoBean mT = (MemoryMediaInfoBean) AccountManager.allPictures.get(uploadResultBean.getProgress().getPath());
                        // Status 4 gives the item found by progress path upload status 2. An
                        // unknown path is ignored.
                        if (mT != null) {
                            mT.setUploadStatus(2);
                            adapter.notifyAllSectionsDataSetChanged();
                            adapter.notifyAllSectionsDataSetChanged();
                        }
                    } else {
                        // Any other status carries a completion result; nothing happens until it
                        // reports completed.
                        CompleteResult completeResult = uploadResultBean.getComplete();
                        if (completeResult != null) {
                            if (completeResult.getCompleted()) {
                                //云推送单独处理
                                if (!"cloudPush".equals(uploadResultBean.getType())) {
                                    // For ordinary uploads, the reported failed paths get upload
                                    // status 2; when none are given, the manager's queued paths
                                    // do. The observer returns here, so none of the later steps
                                    // run for them, including the cloud-full check.
                                    markUploading(uploadResultBean.getFailPath());
                                    NetUtil.isNetConnected(getContext());
                                    return;
                                } else {
                                    //云推送
                                    String timeKey = uploadResultBean.getTimeKey();
                                    // Cloud-push completion looks up the ids saved by pushSelected
                                    // under the task's time key. The push counts as failed when no
                                    // ids were saved, or when no URL succeeded while some files
                                    // failed.
                                    List<Integer> pIds = AccountManager.pushIds.get(timeKey);
                                    if (pIds == null || pIds.size() == 0 || ((completeResult.getSuccessfulUrls() == null || completeResult.getSuccessfulUrls().size() == 0) && (completeResult.getFailedFiles() != null && completeResult.getFailedFiles().size() > 0))) {
                                        ToastUtil2.show(getString(R.string.component_picture_push_fail));
                                        AccountManager.pushIds.remove(timeKey);
                                        AccountManager.pushContainVideo = "0";
                                        // Failed files go back to upload status 0 and the push
                                        // manager is cleared, but only when failures were listed.
                                        if (completeResult.getFailedFiles() != null && completeResult.getFailedFiles().size() > 0) {
                                            for (int i = 0; i < completeResult.getFailedFiles().size(); i++) {
                                                String t = completeResult.getFailedFiles().get(i);
                                                MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.allPictures.get(t);
                                                if (memoryMediaInfoBean != null) {
                                                    memoryMediaInfoBean.setUploadStatus(0);
                                                }
                                            }
                                            //刷新列表
                                            PushUploadManager.getInstance().clearAll();
                                            adapter.notifyAllSectionsDataSetChanged();
                                        }
                                    } else {
                                        //成功跳转页面
                                        StringBuilder sb = new StringBuilder();
                                        // Joins the ids with commas and no trailing separator, so
                                        // [12, 7] gives "12,7". It then opens PicPushActivity with
                                        // newPush "0" and the video flag recorded at push time.
                                        Iterator<Integer> iterator = pIds.iterator();
                                        while (iterator.hasNext()) {
                                            int id = iterator.next();
                                            sb.append(id);
                                            if (iterator.hasNext()) {
                                                sb.append(",");
                                            }
                                        }
                                        String ids = sb.toString();
                                        BCenter.obtainBuilder("DevicesComponent").setActionName("PicPushActivity")
                                                .setActionType(ActionType.PAGE).addParam("ids", ids).addParam("newPush", "0")
                                                .addParam("containVideo", AccountManager.pushContainVideo)
                                                .setContext(getContext())
                                                .setCallback(new com.galmelix.iot.iapp.br.callback.Callback() {
                                                    @Override
                                                    public void onError(String s) {
                                                        TagLogger.getLogger18().info(TAG, "onError " + s);
                                                    }

                                                    @Override
                                                    public void onResult(CenterResult centerResult) {
                                                        TagLogger.getLogger18().debug(TAG, "onResult " + centerResult.getPValue("result"));
                                                    }
                                                }).build().post();

                                        // The time-key entry and the video flag are reset on both
                                        // outcomes, so the next push starts from empty state.
                                        AccountManager.pushIds.remove(timeKey);
                                        AccountManager.pushContainVideo = "0";

                                    }
                                }
                                if (!"cloudPush".equals(uploadResultBean.getType())) {
                                    int dLength = dateGroups.size();
                                    for (int i = 0; i < dLength; i++) {
                                        List<MemoryMediaInfoBean> memoryMediaInfoBeans = dateGroups.get(i).getMedias();
                                        int mLength = memoryMediaInfoBeans.size();
                                        for (int j = 0; j < mLength; j++) {
                                            MemoryMediaInfoBean memoryMediaInfoBean = memoryMediaInfoBeans.get(j);
                                            memoryMediaInfoBean.setUploadStatus(0);
                                        }
                                    }
                                    adapter.notifyAllSectionsDataSetChanged();
                                }
                                // A completed task re-reads the server's marks, so newly uploaded
                                // files get their mark and id.
                                fetchLocalMarks(null, 1);
                            }
                            // Reached for results not yet completed and for cloud-push
                            // completions. An AccountManager.freeSpace of zero or less shows the
                            // cloud-full dialog.
                            if (AccountManager.freeSpace <= 0 && cloudFullDialog != null) {
                                cloudFullDialog.showDialog();
                            }
                        }
                    }
                }
            });

            BRouterMessageBus.get("pic_status_change", PictureStatusBean.class).observe(this, new Observer<PictureStatusBean>() {
                @Override
                public void onChanged(PictureStatusBean pictureStatusBean) {
                    TagLogger.getLogger18().info(TAG, "PIC_STATUS_CHANGE onChanged");
                    // Status 1 is what removeCheckedItems posts after a cloud delete. The list of
                    // snapshots names the affected files.
                    int status = pictureStatusBean.getStatus();
                    List<PictureSnapInfoBean> paths = pictureStatusBean.getPictureSnapInfoBeans();

                    // Unsuccessful end with status 0. When the task has completed, it toasts
                    // (unless hasClean is set) and resets the parent's icon to 1. It then returns
                    // the first reported file to upload status 0 and stops.
                    if (!pictureStatusBean.isSuccess() && status == 0) { //结束任务(非成功)
                        if (pictureStatusBean.isHasComplete()) {
                            TagLogger.getLogger07().info("tips  piclist 527");
                            if (!pictureStatusBean.isHasClean()) {
                                ToastUtil2.show(getString(R.string.component_picture_upload_success_tips));
                            }
                            Fragment pFragment = getParentFragment();
                            if (pFragment != null && pFragment instanceof PictureFragment) {
                                TagLogger.getLogger07().info("num fali done");
                                ((PictureFragment) pFragment).updateUploadIcon(1);
                            }
                        }

                        if (paths.size() > 0) {
                            String path = paths.get(0).getPath();
                            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.allPictures.get(path);
                            //修改上传状态
                            memoryMediaInfoBean.setUploadStatus(0);
                            adapter.notifyAllSectionsDataSetChanged();
                        }

                        return;
                    }
                    // A successful status 0 for non-push uploads sets the parent icon to 2, and to
                    // 1 when the task has completed. Without hasClean, the device list is then
                    // queried so a toast appears when no device exists.
                    if (!"cloudPush".equals(pictureStatusBean.getUploadType()) && status == 0) {
                        Fragment pFragment = getParentFragment();
                        if (pFragment != null && pFragment instanceof PictureFragment) {
                            ((PictureFragment) pFragment).updateUploadIcon(2);
                        }
                        if (pictureStatusBean.isHasComplete()) {
                            ((PictureFragment) pFragment).updateUploadIcon(1);
                            if (!pictureStatusBean.isHasClean()) {
                                queryCloudDevices("upload_end");
                            }
                        }
                    }
                    // Entries with neither a path nor a mark, or whose path is not in the local
                    // index, are skipped.
                    for (int z = 0; z < paths.size(); z++) {
                        String path = paths.get(z).getPath();
                        String localMark = paths.get(z).getLocalMark();
                        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(localMark)) {
                            continue;
                        }
                        MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.allPictures.get(path);
                        if (memoryMediaInfoBean == null) {
                            continue;
                        }
                        if (status == 0) {
                            // Status 0 binds the server record. The mark is "path;volume", for
                            // example "/DCIM/a.jpg;2048". The record is appended to localMarks
                            // when that cache exists, so the next comparison already knows it.
                            String localM = memoryMediaInfoBean.path + ";" + memoryMediaInfoBean.getVolume();
                            int id = paths.get(z).getId();
                            memoryMediaInfoBean.setLocalMark(localM);
                            memoryMediaInfoBean.setId(id);
                            memoryMediaInfoBean.setUploadStatus(0);
                            if (localMarks != null) {
                                LocalMarkInfoBean localMarkInfoBean = new LocalMarkInfoBean();
                                localMarkInfoBean.setPath(path);
                                localMarkInfoBean.setLocalMark(localM);
                                localMarkInfoBean.setId(id);
                                localMarks.add(localMarkInfoBean);
                            }
                        } else {
                            // Any other status unbinds: the mark is cleared, the id becomes -1,
                            // and the first cache entry with the reported mark is removed.
                            memoryMediaInfoBean.setLocalMark("");
                            memoryMediaInfoBean.setId(-1);
                            memoryMediaInfoBean.setUploadStatus(0);
                            if (localMarks != null) {
                                Iterator<LocalMarkInfoBean> localMarkInfoBeanIterator = localMarks.iterator();
                                while (localMarkInfoBeanIterator.hasNext()) {
                                    LocalMarkInfoBean localMarkInfoBean = localMarkInfoBeanIterator.next();
                                    if (localMarkInfoBean.getLocalMark().equals(localMark)) {
                                        localMarkInfoBeanIterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    adapter.notifyAllSectionsDataSetChanged();
                    // After unbinding, the upload queue is initialised again.
                    if (status == 1) {
                        UploadImageInfoManager.getInstance().initUpload();
                    }
                }
            });

            //超空间机制
            BRouterMessageBus.get("pic_pace_out", Boolean.class).observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // This fragment's own dialog is used only when its host activity is on top,
                    // judged by simple class name. Otherwise the shared DialogManager shows one on
                    // the top activity with the same VIP callback.
                    if (ActivityTracker.getTopActivity().getClass().getSimpleName().equals(getContext().getClass().getSimpleName())) {
                        if (cloudFullDialog != null) {
                            cloudFullDialog.showDialog();
                        }
                    } else {
                        DialogManager.getInstance()
                                .with(ActivityTracker.getTopActivity())
                                .setVipCallback(vipCallback)
                                .showCloudSpaceDialog();
                    }

                }
            });

            // Logout cancels uploads and clears pending pushes.
            BRouterMessageBus.get("exit", String.class).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    //结束全部任务
                    UploadImageInfoManager.getInstance().cancelUploadOnLogout();
                    PushUploadManager.getInstance().clearAll();
                }
            });

            BRouterMessageBus.get("start_upload_server", String.class).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // Items whose status is 4 are left alone; others show upload status 1 when the
                    // server starts their upload.
                    MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.allPictures.get(s);
                    //修改上传状态
                    if (memoryMediaInfoBean != null && memoryMediaInfoBean.getStatus() != 4) {
                        memoryMediaInfoBean.setUploadStatus(1);
                        adapter.notifyAllSectionsDataSetChanged();
                    }

                }
            });

            BRouterMessageBus.get("pic_allow_4g_tip", Boolean.class).observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    // true shows and false dismisses the no-WiFi dialog. The fragment's own dialog
                    // is used only when its host activity is on top.
                    if (aBoolean) {
                        if (ActivityTracker.getTopActivity().getClass().getSimpleName().equals(getContext().getClass().getSimpleName())) {
                            if (noWifiPushDialog != null) {
                                noWifiPushDialog.showDialog();
                            }
                        } else {
                            DialogManager.getInstance()
                                    .with(ActivityTracker.getTopActivity())
                                    .setUploadNetCallback(noWifiUploadCallback)
                                    .showUploadNetDialog();
                        }
                    } else {
                        if (ActivityTracker.getTopActivity().getClass().getSimpleName().equals(getContext().getClass().getSimpleName())) {
                            if (noWifiPushDialog != null) {
                                noWifiPushDialog.dismissDialog();
                            }
                        } else {
                            DialogManager.getInstance()
                                    .with(ActivityTracker.getTopActivity())
                                    .dismissUploadNetDialog();
                        }
                    }
                }
            });

            BRouterMessageBus.get("cancel_percent_view", Boolean.class).observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    Fragment pFragment = getParentFragment();
                    if (pFragment != null && pFragment instanceof PictureFragment) {
                        TagLogger.getLogger07().info("num fali cancel_percent_view");
                        ((PictureFragment) pFragment).updateUploadIcon(1);
                    }
                }
            });

            BRouterMessageBus.get("task_cancel", String.class).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    Fragment pFragment = getParentFragment();
                    if (pFragment != null && pFragment instanceof PictureFragment) {
                        TagLogger.getLogger07().info("num fali TASK_CANCEL");
                        ((PictureFragment) pFragment).updateUploadIcon(1);
                    }
                    // Only the "cancelChange" payload also redraws the grid.
                    if ("cancelChange".equals(s)) {
                        adapter.notifyAllSectionsDataSetChanged();
                    }
                }
            });

            BRouterMessageBus.get("upload_del", String.class).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.allPictures.get(s);
                    if (memoryMediaInfoBean == null) {
                        return;
                    }
                    // A removed upload returns the item to status 0 and sets the parent's icon to
                    // 5.
                    memoryMediaInfoBean.setUploadStatus(0);

                    adapter.notifyAllSectionsDataSetChanged();

                    Fragment pFragment = getParentFragment();
                    if (pFragment != null && pFragment instanceof PictureFragment) {
                        TagLogger.getLogger07().info("num fali done");
                        ((PictureFragment) pFragment).updateUploadIcon(5);
                    }
                }
            });

            BRouterMessageBus.get("get_task_info", TaskInfoEventBusBean.class).observe(this, new Observer<TaskInfoEventBusBean>() {
                @Override
                public void onChanged(TaskInfoEventBusBean taskInfoEventBusBean) {
                    // Only these four operate codes redraw the grid; other task info is ignored.
                    if ("pa".equals(taskInfoEventBusBean.getOperate())
                            || "pm".equals(taskInfoEventBusBean.getOperate())
                            || "sa".equals(taskInfoEventBusBean.getOperate())
                            || "sm".equals(taskInfoEventBusBean.getOperate())
                    ) {
                        adapter.notifyAllSectionsDataSetChanged();
                    }
                }
            });
        } else {
            bottomView.setMode(2);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            BRouterMessageBus.get("pic_go_uploading", UploadResultBean.class).observe(this, new Observer<UploadResultBean>() {
                @Override
                public void onChanged(UploadResultBean uploadResultBean) {
                    // The cloud page does not redraw on upload events. While paused, it only notes
                    // that a reload is due on resume.
                    if (paused) {
                        UploadProgress uploadProgress = uploadResultBean.getProgress();
                        CompleteResult completeResult = uploadResultBean.getComplete();
                        if (uploadProgress != null || completeResult != null) {
                            uploading = true;
                        }
                    }
                }
            });
        }

        BRouterMessageBus.get("pic_user_change", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                TagLogger.getLogger18().debug(TAG, "用户更新 mType:" + pageType);
                // On a user change, the mark cache belongs to the previous user, so it is emptied
                // before anything else.
                if (localMarks != null) {
                    localMarks.clear();
                }
                DetailSession.getInstance().updateUser(AccountManager.userId, AccountManager.token);
                if (pageType.equals(LOCAL)) {
                    // The local index is rebuilt from images with marks and statuses cleared. When
                    // logged in, server status and then the new user's marks are fetched.
                    AccountManager.allPictures.clear();
                    for (int i = 0; i < images.size(); i++) {
                        MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(i);
                        memoryMediaInfoBean.setLocalMark("");
                        memoryMediaInfoBean.setUploadStatus(0);
                        AccountManager.allPictures.put(memoryMediaInfoBean.getPath(), memoryMediaInfoBean);
                    }
                    adapter.notifyAllSectionsDataSetChanged();
                    if (!TextUtils.isEmpty(AccountManager.token)) {
                        AccountManager.fetchServerStatus(new PictureResultCallback() {
                            @Override
                            public void onResult(boolean b) {
                                fetchLocalMarks(null, 1);
                            }
                        });
                    }
                } else {
                    if (!TextUtils.isEmpty(AccountManager.token)) {
                        // A cloud page that has loaded before is emptied and reloaded; one that
                        // never loaded waits for onResume.
                        if (loaded) {
                            dateGroups.clear();
                            adapter.notifyAllSectionsDataSetChanged();
                            refreshLayout.autoRefresh();
                        }
                    }
                }
                exitChoiceMode();
            }
        });

        //云推送返回
        BRouterMessageBus.get("pushResult", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Ignored while the detail viewer is on top. Otherwise a "success" result leaves
                // choice mode.
                if (ActivityTracker.getTopActivity().getClass().getSimpleName().equals("DragPhotoViewActivity")) {
                    return;
                }

                //成功，退出选中模式
                if (!TextUtils.isEmpty(s)) {
                    if (s.equals("success")) {
                        exitChoiceMode();
                    }
                }
            }
        });

        //本地上传成功
        BRouterMessageBus.get("local_pic_upload_success", PictureStatusBean.class).observe(this, new Observer<PictureStatusBean>() {
            @Override
            public void onChanged(PictureStatusBean pictureStatusBean) {
                List<PictureSnapInfoBean> pictureSnapInfoBeans = pictureStatusBean.getPictureSnapInfoBeans();
                pictureGroups = new ArrayList<>();
                Map<String, DetailModelTemp> allPicsMap = AccountManager.allPictures;
                MemoryMediaInfoBean memoryMediaInfoBean = null;
                // Each reported path is compared with every indexed item, so the cost is the
                // reported count times the index size. Matches get their mark, server id and
                // status 0.
                for (int i = 0; i < pictureSnapInfoBeans.size(); i++) {
                    for (Map.Entry<String, DetailModelTemp> entry : allPicsMap.entrySet()) {
                        memoryMediaInfoBean = (MemoryMediaInfoBean) entry.getValue();
                        if (memoryMediaInfoBean.getPath().equals(pictureSnapInfoBeans.get(i).getPath())) {
                            String localM = memoryMediaInfoBean.path + ";" + memoryMediaInfoBean.getVolume();
                            int id = pictureSnapInfoBeans.get(i).getId();
                            memoryMediaInfoBean.setLocalMark(localM);
                            memoryMediaInfoBean.setId(id);
                            memoryMediaInfoBean.setUploadStatus(0);
                        }
                    }
                }
                // The whole index is queued for sorting, not only the updated items.
                for (Map.Entry<String, DetailModelTemp> entry : allPicsMap.entrySet()) {
                    pictureGroups.add((MemoryMediaInfoBean) entry.getValue());
                }
                // A loader result already waiting is newer; its sort takes these marks from images.
                if (pendingData == null) {
                    pendingData = new ArrayList<>(pictureGroups);
                }
                startSortTask();
            }
        });
    }

    /**
     * Handles the debounced switch message. It stores the choice in auto_upload, then starts or
     * cancels auto upload and sends the settings to the server.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_AUTO_UPLOAD) {
                boolean isChecked = (boolean) msg.obj;
                pendingFlag = isChecked;
                mmkv.encode("auto_upload", isChecked);
                uploadInit(isChecked);
                updateCloudSettings();
            }
        }
    };

    /**
     * Callback of deleteDialog; its bindView starts deleteSelected for the current page.
     */
    private ViewBinder permissionCallback = new ViewBinder() {
        @Override
        public void unbindView(View view) {
        }

        @Override
        public void bindView(View view) {
            deleteSelected();
        }

        @Override
        public void bindView(View view, String content) {

        }
    };

    /**
     * Callback of noWifiDialog and of the shared net dialog. bindView records in MMKV that mobile
     * data is accepted, starts the upload through showUploadLoading and syncs the settings.
     */
    private ViewBinder noWifiCallback = new ViewBinder() {
        @Override
        public void unbindView(View view) {
        }

        @Override
        public void bindView(View view) {
            //继续上传
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.encode(AccountManager.IGNORE_NET_KEY, true);
            showUploadLoading();
            //更新服务器设置
            updateCloudSettings();
        }

        @Override
        public void bindView(View view, String content) {

        }
    };

    /**
     * Callback of noWifiPushDialog and of the shared upload-net dialog. unbindView marks queued
     * paths with upload status 2. bindView accepts mobile data and resumes the "cloudManual"
     * upload.
     */
    private ViewBinder noWifiUploadCallback = new ViewBinder() {
        @Override
        public void unbindView(View view) {
            //等待WiFi
            markUploading(null);
        }

        @Override
        public void bindView(View view) {
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.encode(AccountManager.IGNORE_NET_KEY, true);
            UploadImageInfoManager.getInstance().resumeUpload("cloudManual");
            //更新服务器设置
            updateCloudSettings();
        }

        @Override
        public void bindView(View view, String content) {

        }
    };

    /**
     * Shared by cloudFullDialog and the shared cloud-space dialog; bindView opens VipActivity.
     */
    private ViewBinder vipCallback = new ViewBinder() {
        @Override
        public void unbindView(View view) {
        }

        @Override
        public void bindView(View view) {
            //跳转会员页面
            BCenter.obtainBuilder("VipComponent").setActionType(ActionType.PAGE).setActionName("VipActivity").setContext(getContext()).build().post();
        }

        @Override
        public void bindView(View view, String content) {
        }
    };

    /**
     * Download candidates, rebuilt by fetchDownloadLinks on every choice-bar update of a cloud
     * page and consumed by downloadSelected. pendingLocalMarks and pendingUrls are parallel lists,
     * and pendingJson maps the same marks to the item serialised by Gson.
     */
    private List<String> pendingLocalMarks = new ArrayList<>();
    private List<String> pendingUrls = new ArrayList<>();
    private Map<String, String> pendingJson = new LinkedHashMap<>();
    /**
     * Server records of uploaded local files for the current user. null means not fetched yet,
     * which makes loadLocalAlbum and the sort chain call fetchLocalMarks instead of comparing with
     * a cache.
     */
    private List<LocalMarkInfoBean> localMarks;

    /**
     * Builds the dialogs once per view. The delete dialog's texts are set anew each time it is
     * shown.
     */
    private void initDialogs() {
        deleteDialog = new TwoButtonDialog(getContext());
        deleteDialog.setCallback(permissionCallback);
        bottomSheet = new ActionSheetDialog(getActivity()).build();
        bottomSheet.addItem(getString(R.string.component_picture_add_personal_album), null,
                "#2e344b", new ActionSheetDialog.ActionItemListener() {
                    @Override
                    public void onItemClick(int which) {
                        // Gathers the server ids of the selection and opens
                        // AddPersonalAlbumActivity. Choice mode ends only when the reply's
                        // "result" is true.
                        List<Integer> ids = new ArrayList<>();
                        Iterator<Map.Entry<String, MemoryMediaInfoBean>> entries = selectedMedia.entrySet().iterator();
                        while (entries.hasNext()) {
                            Map.Entry<String, MemoryMediaInfoBean> entry = entries.next();
                            MemoryMediaInfoBean value = entry.getValue();
                            int id = value.getId();
                            ids.add(id);
                        }
                        //跳转到添加个人相册
                        BCenter.obtainBuilder("PictureComponent").setActionType(ActionType.PAGE)
                                .setActionName("AddPersonalAlbumActivity").addParam("images", ids)
                                .setContext(getContext())
                                .setCallback(new com.galmelix.iot.iapp.br.callback.Callback() {
                                    @Override
                                    public void onError(String s) {
                                    }

                                    @Override
                                    public void onResult(CenterResult centerResult) {
                                        if (centerResult != null) {
                                            boolean resultOk = (boolean) centerResult.getPValue("result");
                                            if (resultOk) {
                                                exitChoiceMode();
                                            }
                                        }
                                    }
                                }).build().post();
                    }
                });
        bottomSheet.addItem(getString(R.string.component_picture_dialog_delete), null, "#f5587c", new ActionSheetDialog.ActionItemListener() {
            @Override
            public void onItemClick(int which) {
                // Flags from a previous delete dialog are dropped first, because showDeleteDialog
                // only appends.
                if (shareAlbumFlags.size() > 0) {
                    shareAlbumFlags.clear();
                }
                showDeleteDialog(CLOUD);
            }
        });


        // 流量弹窗提示上传
        noWifiDialog = new TwoButtonDialog(getContext());
        noWifiDialog.setTitleText(getString(R.string.component_picture_dialog_no_wifi_title));
        noWifiDialog.setContentText(getString(R.string.component_picture_dialog_no_wifi_content));
        noWifiDialog.setCancelText(getString(R.string.component_picture_dialog_wait_wifi));
        noWifiDialog.setConfirmText(getString(R.string.component_picture_dialog_no_wifi_continue));
        noWifiDialog.setCallback(noWifiCallback);

        // 流量弹窗提示恢复上传
        noWifiPushDialog = new TwoButtonDialog(getContext());
        noWifiPushDialog.setTitleText(getString(R.string.component_picture_dialog_no_wifi_title));
        noWifiPushDialog.setContentText(getString(R.string.component_picture_dialog_no_wifi_content));
        noWifiPushDialog.setCancelText(getString(R.string.component_picture_dialog_wait_wifi));
        noWifiPushDialog.setConfirmText(getString(R.string.component_picture_dialog_no_wifi_continue));
        noWifiPushDialog.setCallback(noWifiUploadCallback);


        cloudFullDialog = new TwoButtonDialog(getContext());
        cloudFullDialog.setTitleText(getString(R.string.component_picture_cloud_space_out));
        cloudFullDialog.setContentText(getString(R.string.component_picture_cloud_space_tip));
        cloudFullDialog.setCancelText(getString(R.string.component_picture_dialog_cancel));
        cloudFullDialog.setConfirmText(getString(R.string.component_picture_cloud_upgrade_vip));
        cloudFullDialog.setCallback(vipCallback);
    }

    /**
     * Texts depend on the page and the count: zero or one selected item uses the single wording,
     * more items the plural wording with the count. On cloud pages, any selected item with
     * isShareAlbum 1 swaps the content for the share-album warning. Three items with one shared
     * get the plural title and that warning.
     */
    private void showDeleteDialog(String type) {
        TwoButtonDialog dialog = deleteDialog;
        if (dialog != null) {
            dialog.setCancelText(getString(R.string.component_picture_dialog_cancel));
            dialog.setConfirmText(getString(R.string.component_picture_dialog_delete));
            int size = selectedMedia.size();
            if (type.equals(LOCAL)) {
                if (size <= 1) {
                    dialog.setTitleText(getString(R.string.component_picture_dialog_local_delete_title_single));
                    dialog.setContentText(getString(R.string.component_picture_dialog_local_delete_content_single));
                } else {
                    dialog.setTitleText(getString(R.string.component_picture_dialog_local_delete_title));
                    dialog.setContentText(getString(R.string.component_picture_dialog_local_delete_content, size));
                }
            } else {
                for (Map.Entry<String, MemoryMediaInfoBean> entry : selectedMedia.entrySet()) {
                    shareAlbumFlags.add(entry.getValue().getIsShareAlbum());
                }
                if (size <= 1) {
                    dialog.setTitleText(getString(R.string.component_picture_dialog_cloud_delete_title_single));
                    if (shareAlbumFlags.contains(1)) {
                        dialog.setContentText(getString(R.string.component_picture_delete_pic_tips));
                    } else {
                        dialog.setContentText(getString(R.string.component_picture_dialog_cloud_delete_content_single));
                    }
                } else {
                    if (shareAlbumFlags.contains(1)) {
                        dialog.setContentText(getString(R.string.component_picture_delete_pic_tips));
                    } else {
                        dialog.setContentText(getString(R.string.component_picture_dialog_cloud_delete_content, size));
                    }
                    dialog.setTitleText(getString(R.string.component_picture_dialog_cloud_delete_title));
                }
            }
            dialog.showDialog();
        }
    }

    /**
     * Local deletion runs DelLocalTask in the background; cloud deletion goes to the server.
     */
    private void deleteSelected() {
        if (pageType.equals(LOCAL)) {
            DelLocalTask delLocalTask = new DelLocalTask();
            delLocalTask.execute();
        } else {
            deleteCloud();
        }
    }


    /**
     * Bottom-bar actions work on selectedMedia; the dynamic album and share actions only log.
     */
    private BottomBarListener bottomListener = new BottomBarListener() {
        @Override
        public void onUpload() {
            TagLogger.getLogger18().debug(TAG, "onUpload");

            // Uploading needs a token. Without one, the upload starts only after requestLogin
            // reports success.
            if (TextUtils.isEmpty(AccountManager.token)) {
                AccountManager.requestLogin(new PictureResultCallback() {
                    @Override
                    public void onResult(boolean b) {
                        if (b) {
                            uploadMode = 1;
                            upload(null, "upload");
                        }
                    }
                });
            } else {
                uploadMode = 1;
                upload(null, "upload");
            }
        }

        @Override
        public void onDownload() {
            TagLogger.getLogger18().debug(TAG, "onDownload");
            downloadSelected();
        }

        @Override
        public void onCollect() {
            TagLogger.getLogger18().debug(TAG, "onCollect");
            collectSelected();
        }

        @Override
        public void onPush() {
            TagLogger.getLogger18().debug(TAG, "onPush");
            pushSelected();
        }

        @Override
        public void onDynamicAlbum() {
            TagLogger.getLogger18().debug(TAG, "onDynamicAlbum");
        }

        @Override
        public void onShare() {
            TagLogger.getLogger18().debug(TAG, "onShare");
        }

        // Always asks with local wording; the More sheet's delete item asks with cloud wording.
        @Override
        public void onDelete() {
            TagLogger.getLogger18().debug(TAG, "onDelete");
            showDeleteDialog(LOCAL);
        }

        @Override
        public void onMore() {
            TagLogger.getLogger18().debug(TAG, "onMore");
            if (bottomSheet != null) {
                bottomSheet.show();
            }
        }
    };

    // 上传文件
    private void upload(MemoryMediaInfoBean memoryMediaInfoBean, String type) {
        // Uses a one-entry map for a given item and the live selection otherwise.
        Map<String, MemoryMediaInfoBean> memoryMediaInfoBeans;
        if (memoryMediaInfoBean != null) {
            memoryMediaInfoBeans = new LinkedHashMap<>();
            memoryMediaInfoBeans.put(memoryMediaInfoBean.getPath(), memoryMediaInfoBean);
        } else {
            memoryMediaInfoBeans = selectedMedia;
        }
        // Oversized files stop the request before any network check, with the push or the upload
        // message.
        if (hasOversizedFile(memoryMediaInfoBeans)) {
            if ("push".equals(type)) {
                ToastUtil2.show(getString(R.string.component_picture_push_out_size));
            } else {
                ToastUtil2.show(getString(R.string.component_picture_upload_out_size));
            }
            return;
        }
        if (!NetUtil.isNetConnected(getContext())) {
            ToastUtil2.show(getString(R.string.component_picture_network_out));
            return;
        }
        // A push handles one item; type "push" comes only with a non-null item, from
        // onTypeChanged. On failure the push manager's callback resets the time key, video flag
        // and single-item mode. On success it stores the item snapshot under the time key and
        // leaves choice mode.
        if ("push".equals(type)) {
            ArrayList<String> path = new ArrayList<>();
            path.add(memoryMediaInfoBean.getPath());
            String timeKey = String.valueOf(System.currentTimeMillis());
            PushUploadManager.getInstance().uploadWithSpaceCheck(path, timeKey, new PictureResultCallback() {
                @Override
                public void onResult(boolean b) {
                    TagLogger.getLogger18().debug(TAG, "onResult: " + b);
                    Map<String, MemoryMediaInfoBean> sImgT = new LinkedHashMap<>();
                    sImgT.put(memoryMediaInfoBean.getPath(), memoryMediaInfoBean);
                    if (!b) {
                        ToastUtil2.show(getString(R.string.component_picture_push_fail));
                        //清空云上传集合
                        AccountManager.pushIds.remove(timeKey);
                        AccountManager.pushContainVideo = "0";
                        uploadMode = 1;
                        uploadPath = null;
                    } else {
                        collectSnapshots.put(timeKey, sImgT);
                        selectedMedia.clear();
                        exitChoiceMode();
                    }
                }
            });
            return;
        }
        // Off WiFi, an earlier acceptance of mobile data goes straight on. Otherwise batch uploads
        // show this page's dialog, and single uploads from the viewer show the shared dialog on
        // the top activity.
        if (!NetUtil.isWifiConnected(getContext())) {
            boolean igNoreNet = MMKV.defaultMMKV().decodeBool(AccountManager.IGNORE_NET_KEY, false);
            if (uploadMode == 1) {
                if (igNoreNet) {
                    showUploadLoading();
                } else {
                    noWifiDialog.showDialog();
                }
            } else {
                if (igNoreNet) {
                    showUploadLoading();
                } else {
                    DialogManager.getInstance()
                            .with(ActivityTracker.getTopActivity())
                            .setNetCallback(noWifiCallback)
                            .showNetDialog();
                }
            }
        } else {
            showUploadLoading();
        }
    }

    /**
     * Choice mode ends at once. The download lists built by fetchDownloadLinks are separate from
     * selectedMedia and survive this.
     */
    private void downloadSelected() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.show(getActivity(), getString(R.string.component_picture_download_prepare), false);
        }
        exitChoiceMode();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Deep copies are handed over, so clearing the pending lists below does not change
                // what the download receives.
                SdkDownloadHelper.startDownload(getContext(), (Map) FileUtil.deepCopy(pendingJson), (List) FileUtil.deepCopy(pendingLocalMarks), (List) FileUtil.deepCopy(pendingUrls),
                        AccountManager.userId, AccountManager.token, new DownloadCallback());
                BRouterMessageBus.get("DownloadDone").observe(getViewLifecycleOwner(), new Observer<Object>() {
                    @Override
                    public void onChanged(Object o) {
                        // Each string other than "done" is a finished item's mark, and the local
                        // path of its record is stored in DOWNLOAD_PATHS.
                        if (o != null && o instanceof String && !"done".equals(o)) {
                            DownloadInfoDbBean downloadInfoDbBean = DownloadManager.getInstance().findByLocalMark(o.toString());
                            if (downloadInfoDbBean != null) {
                                getDownloadMap().put(o.toString(), downloadInfoDbBean.getLocalPath());
                            }
                        }
                    }
                });

                pendingJson.clear();
                pendingLocalMarks.clear();
                pendingUrls.clear();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        }).start();

    }

    /**
     * Collecting wins. If any selected item is uncollected, only those are collected and the
     * collected ones are left alone. The selection is uncollected only when every item is
     * collected. With two uncollected items and one collected, the request carries the two.
     */
    private void collectSelected() {
        List<MemoryMediaInfoBean> collections = new ArrayList<>();
        Iterator<Map.Entry<String, MemoryMediaInfoBean>> selectIterator = selectedMedia.entrySet().iterator();
        StringBuilder sb = new StringBuilder();
        Map<String, MemoryMediaInfoBean> sCollectImgs = new LinkedHashMap<>();
        Map<String, MemoryMediaInfoBean> sCanelCollectImgs = new LinkedHashMap<>();
        while (selectIterator.hasNext()) {
            MemoryMediaInfoBean memoryMediaInfoBean = selectIterator.next().getValue();
            if (memoryMediaInfoBean.getCollected() == 0) {
                collections.add(memoryMediaInfoBean);
                sCollectImgs.put(memoryMediaInfoBean.getPath(), memoryMediaInfoBean);
            } else {
                // Ids for uncollecting are comma-joined in selection order, so 4 and 9 give "4,9".
                sb.append(memoryMediaInfoBean.getId());
                if (selectIterator.hasNext()) {
                    sb.append(",");
                }
                sCanelCollectImgs.put(memoryMediaInfoBean.getPath(), memoryMediaInfoBean);
            }
        }
        String timeKey = String.valueOf(System.currentTimeMillis());
        if (collections.size() > 0) {
            collectSnapshots.put(timeKey, sCollectImgs);
            collectImages(timeKey, collections);
        } else {
            String ids = sb.toString();
            collectSnapshots.put(timeKey, sCanelCollectImgs);
            TagLogger.getLogger18().debug(TAG, "ids: " + ids);
            cancelCollect(timeKey, ids);
        }
    }

    private void pushSelected() {
        if (!ensureLogin()) {
            return;
        }
        // Push limits, checked in order: at most 20 items, none oversized, network present.
        if (selectedMedia.size() > 20) {
            ToastUtil2.show(getString(R.string.component_picture_push_out_tip));
        } else if (hasOversizedFile(selectedMedia)) {
            ToastUtil2.show(getString(R.string.component_picture_push_out_size));
        } else if (!NetUtil.isNetConnected(getContext())) {
            ToastUtil2.show(getString(R.string.component_picture_network_out));
        } else {
            String timeKey = String.valueOf(System.currentTimeMillis());
            // Cloud items are already on the server, so their ids go straight to PicPushActivity.
            // containVideo is "1" when any item has type 2.
            if (pageType.equals(CLOUD)) {
                String containVideo = "0";
                StringBuilder sb = new StringBuilder();
                Iterator<Map.Entry<String, MemoryMediaInfoBean>> mediaInfoBeanIterator = selectedMedia.entrySet().iterator();
                while (mediaInfoBeanIterator.hasNext()) {
                    MemoryMediaInfoBean memoryMediaInfoBean = mediaInfoBeanIterator.next().getValue();
                    if (memoryMediaInfoBean.getType() == 2) {
                        containVideo = "1";
                    }
                    sb.append(memoryMediaInfoBean.getId());
                    if (mediaInfoBeanIterator.hasNext()) {
                        sb.append(",");
                    }
                }
                BCenter.obtainBuilder("DevicesComponent").setActionName("PicPushActivity")
                        .setActionType(ActionType.PAGE).addParam("ids", sb.toString()).addParam("newPush", "1")
                        .addParam("containVideo", containVideo)
                        .setContext(getContext())
                        .setCallback(new com.galmelix.iot.iapp.br.callback.Callback() {
                            @Override
                            public void onError(String s) {
                                TagLogger.getLogger18().info(TAG, "onError " + s);
                            }

                            @Override
                            public void onResult(CenterResult centerResult) {
                                TagLogger.getLogger18().debug(TAG, "onResult " + centerResult.getPValue("result"));
                            }
                        }).build().post();
            } else {
                List<Integer> ids = new ArrayList<>();
                ArrayList<String> paths = new ArrayList<>();
                String containVideo = "0";
                Iterator<Map.Entry<String, MemoryMediaInfoBean>> mediaInfoBeanIterator = selectedMedia.entrySet().iterator();
                Map<String, MemoryMediaInfoBean> sImgT = new LinkedHashMap<>();
                while (mediaInfoBeanIterator.hasNext()) {
                    MemoryMediaInfoBean memoryMediaInfoBean = mediaInfoBeanIterator.next().getValue();
                    sImgT.put(memoryMediaInfoBean.getPath(), memoryMediaInfoBean);
                    if (memoryMediaInfoBean.getType() == 2) {
                        containVideo = "1";
                    }
                    // Local items with a mark are already uploaded and contribute their id. The
                    // others contribute a path that must be uploaded first.
                    String localMark = memoryMediaInfoBean.getLocalMark();
                    if (TextUtils.isEmpty(localMark)) {
                        paths.add(memoryMediaInfoBean.path);
                    } else {
                        ids.add(memoryMediaInfoBean.getId());
                    }
                }
                String idsS = "";
                // When nothing needs uploading, the ids are joined with a trailing comma that
                // substring then removes: [3, 8] gives "3,8," and then "3,8". Otherwise the ids
                // are kept in AccountManager.pushIds under the time key, where the cloud-push
                // completion in the upload observer reads them, and the ids parameter stays empty.
                if (paths.size() == 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : ids) {
                        sb.append(i);
                        sb.append(",");
                    }
                    idsS = sb.toString();
                    idsS = idsS.substring(0, idsS.length() - 1);
                } else {
                    if (!ids.isEmpty()) {
                        List<Integer> cloudList = AccountManager.pushIds.get(timeKey);
                        if (cloudList == null) {
                            cloudList = new ArrayList<>();
                        }
                        cloudList.addAll(ids);
                        AccountManager.pushIds.put(timeKey, cloudList);
                    }
                }

                // The router callback receives the joined ids, the paths still to upload, the time
                // key and the snapshot of the selection.
                String finalIdsS = idsS;
                BCenter.obtainBuilder("DevicesComponent").setActionName("PicPushActivity")
                        .setActionType(ActionType.PAGE).addParam("ids", idsS).addParam("newPush", "1")
                        .addParam("containVideo", containVideo)
                        .setContext(getContext())
                        .setCallback(new UploadCallback(this, finalIdsS, paths, timeKey, sImgT)).build().post();
            }
        }
    }

    /**
     * Grid callbacks. Section and position index dateGroups and its media lists.
     */
    private ImageDateClickListener itemListener = new ImageDateClickListener() {
        @Override
        public void onItemClick(View view, int section, int position) {
            // Before the viewer opens, images is registered under "PictureListFragment" plus
            // pageType, with this fragment as listener. Changes made there can then come back
            // through the listener callbacks below.
            MemoryMediaInfoBean clickBean = dateGroups.get(section).getMedias().get(position);
            ActivityBus.getInstance().register(PictureListFragment.class.getSimpleName() + pageType, images, PictureListFragment.this);

            // The position is found in images by equality, so it is the flat index the viewer
            // works with.
            int pos = images.indexOf(clickBean);
            String t;
            if (CLOUD.equals(pageType)) {
                t = DragPhotoViewActivity.SOURCE_PIC_CLOUD;
            } else {
                t = DragPhotoViewActivity.SOURCE_PIC_LOCAL;
            }
            DetailSession.getInstance().setUserId(AccountManager.userId);
            DetailSession.getInstance().setToken(AccountManager.token);
            DragPhotoViewActivity.launchWithUrls(getContext(), "", pos, 10, -1, t,
                    PictureListFragment.class.getSimpleName() + pageType, "1");
        }

        @Override
        public void onItemSelect(View view, int section, int position) {
            TagLogger.getLogger18().debug(TAG, "onItemSelect section: " + section + " position: " + position);
            toggleItemSelect(section, position);
        }

        @Override
        public void onHeaderClick(View view, int section) {
            //未处于多选模式时需先登录
            if (choiceLayout.getVisibility() != View.VISIBLE && !ensureLogin()) {
                return;
            }
            // The whole section follows the header's state: a selected header unselects every
            // item, otherwise every item is selected, whatever was checked before.
            MemoryMediaDateInfoBean memoryMediaDateInfoBean = dateGroups.get(section);
            boolean isSelect = memoryMediaDateInfoBean.isSelect();
            List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaDateInfoBean.getMedias();
            for (MemoryMediaInfoBean memoryMediaInfoBean : memoryMediaInfoBeans) {
                memoryMediaInfoBean.isChecked = !isSelect;
                if (memoryMediaInfoBean.isChecked) {
                    if (CLOUD.equals(pageType)) {
                        selectedMedia.put(memoryMediaInfoBean.getUrl() + memoryMediaInfoBean.getId(), memoryMediaInfoBean);
                    } else {
                        selectedMedia.put(memoryMediaInfoBean.getPath(), memoryMediaInfoBean);
                    }
                } else {
                    if (CLOUD.equals(pageType)) {
                        selectedMedia.remove(memoryMediaInfoBean.getUrl() + memoryMediaInfoBean.getId());
                    } else {
                        selectedMedia.remove(memoryMediaInfoBean.getPath());
                    }
                }
            }
            memoryMediaDateInfoBean.setSelect(!isSelect);

            // The first selection switches the adapter into select mode with a full redraw, and
            // later ones redraw only this header. The section's items are redrawn in both cases.
            if (!adapter.getSelectMode()) {
                adapter.setSelectMode(true);
                adapter.notifyAllSectionsDataSetChanged();//全局刷新
            } else {
                adapter.notifySectionHeaderChanged(section);
            }
            adapter.notifySectionItemsChanged(section);
            updateChoiceBar();
        }

        @Override
        public void onItemLongClick(View view, int section, int position) {
            toggleItemSelect(section, position);
        }
    };

    private OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout layout) {
            loadCloudPictures(loadMorePage);
        }

        // A local refresh only re-reads the switch, shows the tip and finishes at once, because
        // local data comes from the loader. A cloud refresh marks the page loaded, drops the
        // missed-upload flag and reloads the first page.
        @Override
        public void onRefresh(@NonNull RefreshLayout layout) {
            mmkv = MMKV.defaultMMKV();
            Boolean autoUpload = mmkv.decodeBool("auto_upload", false);
            syncSwitch.setChecked(autoUpload);
            if (LOCAL.equals(pageType)) {
                showSyncTip();
                refreshLayout.finishRefresh(true);
            } else {
                loaded = true;
                uploading = false;
                loadCloudPictures(firstPage);
            }
        }
    };

    private Runnable hideRunnable = () -> syncTipView.setVisibility(View.GONE);

    /**
     * Removing the pending hide before posting again keeps the tip up for a full 5000 ms after the
     * latest call.
     */
    private void showSyncTip() {
        ImageLoaderManager.getInstance().load(R.drawable.component_picture_chiken).into(gifView);
        syncTipView.removeCallbacks(hideRunnable);
        syncTipView.setVisibility(View.VISIBLE);
        syncTipView.postDelayed(hideRunnable, 5000);
    }

    private void uploadInit(boolean auto) {
        // User info is fetched first, so the token check sees current data. Turning on starts auto
        // upload only with an empty task queue and WiFi. Turning off cancels only a running
        // "cloudAuto" upload. Without a token, login is requested.
        AccountManager.fetchUserInfo(new PictureResultCallback() {
            @Override
            public void onResult(boolean b) {
                TagLogger.getLogger18().info(TAG, "uploadInit getUserInfo");
                if (!TextUtils.isEmpty(AccountManager.token)) {
                    //开启自动上传
                    if (auto && UploadImageInfoManager.getInstance().getTaskPaths().size() == 0 && NetUtil.isWifiConnected(getActivity())) {
                        UploadImageInfoManager.getInstance().autoUpload((PictureResultCallback) null);
                    } else if (!auto && "cloudAuto".equals(UploadImageInfoManager.getInstance().getUploadType())) {
                        UploadImageInfoManager.getInstance().cancelUpload(UploadTaskType.CLOUD_AUTO_BACKUP);
                    }
                } else {
                    AccountManager.requestLogin(new PictureResultCallback() {
                        @Override
                        public void onResult(boolean b) {
                            //不作处理
                        }
                    });
                }
            }
        });
    }

    /**
     * Null or empty input falls back to the manager's task paths. Paths not in the index are
     * ignored, and the grid redraws only when at least one item changed.
     */
    private void markUploading(List<String> pathList) {
        if (pathList == null || pathList.size() == 0) {
            pathList = UploadImageInfoManager.getInstance().getTaskPaths();
        }
        if (pathList == null || pathList.size() == 0) {
            return;
        }
        int count = 0;
        for (int i = 0; i < pathList.size(); i++) {
            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.allPictures.get(pathList.get(i));
            if (memoryMediaInfoBean != null) {
                memoryMediaInfoBean.setUploadStatus(2);
                count++;
            }
        }
        if (count > 0) {
            adapter.notifyAllSectionsDataSetChanged();
        }
    }


    //选中item
    private void toggleItemSelect(int section, int position) {
        // Flips one item, updates selectedMedia in the page's key form, then recomputes the
        // section header. In a section of three with two checked, checking the third selects the
        // header and redraws it. A header that does not change is not redrawn.
        List<MemoryMediaInfoBean> memoryMediaInfoBeans = dateGroups.get(section).getMedias();
        MemoryMediaInfoBean memoryMediaInfoBean = memoryMediaInfoBeans.get(position);
        boolean preStatus = memoryMediaInfoBean.isChecked;
        memoryMediaInfoBean.isChecked = !preStatus;
        if (preStatus) {
            if (CLOUD.equals(pageType)) {
                selectedMedia.remove(memoryMediaInfoBean.getUrl() + memoryMediaInfoBean.getId());
            } else {
                selectedMedia.remove(memoryMediaInfoBean.getPath());
            }
        } else {
            if (CLOUD.equals(pageType)) {
                selectedMedia.put(memoryMediaInfoBean.getUrl() + memoryMediaInfoBean.getId(), memoryMediaInfoBean);
            } else {
                selectedMedia.put(memoryMediaInfoBean.getPath(), memoryMediaInfoBean);
            }
        }
        boolean allSelect = true;
        for (int i = 0; i < memoryMediaInfoBeans.size(); i++) {
            MemoryMediaInfoBean memoryMediaInfoBean1 = memoryMediaInfoBeans.get(i);
            boolean b = memoryMediaInfoBean1.isChecked;
            if (!b) {
                allSelect = false;
                break;
            }
        }
        boolean preHeadSelect = dateGroups.get(section).isSelect();
        if (allSelect != preHeadSelect) {
            dateGroups.get(section).setSelect(allSelect);
            adapter.notifySectionHeaderChanged(section);
        }

        if (!adapter.getSelectMode()) {
            adapter.setSelectMode(true);
            adapter.notifyAllSectionsDataSetChanged();//全局刷新
        } else {
            adapter.notifySectionItemChanged(section, position);
        }
        updateChoiceBar();
    }


    /**
     * The bar becomes visible on the first call, and pic_show_choice is posted then. Later calls
     * only update labels and buttons.
     */
    private void updateChoiceBar() {
        if (choiceLayout.getVisibility() != View.VISIBLE) {
            choiceLayout.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            BRouterMessageBus.get("pic_show_choice").post(true);
        }

        choiceNumView.setText(getString(R.string.component_picture_had_select, selectedMedia.size()));
        if (selectedMedia.size() == images.size()) {
            choiceAllView.setText(getString(R.string.component_picture_choice_all_cancel));
        } else {
            choiceAllView.setText(getString(R.string.component_picture_choice_all));
        }
        // allCollect turns false at the first uncollected item. canUpload turns true at the first
        // item without a mark whose upload status is not 1. Cloud pages stop at the first
        // uncollected item because they use only allCollect; local pages stop once an uploadable
        // item is found.
        boolean allCollect = true;
        boolean canUpload = false;
        if (selectedMedia.size() > 0) {
            Iterator<Map.Entry<String, MemoryMediaInfoBean>> selectIterator = selectedMedia.entrySet().iterator();
            while (selectIterator.hasNext()) {
                MemoryMediaInfoBean memoryMediaInfoBean = selectIterator.next().getValue();
                if (memoryMediaInfoBean.getCollected() == 0) {
                    allCollect = false;
                    if (pageType.equals(CLOUD)) {
                        break;
                    }
                }
                if (TextUtils.isEmpty(memoryMediaInfoBean.getLocalMark())) {
                    if (memoryMediaInfoBean.getUploadStatus() != 1) {
                        canUpload = true;
                        if (pageType.equals(LOCAL)) {
                            break;
                        }
                    }
                }
            }
        } else {
            allCollect = false;
        }

        // With nothing selected, every button is off. Otherwise push needs no oversized file and
        // at most 20 items, and cloud pages also compute the download candidates.
        if (selectedMedia.size() == 0) {
            bottomView.setAllStatus(false);
        } else {
            if (hasOversizedFile(selectedMedia)) {
                bottomView.setPushEnable(false);
                bottomView.setUploadCloudBg(false);
            } else {
                bottomView.setPushEnable(selectedMedia.size() <= 20);
                bottomView.setUploadCloudBg(true);
            }
            if (pageType.equals(CLOUD)) {
                bottomView.setCollectStatus(allCollect);
                fetchDownloadLinks(selectedMedia);
                bottomView.setMoreEnable(true);
            } else {
                bottomView.setUploadCloudEnable(canUpload);
                bottomView.setDeleteEnable(true);
            }
        }

    }

    /**
     * True as soon as one item's getVolume() / 1000 exceeds 100; an empty map gives false.
     */
    private boolean hasOversizedFile(Map<String, MemoryMediaInfoBean> memoryMediaInfoBeans) {
        Iterator<Map.Entry<String, MemoryMediaInfoBean>> entries = memoryMediaInfoBeans.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, MemoryMediaInfoBean> entry = entries.next();
            MemoryMediaInfoBean value = entry.getValue();
            if (value.getVolume() / 1000 > 100) {
                return true;
            }
        }
        return false;
    }

    //退出选中模式
    /**
     * Accessors for PushResultCallback, which finishes a push outside this class.
     */
    static void setUploadMode(PictureListFragment fragment, int uploadMode) {
        fragment.uploadMode = uploadMode;
    }

    static void setUploadPath(PictureListFragment fragment, String uploadPath) {
        fragment.uploadPath = uploadPath;
    }

    /**
     * Returns the live map, so changes made through it reach this fragment.
     */
    static Map<String, Map<String, MemoryMediaInfoBean>> getCollectMap(PictureListFragment fragment) {
        return fragment.collectSnapshots;
    }

    /**
     * Returns the live selection, not a copy.
     */
    static Map<String, MemoryMediaInfoBean> getSelectedMap(PictureListFragment fragment) {
        return fragment.selectedMedia;
    }

    static void exitChoiceModeOf(PictureListFragment fragment) {
        fragment.exitChoiceMode();
    }

    /**
     * Returns at once when the bar is hidden, so callers may call it freely; in that case
     * selectedMedia is left unchanged. Otherwise it hides the bars, clears the selection, posts
     * pic_show_choice false and unchecks every header and item.
     */
    private void exitChoiceMode() {
        if (choiceLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        choiceLayout.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        bottomView.resetState();
        selectedMedia.clear();
        BRouterMessageBus.get("pic_show_choice").post(false);
        //恢复
        int dLength = dateGroups.size();
        for (int i = 0; i < dLength; i++) {
            MemoryMediaDateInfoBean memoryMediaDateInfoBean = dateGroups.get(i);
            memoryMediaDateInfoBean.setSelect(false);
            List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaDateInfoBean.getMedias();
            int mLength = memoryMediaInfoBeans.size();
            for (int j = 0; j < mLength; j++) {
                memoryMediaInfoBeans.get(j).isChecked = false;
            }
        }
        adapter.setSelectMode(false);
        adapter.notifyAllSectionsDataSetChanged();//全局刷新
    }

    private void checkPermission() {
        // Only write access is checked. Without it, the helper asks; once permissionDenied is set,
        // the list is emptied and the permission layout shown instead.
        if (!PermissionUtil.hasPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (!permissionDenied) {
                permissionHelper.requestPermissions();
            } else {
                images.clear();
                dateGroups.clear();
                adapter.notifyAllSectionsDataSetChanged();
                permissionLayout.setVisibility(View.VISIBLE);
                exitChoiceMode();
            }
        } else {
            permissionLayout.setVisibility(View.GONE);
            loadLocalAlbum();
        }
    }

    /**
     * The loader is set up once. Later calls only fetch marks when the cache is empty and a token
     * exists, because loader results are delivered through onLoaded.
     */
    private void loadLocalAlbum() {
        if (albumCollection != null) {
            if (localMarks == null && !TextUtils.isEmpty(AccountManager.token)) {
                fetchLocalMarks(null, 1);
            }
            return;
        }
        albumCollection = new AlbumMediaCollection();
        albumCollection.setup(getActivity(), true, true, new AlbumMediaCollection.MediaLoadCallbacks() {

            @Override
            public void onLoaded(List<MemoryMediaInfoBean> memoryMediaInfoBeans) {
                // A newer result replaces any unsorted one; startSortTask sorts it now or leaves
                // it queued.
                pendingData = memoryMediaInfoBeans;
                startSortTask();
            }

            @Override
            public void onReset() {
            }
        });

        albumCollection.loadAlbum(AlbumMediaLoader.ALL_BUCKETS_ID);
    }

    /**
     * Sorts one list in the background and then starts the mark comparison. dataTask stays set
     * until that chain reaches its end.
     */
    public class DataSortTask extends AsyncTask<List<MemoryMediaInfoBean>, Integer, List<MemoryMediaDateInfoBean>> {
        @Override
        protected void onPreExecute() {
            TagLogger.getLogger18().info(TAG, "onPreExecute");
            // Counts recycle files before sorting, so the empty layout text is current.
            countLocalFiles();
            super.onPreExecute();
        }

        @Override
        protected List<MemoryMediaDateInfoBean> doInBackground(List<MemoryMediaInfoBean>... lists) {
            TagLogger.getLogger18().info(TAG, "onPreExecute");
            return diffAndGroup(lists[0]);
        }

        @Override
        protected void onPostExecute(List<MemoryMediaDateInfoBean> snapList) {
            TagLogger.getLogger18().info(TAG, "onPostExecute");
            super.onPostExecute(snapList);
            // The upload-success list queued earlier is emptied once a sort result is shown.
            if (pictureGroups != null && pictureGroups.size() > 0) {
                pictureGroups.clear();
            }
            dateGroups.clear();
            dateGroups.addAll(snapList);
            adapter.notifyAllSectionsDataSetChanged();
            //假如为空
            if (dateGroups.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyTextView.setText("" + localTotal);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            //对比文件是否存在，若不存在从选择列表中移除
            Iterator<Map.Entry<String, MemoryMediaInfoBean>> selectIterator = selectedMedia.entrySet().iterator();
            // Selected items with an empty path, or whose file no longer exists, are dropped from
            // the selection.
            while (selectIterator.hasNext()) {
                MemoryMediaInfoBean memoryMediaInfoBean = selectIterator.next().getValue();
                String path = memoryMediaInfoBean.path;
                if (TextUtils.isEmpty(path)) {
                    selectIterator.remove();
                    continue;
                }
                File file = new File(path);
                if (!file.exists()) {
                    selectIterator.remove();
                }
            }
            if (selectedMedia.size() == images.size()) {
                choiceAllView.setText(getString(R.string.component_picture_choice_all_cancel));
            } else {
                choiceAllView.setText(getString(R.string.component_picture_choice_all));
            }
            // A non-empty result moves on to marks: they are fetched when not cached, otherwise
            // compared with the cache. Without a token, user info is fetched first. If there is
            // still no token, the chain ends there and a queued list is sorted next.
            if (dateGroups.size() > 0) {
                if (!TextUtils.isEmpty(AccountManager.token)) {
                    if (localMarks == null) {
                        fetchLocalMarks(null, 1);
                    } else {
                        compareLocalMarks(1, null, localMarks);
                    }
                } else {
                    AccountManager.fetchUserInfo(new PictureResultCallback() {
                        @Override
                        public void onResult(boolean b) {
                            if (!TextUtils.isEmpty(AccountManager.token)) {
                                if (localMarks == null) {
                                    fetchLocalMarks(null, 1);
                                } else {
                                    compareLocalMarks(1, null, localMarks);
                                }
                            } else {
                                dataTask = null;
                                if (pendingData != null) {
                                    startSortTask();
                                } else if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }
                    });
                }

            } else {
                //有待更新数据时继续处理
                dataTask = null;
                if (pendingData != null) {
                    startSortTask();
                } else if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            // The visible count is recorded under the same page key used for the viewer.
            CountRecorder.getInstance().updateCount(images.size(), PictureListFragment.class.getSimpleName() + pageType);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            TagLogger.getLogger18().debug(TAG, "onProgressUpdate");
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            TagLogger.getLogger18().debug(TAG, "onCancelled");
            super.onCancelled();
        }
    }

    /**
     * Binds server marks to indexed items in the background, then, by type, ends the sort chain or
     * continues an upload.
     */
    @SuppressLint("StaticFieldLeak")
    public class LocalComparedTask extends AsyncTask<LocalComparedBean, Integer, LocalComparedBean> {

        /**
         * Works on the snapshot made by compareLocalMarks, so edits to localMarks meanwhile do not
         * affect it.
         */
        @Override
        protected LocalComparedBean doInBackground(LocalComparedBean... localComparedBeans) {
            TagLogger.getLogger18().debug(TAG, "LocalComparedTask doInBackground");
            LocalComparedBean localComparedBean = localComparedBeans[0];
            bindLocalMarks(localComparedBean.localMarks, localComparedBean.downloadFiles);

            return localComparedBean;
        }

        @Override
        protected void onPreExecute() {
            TagLogger.getLogger18().debug(TAG, "LocalComparedTask onPreExecute");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(LocalComparedBean localComparedBean) {
            TagLogger.getLogger18().debug(TAG, "LocalComparedTask onPostExecute result: " + localComparedBean);
            super.onPostExecute(localComparedBean);
            adapter.notifyAllSectionsDataSetChanged();
            // Type 1 ends a sort chain: the next queued list is sorted, and the upload queue is
            // initialised once server status is known. Server status is fetched first when MMKV
            // has no has_get_server_status flag. Type 2 continues the upload that
            // showUploadLoading started.
            if (localComparedBean.type == 1) {
                dataTask = null;
                if (pendingData != null) {
                    startSortTask();
                } else if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                boolean has = MMKV.defaultMMKV().decodeBool("has_get_server_status", false);
                if (has) {
                    //查询本地关联文件，进行上传任务
                    UploadImageInfoManager.getInstance().initUpload();
                } else {
                    AccountManager.fetchServerStatus(new PictureResultCallback() {
                        @Override
                        public void onResult(boolean b) {
                            //查询本地关联文件，进行上传任务
                            UploadImageInfoManager.getInstance().initUpload();
                        }
                    });
                }
            } else {
                if (localComparedBean.loading != null) {
                    doUploadData(localComparedBean.loading);
                }
            }

            CountRecorder.getInstance().updateCount(images.size(), PictureListFragment.class.getSimpleName() + pageType);
        }
    }

    /**
     * Deletes the selected local files on a background thread while a loading dialog is shown.
     */
    @SuppressLint("StaticFieldLeak")
    public class DelLocalTask extends AsyncTask<Void, Integer, Boolean> {
        private LoadingDialog loading;

        /**
         * Deletes every selected file. A file with no mark and an upload status other than 0 is
         * also taken off the upload queue. The parent's icon is updated on the UI thread and the
         * selection cleared. Each deleted path is then passed once more to RecycleBinFileUtils,
         * this time with a context.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            TagLogger.getLogger18().debug(TAG, "DelLocalTask doInBackground");
            ArrayList<String> suc = new ArrayList<>();
            Iterator<Map.Entry<String, MemoryMediaInfoBean>> selectIterator = selectedMedia.entrySet().iterator();
            while (selectIterator.hasNext()) {
                MemoryMediaInfoBean memoryMediaInfoBean = selectIterator.next().getValue();
                String path = memoryMediaInfoBean.getPath();
                boolean b = RecycleBinFileUtils.deleteFile(path);
                TagLogger.getLogger18().debug(TAG, "del path: " + path + "  " + b);
                if (b) {
                    suc.add(path);

                    //删除自动上传（任务队列中、APP自动上传）
                    if (TextUtils.isEmpty(memoryMediaInfoBean.getLocalMark()) && memoryMediaInfoBean.getUploadStatus() != 0) {
                        UploadImageInfoManager.getInstance().removeUploadPath(path);
                    }
                }
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Fragment pFragment = getParentFragment();
                        if (pFragment != null && pFragment instanceof PictureFragment) {
                            ((PictureFragment) pFragment).updateUploadIcon(5);
                        }
                    }
                });
            }
            selectedMedia.clear();
            for (String p : suc) RecycleBinFileUtils.deleteFile(p, getContext());
            return suc.size() > 0;
        }

        @Override
        protected void onPreExecute() {
            TagLogger.getLogger18().debug(TAG, "DelLocalTask onPreExecute");
            // dataChanged holds back new sorts while files are removed.
            loading = LoadingDialog.show(getActivity(), getString(R.string.component_picture_delete_loading), false);
            dataChanged = true;
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            TagLogger.getLogger18().debug(TAG, "DelLocalTask onPostExecute result: " + result);
            exitChoiceMode();
            loading.dismiss();
            dataChanged = false;
            // The album collection is refreshed, so the deletions reach the grid through a new
            // loader result.
            if (albumCollection != null) {
                albumCollection.refresh();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Starts a sort only when no deletion runs, no chain is active and a list is queued. The
     * queued list is deep-copied so the sort owns its objects, and the loading dialog appears only
     * while the page is resumed. In every other case the shared loading dialog is dismissed, and a
     * queued list waits for the active chain to end.
     */
    private void startSortTask() {
        if (!dataChanged) {
            if (dataTask == null) {
                if (pendingData != null) {
                    TagLogger.getLogger18().info(TAG, "数据更新");
                    List<MemoryMediaInfoBean> memoryMediaInfoBeans = (List<MemoryMediaInfoBean>) FileUtil.deepCopy(pendingData);
                    pendingData = null;
                    if (!paused) {
                        if (loadingDialog == null || !loadingDialog.isShowing()) {
                            loadingDialog = LoadingDialog.show(getActivity(), getString(R.string.component_picture_loading), false);
                        }
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    dataTask = new DataSortTask();
                    dataTask.execute(memoryMediaInfoBeans);
                    return;
                }
            }
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Groups consecutive items by calendar day of localCreated, so days A, A, B, A give three
     * groups: [A, A], [B] and [A]. Each item gets its group index and its index inside the group.
     * AccountManager.allPictures is rebuilt keyed by path, and a header is selected only when
     * every item under it is checked. curTime 0 means no group is open yet.
     */
    private List<MemoryMediaDateInfoBean> groupByDate(List<MemoryMediaInfoBean> memoryMediaInfoBeans) {
        TagLogger.getLogger18().info(TAG, "开始对数据排序");
        List<MemoryMediaDateInfoBean> snapLists = new ArrayList<>();
        MemoryMediaDateInfoBean memoryMediaDateInfoBean;
        memoryMediaDateInfoBean = new MemoryMediaDateInfoBean();
        long curTime = 0;
        MemoryMediaInfoBean memoryMediaInfoBean;
        boolean itemAllChoice = true;

        int iLength = memoryMediaInfoBeans.size();
        AccountManager.allPictures.clear();
        for (int i = 0; i < iLength; i++) {
            memoryMediaInfoBean = memoryMediaInfoBeans.get(i);
            long dateModifiedL = memoryMediaInfoBean.getLocalCreated();
            if (curTime == 0) {
                curTime = dateModifiedL;
                memoryMediaDateInfoBean.setDateTime(curTime);

                memoryMediaInfoBean.setParetnPos(snapLists.size());
                memoryMediaInfoBean.setChildPos(memoryMediaDateInfoBean.getMedias().size());
                if (!memoryMediaInfoBean.isChecked) {
                    itemAllChoice = false;
                }
                AccountManager.allPictures.put(memoryMediaInfoBean.getPath(), memoryMediaInfoBean);
                memoryMediaDateInfoBean.getMedias().add(memoryMediaInfoBean);

            } else if (DateUtil.isSameDay(curTime, dateModifiedL)) {
                memoryMediaInfoBean.setParetnPos(snapLists.size());
                memoryMediaInfoBean.setChildPos(memoryMediaDateInfoBean.getMedias().size());
                if (!memoryMediaInfoBean.isChecked) {
                    itemAllChoice = false;
                }
                AccountManager.allPictures.put(memoryMediaInfoBean.getPath(), memoryMediaInfoBean);
                memoryMediaDateInfoBean.getMedias().add(memoryMediaInfoBean);

            } else {
                if (itemAllChoice) {
                    memoryMediaDateInfoBean.setSelect(true);
                } else {
                    memoryMediaDateInfoBean.setSelect(false);
                }
                itemAllChoice = true;
                snapLists.add(memoryMediaDateInfoBean);

                memoryMediaDateInfoBean = new MemoryMediaDateInfoBean();
                curTime = dateModifiedL;
                memoryMediaDateInfoBean.setDateTime(curTime);

                memoryMediaInfoBean.setParetnPos(snapLists.size());
                memoryMediaInfoBean.setChildPos(memoryMediaDateInfoBean.getMedias().size());
                if (!memoryMediaInfoBean.isChecked) {
                    itemAllChoice = false;
                }
                AccountManager.allPictures.put(memoryMediaInfoBean.getPath(), memoryMediaInfoBean);
                memoryMediaDateInfoBean.getMedias().add(memoryMediaInfoBean);

            }
            // The last item closes the open group, since no later day change will.
            if (i == iLength - 1) {
                if (itemAllChoice) {
                    memoryMediaDateInfoBean.setSelect(true);
                } else {
                    memoryMediaDateInfoBean.setSelect(false);
                }
                itemAllChoice = true;
                snapLists.add(memoryMediaDateInfoBean);
            }
        }
        // images becomes the sorted input list.
        images.clear();
        images.addAll(memoryMediaInfoBeans);
        return snapLists;
    }

    /**
     * Copies mark, upload status, check state and id from the previous images onto equal new items
     * before grouping. The old list is a deep copy, so removing matched entries leaves images
     * intact, and each old entry matches at most once. The scan costs the new count times the old
     * count.
     */
    private List<MemoryMediaDateInfoBean> diffAndGroup(List<MemoryMediaInfoBean> memoryMediaInfoBeans) {
        TagLogger.getLogger18().info(TAG, "开始对比数据");
        List<MemoryMediaInfoBean> mOldImages = (List<MemoryMediaInfoBean>) FileUtil.deepCopy(images);
        Iterator<MemoryMediaInfoBean> newIterator = memoryMediaInfoBeans.iterator();
        while (newIterator.hasNext()) {
            MemoryMediaInfoBean memoryMediaInfoBean = newIterator.next();
            Iterator<MemoryMediaInfoBean> oldIterator = mOldImages.iterator();
            while (oldIterator.hasNext()) {
                MemoryMediaInfoBean memoryMediaInfoBeanOld = oldIterator.next();
                if (memoryMediaInfoBean.equals(memoryMediaInfoBeanOld)) {
                    memoryMediaInfoBean.setLocalMark(memoryMediaInfoBeanOld.getLocalMark());
                    memoryMediaInfoBean.setUploadStatus(memoryMediaInfoBeanOld.getUploadStatus());
                    memoryMediaInfoBean.isChecked = memoryMediaInfoBeanOld.isChecked;
                    memoryMediaInfoBean.setId(memoryMediaInfoBeanOld.getId());
                    oldIterator.remove();
                    break;
                }
            }
        }
        return groupByDate(memoryMediaInfoBeans);
    }


    @Override
    public void onItemRemoved(int pos) {
        // Only cloud pages drop the item the viewer reports at this position of images.
        if (CLOUD.equals(pageType)) {
            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(pos);
            removeSelectedItem(memoryMediaInfoBean);
        }
    }

    /**
     * Uploads or pushes the item at this position of images, after login when needed. Items that
     * already have a mark are skipped. uploadMode 2 and uploadPath make doUploadData send only
     * this path.
     */
    @Override
    public void onTypeChanged(int pos, String type) {
        if (TextUtils.isEmpty(AccountManager.token)) {
            AccountManager.requestLogin(new PictureResultCallback() {
                @Override
                public void onResult(boolean b) {
                    if (b) {
                        MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(pos);
                        //已上传的文件不再上传
                        if (!TextUtils.isEmpty(memoryMediaInfoBean.getLocalMark())) {
                            return;
                        }
                        uploadMode = 2;
                        uploadPath = memoryMediaInfoBean.getPath();
                        upload(memoryMediaInfoBean, type);
                    }
                }
            });
        } else {
            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(pos);
            //已上传的文件不再上传
            if (!TextUtils.isEmpty(memoryMediaInfoBean.getLocalMark())) {
                return;
            }
            uploadMode = 2;
            uploadPath = memoryMediaInfoBean.getPath();
            upload(memoryMediaInfoBean, type);
        }
    }

    /**
     * Applies a collect change made in the viewer to the item at this position of images.
     */
    @Override
    public void onCollectChanged(int collect, int position) {
        MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) images.get(position);
        setCollectedState(memoryMediaInfoBean, collect);
    }

    /**
     * The next cloud page is appended to images, the list registered with ActivityBus.
     */
    @Override
    public void onLoadMore(String type) {
        loadCloudPictures(loadMorePage);
    }

    /**
     * The dialog is shown on the top activity, because this can start from the viewer. Marks are
     * refreshed first (type 2), so doUploadData can skip uploaded files.
     */
    private void showUploadLoading() {
        LoadingDialog loading = LoadingDialog.show(ActivityTracker.getTopActivity(), getString(R.string.component_picture_loading), false);
        fetchLocalMarks(loading, 2);
    }

    /**
     * Batch mode uploads the selection minus the items that already have a mark, counting those
     * for a toast: five selected with two marked uploads three and reports two. Single mode sends
     * uploadPath. With nothing to send the dialog closes; otherwise a snapshot is stored and the
     * files are queued. The mode is reset afterwards in both cases.
     */
    private void doUploadData(LoadingDialog loading) {
        TagLogger.getLogger07().info("ymmT  doUploadData");
        queryCloudDevices("start");
        Map<String, MemoryMediaInfoBean> pathMaps = new LinkedHashMap<>();
        ArrayList<String> paths = new ArrayList<>();
        Map<String, MemoryMediaInfoBean> mImgT = new LinkedHashMap<>();
        if (uploadMode == 1) {
            int num = 0;
            Iterator<Map.Entry<String, MemoryMediaInfoBean>> selectIterator = selectedMedia.entrySet().iterator();
            while (selectIterator.hasNext()) {
                MemoryMediaInfoBean memoryMediaInfoBean = selectIterator.next().getValue();
                if (!TextUtils.isEmpty(memoryMediaInfoBean.getLocalMark())) {
                    num++;
                    continue;
                }
                mImgT.put(memoryMediaInfoBean.getPath(), memoryMediaInfoBean);
                pathMaps.put(memoryMediaInfoBean.getPath(), memoryMediaInfoBean);
                paths.add(memoryMediaInfoBean.getPath());
            }
            if (num > 0) {
                ToastUtil2.show(getString(R.string.component_picture_had_upload_tip, num));
            }
        } else {
            paths.add(uploadPath);
        }
        pathMaps.size();
        String timeKey = String.valueOf(System.currentTimeMillis());
        if (pathMaps.size() <= 0 && paths.size() <= 0) {
            loading.dismiss();
        } else {
            collectSnapshots.put(timeKey, mImgT);
            UploadImageInfoManager.getInstance().uploadFiles(paths, true, new PictureResultCallback() {
                @Override
                public void onResult(boolean b) {
                    if (b) {
                        adapter.notifyAllSectionsDataSetChanged();
                    } else {
                        ToastUtil2.show(getString(R.string.component_picture_upload_fail));
                    }
                    loading.dismiss();
                }
            });
        }
        if (uploadMode == 1) {
            exitChoiceMode();
        }
        uploadMode = 1;
        uploadPath = null;
    }

    /**
     * Only an empty device list has an effect: "start" toasts the queue hint and "upload_end" the
     * success tip.
     */
    private void queryCloudDevices(String uploadStatus) {
        GetCloudDevicesListApi getlist = new GetCloudDevicesListApi("2");
        PictureHttpClient.getEngine().doHttpRequest(getlist, new PictureTokenExpiredListener<PictureHttpResult<List<CloudDevicesListBean>>>() {
            @Override
            public void onSuccess(PictureHttpResult<List<CloudDevicesListBean>> listPictureHttpResult, String method) {
                List<CloudDevicesListBean> cloudDevices = listPictureHttpResult.getData();
                if (cloudDevices.size() <= 0) {
                    if (uploadStatus.equals("start")) {
                        ToastUtil2.show(getString(R.string.component_picture_add_queen_list_tips));
                    } else if (uploadStatus.equals("upload_end")) {
                        ToastUtil2.show(getString(R.string.component_picture_upload_success_tips));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFailed(PictureHttpResult<List<CloudDevicesListBean>> result, String method) {
            }
        });
    }

    /**
     * Without a token, it starts login and returns false, and callers simply return.
     */
    private boolean ensureLogin() {
        if (TextUtils.isEmpty(AccountManager.token)) {
            AccountManager.toLogin();
            return false;
        }
        return true;
    }

    @Override
    public int getPermissionsRequestCode() {
        return PERMISSION_REQUEST_CODE;
    }

    @Override
    public String[] getPermissions() {
        return PERMISSIONS;
    }

    /**
     * Hides the prompt and loads the album.
     */
    @Override
    public void onPermissionGranted() {
        permissionDenied = true;
        permissionLayout.setVisibility(View.GONE);
        loadLocalAlbum();
    }

    /**
     * Empties the list, shows the permission prompt and leaves choice mode.
     */
    @Override
    public void onPermissionDenied() {
        permissionDenied = true;
        images.clear();
        dateGroups.clear();
        adapter.notifyAllSectionsDataSetChanged();
        permissionLayout.setVisibility(View.VISIBLE);
        exitChoiceMode();
    }

    /**
     * Fetches the server's marks into localMarks, keeping the old contents when the reply has no
     * list, then compares them. On failure, type 2 closes the upload dialog with a toast, and type
     * 1 ends the sort chain and sorts any queued list. Token expiry does the same without the
     * toast, then passes on to the base handler.
     */
    private void fetchLocalMarks(LoadingDialog loading, int type) {
        LocalMarksApi localMarksApi = new LocalMarksApi();
        PictureHttpClient.getEngine().doHttpRequest(localMarksApi, new PictureTokenExpiredListener<PictureHttpResult<LocalMarkBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<LocalMarkBean> localMarkBeanPictureHttpResult, String method) {
                List<LocalMarkInfoBean> localMarkInfoBeans = localMarkBeanPictureHttpResult.getData().getLocalMarks();
                if (localMarks == null) {
                    localMarks = new ArrayList<>();
                }
                if (localMarkInfoBeans != null) {
                    localMarks.clear();
                    localMarks.addAll(localMarkInfoBeans);
                }
                compareLocalMarks(type, loading, localMarks);
            }

            @Override
            public void onError(Throwable e) {
                if (type == 2) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    ToastUtil2.show(getString(R.string.component_picture_upload_fail));
                } else {
                    dataTask = null;
                    if (pendingData != null) {
                        startSortTask();
                    } else if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailed(PictureHttpResult<LocalMarkBean> localMarkBeanPictureHttpResult, String method) {
                if (type == 2) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                    ToastUtil2.show(getString(R.string.component_picture_upload_fail));
                } else {
                    dataTask = null;
                    if (pendingData != null) {
                        startSortTask();
                    } else if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onTokenExpired(PictureHttpResult<LocalMarkBean> result, String method) {
                if (type == 2) {
                    if (loading != null) {
                        loading.dismiss();
                    }
                } else {
                    dataTask = null;
                    if (pendingData != null) {
                        startSortTask();
                    } else if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
                super.onTokenExpired(result, method);
            }

            @Override
            public void onAfter() {
            }
        });

    }

    private void compareLocalMarks(int type, LoadingDialog loading, List<LocalMarkInfoBean> localMarks) {
        // The cache is deep-copied so background binding cannot race with observers that edit
        // localMarks. Download records are read here, on the calling thread.
        List<LocalMarkInfoBean> localMarksSnap = (List<LocalMarkInfoBean>) FileUtil.deepCopy(localMarks);
        //这一步比较耗时
        List<DownloadInfoDbBean> downFiles = DownloadManager.getInstance().getAllRecords(AccountManager.userId);
        // Only the newest compare of the same type should finish. An AsyncTask cancelled with
        // cancel(false) still runs doInBackground, but it gets onCancelled instead of
        // onPostExecute, so the superseded result never reaches onPostExecute.
        if (localCompareTask != null && localCompareType == type) {
            localCompareTask.cancel(false);
        }
        LocalComparedBean localComparedBean = new LocalComparedBean();
        localComparedBean.type = type;
        localComparedBean.loading = loading;
        localComparedBean.localMarks = localMarksSnap;
        localComparedBean.downloadFiles = downFiles;
        localCompareType = type;
        localCompareTask = new LocalComparedTask();
        localCompareTask.execute(localComparedBean);
    }

    /**
     * First, each download record gives its local path to the first mark with the same string, so
     * downloaded copies can be matched by path. Then each mark is matched to an indexed item by
     * its path, or by the part of the mark before ";" when it has none. It binds when the mark
     * equals the item's "path;volume" or the paths are equal: "/DCIM/a.jpg;2048" finds
     * "/DCIM/a.jpg" and binds if that item's volume is 2048.
     */
    private void bindLocalMarks(List<LocalMarkInfoBean> localMarks, List<DownloadInfoDbBean> downloadFiles) {
        Iterator<DownloadInfoDbBean> downloadFileIterator = downloadFiles.iterator();
        while (downloadFileIterator.hasNext()) {
            DownloadInfoDbBean downloadFile = downloadFileIterator.next();
            String localM = downloadFile.getLocalMark();
            Iterator<LocalMarkInfoBean> localMarkInfoBeanIterator = localMarks.iterator();
            while (localMarkInfoBeanIterator.hasNext()) {
                LocalMarkInfoBean localMarkInfoBean = localMarkInfoBeanIterator.next();
                if (localMarkInfoBean == null) {
                    continue;
                }
                String localMark = localMarkInfoBean.getLocalMark();
                if (localM.equals(localMark)) {
                    localMarkInfoBean.setPath(downloadFile.getLocalPath());
                    break;
                }
            }
        }

        Iterator<LocalMarkInfoBean> localMarkInfoBeanIterator = localMarks.iterator();
        while (localMarkInfoBeanIterator.hasNext()) {
            LocalMarkInfoBean localMarkInfoBean = localMarkInfoBeanIterator.next();
            if (localMarkInfoBean == null) {
                continue;
            }
            String localMark = localMarkInfoBean.getLocalMark();
            String path = localMarkInfoBean.getPath();
            String targetP = path;
            if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(localMark)) {
                targetP = localMark.split(";")[0];
            }
            MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.allPictures.get(targetP);
            if (memoryMediaInfoBean == null) {
                continue;
            }
            if (!TextUtils.isEmpty(localMark) && (localMark.equals(memoryMediaInfoBean.path + ";" + memoryMediaInfoBean.volume) ||
                    !TextUtils.isEmpty(path) && path.equals(memoryMediaInfoBean.path))) {
                memoryMediaInfoBean.setLocalMark(localMark);
                memoryMediaInfoBean.setId(localMarkInfoBean.getId());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void countLocalFiles() {
        List<String> lsit = RecycleBinFileUtils.getRecycleFiles();
        localTotal = lsit.size();
    }

    /**
     * Stores the server's recycle count in the empty text and in emptyHint. Failures leave the old
     * text.
     */
    private void fetchRecycleCount() {
        GetReCount api = new GetReCount();
        PictureHttpClient.getEngine().doHttpRequest(api, new PictureTokenExpiredListener<PictureHttpResult<ReeBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<ReeBean> listPictureHttpResult, String method) {
                emptyTextView.setText("" + listPictureHttpResult.getData().getMediaCount());
                emptyHint = "" + listPictureHttpResult.getData().getMediaCount();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFailed(PictureHttpResult<ReeBean> listPictureHttpResult, String method) {
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Ids are comma-joined and the trailing comma trimmed, so 5 and 9 give "5,9". The dialog
     * closes in onAfter whatever the result.
     */
    private void deleteCloud() {
        LoadingDialog loading = LoadingDialog.show(getActivity(), getString(R.string.component_picture_delete_loading), false);
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, MemoryMediaInfoBean>> selectIterator = selectedMedia.entrySet().iterator();
        while (selectIterator.hasNext()) {
            MemoryMediaInfoBean memoryMediaInfoBean = selectIterator.next().getValue();
            sb.append(memoryMediaInfoBean.getId());
            sb.append(",");
        }
        String batch = sb.substring(0, sb.length() - 1);
        TagLogger.getLogger18().debug(TAG, "batch: " + batch);
        DeletePictureApi deletePictureApi = new DeletePictureApi(batch);
        PictureHttpClient.getEngine().doHttpRequest(deletePictureApi, new PictureTokenExpiredListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult pictureBeanPictureHttpResult, String method) {
                TagLogger.getLogger18().debug(TAG, "del onSuccess");
                ToastUtil2.show(getString(R.string.component_picture_delete_suc));
                removeCheckedItems();
            }

            @Override
            public void onError(Throwable e) {
                TagLogger.getLogger18().debug(TAG, "del Error");
            }

            @Override
            public void onFailed(PictureHttpResult pictureBeanPictureHttpResult, String method) {
                TagLogger.getLogger18().debug(TAG, "del onFailed " + pictureBeanPictureHttpResult.getMsg());
                ToastUtil2.show(getString(R.string.component_picture_delete_fail));
            }

            @Override
            public void onAfter() {
                loading.dismiss();
            }
        });
    }

    /**
     * After a cloud delete, each removed item that had a mark becomes a snapshot. Its path is the
     * downloaded path, or the mark's path part when none is known. The item is also dropped from
     * images.
     */
    private void removeCheckedItems() {
        List<PictureSnapInfoBean> paths = new ArrayList<>();
        Iterator<Map.Entry<String, MemoryMediaInfoBean>> selectIterator = selectedMedia.entrySet().iterator();
        while (selectIterator.hasNext()) {
            PictureSnapInfoBean pictureSnapInfoBean;
            MemoryMediaInfoBean memoryMediaInfoBean = selectIterator.next().getValue();
            pictureSnapInfoBean = new PictureSnapInfoBean();
            String lm = memoryMediaInfoBean.getLocalMark();
            if (!TextUtils.isEmpty(lm)) {
                pictureSnapInfoBean.setLocalMark(lm);
                try {
                    String path = DOWNLOAD_PATHS.get(lm);
                    if (TextUtils.isEmpty(path)) {
                        pictureSnapInfoBean.setPath(lm.split(";")[0]);
                    } else {
                        pictureSnapInfoBean.setPath(path);
                    }
                } catch (Exception e) {
                }
                pictureSnapInfoBean.setId(memoryMediaInfoBean.getId());
                paths.add(pictureSnapInfoBean);
            }

            Iterator<DetailModelTemp> mediaInfoBeanIterator = images.iterator();
            while (mediaInfoBeanIterator.hasNext()) {
                MemoryMediaInfoBean memoryMediaInfoBean1 = (MemoryMediaInfoBean) mediaInfoBeanIterator.next();
                if (memoryMediaInfoBean.equals(memoryMediaInfoBean1)) {
                    mediaInfoBeanIterator.remove();
                }
            }
        }
        // Marks on checked items are cleared, and then those items and any emptied day groups are
        // removed.
        for (int i = 0; i < dateGroups.size(); i++) {
            List<MemoryMediaInfoBean> medias = dateGroups.get(i).getMedias();
            for (int j = 0; j < medias.size(); j++) {
                if (medias.get(j).isChecked) {
                    medias.get(j).setLocalMark("");
                }
            }
        }

        Iterator<MemoryMediaDateInfoBean> memoryMediaPageInfoBeanIterator = dateGroups.iterator();
        while (memoryMediaPageInfoBeanIterator.hasNext()) {
            List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaPageInfoBeanIterator.next().getMedias();
            Iterator<MemoryMediaInfoBean> mediaInfoBeanIterator = memoryMediaInfoBeans.iterator();
            while (mediaInfoBeanIterator.hasNext()) {
                MemoryMediaInfoBean memoryMediaInfoBean = mediaInfoBeanIterator.next();
                if (memoryMediaInfoBean.isChecked) {
                    mediaInfoBeanIterator.remove();
                }
            }
            if (memoryMediaInfoBeans.size() == 0) {
                memoryMediaPageInfoBeanIterator.remove();
            }
        }
        selectedMedia.clear();
        exitChoiceMode();
        adapter.notifyAllSectionsDataSetChanged();

        if (dateGroups.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        // Posting status 1 makes the local page unbind these marks through its pic_status_change
        // observer.
        PictureStatusBean pictureStatusBean = new PictureStatusBean();
        pictureStatusBean.setStatus(1);
        pictureStatusBean.setPictureSnapInfoBeans(paths);
        BRouterMessageBus.get("pic_status_change").post(pictureStatusBean);

        CountRecorder.getInstance().updateCount(images.size(), PictureListFragment.class.getSimpleName() + pageType);

        // An emptied list reloads from the server.
        if (dateGroups.size() == 0) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Removes the first equal entry from the selection, from images and from its day group, and
     * drops the group when it becomes empty.
     */
    private void removeSelectedItem(MemoryMediaInfoBean memoryMediaInfoBean) {
        Iterator<Map.Entry<String, MemoryMediaInfoBean>> selectIterator = selectedMedia.entrySet().iterator();
        while (selectIterator.hasNext()) {
            MemoryMediaInfoBean item = selectIterator.next().getValue();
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
        Iterator<MemoryMediaDateInfoBean> dateIterator = dateGroups.iterator();
        while (dateIterator.hasNext()) {
            boolean hasFind = false;
            MemoryMediaDateInfoBean memoryMediaDateInfoBean = dateIterator.next();
            List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaDateInfoBean.getMedias();
            Iterator<MemoryMediaInfoBean> itemIterator = memoryMediaInfoBeans.iterator();
            while (itemIterator.hasNext()) {
                MemoryMediaInfoBean item = itemIterator.next();
                if (memoryMediaInfoBean.equals(item)) {
                    itemIterator.remove();
                    hasFind = true;
                    break;
                }
            }
            if (hasFind) {
                if (memoryMediaInfoBeans.size() == 0) {
                    dateIterator.remove();
                }
                break;
            }
        }
        adapter.notifyAllSectionsDataSetChanged();
        if (dateGroups.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            exitChoiceMode();
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        CountRecorder.getInstance().updateCount(images.size(), PictureListFragment.class.getSimpleName() + pageType);
    }

    /**
     * Sets the collect state on the equal entry in the selection, in images and in the day groups.
     * It then redraws, and refreshes the bar when choice mode is open.
     */
    private void setCollectedState(MemoryMediaInfoBean memoryMediaInfoBean, int collected) {

        Iterator<Map.Entry<String, MemoryMediaInfoBean>> selectIterator = selectedMedia.entrySet().iterator();
        while (selectIterator.hasNext()) {
            MemoryMediaInfoBean item = selectIterator.next().getValue();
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
        Iterator<MemoryMediaDateInfoBean> dateIterator = dateGroups.iterator();
        while (dateIterator.hasNext()) {
            boolean hasFind = false;
            MemoryMediaDateInfoBean memoryMediaDateInfoBean = dateIterator.next();
            List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaDateInfoBean.getMedias();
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

        if (choiceLayout.getVisibility() == View.VISIBLE) {
            updateChoiceBar();
        }
    }

    /**
     * The snapshot stored under timeKey names the items marked collected on success, independent
     * of later selection changes.
     */
    private void collectImages(String timeKey, List<MemoryMediaInfoBean> mImages) {
        LoadingDialog loading = LoadingDialog.show(getActivity(), getString(R.string.component_picture_loading), false);
        CollectionApi collectionApi = new CollectionApi(mImages);
        PictureHttpClient.getEngine().doHttpRequest(collectionApi, new PictureTokenExpiredListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult pictureBeanPictureHttpResult, String method) {
                ToastUtil2.show(getString(R.string.component_picture_collect_suc));
                Map<String, MemoryMediaInfoBean> mSnapImages = collectSnapshots.get(timeKey);
                Iterator<Map.Entry<String, MemoryMediaInfoBean>> selectIterator = mSnapImages.entrySet().iterator();
                while (selectIterator.hasNext()) {
                    MemoryMediaInfoBean item = selectIterator.next().getValue();
                    item.setCollected(1);
                }
                exitChoiceMode();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFailed(PictureHttpResult pictureBeanPictureHttpResult, String method) {
                ToastUtil2.show(getString(R.string.component_picture_collect_fail));
            }

            @Override
            public void onAfter() {
                loading.dismiss();
            }
        });
    }


    /**
     * Uncollects the comma-joined ids. On success, the snapshot's items get collected 0.
     */
    private void cancelCollect(String timeKey, String ids) {
        LoadingDialog loading = LoadingDialog.show(getActivity(), getString(R.string.component_picture_loading), false);
        CollectionCancelApi collectionCancelApi = new CollectionCancelApi(ids);
        PictureHttpClient.getEngine().doHttpRequest(collectionCancelApi, new PictureTokenExpiredListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult pictureBeanPictureHttpResult, String method) {
                ToastUtil2.show(getString(R.string.component_picture_cancel_collect_suc));
                Map<String, MemoryMediaInfoBean> mSnapImages = collectSnapshots.get(timeKey);
                Iterator<Map.Entry<String, MemoryMediaInfoBean>> selectIterator = mSnapImages.entrySet().iterator();
                while (selectIterator.hasNext()) {

                    MemoryMediaInfoBean item = selectIterator.next().getValue();
                    item.setCollected(0);
                }
                exitChoiceMode();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFailed(PictureHttpResult pictureBeanPictureHttpResult, String method) {
                ToastUtil2.show(getString(R.string.component_picture_cancel_collect_fail));
            }

            @Override
            public void onAfter() {
                loading.dismiss();
            }
        });
    }

    /**
     * type is firstPage or loadMorePage. A first-page request asks for page 1 with no cursor; a
     * load-more asks for currentPage + 1 with pageTime. requestedPage is captured, so currentPage
     * advances only when the reply succeeds.
     */
    private void loadCloudPictures(int type) {
        fetchRecycleCount();//调用接口获取数量
        int pageN;
        if (type == firstPage) {
            pageN = 1;
            pageTime = null;
        } else {
            pageN = currentPage + 1;
        }
        CloudPictureApi cloudPictureApi = new CloudPictureApi(pageTime, pageN, pageSize);
        int requestedPage = pageN;
        PictureHttpClient.getEngine().doHttpRequest(cloudPictureApi, new PictureTokenExpiredListener<PictureHttpResult<CloudPictureBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<CloudPictureBean> pictureBeanPictureHttpResult, String method) {
                boolean isAllSelect = false;
                // A load-more while everything is selected keeps select-all, so the new items are
                // checked too.
                if (images.size() == selectedMedia.size() && type == loadMorePage) {
                    isAllSelect = true;
                }
                int returnTotalNum = 0;
                netOutLayout.setVisibility(View.GONE);
                currentPage = requestedPage;
                List<MemoryMediaDateInfoBean> memoryMediaDateInfoBeans = pictureBeanPictureHttpResult.getData().getAlbumGroupList();
                if (type == firstPage) {
                    dateGroups.clear();
                    images.clear();
                    selectedMedia.clear();
                } else {
                    // appendList holds items that continue the last shown day across the page
                    // boundary. They join that group, and they are checked when its header is
                    // selected.
                    List<MemoryMediaInfoBean> memoryMediaInfoBeans = pictureBeanPictureHttpResult.getData().getAppendList();
                    if (memoryMediaInfoBeans != null && memoryMediaInfoBeans.size() > 0 && dateGroups.size() > 0) {
                        returnTotalNum += memoryMediaInfoBeans.size();
                        MemoryMediaDateInfoBean memoryMediaDateInfoBean = dateGroups.get(dateGroups.size() - 1);
                        if (memoryMediaDateInfoBean.isSelect()) {
                            for (int j = 0; j < memoryMediaInfoBeans.size(); j++) {
                                MemoryMediaInfoBean memoryMediaInfoBean = memoryMediaInfoBeans.get(j);
                                memoryMediaInfoBean.isChecked = true;
                                selectedMedia.put(memoryMediaInfoBean.getUrl() + memoryMediaInfoBean.getId(), memoryMediaInfoBean);
                            }
                        }
                        images.addAll(memoryMediaInfoBeans);
                        memoryMediaDateInfoBean.getMedias().addAll(memoryMediaInfoBeans);
                    }
                }

                // New day groups are appended, checked under select-all, and their downloaded
                // copies recorded in DOWNLOAD_PATHS.
                for (int i = 0; i < memoryMediaDateInfoBeans.size(); i++) {
                    MemoryMediaDateInfoBean memoryMediaDateInfoBean = memoryMediaDateInfoBeans.get(i);
                    List<MemoryMediaInfoBean> memoryMediaInfoBeans = memoryMediaDateInfoBean.getMedias();
                    if (isAllSelect) {
                        memoryMediaDateInfoBean.setSelect(true);
                        for (int j = 0; j < memoryMediaInfoBeans.size(); j++) {
                            MemoryMediaInfoBean memoryMediaInfoBean = memoryMediaInfoBeans.get(j);
                            memoryMediaInfoBean.isChecked = true;
                            selectedMedia.put(memoryMediaInfoBean.getUrl() + memoryMediaInfoBean.getId(), memoryMediaInfoBean);
                            DownloadInfoDbBean downloadInfoDbBean = DownloadManager.getInstance().findByLocalMark(memoryMediaInfoBean.getLocalMark());
                            if (downloadInfoDbBean != null) {
                                getDownloadMap().put(memoryMediaInfoBean.getLocalMark(), downloadInfoDbBean.getLocalPath());
                            }
                        }
                    } else {
                        for (int j = 0; j < memoryMediaInfoBeans.size(); j++) {
                            MemoryMediaInfoBean memoryMediaInfoBean = memoryMediaInfoBeans.get(j);
                            DownloadInfoDbBean downloadInfoDbBean = DownloadManager.getInstance().findByLocalMark(memoryMediaInfoBean.getLocalMark());
                            if (downloadInfoDbBean != null) {
                                getDownloadMap().put(memoryMediaInfoBean.getLocalMark(), downloadInfoDbBean.getLocalPath());
                            }
                        }
                    }
                    returnTotalNum += memoryMediaInfoBeans.size();
                    images.addAll(memoryMediaInfoBeans);
                }
                dateGroups.addAll(memoryMediaDateInfoBeans);
                adapter.notifyAllSectionsDataSetChanged();

                CountRecorder.getInstance().updateCount(images.size(), PictureListFragment.class.getSimpleName() + pageType);
                if (dateGroups.size() == 0) {
                    emptyTextView.setText(emptyHint);
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    // The last group's date becomes the cursor for the next load-more.
                    pageTime = dateGroups.get(dateGroups.size() - 1).getDateTime();
                }
                // A reply with at least 51 items also turns load-more back on; both cases then end
                // the refresh or load-more as successful.
                if (returnTotalNum < pageSize) {
                    finishRefresh(type, true);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                    finishRefresh(type, true);
                }

                // An open choice bar is refreshed, or closed when nothing is left.
                if (choiceLayout.getVisibility() == View.VISIBLE) {
                    if (images.size() > 0) {
                        updateChoiceBar();
                    } else {
                        exitChoiceMode();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                TagLogger.getLogger18().debug(TAG, "onError：" + e.toString());
                finishRefresh(type, false);
                // With a network, the empty layout appears when nothing is shown; without one, the
                // no-network layout does.
                if (NetUtil.isNetConnected(getContext())) {
                    if (dateGroups.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (dateGroups.size() == 0) {
                        netOutLayout.setVisibility(View.VISIBLE);
                    } else {
                        netOutLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(PictureHttpResult<CloudPictureBean> pictureBeanPictureHttpResult, String method) {
                TagLogger.getLogger18().debug(TAG, "onFailed: " + method);
                finishRefresh(type, false);
                netOutLayout.setVisibility(View.GONE);
                if (dateGroups.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * firstPage ends the refresh, loadMorePage ends the load-more, and any other value reports
     * that no more data exists.
     */
    private void finishRefresh(int type, boolean suc) {
        if (type == firstPage) {
            refreshLayout.finishRefresh(suc);
        } else if (type == loadMorePage) {
            refreshLayout.finishLoadMore(suc);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Builds the download candidates from the selection. An item whose mark is "path;size" and
     * whose file exists with that size is skipped. Every other item is checked against the
     * download records and queued only when no record with its mark points to an existing file.
     * The download button is enabled when anything is queued.
     */
    private void fetchDownloadLinks(Map<String, MemoryMediaInfoBean> memoryMediaInfoBeans) {
        MemoryMediaInfoBean memoryMediaInfoBean;
        List<MemoryMediaInfoBean> next = new ArrayList<>();
        pendingLocalMarks.clear();
        pendingUrls.clear();
        pendingJson.clear();
        Iterator<Map.Entry<String, MemoryMediaInfoBean>> mediaInfoBeanIterator = memoryMediaInfoBeans.entrySet().iterator();
        while (mediaInfoBeanIterator.hasNext()) {
            memoryMediaInfoBean = mediaInfoBeanIterator.next().getValue();
            String localMark = memoryMediaInfoBean.getLocalMark();
            if (localMark.contains(";")) {
                String[] info = localMark.split(";");
                // The mark's second part is parsed as the expected size: "/DCIM/a.jpg;2048" checks
                // for a file of size 2048 at that path.
                boolean exit = FileUtil.existsWithSize(info[0], Long.parseLong(info[1]));
                if (!exit) {
                    //本地不存在
                    next.add(memoryMediaInfoBean);
                    continue;
                }
                continue;
            }
            //本地不存在
            next.add(memoryMediaInfoBean);
        }
        int nSize = next.size();
        if (nSize > 0) { //判断数据库是否存在，不存在则加入待下载

            List<DownloadInfoDbBean> downFiles = DownloadManager.getInstance().getAllRecords(AccountManager.userId);

            Iterator<MemoryMediaInfoBean> nexIterator = next.iterator();
            while (nexIterator.hasNext()) {
                MemoryMediaInfoBean toJudge = nexIterator.next();
                String localMark = toJudge.getLocalMark();
                boolean exit = false;
                Iterator<DownloadInfoDbBean> downloadFileIterator = downFiles.iterator();
                while (downloadFileIterator.hasNext()) {
                    DownloadInfoDbBean downloadFile = downloadFileIterator.next();
                    String lc = downloadFile.getLocalMark();
                    String path = downloadFile.getLocalPath();
                    if (lc.equals(localMark)) {
                        if (FileUtil.exists(path)) {
                            exit = true;
                            break;
                        }
                    }
                }
                if (!exit) {
                    //该文件未被下载
                    pendingLocalMarks.add(localMark);
                    pendingUrls.add(toJudge.getUrl());
                    pendingJson.put(toJudge.getLocalMark(), new Gson().toJson(toJudge));
                }
            }

            if (pendingUrls.size() > 0) {
                bottomView.setDownloadEnable(true);
            } else {
                bottomView.setDownloadEnable(false);
            }

        } else {
            bottomView.setDownloadEnable(false);
        }
    }

    /**
     * Sends three settings as 1 or 2: auto is 2 when auto_upload is on, filter is 2 when
     * filter_screen_shot is on, and net is always 2. It also records in MMKV that mobile data is
     * accepted. Replies are ignored.
     */
    private void updateCloudSettings() {
        MMKV kv = MMKV.defaultMMKV();
        boolean filterScreenShot = kv.decodeBool("filter_screen_shot", false);
        boolean autoBackFlag = kv.decodeBool("auto_upload", false);
        int auto, filter = 2, net = 2;
        if (autoBackFlag) {
            auto = 2;
        } else {
            auto = 1;
        }

        kv.encode(AccountManager.IGNORE_NET_KEY, true);

        if (!filterScreenShot) {
            filter = 1;
        }
        UpdateSettingApi updateSettingApi = new UpdateSettingApi(filter, auto, net);
        PictureHttpClient.getEngine().doHttpRequest(updateSettingApi, new PictureTokenExpiredListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult pictureBeanPictureHttpResult, String method) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFailed(PictureHttpResult pictureBeanPictureHttpResult, String method) {

            }

            @Override
            public void onAfter() {

            }
        });
    }

    /**
     * Gives other classes the static mark-to-path map.
     */
    public static Map<String, String> getDownloadMap() {
        return DOWNLOAD_PATHS;
    }
}
