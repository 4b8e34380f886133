/*
 * Shows a full-screen, swipeable viewer over the list of pictures and videos that ActivityBus
 * holds under the className extra, and runs actions on the item at currentPos. The actions are
 * upload, download, push to devices, collect, delete with undo, wallpaper and adding to albums;
 * the share album has its own bar with like, comment, save-to-cloud and delete. onCreate binds
 * views, reads the extras, builds the pager and subscribes to message-bus topics. Each page change
 * updates currentPos, redraws the bars, refreshes share-album state and may ask the bus for the
 * next page. Actions needing a session store their code in actionType and call fetchUserInfo, and
 * the DetailSession observer update() replays that code.
 */
package com.galmelix.iot.component.detail.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.galmelix.iot.component.detail.R;
import com.galmelix.iot.component.detail.RecycleBinActivity;
import com.galmelix.iot.component.detail.dragphotoview.ViewPagerFixed;
import com.galmelix.iot.component.detail.dragphotoview.adapter.ViewPagerAdapter;
import com.galmelix.iot.component.detail.dragphotoview.zoomlayout.ZoomLinearLayout;
import com.galmelix.iot.component.detail.http.DetailHttpResult;
import com.galmelix.iot.component.detail.http.api.CollectionApi;
import com.galmelix.iot.component.detail.http.api.CollectionCancelApi;
import com.galmelix.iot.component.detail.http.api.CommentShareAlbumApi;
import com.galmelix.iot.component.detail.http.api.DelPushInfoApi;
import com.galmelix.iot.component.detail.http.api.DeleteCommentApi;
import com.galmelix.iot.component.detail.http.api.DeleteFaceApi;
import com.galmelix.iot.component.detail.http.api.DeletePicFromShareAlbumApi;
import com.galmelix.iot.component.detail.http.api.DeletePictureApi;
import com.galmelix.iot.component.detail.http.api.DeviceEquListApi;
import com.galmelix.iot.component.detail.http.api.GetPicDetailInfoApi;
import com.galmelix.iot.component.detail.http.api.GetReCount;
import com.galmelix.iot.component.detail.http.api.GetShareAlbumCommentApi;
import com.galmelix.iot.component.detail.http.api.LikedShareAlbumPicApi;
import com.galmelix.iot.component.detail.http.api.PutReApi;
import com.galmelix.iot.component.detail.http.api.ReNewMediasFormReApi;
import com.galmelix.iot.component.detail.http.api.SaveShareAlbumPic2CloudApi;
import com.galmelix.iot.component.detail.http.api.UnLikedShareAlbumPicApi;
import com.galmelix.iot.component.detail.model.CommentRequestBoby;
import com.galmelix.iot.component.detail.model.DeletePicFromShareAlbumBody;
import com.galmelix.iot.component.detail.model.DeletePictureBean;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.model.DeviceEquListModel;
import com.galmelix.iot.component.detail.model.LikedShareAlbumPicBean;
import com.galmelix.iot.component.detail.model.PictureDetailBean;
import com.galmelix.iot.component_picture.bean.PictureStatusBean;
import com.galmelix.iot.component.detail.model.ReeBean;
import com.galmelix.iot.component.detail.model.ShareAlbumCommentBean;
import com.galmelix.iot.component.detail.model.component.DelPushInfoRequestBean;
import com.galmelix.iot.component.device.model.response.PushContentModel;
import com.galmelix.iot.component.detail.model.component.UserBean;
import com.galmelix.iot.component.detail.model.upload.ShareAlbumBean;
import com.galmelix.iot.component.detail.model.upload.UploadResultBean;
import com.galmelix.iot.component.detail.switchlayout.SwitchFrameLayout;
import com.galmelix.iot.component.detail.widget.CommonBottomBarViewDetail;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.greendao.model.DownloadInfoDbBean;
import com.galmelix.iot.hrc.library.listener.HttpRequestListener;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import unnamed.ActionSheetDialog;
import unnamed.ActivityBus;
import unnamed.AlbumLauncher;
import unnamed.AlbumTypeConst;
import unnamed.AnimationListeners;
import unnamed.CommonDialog;
import unnamed.CountRecorder;
import unnamed.DownloadCallback;
import unnamed.DownloadManager;
import unnamed.RecycleBinFileUtils;
import unnamed.DetailHttpCallback;
import unnamed.DetailHttpClient;
import unnamed.ImageLauncher;
import unnamed.ImageLoaderManager;
import unnamed.ImageRequestBuilder;
import unnamed.LoadingDialog;
import unnamed.PictureActionListener;
import unnamed.PushHelper;
import unnamed.ActionResultCallback;
import unnamed.ResultCode;
import unnamed.SdkDownloadHelper;
import unnamed.ShareActionListener;
import unnamed.ShareAlbumCommentDialog;
import unnamed.StatusBarUtil;
import unnamed.SwitchLayoutInterface;
import unnamed.TagLogger;
import unnamed.ToastUtil2;
import unnamed.DetailSession;
import unnamed.ViewShakeAnimator;

/**
 * 照片预览详情
 */
public class DragPhotoViewActivity extends AppCompatActivity implements PictureActionListener, Observer, ActionResultCallback, ShareActionListener, View.OnClickListener {
    /**
     * Values compared against the source extra. They choose the bottom-bar mode, which branch
     * onDelete and showDeleteDialog take, which items showMoreMenu adds and which recycle-bin
     * count is loaded.
     */
    public static final String SOURCE_PIC_LOCAL = "pic_local";// 本地图片
    public static final String SOURCE_PIC_CLOUD = "pic_cloud"; // 云端图片
    public static final String SOURCE_PIC_ALBUM = "pic_album"; // 相册图片
    public static final String SOURCE_PIC_COMMUNITY = "pic_community"; // 回忆社区
    public static final String SOURCE_WALL_PAPER = "wall_paper"; // 壁纸
    public static final String SOURCE_PUSH_MANAGE = "push_manage"; // 推送管理
    public static final String SOURCE_STORY_ALBUM = "StoryAlbum"; // 故事相册

    /**
     * Only extras are passed. The pictures themselves are read from ActivityBus under className,
     * so the caller must have put the list there before starting this screen. pos becomes the
     * first shown index, and bottom "1" turns on the full bottom bar and the drag layout.
     */
    public static void launchWithUrls(Context context, String urls, int pos, int pageSize, int startPos, String source, String className, String bottom) {
        Intent intent = new Intent(context, DragPhotoViewActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("pos", pos);
        intent.putExtra("pageSize", pageSize);
        intent.putExtra("startPos", startPos);
        intent.putExtra("source", source);
        intent.putExtra("bottom", bottom);
        intent.putExtra("className", className);
        context.startActivity(intent);
    }

    /**
     * Same as launchWithUrls but without urls; createdBy is handed to ViewPagerAdapter when the
     * pager is built.
     */
    public static void launchWithCreatedBy(Context context, int pos, int pageSize, int startPos, String source, String className, String bottom, String createdBy) {
        Intent intent = new Intent(context, DragPhotoViewActivity.class);
        intent.putExtra("pos", pos);
        intent.putExtra("pageSize", pageSize);
        intent.putExtra("startPos", startPos);
        intent.putExtra("source", source);
        intent.putExtra("bottom", bottom);
        intent.putExtra("className", className);
        intent.putExtra("createdBy", createdBy);
        context.startActivity(intent);
    }

    /**
     * Adds faceId. A non-empty faceId makes showMoreMenu add an item that calls DeleteFaceApi with
     * that id and the id of the picture being viewed.
     */
    public static void launchWithFaceId(Context context, String urls, int pos, int pageSize, int startPos, String source, String className, String bottom, String faceId) {
        Intent intent = new Intent(context, DragPhotoViewActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("pos", pos);
        intent.putExtra("pageSize", pageSize);
        intent.putExtra("startPos", startPos);
        intent.putExtra("source", source);
        intent.putExtra("bottom", bottom);
        intent.putExtra("className", className);
        intent.putExtra("faceId", faceId);
        context.startActivity(intent);
    }

    /**
     * Stored in actionType before an action that may need a login, so update() can replay it once
     * the session changes; code 6 is not replayed. Codes 1 and 2 also serve as uiHandler message
     * codes for the shake-hint chain, and 21 is the double-tap collect message.
     */
    public static final int ACTION_CODE_1 = 1;    // 回收
    public static final int ACTION_CODE_2 = 2;    // 上传
    public static final int ACTION_CODE_3 = 3;    // 推送
    public static final int ACTION_CODE_4 = 4;    // 设置壁纸
    public static final int ACTION_CODE_5 = 5;    // 添加到相册
    public static final int ACTION_CODE_6 = 6;    // 收藏
    public static final int ACTION_CODE_7 = 7;    // 下载
    public static final int ACTION_CODE_8 = 8;    // 更多
    public static final int ACTION_CODE_9 = 9;    // 推送后上传
    /**
     * Local broadcasts handled by ReverseActionReceiver. The double action becomes an
     * ACTION_CODE_21 message for uiHandler, and the reverse-image action closes the screen.
     */
    public static final String BROADCAST_DOUBLE_ACTION = "DOUBEL_ACTION";
    public static final String BROADCAST_REVERSE_IMAGE = "com.galmelix.iot.reverse.image";
    public static final int ACTION_CODE_21 = 21;  // 双击收藏

    /**
     * Same object as this, used for LoadingDialog and ViewShakeAnimator calls from inner
     * callbacks; collect and cancel check isFinishing() on it before showing a dialog.
     */
    private Activity activity;
    private List<DetailModelTemp> currentList;
    /**
     * Index into the bus list of the page on screen. Almost every action reads
     * ActivityBus.getList(className).get(currentPos), so it must stay below the list size.
     * onPageSelected sets it and closes the screen when it falls outside the list.
     */
    private int currentPos;
    private int startPos;
    /**
     * True only for local pictures shown with the full bar; passed to PicPushActivity as the
     * localUpload parameter.
     */
    private boolean localUpload = false;
    /**
     * While true, onPageSelected returns at once, so currentPos and the bars keep the previous
     * page.
     */
    private boolean pageLocked;

    /**
     * -1 means no action pending. update() resets it to -1 after a replay, and 9 marks an upload
     * started after a device was chosen for a push.
     */
    private int actionType; // 用户点击的动作
    private MMKV mmkv;

    private SwitchFrameLayout switchLayout;
    private ViewPagerFixed viewPager;
    private ViewPagerFixed secondViewPager;
    private ZoomLinearLayout zoomLayout;
    private ImageView backImage;
    private View statusView;
    private RelativeLayout headerView;
    private CommonBottomBarViewDetail bottomBar;
    private ImageView pushImage;
    private ImageView delIcon;
    private LinearLayout delRevokeLayout;
    private TextView titleText;

    /**
     * Set from the list the bus returns for className when extras are read. The local delete and
     * local undo remove from and insert into it, then give it back to the adapter.
     */
    private ArrayList<DetailModelTemp> localList = null; //本地相册图片列表
    private ViewPagerAdapter pagerAdapter;
    private ViewPagerAdapter secondPagerAdapter;
    private RelativeLayout deleteLayout;
    private LinearLayout collectLayout;
    private ImageView deleteImage;
    private TextView deleteText;       //删除字体
    private TextView recycleCountText;
    private CommonDialog deleteDialog;
    private CommonDialog confirmDialog;

    private LinearLayout shareAlbumBottom;
    private String className;
    private int deletedIndex;               //删除图片的下标
    /**
     * Local item removed by the last onDelete; undo puts it back at deletedIndex.
     */
    private DetailModelTemp deletedModel;
    private List<DetailModelTemp> pendingImages = new ArrayList<>();
    private boolean pendingRefresh = false;

    private String source;
    private String bottomFlag = "0";
    /**
     * loadMoreIfNeeded asks for the next page when this many items or fewer remain from the
     * current index. With 20 items, index 17 leaves 3 and triggers a load, while index 16 leaves 4
     * and does not.
     */
    private final int preloadThreshold = 3;

    private List<DetailModelTemp> imageList = new ArrayList<>();  //临时集合

    private boolean pushCompleted = false; //点击推送后设备上传是否完成
    /**
     * -1 means no push is waiting for its upload. observePushStatus reads it once and resets it.
     */
    private int pushIndex = -1; //点击推送图片的下标

    /**
     * One entry per bus item at the same index, rebuilt by refreshShareState. It holds the id, the
     * own-upload flag and the delete permission that the share-album buttons act on.
     */
    private List<ShareAlbumBean> shareAlbumBeans = new ArrayList<>();
    /**
     * Keyed by album id rather than by index, so the cloud-copy id from saveToCloud survives every
     * rebuild of shareAlbumBeans and any shift in the list.
     */
    private Map<Integer, Integer> savedCloudIds = new LinkedHashMap<>(); // albumId -> 云端副本id
    private ImageView shareLikedImage;
    private ImageView shareImage;
    private ImageView shareDeleteImage;
    private TextView shareCollectText;
    private TextView shareUploadText ;
    private ImageView shareCollectImage;
    private ImageView shareUploadImage ;
    private LinearLayout shareDeleteLayout;
    private LinearLayout shareCollectLayout;
    private LinearLayout shareUploadLayout ;

    /**
     * Single-item list built by onPush for server pictures and passed to PushHelper.push, either
     * at once or after the device check.
     */
    private List<MemoryMediaInfoBean> selectedMedia;
    private List<com.galmelix.iot.component.detail.model.MemoryMediaInfoBean> mediaInfoList;

    /**
     * Built once by showMoreMenu while extras are read; onMore shows it.
     */
    private ActionSheetDialog bottomMenu;

    private String faceId;

    /**
     * Page of comments to fetch, 20 per page. Refresh, send and close reset it to 1, and load-more
     * increments it before loading.
     */
    private int pageNo = 1;

    /**
     * Replaced on each showCommentDialog call. loadComments and deleteComment write into whichever
     * dialog is current when their response arrives.
     */
    private ShareAlbumCommentDialog shareCommentDialog;
    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy.
     */
    private ReverseActionReceiver actionReceiver = new ReverseActionReceiver();

    /**
     * Gives callers the switch layout through the SwitchLayoutInterface type only.
     */
    public SwitchLayoutInterface getSwitchLayout(){
         return switchLayout;
    }
    /**
     * Views are bound before the extras are read because readIntentExtras configures them. The
     * extras are read before initPager because the pager needs className and currentPos. Observers
     * and message-bus subscriptions come last.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        activity = this;
        // Android 8.0 (API 26) throws when a translucent or floating activity requests a fixed
        // orientation, and that check runs inside Activity.onCreate. Clearing the orientation
        // before super.onCreate avoids it, and setRequestedOrientation blocks later requests in
        // the same case.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            clearFixedOrientation();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_DOUBLE_ACTION);
        intentFilter.addAction(BROADCAST_REVERSE_IMAGE);

        // LocalBroadcastManager delivers only broadcasts sent inside this app process; the
        // receiver stays registered until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver,intentFilter);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_detail_activity_drag_photoview);
         //添加用户信息观察者
        DetailSession.getInstance().addObserver(this);
        mmkv = MMKV.defaultMMKV();
        // Reacts when CountRecorder reports a list change, handling only notifications whose list
        // name equals className. An empty adapter or an empty bus list closes the screen;
        // otherwise the adapter is refreshed and requestingNextPage is cleared.
        CountRecorder.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                CountRecorder listSize = (CountRecorder) o;
                Log.e("DragPhotoView", "current list size ===" + ActivityBus.getInstance().getList(className).size());
                if (className.equals(listSize.getListName())) {

                    if (pagerAdapter.getCount() == 0 || ActivityBus.getInstance().getList(className).size() == 0) {
                        finish();
                        return;
                    }
                    pagerAdapter.notifyDataSetChanged();
                    // Reopens the gate that loadMoreIfNeeded closed; without it no further page
                    // would be requested after the first.
                    requestingNextPage = false;
                }
            }
        });
        // -1 so a session notification before any action replays nothing.
        actionType = -1;

        // Order matters: readIntentExtras uses the views found by initViews, and initPager needs
        // className and currentPos from the extras.
        initViews();
        readIntentExtras();
        initPager();
        //上传图片的进度的观察者对象
        observeUploadResult();
        //监听图片推送状态的改变
        observePushStatus();
        observeTaskChange();
    }

    /**
     * Looks up the views and wires the share-album buttons to onClick and the bottom bar to this
     * activity's PictureActionListener methods. It also sets up the undo, push, back and
     * header-delete clicks.
     */
    private void initViews() {
        switchLayout = (SwitchFrameLayout) findViewById(R.id.sfl);
        viewPager = (ViewPagerFixed) findViewById(R.id.viewpager);
        zoomLayout = (ZoomLinearLayout) findViewById(R.id.zoomLl);
        backImage = (ImageView) findViewById(R.id.backImg);
        headerView = (RelativeLayout) findViewById(R.id.headerView);
        titleText = (TextView) findViewById(R.id.tv_detail_title);
        bottomBar = (CommonBottomBarViewDetail) findViewById(R.id.bottomView);
        delIcon = (ImageView) findViewById(R.id.delIconImg);
        pushImage = (ImageView) findViewById(R.id.pushImg);
        delRevokeLayout = (LinearLayout) findViewById(R.id.del_revoke);
        shareAlbumBottom = (LinearLayout) findViewById(R.id.ll_share_album_bottom);
        // These children are looked up inside bottomBar, so they must belong to the bottom bar's
        // own layout.
        shareImage = (ImageView) bottomBar.findViewById(R.id.iv_share);
        deleteImage = (ImageView) bottomBar.findViewById(R.id.iv_delete);
        deleteText = (TextView) bottomBar.findViewById(R.id.tv_delete);
        deleteLayout = (RelativeLayout) bottomBar.findViewById(R.id.ll_delete);
        collectLayout = (LinearLayout) bottomBar.findViewById(R.id.ll_collect);
        recycleCountText = (TextView) bottomBar.findViewById(R.id.tv_re_num);
        shareUploadLayout = (LinearLayout) findViewById(R.id.ll_share_upload);
        shareDeleteLayout = (LinearLayout) findViewById(R.id.ll_share_delete) ;
        shareCollectLayout = (LinearLayout) findViewById(R.id.ll_share_collect);

        // All five share-album buttons go through the single onClick below, which switches on the
        // view id.
        shareDeleteLayout.setOnClickListener(this);
        shareCollectLayout.setOnClickListener(this);
        findViewById(R.id.ll_share_comment).setOnClickListener(this);
        shareUploadLayout.setOnClickListener(this);
        findViewById(R.id.ll_share_liked).setOnClickListener(this);

        shareLikedImage = (ImageView) findViewById(R.id.iv_share_liked);
        shareCollectImage = (ImageView) findViewById(R.id.iv_share_collect);
        shareCollectText = (TextView) findViewById(R.id.tv_share_collect);
        shareDeleteImage = (ImageView) findViewById(R.id.iv_share_delete);
        shareUploadImage = (ImageView) findViewById(R.id.iv_share_upload);
        shareUploadText = (TextView) findViewById(R.id.tv_share_upload);

        // Undo for the last delete. Local pictures get their file back from the recycle bin and
        // are re-inserted from memory. Cloud pictures are restored through ReNewMediasFormReApi,
        // using the deleteBean that onDelete built.
        delRevokeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SOURCE_PIC_LOCAL.equals(source)) {
                    delRevokeLayout.setVisibility(View.GONE); // 撤销时也设置为不可见

                    // Restores the recycle-bin copy of deletedPath, which onDelete recorded, then
                    // refreshes the local badge count.
                    RecycleBinFileUtils.restoreFile(RecycleBinFileUtils.getRecyclePath(deletedPath, getApplicationContext()),
                            RecycleBinFileUtils.RECYCLE_DIR, getApplicationContext());
                    updateLocalRecycleCount();
                    // deletedIndex is where onDelete removed the item, so inserting there restores
                    // the original order. Setting the adapter again makes the pager rebuild its
                    // pages before jumping back to that index.
                    localList.add(deletedIndex, deletedModel); //添加回收为撤销
                    pagerAdapter.setDetailData(localList);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(deletedIndex);
                    Toast.makeText(getApplicationContext(), "撤销成功", Toast.LENGTH_SHORT).show();
                } else {
                    // deleteBean is the media-id body that the last cloud delete sent with
                    // PutReApi, so the same ids are restored.
                    ReNewMediasFormReApi api = new ReNewMediasFormReApi(deleteBean);
                    DetailHttpClient.getInstance().doHttpRequest(api, new DetailHttpCallback<DetailHttpResult>() {
                        @Override
                        public void onSuccess(DetailHttpResult result, String s) {

                            // The bus list for className is replaced by imageList, the copy that
                            // onDelete kept in step with the bus and that has lost the deleted
                            // item.
                            pendingRefresh = true;
                            ActivityBus.getInstance().setList(className, imageList, null);

                            // totalCount is the copy's size before the delete. With 10 items, a
                            // delete leaves 9; 9 < 10, so currentModel goes back at currentPos. If
                            // the copy already has totalCount items, nothing is inserted.
                            if(imageList.size()<totalCount){ //动态添加
                                imageList.add(currentPos, currentModel); //添加回收为撤销
                            }
                            delRevokeLayout.setVisibility(View.GONE);// 撤销时也设置为不可见
                            Toast.makeText(getApplicationContext(), "撤销成功", Toast.LENGTH_SHORT).show();
                            // Reloads the server-side recycle-bin badge so it reflects the
                            // restore.
                            loadRecycleCount();
                            Log.e("youbinadapter",ActivityBus.getInstance().getList(className).size()+"撤销成功-----"+currentPos);
                            Log.e("DragPhotoView"," 撤销 image list ==="+imageList.size());
                            // The pager is rebuilt from imageList and returned to currentPos.
                            pagerAdapter.setDetailData(imageList);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(currentPos);
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onFailed(DetailHttpResult result, String s) {

                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }
                    });
                }
            }
        });

        pushImage.setOnClickListener(v -> {
            onPush();
        });
        backImage.setOnClickListener(v -> finish());

        // This icon is only visible for push-manage pictures; it builds the confirm dialog for the
        // current bus item.
        delIcon.setOnClickListener(v -> {
            showDeleteDialog(ActivityBus.getInstance().getList(className).get(currentPos).
                    getBeanPath());
        });

        bottomBar.setOnBottomListener(this);
        // The status bar is made translucent, so this spacer is sized to its height to keep the
        // header below it.
        statusView = findViewById(R.id.statusView);
        ViewGroup.LayoutParams lp = statusView.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(this);
        statusView.setLayoutParams(lp);
        statusView.setBackgroundColor(getResources().getColor(R.color.component_detail_white));

        // Grows the delete icon and text with the drag rate. At a rate of 1 the icon is 1.5 times
        // its size and the text 1.2 times its width; at 0.5 they are 1.25 and 1.1.
        switchLayout.setOnOnDragRateListener(scaleRate -> {
            deleteImage.setScaleX(1 + 0.5f * scaleRate);
            deleteImage.setScaleY(1 + 0.5f * scaleRate);
            deleteText.setScaleX(1 + 0.2f * scaleRate);
        });
    }

    /**
     * Reads the extras and sets up the bars for the source. className and source must be present,
     * since both are used as the receiver of equals. For the share album, the like and collect
     * icons are set from the starting item.
     */
    private void readIntentExtras() {
        currentPos = getIntent().getIntExtra("pos", 0);
        savedPos = currentPos;
        className = getIntent().getStringExtra("className");
        pageSize = getIntent().getIntExtra("pageSize", 10);
        startPos = getIntent().getIntExtra("startPos", 0);
        source = getIntent().getStringExtra("source");
        bottomFlag = getIntent().getStringExtra("bottom");
        faceId = getIntent().getStringExtra("faceId");
        createdBy = getIntent().getStringExtra("createdBy");
        // localList is the list the bus returns for className, cast to ArrayList.
        localList = (ArrayList<DetailModelTemp>) ActivityBus.getInstance().getList(className);
        // With bottom "1" the drag layout is enabled. Local pictures get the upload mode and a
        // badge counted from recycle files; cloud and album pictures get the download mode and a
        // badge from the server. Other sources keep the bar's default mode.
        if ("1".equals(bottomFlag)) {
            switchLayout.setmEnable(true);
            if (SOURCE_PIC_LOCAL.equals(source)) {
                bottomBar.setMode(CommonBottomBarViewDetail.MODE_UPLOAD_SHARE);
                updateLocalRecycleCount();
                localUpload  = true;
            } else if (SOURCE_PIC_CLOUD.equals(source) || SOURCE_PIC_ALBUM.equals(source)) {
                bottomBar.setMode(CommonBottomBarViewDetail.MODE_DOWNLOAD_SHARE);
                loadRecycleCount();
            }
        } else {
            // Without the full bar, dragging, the push icon and the bottom bar are off, and
            // push-manage pictures show the header delete icon instead.
            switchLayout.setmEnable(false);
            pushImage.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            if (SOURCE_PUSH_MANAGE.equals(source))
                delIcon.setVisibility(View.VISIBLE);

        }
        // 判断是否展示相册底栏及详情数据
        if (className.equals("ShareAlbumActivity")) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.component_detail_title_share);
            shareAlbumBottom.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            // A non-null zumbeaId means the user has liked this picture; toggleLike unlikes by
            // that id.
            Integer beanLike = ActivityBus.getInstance().getList(className).get(currentPos).getZumbeaId();
            shareLikedImage.setImageResource(beanLike != null ? R.mipmap.component_detail_bottom_liked : R.mipmap.component_detail_bottom_like);
            // The tag stores the drawable id because onCollect reads it to choose between
            // collecting and cancelling.
            if (ActivityBus.getInstance().getList(className).get(currentPos).getCollect() == 1) {
                shareCollectImage.setImageResource(R.mipmap.component_detail_ic_collected);
                shareCollectImage.setTag(R.mipmap.component_detail_ic_collected);
                shareCollectImage.setAlpha(1.0f);
            } else {
                shareCollectImage.setImageResource(R.mipmap.component_detail_ic_collect);
                shareCollectImage.setTag(R.mipmap.component_detail_ic_collect);
                shareCollectImage.setAlpha(1.0f);
            }
        }

        // 添加故事相册顶部文字
        if(source.equals(SOURCE_STORY_ALBUM)){
            // Story-album pictures get their own title; onPageSelected also switches the bar to
            // the uploaded-cloud mode for them.
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(R.string.component_detail_title_story);
        }

        // The menu depends on faceId and source, so it is built only after both are read.
        showMoreMenu();
    }

    /**
     * Passed to ViewPagerAdapter together with the bus list.
     */
    private String createdBy;

    /**
     * imageList is a separate copy of the bus list, and totalCount records its size when copied. The
     * undo path compares against that size to decide whether to re-insert an item.
     */
    private void initPager() {
        currentList = ActivityBus.getInstance().getList(className);
        imageList.addAll(ActivityBus.getInstance().getList(className));
        totalCount = imageList.size();
        Log.e("DragPhotoView"," temp image list ==="+imageList.size());
        // The adapter gets the bus list itself, not imageList; later deletes choose which list to
        // hand back through setDetailData.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
                (ArrayList<DetailModelTemp>) ActivityBus.getInstance().getList(className),createdBy);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPos);
        // The listener is attached after the first item is set, so onPageSelected is called by
        // hand to set up the bars, share state and preloading for the first page.
        viewPager.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(currentPos);
    }

    /**
     * Rebuilds shareAlbumBeans and sets the delete button from the current item's permission. It
     * then asks GetPicDetailInfoApi for the current picture's collect and cloud state. It runs on
     * every page change, not only in the share album, and needs currentPos inside the bus list.
     */
    private void refreshShareState() {
        final List<DetailModelTemp> shareAlbumList = ActivityBus.getInstance().getList(className);
        // The beans are rebuilt from the bus list on every call, so lookups by currentPos match
        // the current list.
        shareAlbumBeans.clear();
        for (int i = 0; i < shareAlbumList.size(); i++) {
            ShareAlbumBean shareAlbumBean = new ShareAlbumBean();
            shareAlbumBean.setBeanId(shareAlbumList.get(i).getBeanlId());
            shareAlbumBean.setIsMineUpload(shareAlbumList.get(i).isMineUpload());
            shareAlbumBean.setDeletePermission(shareAlbumList.get(i).hasDeletePermission());
            // Pictures saved by saveToCloud keep the id of the user's cloud copy.
            Integer savedId = savedCloudIds.get(shareAlbumList.get(i).getAlbumId());
            // The override replaces both the id and the own-upload flag, so detail, collect and
            // cancel calls act on the user's copy.
            if (savedId != null) {
                shareAlbumBean.setBeanId(savedId);
                shareAlbumBean.setIsMineUpload(true);
            }
            shareAlbumBeans.add(shareAlbumBean);
        }
        // id is the album picture's id, or the user's cloud copy when saveToCloud stored one.
        int id = shareAlbumBeans.get(currentPos).getBeanlId();
        final boolean isMineUpload = shareAlbumBeans.get(currentPos).isMineUpload();
        if (shareAlbumBeans.get(currentPos).hasDeletePermission()) {
            shareDeleteLayout.setEnabled(true);
            shareDeleteImage.setAlpha(1.0f);
        } else {
            shareDeleteLayout.setEnabled(false);
            shareDeleteImage.setAlpha(0.3f);
        }

        Log.e("DragPhotoView", "is mine upload pic" + isMineUpload);
        int collect = ActivityBus.getInstance().getList(className).get(currentPos).getBeanCollected();

        Log.e("DragPhotoView", "is mine upload pic" + collect);
        // onSuccess sets detailLoaded only when data comes back. Otherwise it stays false and the
        // onAfter fallback decides the buttons.
        detailLoaded = false;
        GetPicDetailInfoApi infoApi = new GetPicDetailInfoApi(String.valueOf(id));
        DetailHttpClient.getInstance().doHttpRequest(infoApi, new HttpRequestListener<DetailHttpResult<List<PictureDetailBean>>>() {
            @Override
            public void onSuccess(DetailHttpResult<List<PictureDetailBean>> listDetailHttpResult, String s) {
                List<PictureDetailBean> data = listDetailHttpResult.getData();
                // An empty or null list leaves detailLoaded false, so onAfter falls back to the
                // own-upload flag.
                if (data != null && data.size() > 0) {
                    shareCollectLayout.setEnabled(true);
                    detailLoaded = true;
                    int collected = data.get(0).getCollected();
                    if (1 == collected) {
                        // 已收藏
                        bottomBar.setCollectState(DragPhotoViewActivity.this, true);
                        shareCollectImage.setAlpha(1.0f);
                        shareCollectImage.setImageResource(R.mipmap.component_detail_ic_collected);
                        shareCollectImage.setTag(R.mipmap.component_detail_ic_collected);
                        shareCollectText.setText(R.string.component_detail_cancel_collect);
                    } else {
                        shareCollectImage.setAlpha(1.0f);
                        // 未收藏
                        bottomBar.setCollectState(DragPhotoViewActivity.this, false);
                        shareCollectImage.setImageResource(R.mipmap.component_detail_ic_collect);
                        shareCollectImage.setTag(R.mipmap.component_detail_ic_collect);
                        shareCollectText.setText(R.string.component_detail_collect);
                    }
                    // Written into the bus item so that later returns to this page show the same
                    // collect icon from getCollect().
                    ActivityBus.getInstance().getList(className).get(currentPos).setCollect(collected);
                    // An empty local mark offers saving to the cloud; a non-empty one marks the
                    // picture as already in the cloud and disables saving.
                    if (TextUtils.isEmpty(data.get(0).getLocalMark())) {
                        shareUploadImage.setAlpha(1.0f);
                        shareUploadText.setText("保存到云端");
                        shareUploadLayout.setEnabled(true);
                    } else {
                        shareUploadImage.setAlpha(0.3f);
                        shareUploadText.setText("已在云端");
                        shareUploadLayout.setEnabled(false);
                    }
                }

            }

            @Override
            public void onError(Throwable throwable) {
                detailLoaded = false;
            }

            @Override
            public void onFailed(DetailHttpResult<List<PictureDetailBean>> listDetailHttpResult, String s) {
                Log.e("DragPhotoView", "get batch onFailed");
                // Both onFailed and onError clear detailLoaded.
                detailLoaded = false;
            }

            // Only the share album uses the fallback, and only when no detail came back. It relies
            // on running after onSuccess has set detailLoaded.
            @Override
            public void onAfter() {
                super.onAfter();
                if (!className.equals("ShareAlbumActivity"))
                    return;
                if (detailLoaded)
                    return;
                // The user's own uploads count as already in the cloud. Others can be saved but
                // not collected, matching onCollect, which ignores taps for pictures the user did
                // not upload.
                if (isMineUpload) {
                    shareUploadImage.setAlpha(0.3f);
                    shareUploadText.setText("已在云端");
                    shareUploadLayout.setEnabled(false);
                } else {
                    shareUploadImage.setAlpha(1.0f);
                    shareUploadText.setText("保存到云端");
                    shareUploadLayout.setEnabled(true);
                    shareCollectImage.setImageResource(R.mipmap.component_detail_ic_collect);
                    shareCollectImage.setAlpha(0.3f);
                    shareCollectImage.setTag(R.mipmap.component_detail_ic_collect);
                    shareCollectText.setText(R.string.component_detail_collect);
                    shareCollectText.setTextColor(getResources().getColor(R.color.component_detail_c6d7691));
                    shareCollectLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Runs a hint chain for local pictures shown with the full bar. The push icon shakes, then
     * uiHandler message 1 shakes the collect layout, which then sends message 2 to shake the
     * delete area. ViewShakeAnimator.needShow decides whether the hint appears.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if ("1".equals(bottomFlag) && SOURCE_PIC_LOCAL.equals(source)) { // 本地图片显示推送图标震动提示
            if (ViewShakeAnimator.needShow(this, 0)) {
                new ViewShakeAnimator(DragPhotoViewActivity.this, 0)
                        .target(pushImage, 1)
                        .start(300, new AnimationListeners.OnAnimationListener() {
                            @Override
                            public void onAnimationStart() {

                            }

                            @Override
                            public void onAnimationEnd() {
                                Message msg = new Message();
                                msg.what = ACTION_CODE_1;
                                uiHandler.sendMessage(msg);
                            }
                        });
            }
        }
    }


    /**
     * With the full bar, loads the current and next images into the switch layout and enables or
     * disables upload, download, push, collect and share for the current item. The preload check
     * runs in every case.
     */
    private void updateBottomBar() {
        if ("1".equals(bottomFlag)) {
            //当前图片的对象
            DetailModelTemp modelTemp = ActivityBus.getInstance().getList(className).get(currentPos);
            // A local path wins; the URL is used when the path is empty.
            String frontUrl = modelTemp.getBeanPath();
            if (TextUtils.isEmpty(frontUrl))
                frontUrl = modelTemp.getBeanlUrl();
            // On the last item there is no next one, so the current image is used for both layers.
            String underUrl = frontUrl;
            if ((currentPos + 1) < ActivityBus.getInstance().getList(className).size()) {
                DetailModelTemp under = ActivityBus.getInstance().getList(className).get(currentPos + 1);
                underUrl = under.getBeanPath();
                if (TextUtils.isEmpty(underUrl))
                    underUrl = under.getBeanlUrl();
            }
            Log.e("yyyunderUrl", underUrl + "");
            Log.e("yyyfrontUrl", frontUrl + "");
            switchLayout.refreshImages(underUrl, frontUrl);
            // A positive id means the item is on the server. Upload is off, and download depends
            // on whether a local copy exists.
            if (modelTemp.getBeanlId() > 0) {
                bottomBar.setUploadEnable(false);
                String localMark = modelTemp.getBeanLocalMark();
                //判断当前图片是否存在本地
                if (!TextUtils.isEmpty(localMark)) {
                    // The local mark holds a path before the first ';'. For "/sdcard/a.jpg;42" the
                    // file checked is /sdcard/a.jpg.
                    String[] st = localMark.split(";");
                    String path = st[0];
                    File file = new File(path);
                    if (file.exists()) {
                        bottomBar.setDownloadEnable(false);
                    } else {
                        bottomBar.setDownloadEnable(true);
                    }
                }

                if (1 == modelTemp.getBeanCollected()) {
                    bottomBar.setCollectState(this, true);
                } else {
                    bottomBar.setCollectState(this, false);

                }
                updateDownloadState();
            }else{
                // Items without a server id go through a Gson round-trip into MemoryMediaInfoBean,
                // which exposes volume, upload status, task type and status under the same JSON
                // names.
                bottomBar.stopUploadAnimation();
                String infoString = new Gson().toJson(modelTemp);
                com.galmelix.iot.component.detail.model.MemoryMediaInfoBean memoryMediaInfoBean = new Gson().fromJson(infoString, com.galmelix.iot.component.detail.model.MemoryMediaInfoBean.class);

                if (2 == modelTemp.getBeanType()) {
                    // Videos whose volume divided by 1000 is over 100 cannot be uploaded or
                    // pushed. A volume of 150000 gives 150 and disables both; 80000 gives 80 and
                    // allows them.
                    if (memoryMediaInfoBean.getVolume() / 1000 > 100) {
                        bottomBar.setUploadEnable(false);
                        bottomBar.setPushEnable(false);
                    } else {
                        bottomBar.setUploadEnable(true);
                        bottomBar.setPushEnable(true);
                    }
                } else {
                    bottomBar.setUploadEnable(true);
                    bottomBar.setPushEnable(true);
                }

                //是否循环执行上传动画,推送上传中不转圈
                if(memoryMediaInfoBean.getUploadStatus() == 1&&"cloudPush".equals(memoryMediaInfoBean.getTaskType())){
                    bottomBar.stopUploadAnimation();
                    bottomBar.setUploadEnable(false);
                }else if(memoryMediaInfoBean.getUploadStatus() == 1){
                    bottomBar.startUploadAnimation();
                }else{
                    bottomBar.stopUploadAnimation();
                    bottomBar.setUploadEnable(true);
                }
                if (memoryMediaInfoBean.getStatus() == 1) { // 图片已存在
                    bottomBar.setDownloadEnable(false);
                } else {
                    bottomBar.setDownloadEnable(true);
                }
            }
            Log.e("DragPhotoView", "type==" + modelTemp.getBeanType());
            // Types 2 and 3 cannot be shared; refreshShareEnable can turn sharing back on for a
            // matching id.
            if (2 == modelTemp.getBeanType() || modelTemp.getBeanType() == 3) {
                bottomBar.setShareEnable(false);
            } else {
                bottomBar.setShareEnable(true);
            }
        }
        // Runs even without the full bar, so every page change can trigger loading the next page.
        loadMoreIfNeeded(currentPos);
    }

    /**
     * Builds the More sheet. The face item is added only when a faceId is set, the shared-album
     * item always, and the personal-album item for album, cloud and story sources.
     */
    private void showMoreMenu() {
        bottomMenu = new ActionSheetDialog(this)
                .build();
        if (!TextUtils.isEmpty(faceId)) {
            bottomMenu.addItem(getString(R.string.component_detail_not_this_man), null, "#506cf4", new ActionSheetDialog.ActionItemListener() {
                @Override
                public void onItemClick(int which) {
                    String faceId = DragPhotoViewActivity.this.faceId;
                    LoadingDialog loading = LoadingDialog.show(DragPhotoViewActivity.this, getString(R.string.component_detail_delete_face_loading), false);
                    DeleteFaceApi deleteFaceApi = new DeleteFaceApi(faceId, String.valueOf(ActivityBus.getInstance().getList(className).get(currentPos).getBeanlId()));
                    DetailHttpClient.getInstance().doHttpRequest(deleteFaceApi, new DetailHttpCallback<DetailHttpResult>() {
                        @Override
                        public void onSuccess(DetailHttpResult pictureHttpResult, String s) {
                            Toast.makeText(DragPhotoViewActivity.this, getString(R.string.component_detail_delete_face_suc), Toast.LENGTH_SHORT).show();
                            // 将当前对象删除
                            ActivityBus.getInstance().refreshItem(currentPos, className);
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onFailed(DetailHttpResult pictureHttpResult, String s) {
                            Toast.makeText(DragPhotoViewActivity.this, getString(R.string.component_detail_delete_face_fail), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAfter() {
                            loading.dismiss();
                        }
                    });
                }
            });
        }
        // Always present; opens the album picker for a shared album.
        bottomMenu.addItem(getString(R.string.component_detail_add_share_album), null, "#506cf4", new ActionSheetDialog.ActionItemListener() {
            @Override
            public void onItemClick(int which) {
                addToAlbum(AlbumTypeConst.ALBUM_TYPE_SHARE);
            }
        });
        if (SOURCE_PIC_ALBUM.equals(source) || SOURCE_PIC_CLOUD.equals(source) || SOURCE_STORY_ALBUM.equals(source)) {
            bottomMenu.addItem(getString(R.string.component_detail_add_personal_album), null, "#506cf4", new ActionSheetDialog.ActionItemListener() {
                @Override
                public void onItemClick(int which) {
                    addToAlbum(AlbumTypeConst.ALBUM_TYPE_MINE);
                }
            });
        }
    }

    /**
     * Uses reflection on the platform's internal Window styleable and the hidden
     * ActivityInfo.isTranslucentOrFloating. Any failure is printed and yields false, so the
     * orientation workaround is skipped.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean clearFixedOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            // -1 is SCREEN_ORIENTATION_UNSPECIFIED, so the activity no longer asks for a fixed
            // orientation. The method returns false when the field cannot be reached.
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Ignores orientation requests in the same API 26 translucent case that onCreate handles, so
     * later calls cannot reach the platform check.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private int pageSize = 10;

    /**
     * Gate for loadMoreIfNeeded. It is set when a page is requested and cleared by the
     * CountRecorder observer when the list changes, so one page request is outstanding at a time.
     */
    private boolean requestingNextPage = false;

    /**
     * An empty bus list finishes the screen. Otherwise, unless a request is pending, the next page
     * is requested when size minus pos is at most preloadThreshold. Size 12 at pos 9 gives 3 and
     * loads; pos 8 gives 4 and does not.
     */
    private synchronized void loadMoreIfNeeded(int pos) {
        Log.e("yubinrequestNextPage",pos+"");
        if(ActivityBus.getInstance().getList(className).size()==0){
            finish();
        }
        if (requestingNextPage)
            return;
        //当前浏览图片position
        if (ActivityBus.getInstance().getList(className).size() - pos <= preloadThreshold) {
           requestingNextPage = true;
           ActivityBus.getInstance().loadMore(className);
        }

    }

    /**
     * Switches between the black immersive mode and the white normal mode, using the back icon's
     * visibility as the current state. For community pictures only the header icons and colours
     * change; the status view, header and bottom bar keep their visibility.
     */
    public void toggleBars() {
        if (backImage.getVisibility() == View.VISIBLE) {
            setBarsBlack();
            pushImage.setVisibility(View.INVISIBLE);
            backImage.setVisibility(View.INVISIBLE);
            headerView.setBackgroundColor(getResources().getColor(R.color.component_detail_black));
            if (SOURCE_PUSH_MANAGE.equals(source))
                delIcon.setVisibility(View.INVISIBLE);

            if (SOURCE_PIC_COMMUNITY.equals(source)) {
                return;
            }

            statusView.setVisibility(View.INVISIBLE);
            headerView.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);

        } else {
            // Returning to white mode shows the push icon only with the full bar. The share album
            // keeps the common bottom bar hidden because it has its own.
            setBarsWhite();
            headerView.setBackgroundColor(getResources().getColor(R.color.component_detail_white));
            if ("1".equals(bottomFlag))
                pushImage.setVisibility(View.VISIBLE);
            else
                pushImage.setVisibility(View.INVISIBLE);

            backImage.setVisibility(View.VISIBLE);
            if (SOURCE_PUSH_MANAGE.equals(source))
                delIcon.setVisibility(View.VISIBLE);

            if (SOURCE_PIC_COMMUNITY.equals(source)) {
                return;
            }
            statusView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            if (className.equals("ShareAlbumActivity")||SOURCE_PIC_COMMUNITY.equals(source)) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏标题栏
     */
    public void hideBars() {
        // One-way version of toggleBars that acts only while the back icon is visible. It hides
        // the back icon and the bottom bar and turns the header black, but leaves the push icon
        // and header in place. Community pictures keep the bottom bar.
        if (backImage.getVisibility() == View.VISIBLE) {
            setBarsBlack();
            backImage.setVisibility(View.INVISIBLE);
            headerView.setBackgroundColor(getResources().getColor(R.color.component_detail_black));
            if (SOURCE_PIC_COMMUNITY.equals(source)) {
                return;
            }
            bottomBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the share-album bar and colours the bottom bar and status spacer black, re-applying
     * the status-bar height after the translucent call.
     */
    private void setBarsBlack() {
        shareAlbumBottom.setVisibility(View.GONE);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.component_detail_black));
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        ViewGroup.LayoutParams lp = statusView.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(this);
        statusView.setLayoutParams(lp);

        statusView.setBackgroundColor(getResources().getColor(R.color.component_detail_black));

    }

    private void setBarsWhite() {
        // For the share album only the bars are swapped: its own bar comes back and the common one
        // stays hidden.
        if (className.equals("ShareAlbumActivity")) {
            shareAlbumBottom.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            return;
        }
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        ViewGroup.LayoutParams lp = statusView.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(this);
        statusView.setLayoutParams(lp);
        statusView.setBackgroundColor(getResources().getColor(R.color.component_detail_white));
    }

    /**
     * 上传图片到云端
     */
    @Override
    public void onUpload() {
        // Recorded first so that a login detour can replay the upload.
        actionType = 2;
        updateItemUpload(currentPos);
    }

    /**
     * 更新item的上传状态
     */
    private void updateItemUpload(int pos) {
        // With a user id and token, the bus starts the "upload" action for pos. Otherwise
        // fetchUserInfo(true) loads the user or asks for a login, and update() replays the
        // recorded action when the session changes. Exceptions are printed and swallowed.
        try {
            if(!TextUtils.isEmpty(DetailSession.getInstance().getUserId())
                    &&!TextUtils.isEmpty(DetailSession.getInstance().getUserToken())){
                ActivityBus.getInstance().updateItem(pos, className, "upload");
            }else{
                fetchUserInfo(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts a download of the current item through SdkDownloadHelper, keyed by its local mark
     * with the item's JSON as the record. Without a session it goes through fetchUserInfo, and
     * action 7 is replayed.
     */
    @Override
    public void onDownload() {
        actionType = 7;
        if(!TextUtils.isEmpty(DetailSession.getInstance().getUserId())
                &&!TextUtils.isEmpty(DetailSession.getInstance().getUserToken())){
            String local = ActivityBus.getInstance().getList(className).get(currentPos).getBeanLocalMark();
            String url = ActivityBus.getInstance().getList(className).get(currentPos).getBeanlUrl();
            List<String> localList = new ArrayList<>();
            List<String> urlList = new ArrayList<>();
            localList.add(local);
            urlList.add(url);
            Gson gson = new Gson();
            Map<String, String> maps = new LinkedHashMap<>();
            maps.put(local,gson.toJson(ActivityBus.getInstance().getList(className).get(currentPos)));
            // The callback checks that the returned local mark matches the item on screen now,
            // since the user may have swiped away. Only then is the download button disabled.
            SdkDownloadHelper.startDownload(this, maps, localList, urlList,DetailSession.getInstance().getUserId(), DetailSession.getInstance().getUserToken(), new DownloadCallback() {
                @Override
                public void onComplete(int code, List<String> localMarks) {
                    super.onComplete(code, localMarks);
                    if (code == ResultCode.SUCCESS) {
                        if(localMarks.size()>0){
                            DetailModelTemp curModel = ActivityBus.getInstance().getList(className).get(currentPos);
                            if(localMarks.get(0).equals(curModel.getBeanLocalMark())){
                                bottomBar.setDownloadEnable(false);
                            }
                        }

                    }
                }
            });
        }else{
                fetchUserInfo(true);
        }
    }

    /**
     * In the share album, only pictures the user uploaded or saved to the cloud can be collected,
     * and the icon's tag decides between collect and cancel; no session check is made there. Other
     * lists decide by the item's collected flag and need a session, without replay since update()
     * skips code 6. Exceptions are printed.
     */
    @Override
    public void onCollect() {
        try {
            actionType = 6;
            if (className.equals("ShareAlbumActivity")) {
                int i = shareAlbumBeans.get(currentPos).isMineUpload() ? 1 : 0;
                if (i == 1) {
                    if ((int) shareCollectImage.getTag() == R.mipmap.component_detail_ic_collected) {
                        //已收藏
                        cancelCollect();
                    } else {
                        //未收藏
                        collectPicture();
                    }
                }
            } else {
                int collected = ActivityBus.getInstance().getList(className).get(currentPos).getBeanCollected();
                if (!TextUtils.isEmpty(DetailSession.getInstance().getUserId()) && !TextUtils.isEmpty(DetailSession.getInstance().getUserToken())) {
                    if (collected == 0) {

                        //未收藏
                        collectPicture();
                    } else {
                        //已收藏
                        cancelCollect();
                    }
                } else {
                    fetchUserInfo(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the current item with a Gson round-trip into the bottom-bar MemoryMediaInfoBean and
     * opens the album picker for albumType, with this activity as the result callback. It needs a
     * session; otherwise code 5 is replayed after login.
     */
    private void addToAlbum(int albumType) {
        actionType = 5;
        if(!TextUtils.isEmpty(DetailSession.getInstance().getUserId())
                &&!TextUtils.isEmpty(DetailSession.getInstance().getUserToken())){
            DetailModelTemp modelTemp = ActivityBus.getInstance().getList(className).get(currentPos);
            String tempStr = new Gson().toJson(modelTemp);
            MemoryMediaInfoBean infoBean = new Gson().fromJson(tempStr, MemoryMediaInfoBean.class);
            List<MemoryMediaInfoBean> beanList = new ArrayList<>();
            beanList.add(infoBean);
            AlbumLauncher.launch(this, beanList, this, albumType);
        }else{
            fetchUserInfo(true);
        }
    }

    /**
     * Set per refreshShareState call: false before the request, true only when detail data
     * arrives, and read by onAfter.
     */
    private boolean detailLoaded;

    /**
     * 推送到屏幕
     */
    @Override
    public void onPush() {
        // Server pictures (positive id) are pushed directly. Local pictures open the device
        // chooser first. Separately, for local pictures, 1.5 s later an upload is started unless a
        // push already completed.
        try{
            actionType = 3;
            // Without a user id and token nothing is pushed; fetchUserInfo runs and update()
            // replays code 3.
            if(!TextUtils.isEmpty(DetailSession.getInstance().getUserId())&&!TextUtils.isEmpty(DetailSession.getInstance().getUserToken())){
                MemoryMediaInfoBean bean = new MemoryMediaInfoBean();
                final DetailModelTemp modelTemp = ActivityBus.getInstance().getList(className).get(currentPos);
                // Server pictures skip the chooser. From the local source they first go through
                // checkDevicesThenPush, which pushes only when the account has bound devices.
                if (modelTemp.getBeanlId() > 0) {
                    bean.setId(modelTemp.getBeanlId());
                    bean.setType(modelTemp.getBeanType());

                    selectedMedia = new ArrayList<>();
                    selectedMedia.add(bean);
                    if(source.equals(SOURCE_PIC_LOCAL)){
                        checkDevicesThenPush();
                    }else{
                        PushHelper.push(this, selectedMedia, this);
                    }
                } else {
                    String containVideo = "0";
                    if (modelTemp.getBeanType() == 2) {
                        containVideo = "1";
                    }
                    // Remembered so that observePushStatus can push the uploaded server copy once
                    // the upload reports done.
                    pushIndex = currentPos;
                    BCenter.obtainBuilder("DevicesComponent")
                            .setActionName("PicPushActivity")
                            .setActionType(ActionType.PAGE)
                            .addParam("ids", "")
                            .addParam("newPush", "1")
                            .addParam("containVideo", containVideo)
                            .addParam("localUpload",localUpload)
                            .setContext(this)
                            .setCallback(new Callback() {
                                @Override
                                public void onError(String s) {
                                    Log.e("DragPhotoView","error str =="+s);
                                }

                                @Override
                                public void onResult(CenterResult centerResult) {
                                    // "selectedSuccess" means a device was chosen. pushCompleted
                                    // stops the 1.5 s fallback, and actionType 9 keeps the upload
                                    // button out of the spinner. After 500 ms the picture is
                                    // uploaded at its current position.
                                    String result = (String) centerResult.getPValue("result");
                                    if (!TextUtils.isEmpty(result)) {
                                        if (result.equals("selectedSuccess")) {
                                            ToastUtil2.show(getString(R.string.component_detail_send_push_tips));
                                            pushCompleted = true;
                                            actionType = 9;
                                            backImage.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Looks the item up by identity, since the list can
                                                        // shift during the delay; the loop counts forward
                                                        // until it meets modelTemp.
                                                        List<DetailModelTemp> detailModelTemps = ActivityBus.getInstance().getList(className);
                                                        int pos = 0;
                                                        for(DetailModelTemp detailModelTemp:detailModelTemps){
                                                            if(detailModelTemp==modelTemp){
                                                                break;
                                                            }
                                                            pos++;
                                                        }
                                                        updateItemUpload(pos);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 500);
                                        }
                                    }
                                }
                            }).build().post();
                }

                //调用上传的服务
                backImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fallback runs for local pictures only. After 1.5 s it uploads the
                        // picture that was pushed, wherever it now sits in the list.
                        int pos = ActivityBus.getInstance().getList(className).indexOf(modelTemp);
                        if (!pushCompleted && modelTemp.getBeanlId() <= 0 && pos >= 0) {
                            updateItemUpload(pos);
                        }
                    }
                }, 1500);
            }else{
                fetchUserInfo(true);
            }
        }catch (Exception e){
                e.printStackTrace();
        }
    }

    /**
     * No action for this bottom-bar callback.
     */
    @Override
    public void onNone() {

    }

    /**
     * Opens the current picture through ImageLauncher. Without a local path, the page fragment's
     * load state decides: 0 means nothing happens, 1 fetches the cached file and opens it, and
     * anything else shows the no-file toast. With a path, the file must exist.
     */
    @Override
    public void onOpenFile() {
        DetailModelTemp modelTemp = ActivityBus.getInstance().getList(className).get(currentPos);
        String localMark = modelTemp.getBeanLocalMark();
        if(TextUtils.isEmpty(modelTemp.getBeanPath())){
            // instantiateItem gives the fragment for currentPos. Only DragPhotoViewFragment
            // reports a load state, so other page types keep 0 and return.
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, currentPos);
            int shareStatus = 0;
            if (fragment instanceof DragPhotoViewFragment) {
                shareStatus = ((DragPhotoViewFragment) fragment).getLoadState();
            }
            if(shareStatus == 0){
                return;
            }else if (shareStatus != 1) {
                ToastUtil2.show(getString(R.string.component_detail_no_file_tips));
                return;
            }
            // The no-file toast is also shown from onStart, while the file is being fetched.
            ImageLoaderManager.getInstance().load(modelTemp.getBeanlUrl()).setFileLoadListener(new ImageRequestBuilder.FileLoadListener() {
                @Override
                public void onFileReady(File file) {
                    ImageLauncher.launchImage(DragPhotoViewActivity.this,file.getPath());
                }
                @Override
                public void onStart() {
                    ToastUtil2.show(getString(R.string.component_detail_no_file_tips));
                }
            });
        }else {
            String path = modelTemp.getBeanPath();
            File file = new File(path);
            if (!file.exists()) {
                ToastUtil2.show(getString(R.string.component_detail_no_file_tips));
                return;
            }
            ImageLauncher.launchImage(DragPhotoViewActivity.this,path);
        }
    }


    /**
     * Sends the current item to the wallpaper page. Images need width and height; videos also need
     * a non-zero volume and duration, all read from the page fragment. Until those are known, a
     * preparing toast is shown. It needs a session; otherwise code 4 is replayed.
     */
    private void pushWallpaper() {
        actionType = 4;
        if(!TextUtils.isEmpty(DetailSession.getInstance().getUserId())
                &&!TextUtils.isEmpty(DetailSession.getInstance().getUserToken())){
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, currentPos);
            com.galmelix.iot.component.detail.model.MemoryMediaInfoBean infoBean = null;
            int type = -1;
            if (fragment instanceof DragPhotoViewFragment) {
                infoBean = ((DragPhotoViewFragment) fragment).getMediaInfo();
                type = 1; // 图片
            } else if (fragment instanceof VideoDetailFragment) {
                infoBean = ((VideoDetailFragment) fragment).getMemoryMediaInfo();
                type = 2; // 视频
            }
            if (type == 1) {
                if (TextUtils.isEmpty(infoBean.getWidth()) || TextUtils.isEmpty(infoBean.getHeight())) {
                    ToastUtil2.show(getString(R.string.component_detail_wallpaper_preparing_tips));
                    return;
                }
            } else {
                if (TextUtils.isEmpty(infoBean.getWidth()) || TextUtils.isEmpty(infoBean.getHeight()) || infoBean.getVolume() == 0 || infoBean.getDuration() == 0) {
                    ToastUtil2.show(getString(R.string.component_detail_wallpaper_preparing_tips));
                    return;
                }
            }
            List<com.galmelix.iot.component.detail.model.MemoryMediaInfoBean> list = new ArrayList<>();
            list.add(infoBean);
            // The item is sent under "choice_data" as a JSON list of one.
            BCenter.obtainBuilder("WallpaperComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("PushWallpaperActivity")
                    .addParam("choice_data", new Gson().toJson(list))
                    .setContext(this).build().post();
        }else{
            fetchUserInfo(true);
        }
    }

    /**
     * 回收
     */
    @Override
    public void onRecycle() {
        // Opens the recycle bin for local files or for the cloud, passing the current position and
        // className. Only the cloud path records action code 1.
        if (SOURCE_PIC_LOCAL.equals(source)) {
            //本地
            Intent intent = new Intent();
            intent.putExtra("isLocalFiles", true);
            //页面位置
            intent.putExtra("pos", currentPos);
            intent.putExtra("className", className);
            intent.setClass(getApplicationContext(), RecycleBinActivity.class);
            startActivity(intent);

        } else {
            actionType = 1;
            Intent intent = new Intent();
            intent.putExtra("pos", currentPos);
            intent.putExtra("className", className);
            intent.putExtra("isLocalFiles", false);
            intent.setClass(getApplicationContext(), RecycleBinActivity.class);
            startActivity(intent);

        }
    }

    /**
     * 更多
     */
    @Override
    public void onMore() {
        // Needs a session to show the More sheet; code 8 replays it after login.
        actionType = 8;
        if(!TextUtils.isEmpty(DetailSession.getInstance().getUserId())
                &&!TextUtils.isEmpty(DetailSession.getInstance().getUserToken())){
            bottomMenu.show();
        }else{
            fetchUserInfo(true);
        }
    }

    /**
     * Opens the upload and download list page; its results are not used.
     */
    @Override
    public void onOpenTransfer() {
        BCenter.obtainBuilder("PictureComponent").setActionName("UploadAndDownloadActivity").setActionType(ActionType.PAGE).setContext(this).
                setCallback(new Callback() {
            @Override
            public void onError(String s) {

            }

            @Override
            public void onResult(CenterResult centerResult) {

            }
        }).build().post();
    }



    /**
     * On success the comment at position is removed from the open dialog; errors and failures are
     * silent.
     */
    private void deleteComment(int id,int position) {
        DeleteCommentApi api = new DeleteCommentApi(id);

        DetailHttpClient.getInstance().doHttpRequest(api, new DetailHttpCallback<DetailHttpResult<Object>>() {
            @Override
            public void onSuccess(DetailHttpResult<Object> result, String s) {
                ToastUtil2.show("删除成功");
                shareCommentDialog.removeComment(position);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(DetailHttpResult<Object> result, String s) {

            }
        });
    }

    /**
     * refId is the album picture id. After a successful post the comments reload from page 1 so
     * the new one appears. A failure shows the server's message when the header carries one.
     */
    private void addComment(final int albumId, int albumManageId, String content) {
        CommentRequestBoby requestBody = new CommentRequestBoby();
        requestBody.setRefId(albumId);
        requestBody.setAlbumManageId(albumManageId);
        requestBody.setContent(content);
        CommentShareAlbumApi api = new CommentShareAlbumApi(requestBody);
        DetailHttpClient.getInstance().doHttpRequest(api, new DetailHttpCallback<DetailHttpResult<Object>>() {
            @Override
            public void onSuccess(DetailHttpResult<Object> result, String s) {
                pageNo = 1;
                loadComments(true,albumId);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(DetailHttpResult<Object> result, String s) {
                if(result.getResHeader() != null && result.getResHeader().getMessage() != null) {
                    ToastUtil2.show(result.getResHeader().getMessage());
                }
            }
        });
    }

    /**
     * Loads pageNo with 20 comments per page. isRefresh is passed to showComments to tell a reload
     * from a next page, and a null data body is ignored.
     */
    private void loadComments(final boolean isRefresh, int albumId) {


        GetShareAlbumCommentApi api = new GetShareAlbumCommentApi(albumId,pageNo,20);
        DetailHttpClient.getInstance().doHttpRequest(api, new DetailHttpCallback<DetailHttpResult<ShareAlbumCommentBean>>() {
            @Override
            public void onSuccess(DetailHttpResult<ShareAlbumCommentBean> result, String s) {
                if(null != result.getData()) {
                    shareCommentDialog.showComments(result.getData(),isRefresh);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(DetailHttpResult<ShareAlbumCommentBean> result, String s) {

            }
        });
    }

    /**
     * Builds the confirm dialog; its title and text depend on the source, and push-manage videos
     * (type 2) get a video text. Confirming opens the recycle bin for local pictures, calls
     * deletePushInfo for push-manage items and calls deletePicture otherwise.
     */
    private void showDeleteDialog(String path) {
        deleteDialog = new CommonDialog(this);
        View delView = LayoutInflater.from(this).inflate(R.layout.component_detail_dialog_del_layout, null);
        delView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        delView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SOURCE_PIC_LOCAL.equals(source)) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), RecycleBinActivity.class);
                    startActivity(intent);
                } else if (SOURCE_PUSH_MANAGE.equals(source)) {
                    deletePushInfo();
                } else {
                    deletePicture();
                }
                deleteDialog.dismiss();
            }
        });
        TextView textView = delView.findViewById(R.id.tv_content);

        TextView tv_title = (TextView) delView.findViewById(R.id.tv_title);

        if (SOURCE_PIC_LOCAL.equals(source)) {

            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(getResources().getString(R.string.component_detail_dialog_local_delete_title));
            textView.setText(getResources().getString(R.string.component_detail_dialog_local_delete_content));

        } else if (SOURCE_PUSH_MANAGE.equals(source)) {

            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(getResources().getString(R.string.component_detail_dialog_push_manage_delete_title));
            if (ActivityBus.getInstance().getList(className).get(currentPos).getBeanType() == 2) {
                textView.setText(getResources().getString(R.string.component_detail_dialog_push_manage_delete_video_content));
            } else {
                textView.setText(getResources().getString(R.string.component_detail_dialog_push_manage_delete_pic_content));
            }

        } else {
            //云端
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(getResources().getString(R.string.component_detail_dialog_cloud_delete_title));
            textView.setText(getResources().getString(R.string.component_detail_dialog_cloud_delete_content));
        }


        deleteDialog.setView(delView);

    }

    /**
     * DetailSession observer. After 200 ms it replays the recorded action: 1 recycle, 2 or 9
     * upload, 3 push, 4 wallpaper, 5 personal album, 7 download, 8 More; 6 is left out. Replayed
     * methods set actionType again, and it is reset to -1 here afterwards, so a second login
     * detour does not replay once more.
     */
    @Override
    public void update(Observable o, Object arg) {
        TagLogger.getDefaultLogger().debug("user info change");
        zoomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionType == ACTION_CODE_1) {
                    onRecycle();
                } else if (actionType == ACTION_CODE_2||actionType == ACTION_CODE_9) {
                    onUpload();
                } else if (actionType == ACTION_CODE_6) {
                    // 收藏不在此处重新执行
                } else if (actionType == ACTION_CODE_3) {
                        onPush();
                }else if(actionType == ACTION_CODE_4){
                    pushWallpaper();
                }else if(actionType == ACTION_CODE_5){
                    addToAlbum(AlbumTypeConst.ALBUM_TYPE_MINE);
                }else if(actionType == ACTION_CODE_7){
                    onDownload();
                }else if(actionType == ACTION_CODE_8){
                    onMore();
                }
                actionType = -1;
            }
        }, 200);
    }

    private void showLoadingDialog(boolean status) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
        progressDialog.setCancelable(false);// 可否单击对话框以外其他区域可取消
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        progressDialog.setMessage("正在加载，请稍后……");
        progressDialog.show();
        if (!status) {
            progressDialog.dismiss();
        }
    }

    /**
     * Collects the current item with a one-item CollectionApi request. localCreated comes from
     * Long.parseLong of the item's time, so a non-numeric time throws before sending and onCollect
     * prints it. In the share album the id comes from shareAlbumBeans and may be the user's cloud
     * copy.
     */
    private void collectPicture() {
        List<com.galmelix.iot.component.detail.model.MemoryMediaInfoBean> mImages = new ArrayList<>();
        final DetailModelTemp modelTemp = ActivityBus.getInstance().getList(className).get(currentPos);

        com.galmelix.iot.component.detail.model.MemoryMediaInfoBean infoBean = new com.galmelix.iot.component.detail.model.MemoryMediaInfoBean();
        infoBean.setLocalCreated(Long.parseLong(modelTemp.getBeanTime()));
        if(className.equals("ShareAlbumActivity")){
            infoBean.setId(shareAlbumBeans.get(currentPos).getBeanlId());
        }else{
            infoBean.setId(modelTemp.getBeanlId());
        }
        infoBean.setUrl(modelTemp.getBeanlUrl());
        mImages.add(infoBean);
        LoadingDialog loadingc = null;
        // The loading dialog is shown only while the activity is not finishing; onAfter dismisses
        // it when present.
        if (activity != null && !activity.isFinishing()) {
            loadingc = LoadingDialog.show(activity, getString(R.string.component_detail_loading), false);
        }
        final LoadingDialog finalLoadingc = loadingc;
        CollectionApi collectionApi = new CollectionApi(mImages);
        DetailHttpClient.getInstance().doHttpRequest(collectionApi, new DetailHttpCallback<DetailHttpResult>() {
            @Override
            public void onSuccess(DetailHttpResult pictureHttpResult, String s) {

                // Marks the bus item, tells the bus through updateCollect and updates both bottom
                // bars. The share album also posts update_pic_list.
                ActivityBus.getInstance().getList(className).get(currentPos).setCollect(1);
                ActivityBus.getInstance().updateCollect(1, currentPos, className);
                ToastUtil2.show(getString(R.string.component_detail_collected_done));
                shareCollectImage.setImageResource(R.mipmap.component_detail_ic_collected);
                shareCollectImage.setTag(R.mipmap.component_detail_ic_collected);
                shareCollectImage.setAlpha(1.0f);
                shareCollectText.setText(R.string.component_detail_cancel_collect);
                bottomBar.setCollectSelect(true);
                bottomBar.setCollectState(activity, true);
                if(className.equals("ShareAlbumActivity")){
                    BRouterMessageBus.get("update_pic_list").post("update_pic_list");
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(DetailHttpResult pictureHttpResult, String s) {

            }

            @Override
            public void onAfter() {
                if (finalLoadingc != null)
                    finalLoadingc.dismiss();
            }
        });
    }

    /**
     * Mirror of collectPicture. It cancels with the same id choice and sets the collected flag
     * back to 0.
     */
    private void cancelCollect() {
        LoadingDialog loadingCancel = null;
        if (activity != null && !activity.isFinishing()) {
            loadingCancel = LoadingDialog.show(activity, getString(R.string.component_detail_loading), false);
        }
        final LoadingDialog finalLoadingCancel = loadingCancel;
        String ids;
        if(className.equals("ShareAlbumActivity")){
            ids = String.valueOf(shareAlbumBeans.get(currentPos).getBeanlId());
        }else{
            final DetailModelTemp modelTemp = ActivityBus.getInstance().getList(className).get(currentPos);
            ids = String.valueOf(modelTemp.getBeanlId());
        }
        CollectionCancelApi collectionCancelApi = new CollectionCancelApi(ids);
        DetailHttpClient.getInstance().doHttpRequest(collectionCancelApi, new DetailHttpCallback<DetailHttpResult>() {
            @Override
            public void onSuccess(DetailHttpResult pictureHttpResult, String s) {
                ActivityBus.getInstance().getList(className).get(currentPos).setCollect(0);
                ActivityBus.getInstance().updateCollect(0, currentPos, className);
                ToastUtil2.show(getString(R.string.component_detail_uncollected_done));
                // 取消收藏，图标变成收藏
                shareCollectImage.setImageResource(R.mipmap.component_detail_ic_collect);
                shareCollectImage.setTag(R.mipmap.component_detail_ic_collect);
                shareCollectText.setText(R.string.component_detail_collect);
                bottomBar.setCollectSelect(false);
                bottomBar.setCollectState(DragPhotoViewActivity.this, false);
                if(className.equals("ShareAlbumActivity")){
                    BRouterMessageBus.get("update_pic_list").post("update_pic_list");
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(DetailHttpResult pictureHttpResult, String s) {

            }

            @Override
            public void onAfter() {
                if (finalLoadingCancel != null)
                    finalLoadingCancel.dismiss();
            }
        });
    }


    /**
     * Deletes the current picture on the server by id and hands the position to the bus with
     * refreshItem. Failures show a toast, and the loading dialog closes in onAfter.
     */
    private void deletePicture() {
        LoadingDialog loading = LoadingDialog.show(this, getString(R.string.component_detail_delete_loading), false);
        DeletePictureApi deletePictureApi = new DeletePictureApi(String.valueOf(ActivityBus.getInstance().getList(className).get(currentPos).getBeanlId()));
        DetailHttpClient.getInstance().doHttpRequest(deletePictureApi, new DetailHttpCallback<DetailHttpResult>() {
            @Override
            public void onSuccess(DetailHttpResult pictureHttpResult, String s) {
                ToastUtil2.show(getString(R.string.component_detail_delete_suc));
                // 将当前对象删除
                ActivityBus.getInstance().refreshItem(currentPos, className);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(DetailHttpResult pictureHttpResult, String s) {
                Toast.makeText(DragPhotoViewActivity.this, getString(R.string.component_detail_delete_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter() {
                loading.dismiss();
            }
        });
    }

    /**
     * A Gson round-trip turns the bus item into PushContentModel to read its photo id, mac id and
     * type for the request; userState is sent as "1".
     */
    private void deletePushInfo() {
        LoadingDialog loading = LoadingDialog.show(this, getString(R.string.component_detail_delete_loading), false);
        String temp = new Gson().toJson(ActivityBus.getInstance().getList(className).get(currentPos));
        PushContentModel pushContentModel = new Gson().fromJson(temp, PushContentModel.class);
        DelPushInfoRequestBean requestBean = new DelPushInfoRequestBean();
        List<String> ids = new ArrayList<>();
        ids.add(pushContentModel.getPhotoId());

        requestBean.setMacId(pushContentModel.getMacId());
        requestBean.setType(pushContentModel.getType());
        requestBean.setTypeIds(ids);
        requestBean.setUserState("1");
        DelPushInfoApi deletePictureApi = new DelPushInfoApi(requestBean);

        DetailHttpClient.getInstance().doHttpRequest(deletePictureApi, new DetailHttpCallback<DetailHttpResult>() {
            @Override
            public void onSuccess(DetailHttpResult pictureHttpResult, String s) {
                Toast.makeText(DragPhotoViewActivity.this, getString(R.string.component_detail_delete_suc), Toast.LENGTH_SHORT).show();
                ActivityBus.getInstance().refreshItem(currentPos, className);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(DetailHttpResult pictureHttpResult, String s) {
                Toast.makeText(DragPhotoViewActivity.this, getString(R.string.component_detail_delete_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter() {
                loading.dismiss();
            }
        });
    }

    /**
     * Clears the bus list for className and calls deleteObservers on CountRecorder and
     * DetailSession. That removes every observer of those shared objects, not only this screen's.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        ActivityBus.getInstance().clear(className);
        CountRecorder.getInstance().deleteObservers();
        DetailSession.getInstance().deleteObservers();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
    }

    private int savedPos;
    /**
     * Path of the last locally deleted file; undo derives its recycle-bin copy from it.
     */
    private String deletedPath;

    /**
     * Body of the last cloud delete, reused by undo to restore the same media ids.
     */
    private DeletePictureBean deleteBean;
    private TextView movetoBtn;
    /**
     * Size of imageList when it was last copied from the bus.
     */
    private int totalCount;
    /**
     * Item taken out by the last cloud delete, kept for undo.
     */
    private DetailModelTemp currentModel;

    /**
     * Calls the login component's getUserInfo service. A user with a non-empty id is saved into
     * DetailSession; an error or an empty result calls jumpToLogin with needJump.
     */
    public void fetchUserInfo(final boolean needJump){
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(this)
                .setServiceApi("getUserInfo")
                .setCallback(new com.galmelix.iot.iapp.br.callback.Callback() {
                    @Override
                    public void onError(String s) {
                        TagLogger.getDefaultLogger().debug("getUserInfo onError "+s);
                        jumpToLogin(needJump);
                    }

                    @Override
                    public void onResult(CenterResult centerResult) {
                        TagLogger.getDefaultLogger().debug("getUserInfo centerResult"+centerResult);
                        if (centerResult != null && !TextUtils.isEmpty(centerResult.getServiceData())) {
                            UserBean model = new Gson().fromJson(centerResult.getServiceData(), UserBean.class);
                            if(model != null && !TextUtils.isEmpty(model.getuId())){
                                DetailSession.getInstance().saveSession(model.getuId(), model.getuToken());
                            }else{
                                jumpToLogin(needJump);
                            }
                        }else {
                            jumpToLogin(needJump);
                        }
                    }
                }).build().post();
    }

    /**
     * Does nothing when needJump is false. Otherwise it opens the login page. On "loginSuccess"
     * the user JSON in "info" is saved into DetailSession, and "skip" changes nothing.
     */
    private void jumpToLogin(boolean needJump){
        if(!needJump){
            return;
        }
        BCenter.obtainBuilder("LoginComponent").setActionName("LoginActivity").setActionType(ActionType.PAGE).setContext(this).setCallback(new com.galmelix.iot.iapp.br.callback.Callback() {
            @Override
            public void onError(String s) {
                TagLogger.getDefaultLogger().debug("jumpLogin onError "+s);
            }

            @Override
            public void onResult(CenterResult centerResult) {
                String result = (String) centerResult.getPValue("result");
                TagLogger.getDefaultLogger().debug("jumpLogin centerResult "+result);
                if ("loginSuccess".equals(result)) {
                    String info = (String) centerResult.getPValue("info");
                    UserBean model = new Gson().fromJson(info, UserBean.class);
                    DetailSession.getInstance().saveSession(model.getuId(), model.getuToken());
                } else if ("skip".equals(result)) {

                }
            }
        }).build().post();
    }

    /**
     * Watches pic_go_uploading with this activity as owner. A status-1 event whose path equals the
     * current item's path either disables upload, for a push-upload (action 9 or type cloudPush),
     * or starts the spinner.
     */
    private void observeUploadResult(){
        BRouterMessageBus.get("pic_go_uploading").observe(this,
                new androidx.lifecycle.Observer<Object>() {
                    @Override
                    public void onChanged(Object busString) {
                        String tempStr = new Gson().toJson(busString);
                        UploadResultBean uploadResultBean = new Gson().fromJson(tempStr,UploadResultBean.class);
                        // The size check keeps a late event from reading past a shortened list.
                        if(1 == uploadResultBean.getStatus() && currentPos < ActivityBus.getInstance().getList(className).size()){
                            if (uploadResultBean.getProgress().getPath().equals(ActivityBus.getInstance().getList(className).get(currentPos).
                                    getBeanPath())) {

                                if(actionType == ACTION_CODE_9||"cloudPush".equals(uploadResultBean.getType())){
                                    bottomBar.setUploadEnable(false);
                                }else{
                                    bottomBar.startUploadAnimation();
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Watches pic_status_change. A status-0 event with at least one snap entry stops the spinner
     * when the first entry's path is the current item's, and clears actionType. If this screen
     * pushed a local picture and a device was chosen, it opens the device page again with the new
     * server id and newPush "0".
     */
    private void observePushStatus(){
        BRouterMessageBus.get("pic_status_change").observe(this,
                new androidx.lifecycle.Observer<Object>() {
                    @Override
                    public void onChanged(Object busString) {
                        String tempStr = new Gson().toJson(busString);
                        PictureStatusBean uploadResultBean = new Gson().fromJson(tempStr,PictureStatusBean.class);

                        if(0 == uploadResultBean.getStatus()&&uploadResultBean.getPictureSnapInfoBeans() != null&&uploadResultBean.getPictureSnapInfoBeans().size()>0){
                            if (currentPos < ActivityBus.getInstance().getList(className).size() && uploadResultBean.getPictureSnapInfoBeans().get(0).getPath().equals(ActivityBus.getInstance().getList(className).get(currentPos).
                                    getBeanPath())) {
                                bottomBar.stopUploadAnimation();
                                bottomBar.setUploadEnable(false);
                            }
                            actionType = -1;
                            if (pushIndex < 0) {
                                return; // no push of this viewer
                            }

                            // pushIndex is cleared here whether or not the push is sent, so one
                            // upload event completes at most one pending push.
                            DetailModelTemp modelTemp = ActivityBus.getInstance().getList(className).get(pushIndex);
                            pushIndex = -1;
                            String containVideo = "0";
                            if (modelTemp.getBeanType() == 2) {
                                containVideo = "1";
                            }
                            if (pushCompleted) {
                                BCenter.obtainBuilder("DevicesComponent")
                                        .setActionName("PicPushActivity")
                                        .setActionType(ActionType.PAGE)
                                        .addParam("ids", String.valueOf(uploadResultBean.getPictureSnapInfoBeans().get(0).getId()))
                                        .addParam("newPush", "0")
                                        .addParam("containVideo", containVideo)
                                        .setContext(DragPhotoViewActivity.this)
                                        .setCallback(new Callback() {
                                            @Override
                                            public void onError(String s) {

                                            }

                                            @Override
                                            public void onResult(CenterResult centerResult) {

                                            }
                                        }).build().post();
                                pushCompleted = false;
                            }
                        }
                    }
                });
    }


    /**
     * No action on this result.
     */
    @Override
    public void onResult(int data) {

    }

    Animation fadeAnimation = null;

    /**
     * Decides the download button for server items. A DownloadManager record with the same local
     * mark and a local path wins, and the file's existence decides. Without a matching record, the
     * first ';' segment of the local mark is checked instead. An empty local mark returns early
     * and leaves the state updateBottomBar set.
     */
    private void updateDownloadState() {
        DetailModelTemp modelTemp = ActivityBus.getInstance().getList(className).get(currentPos);
        if(TextUtils.isEmpty(modelTemp.getBeanLocalMark()))
            return;
        DownloadInfoDbBean downloadInfoDbBean = DownloadManager.getInstance().findByLocalMark(modelTemp.getBeanLocalMark() == null ? "" :modelTemp.getBeanLocalMark());
        DetailModelTemp curModel = ActivityBus.getInstance().getList(className).get(currentPos);
        if(downloadInfoDbBean!=null&&downloadInfoDbBean.getLocalMark().equals(curModel.getBeanLocalMark())){
            if(!TextUtils.isEmpty(downloadInfoDbBean.getLocalPath())){
                File file = new File(downloadInfoDbBean.getLocalPath());
                if(file.exists()){
                    bottomBar.setDownloadEnable(false);
                }else{
                    bottomBar.setDownloadEnable(true);
                }
            }else{
                bottomBar.setDownloadEnable(true);
            }
        }else if (!TextUtils.isEmpty(modelTemp.getBeanLocalMark())) {
            String localMark = modelTemp.getBeanLocalMark();
            //判断当前图片是否存在本地
            if (!TextUtils.isEmpty(localMark)) {
                String[] st = localMark.split(";");
                String path = st[0];
                File file = new File(path);
                if (file.exists()) {
                    bottomBar.setDownloadEnable(false);
                } else {
                    bottomBar.setDownloadEnable(true);
                }
            }
        }else{
            bottomBar.setDownloadEnable(true);
        }
    }

    /**
     * Turns sharing back on when pictureId is the current item's id and the full bar is shown;
     * other ids are ignored.
     */
    public void refreshShareEnable(int pictureId) {
        if("1".equals(bottomFlag)){
            //当前图片的对象
            DetailModelTemp modelTemp = ActivityBus.getInstance().getList(className).get(currentPos);
            if(pictureId == modelTemp.getBeanlId()){
                bottomBar.setShareEnable(true);
            }
        }

    }

    /**
     * 更新上传按钮状态
     */
    private void updateUploadButton(){
        // During a push-upload the button stays disabled and no spinner is started.
        if(actionType == ACTION_CODE_9){
            return;
        }
        //当前图片的对象
        DetailModelTemp modelTemp = ActivityBus.getInstance().getList(className).get(currentPos);
        String infoString = new Gson().toJson(modelTemp);
        com.galmelix.iot.component.detail.model.MemoryMediaInfoBean memoryMediaInfoBean = new Gson().fromJson(infoString, com.galmelix.iot.component.detail.model.MemoryMediaInfoBean.class);
        //是否循环执行上传动画,推送上传中不转圈
        if(memoryMediaInfoBean.getUploadStatus() == 1&&!"cloudPush".equals(memoryMediaInfoBean.getTaskType())){
            bottomBar.startUploadAnimation();
        }else{
            bottomBar.stopUploadAnimation();
        }
    }
    //监听上传任务改变
    private void observeTaskChange(){
        // task_change_info recomputes the spinner for the current item, and task_cancel stops it.
        BRouterMessageBus.get("task_change_info",String.class).observe(this,
                new androidx.lifecycle.Observer<String>() {
                    @Override
                    public void onChanged(String busString) {
                        updateUploadButton();
                    }
                });
        //监听上传取消
        BRouterMessageBus.get("task_cancel",String.class).observe(this,
                new androidx.lifecycle.Observer<String>() {
                    @Override
                    public void onChanged(String busString) {
                        bottomBar.stopUploadAnimation();
                    }
                });

    }


    /**
     * Shows the animated push icon and starts the push, only with the full bar; onPushIdle puts
     * the static icon back.
     */
    @Override
    public void onPushGifStart() {
        if("1".equals(bottomFlag)) {
            Glide.with(getApplicationContext()).load(R.mipmap.ic_pushgif).into(pushImage);
            onPush();
        }
    }

    @Override
    public void onPushIdle() {
        Glide.with(getApplicationContext()).load(R.mipmap.component_detail_ic_push).into(pushImage);
    }

    /**
     * No action for this callback.
     */
    @Override
    public void onEmpty() {

    }

    /**
     * Deletes from the bottom bar, only with the full bar. Local pictures go to the recycle bin at
     * once and undo restores them from memory. Push-manage items and the share album do nothing
     * here. Other sources are sent to PutReApi, whose ids undo can restore.
     */
    @Override
    public void onDelete() {
        //当前图片的对象
        if("1".equals(bottomFlag)){
            if(SOURCE_PIC_LOCAL.equals(source)){

                deletedPath = ActivityBus.getInstance().getList(className).get(currentPos).getBeanPath();
                // The path is handed to both deleteFile overloads, the first with LOCAL_TYPE, and
                // deletedPath keeps it for undo.
                RecycleBinFileUtils.deleteFile(ActivityBus.getInstance().getList(className).get(currentPos).getBeanPath(), RecycleBinFileUtils.LOCAL_TYPE,this);
                RecycleBinFileUtils.deleteFile(ActivityBus.getInstance().getList(className).get(currentPos).getBeanPath(),this);
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                // 撤销可见
                delRevokeLayout.setVisibility(View.VISIBLE);
                updateLocalRecycleCount();
                // The removed model and its index are kept so undo can put it back in the same
                // spot.
                deletedModel = localList.get(currentPos);
                localList.remove(currentPos);

                deletedIndex = currentPos;
                // Setting the adapter again rebuilds the pages without the removed item; the same
                // index now shows the next item, if there is one.
                pagerAdapter.setDetailData(localList);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPos);

            }else if(SOURCE_PUSH_MANAGE.equals(source)){
                return;
            }else{
                //云端
                if(className.equals("ShareAlbumActivity")){
                    return;
                }
                LoadingDialog loading = LoadingDialog.show(this, getString(R.string.component_detail_delete_loading), false);
                // The request body is kept in deleteBean for undo.
                deleteBean = new DeletePictureBean();
                ArrayList<String> list = new ArrayList<>();
                list.add(String.valueOf(ActivityBus.getInstance().getList(className).get(currentPos).getBeanlId()));
                deleteBean.setMediaIds(list);
                PutReApi api = new PutReApi(deleteBean);
                DetailHttpClient.getInstance().doHttpRequest(api, new DetailHttpCallback<DetailHttpResult>() {
                    @Override
                    public void onSuccess(DetailHttpResult result, String s) {
                        // imageList is a separate copy, so it has to be edited by hand next to the
                        // bus list. currentModel keeps the removed item for undo. When more pages
                        // were loaded, the copy and totalCount are first taken again from the bus.
                        if (imageList.size() < ActivityBus.getInstance().getList(className).size()) {
                            imageList = new ArrayList<>(ActivityBus.getInstance().getList(className));
                            totalCount = imageList.size();
                        }
                        currentModel = imageList.get(currentPos);
                        imageList.remove(currentPos);
                        // 将当前对象删除
                        ActivityBus.getInstance().refreshItem(currentPos, className);
                        //删除后的图标
                        pagerAdapter.setDetailData(ActivityBus.getInstance().getList(className));
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(currentPos);
                        Log.e("youbinadapter",ActivityBus.getInstance().getList(className).size()+"after");

                        // The undo button appears only after the server confirms the delete.
                        delRevokeLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        // Listeners on update_album_cover_image are told the album cover may have
                        // changed.
                        BRouterMessageBus.get("update_album_cover_image").post("update_album_cover_image");
                        loadRecycleCount();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onFailed(DetailHttpResult result, String s) {
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        loading.dismiss();
                    }
                });

            }
        }
    }

    /**
     * Counts files in the local recycle bin for the badge. None hides it, more than 100 shows
     * "99+", and otherwise the number is shown; 150 shows "99+" and 42 shows "42".
     */
    private void updateLocalRecycleCount(){
        List<String> list = RecycleBinFileUtils.getRecycleFiles();
        int size = list.size();
        if(size==0){
            recycleCountText.setVisibility(View.INVISIBLE);
        }else{
            recycleCountText.setVisibility(View.VISIBLE);
            recycleCountText.setText(size>100?"99+":""+size);
        }
    }
    /**
     * Fetches the server recycle-bin media count for the badge. 0 hides it; other counts are shown
     * as they are, with no cap.
     */
    private void loadRecycleCount() {
        GetReCount collectionApi = new GetReCount();
        DetailHttpClient.getInstance().doHttpRequest(collectionApi, new DetailHttpCallback<DetailHttpResult<ReeBean>>() {

            @Override
            public void onSuccess(DetailHttpResult<ReeBean> pictureHttpResult, String s) {
                int size = pictureHttpResult.getData().getMediaCount();
                if(size==0){
                    recycleCountText.setVisibility(View.INVISIBLE);
                }else{
                    recycleCountText.setVisibility(View.VISIBLE);
                    recycleCountText.setText(""+size);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(DetailHttpResult<ReeBean> pictureHttpResult, String s) {

            }

            @Override
            public void onAfter() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any undo offer ends when the screen resumes, for example after returning from the
        // recycle bin.
        delRevokeLayout.setVisibility(View.INVISIBLE);
        // Badges for local and cloud sources are refreshed here. Album sources get theirs when
        // extras are read with the full bar, and story albums on each page change.
        if(SOURCE_PIC_LOCAL.equals(source)){
            updateLocalRecycleCount();
        }else if(SOURCE_PIC_CLOUD.equals(source)){
            loadRecycleCount();
        }
    }
    /**
     * Requests the bound device list and passes its size to handleDeviceCount; null data, errors
     * and failures push nothing.
     */
    private void checkDevicesThenPush(){

        DeviceEquListApi api = new DeviceEquListApi();
        DetailHttpClient.getInstance().doHttpRequest(api, new DetailHttpCallback<DetailHttpResult<List<DeviceEquListModel>>>() {
            @Override
            public void onSuccess(DetailHttpResult<List<DeviceEquListModel>>  deviceList, String s) {
                if(deviceList.getData()!=null){
                    final int binderDevicesCount = deviceList.getData().size();
                    handleDeviceCount(deviceList.getData().size());
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFailed(DetailHttpResult<List<DeviceEquListModel>> deviceList, String s) {
            }
        });
    }

    /**
     * Pushes selectedMedia when at least one device exists; with none it only shows a toast saying
     * the content is already in the cloud.
     */
    private void handleDeviceCount(int binderDevicesCount){
        if(binderDevicesCount>0){
            PushHelper.push(DragPhotoViewActivity.this, selectedMedia, DragPhotoViewActivity.this);
        }else {
            ToastUtil2.show("内容已在云端");
        }
    }

    /**
     * Routes the share-album bar: delete, collect, comment, save to cloud and like.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_share_delete){
            showShareDeleteDialog();
        }else if(v.getId() == R.id.ll_share_collect){
            onCollect();
        }else if(v.getId() == R.id.ll_share_comment){
            showCommentDialog();
        }else if(v.getId() == R.id.ll_share_upload){
            saveToCloud();
        }else if(v.getId() == R.id.ll_share_liked){
            toggleLike();
        }
    }

    /**
     * Saves the current share-album picture into the user's cloud by its album id. On success
     * saving is disabled, collecting is enabled and update_pic_list is posted. The first returned
     * id becomes the bean's id and is kept in savedCloudIds, so later collect calls target the new
     * copy.
     */
    private void saveToCloud() {
        List<Integer> albumIdList = new ArrayList<>();
        final List<DetailModelTemp> shareAlbumDataList = ActivityBus.getInstance().getList(className);
        int albumId = shareAlbumDataList.get(currentPos).getAlbumId();
        albumIdList.add(albumId);
        SaveShareAlbumPic2CloudApi api = new SaveShareAlbumPic2CloudApi(albumIdList);
        DetailHttpClient.getInstance().doHttpRequest(api, new DetailHttpCallback<DetailHttpResult<List<Integer>>>() {
            @Override
            public void onSuccess(DetailHttpResult<List<Integer>> result, String s) {
                ToastUtil2.show("保存成功");
                shareUploadImage.setAlpha(0.3f);
                shareUploadText.setText("已在云端");
                shareUploadLayout.setEnabled(false);
                shareUploadText.setTextColor(getResources().getColor(R.color.component_detail_c6d7691));
                shareCollectImage.setImageResource(R.mipmap.component_detail_ic_collect);
                shareCollectImage.setTag(R.mipmap.component_detail_ic_collect);
                shareCollectText.setText(R.string.component_detail_collect);
                shareCollectImage.setAlpha(1.0f);
                shareCollectLayout.setEnabled(true);
                BRouterMessageBus.get("update_pic_list").post("update_pic_list");

                shareAlbumBeans.get(currentPos).setBeanId(result.getData().get(0));
                shareAlbumBeans.get(currentPos).setIsMineUpload(true);
                savedCloudIds.put(albumId, result.getData().get(0));
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(DetailHttpResult<List<Integer>> result, String s) {

            }
        });
    }

    /**
     * Confirm dialog for a share-album delete; OK deletes the picture and closes the dialog.
     */
    private void showShareDeleteDialog() {
        final CommonDialog shareAlbumDeleteDialog = new CommonDialog(this);
        View delView = LayoutInflater.from(this).inflate(R.layout.component_detail_dialog_del_layout, null);
        delView.findViewById(R.id.btn_cancel).setOnClickListener(v -> shareAlbumDeleteDialog.dismiss());
        delView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            deleteShareAlbumPic();
            shareAlbumDeleteDialog.dismiss();
        });
        TextView textView = delView.findViewById(R.id.tv_content);
        TextView dialogTitle = delView.findViewById(R.id.tv_title);
        textView.setText(R.string.component_detail_dialog_tip);
        dialogTitle.setText(R.string.component_detail_dialog_cloud_delete_title);
        shareAlbumDeleteDialog.setView(delView);
    }

    /**
     * Removes the current picture from the shared album using its album id and album manage id. On
     * success imageList and the bus drop the item, the pager is rebuilt from imageList and
     * update_album_bg_after_delete is posted. Undo is hidden because this path keeps no data for a
     * restore.
     */
    private void deleteShareAlbumPic() {

        List<Integer> albumIdList = new ArrayList<>();
        final List<DetailModelTemp> shareAlbumDataList = ActivityBus.getInstance().getList(className);
        int albumId = shareAlbumDataList.get(currentPos).getAlbumId();
        int albumManageId = shareAlbumDataList.get(currentPos).getAlbumManageId();
        albumIdList.add(albumId);
        DeletePicFromShareAlbumBody requestBody = new DeletePicFromShareAlbumBody();
        requestBody.setAlbumIds(albumIdList);
        requestBody.setManageId(albumManageId);
        DeletePicFromShareAlbumApi albumApi = new DeletePicFromShareAlbumApi(requestBody);
        DetailHttpClient.getInstance().doHttpRequest(albumApi, new HttpRequestListener<DetailHttpResult<Object>>() {
            @Override
            public void onSuccess(DetailHttpResult<Object> result, String s) {
                imageList.remove(currentPos);
                // 将当前对象删除
                ActivityBus.getInstance().refreshItem(currentPos, className);
                //删除后的图标
                pagerAdapter.setDetailData(imageList);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPos);
                delRevokeLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                loadRecycleCount();
                BRouterMessageBus.get("update_album_bg_after_delete").post("update_album_bg_after_delete");
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(DetailHttpResult<Object> result, String s) {

            }
        });
    }

    /**
     * Opens a new comment dialog for the current picture. albumId and albumManageId are captured
     * when it opens, so loading, sending and paging stay on that picture even if the pager moves.
     * masterId is passed to the dialog.
     */
    private void showCommentDialog() {
        final List<DetailModelTemp> shareAlbumDataList = ActivityBus.getInstance().getList(className);
        int masterId = shareAlbumDataList.get(currentPos).getMasterId();
        int albumId = shareAlbumDataList.get(currentPos).getAlbumId();
        int albumManageId = shareAlbumDataList.get(currentPos).getAlbumManageId();

        // 加载评论信息
        shareCommentDialog = new ShareAlbumCommentDialog(this, masterId, new ShareAlbumCommentDialog.CommentActionListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                loadComments(false,albumId);
            }

            @Override
            public void onRefresh() {
                pageNo = 1;
                loadComments(true,albumId);
            }

            @Override
            public void onClose() {
                shareCommentDialog.dismiss();
                pageNo = 1;
            }

            @Override
            public void onSendComment(String content) {
                addComment(albumId,albumManageId, content);
            }

            @Override
            public void onDeleteComment(int id,int position) {
                deleteComment(id,position);
            }

        });

        // This first load uses the current pageNo, which onClose resets to 1 when an earlier
        // dialog was closed.
        loadComments(true,albumId);
        shareCommentDialog.show();


    }

    /**
     * Likes when zumbeaId is null and stores the returned id in the bus item; otherwise it unlikes
     * by that id and clears it. onPageSelected redraws the like icon from the same field.
     */
    private void toggleLike() {
        final List<DetailModelTemp> shareAlbumDataList = ActivityBus.getInstance().getList(className);
        Integer zumbeaId = shareAlbumDataList.get(currentPos).getZumbeaId();
        int albumId = shareAlbumDataList.get(currentPos).getAlbumId();
        if(zumbeaId ==null){
            LikedShareAlbumPicApi api = new LikedShareAlbumPicApi(albumId);

            DetailHttpClient.getInstance().doHttpRequest(api, new DetailHttpCallback<DetailHttpResult<LikedShareAlbumPicBean>>() {

                @Override
                public void onSuccess(DetailHttpResult<LikedShareAlbumPicBean> result, String s) {
                    shareLikedImage.setImageResource(R.mipmap.component_detail_bottom_liked);
                    ToastUtil2.show("点赞成功！");
                    shareAlbumDataList.get(currentPos).setSumbeaId(result.getData().getZumbeaId());
                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onFailed(DetailHttpResult<LikedShareAlbumPicBean> result, String s) {

                }
            });
        }else {
            UnLikedShareAlbumPicApi api = new UnLikedShareAlbumPicApi(zumbeaId);
            DetailHttpClient.getInstance().doHttpRequest(api, new DetailHttpCallback<DetailHttpResult<Object>>() {
                @Override
                public void onSuccess(DetailHttpResult<Object> result, String s) {
                    ToastUtil2.show("取消点赞！");
                    shareLikedImage.setImageResource(R.mipmap.component_detail_bottom_like);
                    shareAlbumDataList.get(currentPos).setSumbeaId(null);
                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onFailed(DetailHttpResult<Object> result, String s) {

                }
            });

        }

    }

    /**
     * LocalBroadcastManager delivers on the main thread. The double action is passed through
     * uiHandler as code 21 rather than collecting here.
     */
    public final class ReverseActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 双击收藏或关闭页面
            if(intent!=null&&BROADCAST_DOUBLE_ACTION.equals(intent.getAction())){
                Message msg = new Message();
                msg.what = ACTION_CODE_21;
                uiHandler.sendMessage(msg);
            } else if(intent!=null&&BROADCAST_REVERSE_IMAGE.equals(intent.getAction())){
                finish();
            }
        }
    }

    /**
     * Drives per-page updates. Each selection sets currentPos and refreshes all page-dependent
     * state, and any scroll-state change hides the undo button.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (pageLocked) {
                return;
            }

            currentPos = position;
            // A missing or empty list, or a position past its end, closes the screen, since every
            // later step reads the item at currentPos.
            if (ActivityBus.getInstance().getList(className) == null ||
                    ActivityBus.getInstance().getList(className).size() == 0) {
                finish();
            } else if (currentPos >= ActivityBus.getInstance().getList(className).size()) {
                finish();
            } else {

                // Share-album icons come from the bus item: liked when zumbeaId is set, collected
                // when collect is 1, and uncollected shown dimmed.
                if (className.equals("ShareAlbumActivity")) {
                    Integer beanLike = ActivityBus.getInstance().getList(className).get(currentPos).getZumbeaId();
                    shareLikedImage.setImageResource(beanLike != null ? R.mipmap.component_detail_bottom_liked : R.mipmap.component_detail_bottom_like);
                    if (ActivityBus.getInstance().getList(className).get(currentPos).getCollect() == 1) {
                        shareCollectImage.setImageResource(R.mipmap.component_detail_ic_collected);
                        shareCollectImage.setTag(R.mipmap.component_detail_ic_collected);
                        shareCollectImage.setAlpha(1.0f);
                    } else {
                        //未收藏
                        shareCollectImage.setImageResource(R.mipmap.component_detail_ic_collect);
                        shareCollectImage.setTag(R.mipmap.component_detail_ic_collect);
                        shareCollectImage.setAlpha(0.3f);
                    }
                }

                // Story albums always show the uploaded-cloud mode with upload off and reload the
                // server badge.
                if(source.equals(SOURCE_STORY_ALBUM)){
                    bottomBar.setMode(CommonBottomBarViewDetail.MODE_UPLOADED_CLOUD);
                    bottomBar.setUploadEnable(false);
                    loadRecycleCount();
                }

                // updateBottomBar runs before refreshShareState; both read the item at the new
                // currentPos.
                updateBottomBar(); // 切换图片后，更新底栏
                refreshShareState();
            }
        }

        // Undo belongs to the page where the delete happened, so any scroll-state change hides it.
        @Override
        public void onPageScrollStateChanged(int state) {
            delRevokeLayout.setVisibility(View.GONE);
        }
    };
    /**
     * Built with the looper of the thread that creates the activity, the main thread, so messages
     * are handled on the UI thread. Codes 1 and 2 chain the shake hints, and 21 is the double-tap
     * collect.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the collect layout while it shakes, hides it again when done, then sends
                // code 2.
                case ACTION_CODE_1:
                    collectLayout.setVisibility(View.VISIBLE);
                    new ViewShakeAnimator(activity, 1)
                            .target(collectLayout, 1)
                            .start(300, new AnimationListeners.OnAnimationListener() {
                                @Override
                                public void onAnimationStart() {
                                }

                                @Override
                                public void onAnimationEnd() {
                                    collectLayout.setVisibility(View.GONE);
                                    Message msg = new Message();
                                    msg.what = ACTION_CODE_2;
                                    uiHandler.sendMessage(msg);
                                }
                            });
                    break;
                // Last step of the hint chain: shakes the delete area.
                case ACTION_CODE_2:
                    new ViewShakeAnimator(activity, 2)
                            .target(deleteLayout, 1)
                            .start(300, new AnimationListeners.OnAnimationListener() {
                                @Override
                                public void onAnimationStart() {
                                }

                                @Override
                                public void onAnimationEnd() {
                                }
                            });
                    break;
                // Double-tap collects only with the full bar and only for cloud, album or story
                // pictures; local pictures are excluded.
                case ACTION_CODE_21:
                    if("1".equals(bottomFlag)&&!SOURCE_PIC_LOCAL.equals(source)) {
                        if (SOURCE_PIC_CLOUD.equals(source)||SOURCE_PIC_ALBUM.equals(source)||SOURCE_STORY_ALBUM.equals(source)) {
                            onCollect();
                        }
                    }
                    break;
                default:
                    break;
            }

        }

    };
}
