/*
 * Shows one shared album: a header with its title, cover, owner badge and a horizontal strip of
 * member avatars, above two tab fragments for photos and members, with an empty state when the
 * album has no photos. loadAlbumDetail fetches the album brief, which fills ownerId and
 * permission, rebuilds the tabs and member strip, and picks empty or content view. Adding photos
 * runs a chain: pickPictures opens a picker, handleSelectedPics splits the choice into pictures
 * with a media id and local-only ones, and matchLocalMarks asks the server for ids of the local
 * ones. Local pictures with no match are uploaded, and the upload-status observer collects their
 * ids until saveToAlbum can store them. The fields uploadingPic, picCount, selectedPics and
 * uploadedPicIds carry that state between these steps and callbacks.
 */
package com.galmelix.aip.component_album.module.smartalbum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.http.AlbumHttpEngine;
import com.galmelix.aip.component_album.http.AlbumHttpRequestListener;
import com.galmelix.aip.component_album.http.BaseResult;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.api.GetMediaIdByLocalMarkApi;
import com.galmelix.aip.component_album.http.api.SaveToAlbumApi;
import com.galmelix.aip.component_album.http.bean.GetMediaIdBean;
import com.galmelix.aip.component_album.http.bean.SavePic2AlbumBean;
import com.galmelix.aip.component_album.http.bean.ShareAlbumBriefBean;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_picture.bean.PictureSnapInfoBean;
import com.galmelix.iot.component_picture.bean.PictureStatusBean;
import com.galmelix.iot.component_picture.upload.bean.UploadResultBean;
import com.galmelix.iot.component_picture.upload.bean.UploadTaskType;
import com.galmelix.iot.component_picture.view.NoScrollViewPager;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.ToastUtil2;
import unnamed.TipDialog;
import unnamed.AlbumUtils;
import unnamed.ActionSheetDialog;
import unnamed.UploadImageInfoManager;
import unnamed.CircleBorderTransform;
import unnamed.DeleteAlbumListener;
import unnamed.MemberListCallback;

/**
 * @desc 共享相簿的内容详情
 */
@Page("ShareAlbumActivity")
public class ShareAlbumActivity extends BaseAlbumActivity implements View.OnClickListener {

    private TextView albumTabView;
    private TextView memberTabView;
    private NoScrollViewPager viewPager;
    /**
     * Intent extra keys written by newIntent and read back in initData; other screens must use
     * these constants to open this one.
     */
    public static final String EXTRA_ALBUM_NUM = "album_num";
    public static final String EXTRA_ALBUM_MANAGE_ID = "album_manage_id";
    public static final String EXTRA_IS_UPLOADING_PIC = "album_is_uploading_pic";
    /**
     * Fallback for a missing number extra; as an albumNum it makes initData show the empty view,
     * since only values above zero count as content.
     */
    public static final int DEFAULT_VALUE_INVALID = -1;
    /**
     * Tab kinds passed to ShareAlbumFragment.newInstance; the pager places TAB_ALBUM at index 0
     * and TAB_MEMBER at index 1.
     */
    public static final int TAB_ALBUM = 1;
    public static final int TAB_MEMBER = 2;
    private RelativeLayout albumBgView;
    private LinearLayout tabLayout, emptyLayout;
    private RecyclerView memberRecyclerView;
    private LinearLayout detailLayout;
    private TextView albumNameText;
    private ImageView adminIcon;
    private ImageView coverImage;
    /**
     * Photo count handed in by the caller; only used for the first empty or content choice and in
     * the resume and pause checks, while loaded details decide from photoNum.
     */
    private int albumNum;
    private int albumManageId;
    /**
     * Set by the add-photo click for non-owners so the next brief response checks permission and
     * opens the picker instead of rebinding the header.
     */
    private boolean needRefresh = false;
    // 标识相簿是否在显示
    private boolean showDetail;
    /**
     * Users from the last brief plus one trailing copy of the first user that acts as the members
     * entry; the adapter's view type reads its size.
     */
    private List<ShareAlbumBriefBean.ShareAlbumUser> members;
    private RecyclerArrayAdapter<ShareAlbumBriefBean.ShareAlbumUser> memberAdapter;
    private String pickedData;
    /**
     * Owner id and permission from the latest brief; both are zero until the first brief arrives,
     * so owner-only clicks do nothing before then.
     */
    private int ownerId;
    private int permission;
    private FloatingActionButton addPicButton;
    // 需要上传的本地图片总数
    private int picCount;
    // 等待上传的图片信息
    private List<MemoryMediaInfoBean> selectedPics;
    // 已上传过的图片的 id 信息
    private List<Integer> uploadedPicIds = new ArrayList<>();
    // 匹配到的 localMark
    private List<String> matchedLocalMarks = new ArrayList<>();
    // 标识相簿是否正在上传图片
    private boolean uploadingPic;
    private ImageView uploadingIcon;
    private View emptyView;
    /**
     * Kept so onDestroy can remove this observer, which is registered with observeForever and is
     * not tied to the activity lifecycle.
     */
    private Observer<PictureStatusBean> picStatusObserver;

    /**
     * Builds the intent that opens this screen for one album; albumNum is the photo count used for
     * the first view, and isUploadingImage starts the spinning upload icon at once.
     */
    public static Intent newIntent(Context context, int albumManageId, int albumNum, boolean isUploadingImage) {
        Intent intent = new Intent(context, ShareAlbumActivity.class);

        intent.putExtra(EXTRA_ALBUM_MANAGE_ID, albumManageId);
        intent.putExtra(EXTRA_ALBUM_NUM, albumNum);
        intent.putExtra(EXTRA_IS_UPLOADING_PIC, isUploadingImage);

        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_album_activity_share_album;
    }

    /**
     * Looks up every view once; bindClickListeners must come last because it uses coverImage, the
     * tab views and the other fields assigned here.
     */
    @Override
    public void initView() {
        TextView tvTitle = findViewById(R.id.tv_title);
        albumTabView = findViewById(R.id.tv_album_album_btn);
        memberTabView = findViewById(R.id.tv_album_member_btn);
        viewPager = findViewById(R.id.view_pager_container);
        albumBgView = findViewById(R.id.rl_album_bg_view);
        addPicButton = findViewById(R.id.iv_add_pic_for_album);
        tabLayout = findViewById(R.id.ll_share_album_tab_view);
        emptyLayout = findViewById(R.id.ll_share_album_empty);
        // 禁止左右滑动切换页面
        viewPager.setScroll(false);
        memberRecyclerView = findViewById(R.id.rc_album_member_icon);
        detailLayout = findViewById(R.id.ll_album_detail_view);
        albumNameText = findViewById(R.id.tv_share_album_name);
        adminIcon = findViewById(R.id.iv_administrator_icon);
        coverImage = findViewById(R.id.iv_share_album_list_bg);
        uploadingIcon = findViewById(R.id.iv_album_uploading_icon);
        emptyView = findViewById(R.id.album_act_empty_view);

        View mVStatusBar = findViewById(R.id.v_status_bar_album);
        setStatusViewColor(mVStatusBar, R.color.component_album_white);

        tvTitle.setText(R.string.component_album_share_album);

        bindClickListeners();
    }

    /**
     * Builds the photo and member fragments with the current ownerId and permission, so it must
     * run after a brief has set them. It is called again on every header rebind, which gives the
     * pager a fresh adapter. The offscreen limit equals the page count, so both pages stay created
     * while switching tabs.
     */
    private void setupTabs() {
        List<Fragment> fragmentList = new ArrayList<>();

        fragmentList.add(ShareAlbumFragment.newInstance(TAB_ALBUM, albumManageId, ownerId, permission));
        fragmentList.add(ShareAlbumFragment.newInstance(TAB_MEMBER, albumManageId, ownerId, permission));

        ShareAlbumActivity.PageTabAdapter pageTabAdapter = new ShareAlbumActivity.PageTabAdapter(getSupportFragmentManager());
        pageTabAdapter.setFragments(fragmentList);
        viewPager.setAdapter(pageTabAdapter);
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    /**
     * Sets up clicks and the three bus subscriptions; the delete-member and cover-change events
     * both reload the album brief.
     */
    private void bindClickListeners() {
        findViewById(R.id.btn_share_album_add_new_pic).setOnClickListener(this);
        findViewById(R.id.rl_share_album_name_view).setOnClickListener(this);
        findViewById(R.id.iv_share_album_back).setOnClickListener(this);
        findViewById(R.id.img_more).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        coverImage.setOnClickListener(this);
        albumTabView.setOnClickListener(this);
        memberTabView.setOnClickListener(this);
        addPicButton.setOnClickListener(this);
        uploadingIcon.setOnClickListener(this);
        observeMemberDelete();
        observeUploadStatus();
        observeBgUpdate();
    }

    /**
     * After the cover event the member list is cleared and the brief fetched again, and its
     * success path rebuilds the header and the member strip.
     */
    private void observeBgUpdate() {
        BRouterMessageBus.get(Common.UPDATE_ALBUM_BG_AFTER_DELETE).observe(this, unused -> {
            members.clear();
            loadAlbumDetail(albumManageId);
        });
    }

    private void observeMemberDelete() {
        BRouterMessageBus.get(Common.DELETE_ALBUM_MEMBER).observe(this, unused -> {
            members.clear();
            loadAlbumDetail(albumManageId);
        });
    }

    /**
     * Reads the extras, then shows a first guess from albumNum (for example the default -1 gives
     * the empty view) before the brief request corrects it by photoNum.
     */
    @Override
    public void initData() {
        albumNum = getIntent().getIntExtra(EXTRA_ALBUM_NUM, DEFAULT_VALUE_INVALID);
        albumManageId = getIntent().getIntExtra(EXTRA_ALBUM_MANAGE_ID, DEFAULT_VALUE_INVALID);
        boolean isUploading = getIntent().getBooleanExtra(EXTRA_IS_UPLOADING_PIC, false);
        if (isUploading) {
            startUploadAnimation();
        } else {
            uploadingIcon.clearAnimation();
            uploadingIcon.setVisibility(View.INVISIBLE);
        }
        if (albumNum > 0) {
            showContent();
        } else {
            showEmptyView();
        }
        loadAlbumDetail(albumManageId);
    }

    /**
     * Shows the detail header and tabs over the empty layout; the add button shows only when the
     * pager is on page 0.
     */
    private void showContent() {
        emptyLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
        // The member tab keeps the add button hidden, as its click left it.
        addPicButton.setVisibility(viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);
        addPicButton.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * Each call observes the LiveData returned by getAlbumBrief on the ViewModel of this activity.
     * On success it stores owner and permission, then takes one of three paths. If needRefresh is
     * set with permission 0 it only shows a toast. If needRefresh is set with another permission
     * it opens the picker without rebinding. Without needRefresh it rebinds the header. Failures
     * only show the message.
     */
    private void loadAlbumDetail(int albumManageId) {
        ShareDetailViewModel detailViewModel = ViewModelProviders.of(this).get(ShareDetailViewModel.class);
        detailViewModel.getAlbumBrief(albumManageId)
                .observe(this, new Observer<Resource<ShareAlbumBriefBean>>() {
                    @Override
                    public void onChanged(Resource<ShareAlbumBriefBean> briefBeanResource) {
                        briefBeanResource.handle(new ResourceToastCallback<ShareAlbumBriefBean>() {
                            @Override
                            public void onSuccess(ShareAlbumBriefBean data) {
                                ownerId = data.masterId;
                                permission = data.permission;
                                // 需要重新加载信息，往另一个页面跳转：添加照片
                                // 判断是否有编辑权限
                                if (needRefresh) {
                                    // Returning here skips the photoNum check below, so the views
                                    // stay as they were.
                                    if (permission == 0) {
                                        ToastUtil2.show(getString(R.string.component_album_have_not_permission));
                                        needRefresh = false;
                                        return;
                                    }
                                    pickPictures();
                                }
                                // 非添加照片触发的刷新时，更新相簿信息
                                if (!needRefresh) {
                                    bindAlbumInfo(data);
                                }
                                // Cleared on both add-photo and normal paths so the next refresh,
                                // for example after a save, rebinds the album info.
                                needRefresh = false;
                                // The server photo count overrides the guess made in initData from
                                // albumNum; zero or below shows the empty layout.
                                if (data.photoNum <= 0) {
                                    showEmptyView();
                                } else {
                                    showContent();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                ToastUtil2.show(msg);
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }
                        });
                    }
                });
    }

    /**
     * Rebuilds tabs, title, owner badge, cover and member strip from one brief; ownerId must
     * already be set because the tabs and badge read it.
     */
    private void bindAlbumInfo(ShareAlbumBriefBean data) {
        setupTabs();

        members = data.getUsers();
        // 末尾追加一项，用作成员列表入口
        members.add(members.get(0));
        albumNameText.setText(data.title);
        // Integer.parseInt throws NumberFormatException if Common.U_ID does not hold a decimal
        // integer.
        adminIcon.setVisibility(ownerId == Integer.parseInt(Common.U_ID) ? View.VISIBLE : View.GONE);

        // If the cover URL fails to load, the bundled background image is shown instead.
        Glide.with(getActivityContext()).load(data.coverUrl).fitCenter()
                .error(R.mipmap.component_album_back_bg)
                .into(coverImage);
        setupMemberList();
    }

    /**
     * Creates a new adapter on every rebind. View types follow position: the last index gets type
     * 1, the members entry, and all others type 2, an avatar. For example, 3 users plus the entry
     * give 4 items, and position 3 is type 1.
     */
    private void setupMemberList() {
        memberAdapter = new RecyclerArrayAdapter<ShareAlbumBriefBean.ShareAlbumUser>(getApplicationContext())  {
            @Override
            public BaseViewHolder<ShareAlbumBriefBean.ShareAlbumUser> OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new ShareAlbumActivity.MemberHeadHolder(parent);
            }

            @Override
            public int getViewType(int position) {
                // 最后一项显示成员列表入口图标
                if (position == members.size() - 1) {
                    return 1;
                } else {
                    return 2;
                }
            }
        };

        // Horizontal list, so the avatars sit in one row and MemberHeadHolder overlaps them.
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
        memberRecyclerView.setAdapter(memberAdapter);

        memberAdapter.addAll(members);
        memberAdapter.notifyDataSetChanged();
        // Only the trailing entry opens the member screen; tapping an avatar does nothing.
        memberAdapter.setOnItemClickListener((RecyclerArrayAdapter.OnItemClickListener) position -> {
            // 如果是展示成员的图标，点击时跳转到成员界面
            if (memberAdapter.getViewType(position) == 1) {
                startActivity(ShareAlbumMemberActivity.createIntent(getApplicationContext(), albumManageId, ownerId));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share_album_add_new_pic || v.getId() == R.id.iv_add_pic_for_album) {
            // 新增照片
            if (ownerId != Integer.parseInt(Common.U_ID)) {
                needRefresh = true;
                // 重新获取相簿信息，判断权限是否开启
                loadAlbumDetail(albumManageId);
            } else {
                pickPictures();
            }
        } else if (v.getId() == R.id.tv_album_album_btn) {
            // Switching pages here is the only way to change tabs, since swiping is disabled in
            // initView; the add button is shown on the photo page and hidden on the member page.
            viewPager.setCurrentItem(0, true);
            albumTabView.setTextColor(getResources().getColor(R.color.component_album_colorAccent));
            memberTabView.setTextColor(getResources().getColor(R.color.component_album_Gray));
            addPicButton.show();
        } else if (v.getId() == R.id.tv_album_member_btn) {
            viewPager.setCurrentItem(1, true);
            albumTabView.setTextColor(getResources().getColor(R.color.component_album_Gray));
            memberTabView.setTextColor(getResources().getColor(R.color.component_album_colorAccent));
            addPicButton.hide();
        } else if (v.getId() == R.id.rl_share_album_name_view){
            // 重命名
            if (ownerId == Integer.parseInt(Common.U_ID)) {
                showRenameDialog();
            }
        } else if (v.getId() == R.id.iv_share_album_list_bg){
            // 修改封面
            if (ownerId == Integer.parseInt(Common.U_ID)) {
                showBgMenu();
            }
        } else if (v.getId() == R.id.iv_share_album_back || v.getId() == R.id.rl_back) {
            closeActivity();
        } else if (v.getId() == R.id.img_more) {
            // 更多操作，重命名、删除
            showMoreMenu();
        } else if (v.getId() == R.id.iv_album_uploading_icon) {
            // 点击弹框选择是否停止上传
            ActionSheetDialog sheetDialog = new ActionSheetDialog(this).builder();

            // The clicked position is ignored; the single item cancels the CLOUD_MANUAL_BACKUP
            // task in the upload manager. The icon is hidden later, when a status 0 event comes
            // through the pic_go_uploading subscription.
            sheetDialog.addSheetItem(getString(R.string.component_album_stop_upload), null, "#2e344b", position ->
                UploadImageInfoManager.getInstance().cancelUpload(UploadTaskType.CLOUD_MANUAL_BACKUP)
            );
            sheetDialog.show();
        }
    }

    /**
     * 更多菜单，重命名、删除相簿
     */
    private void showMoreMenu() {
        // menu list
        ActionSheetDialog sheetDialog = new ActionSheetDialog(this).builder();

        // The rename item reuses showRenameDialog, the same path as tapping the name row.
        sheetDialog.addSheetItem(getString(R.string.component_album_update_title), null, "#2e344b", position -> {
            showRenameDialog();
        });
        // Opens a confirmation TipDialog whose DeleteAlbumListener receives this activity; the
        // listener decides what happens on OK.
        sheetDialog.addSheetItem(getString(R.string.component_album_delete_this_album), null, "#f5587c", position -> {
            // show delete dialog
            TipDialog mDeleteDialog = new TipDialog(getActivityContext());
            mDeleteDialog.setListener(new DeleteAlbumListener(ShareAlbumActivity.this));
            mDeleteDialog.setContent(getActivityContext().getResources().getString(R.string.component_album_delete_confirm));
            mDeleteDialog.setCancelText(getActivityContext().getResources().getString(R.string.component_album_cancel));
            mDeleteDialog.setOkText(getActivityContext().getResources().getString(R.string.component_album_delete));
            mDeleteDialog.show();
        });

        sheetDialog.show();
    }

    /**
     * Resetting showDetail here means a delayed check from onPause that runs after resuming finds
     * it false and leaves the content alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        setShowDetail(false);
        if (albumNum > 0){
            Log.e("ShareAlbumActivity", "on onResume");
            showContent();
        }
    }

    /**
     * The check runs 300 ms after pausing, on the looper of the calling thread; it only empties
     * the view when the album has photos and setShowDetail(true) was called.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 延迟 300ms 后，若处于详情显示状态则切换为空视图
        new Handler().postDelayed(() -> {
            if (albumNum > 0 && showDetail) {
                showEmptyView();
                Log.e("ShareAlbumActivity", "on onPause");
            }
        }, 300);
    }

    /**
     * Sends clearAlbum for this album with the argument 1 and passes each resource it emits to a
     * MemberListCallback built with this activity.
     */
    private void loadMembers() {
        ShareDetailViewModel viewModel = ViewModelProviders.of(this).get(ShareDetailViewModel.class);
        viewModel.clearAlbum(albumManageId, 1)
                .observe(this, listResource -> listResource.handle(new MemberListCallback(this)));
    }

    /**
     * The menu item only posts an event on the UPDATE_ALBUM_BG key; this activity does no cover
     * change itself, and updateCover can show a new URL afterwards.
     */
    private void showBgMenu() {
        ActionSheetDialog sheetDialog = new ActionSheetDialog(this).builder();
        sheetDialog.addSheetItem(getString(R.string.component_album_update_album_bg), null, "#506cf4",
                position -> BRouterMessageBus.get(Common.UPDATE_ALBUM_BG).post("update_album_bg"));
        sheetDialog.show();
    }

    /**
     * 重命名相簿
     */
    private void showRenameDialog() {
        // Starts from the current title; the new name reaches the header only through the
        // albumRenameSuccess callback.
        AlbumUtils.renameAlbum(this, albumManageId, albumNameText.getText().toString(), this::albumRenameSuccess);
    }

    /**
     * 重命名相簿，更新相簿名称
     * @param newName 新名称
     */
    private void albumRenameSuccess(String newName) {
        albumNameText.setText(newName);
    }

    /**
     * Opens the picture-selection page through the router with up to 50 items, videos and cloud
     * media. The result's choice_data is a JSON list. An empty result changes nothing, and errors
     * are ignored. uploadingPic is set before the worker thread starts so that upload-status
     * events coming afterwards are accepted.
     */
    private void pickPictures() {
        BCenter.obtainBuilder("PictureComponent")
                .setActionType(ActionType.PAGE)
                .setActionName("PictureSelectionFolderActivity")
                .addParam("maxNum", 50)
                .addParam("isShowBottom", true)
                .addParam("includeVideo", true)
                .addParam("isShowAllCloudMedia", true)
                .setContext(this)
                .setCallback(
                        new Callback() {
                            @Override
                            public void onError(String s) {

                            }

                            @Override
                            public void onResult(CenterResult centerResult) {
                                pickedData = (String)centerResult.getPValue("choice_data");
                                if (!TextUtils.isEmpty(pickedData)) {
                                    BRouterMessageBus.get(Common.SELECTED_PIC_2_UPLOAD, Boolean.class).post(true);
                                    uploadingPic = true;
                                    // Parsing and the following requests run on a new thread
                                    // instead of the callback's thread.
                                    new Thread(() -> handleSelectedPics(pickedData)).start();
                                }
                            }
                        }
                )
                .build()
                .post();
    }

    /**
     * Stores the parsed list in selectedPics for matchLocalMarks to prune. An id of -1 marks a
     * local-only picture, which is keyed as path;volume. For example, two picks with ids 12 and -1
     * (path /a, volume v1) give mediaIds [12], localMarks ["/a;v1"] and picCount 1.
     */
    private void handleSelectedPics(String selectedPics) {
        // 照片信息分为两类，一类是 localMark，一类是 mediaId，需要分别处理获取到同一个 mediaId
        List<MemoryMediaInfoBean> photosList = new Gson().fromJson(selectedPics,
                new TypeToken<ArrayList<MemoryMediaInfoBean>>() {
                }.getType());
        this.selectedPics = photosList;
        // An empty choice stops here, so no match or save request is made.
        if (photosList.size() == 0) {
            return;
        }
        List<Integer> mediaIds = new ArrayList<>();

        ArrayList<String> localMarks = new ArrayList<>();

        for (int i = 0; i < photosList.size(); i++) {
            if (photosList.get(i).getId() == -1) {
                localMarks.add(photosList.get(i).getPath() + ";" + photosList.get(i).getVolume());
            } else {
                mediaIds.add(photosList.get(i).getId());
            }
        }
        // init num: only local pictures are matched or uploaded; those with a media id are saved
        // directly below.
        picCount = localMarks.size();

        // Both branches can run for a mixed choice, so pictures that already have a media id are
        // saved at once in a separate request from the local ones.
        if (localMarks.size() > 0) {
            matchLocalMarks(localMarks);
        }
        // 调用相簿摄入接口，传递 mediaId 集合
        if (mediaIds.size() > 0) {
            saveToAlbum(mediaIds);
        }
    }

    /**
     * Asks the server which local marks already have a media id. Matched marks move their ids into
     * uploadedPicIds and are dropped from both selectedPics and localMarks. If none remain, those
     * ids are saved right away. Otherwise the rest are uploaded, and the status observer finishes
     * the count and the save.
     */
    private void matchLocalMarks(ArrayList<String> localMarks) {
        GetMediaIdByLocalMarkApi api = new GetMediaIdByLocalMarkApi(localMarks);
        AlbumHttpEngine.getInstance().doHttpRequest(api, new AlbumHttpRequestListener<BaseResult<List<GetMediaIdBean>>>() {
            @Override
            public void onSuccess(BaseResult<List<GetMediaIdBean>> listBaseResult, String s) {
                List<GetMediaIdBean> data = listBaseResult.getData();
                // 循环本地 localMarks，只要能匹配到具体的 mediaId，就把对应的位置从本地图片中删除，
                // 收集需要上传到 uploadedPicIds 的 mediaId
                for (int i = localMarks.size() - 1; i >= 0; i--) {
                    for (int j = 0; j < data.size(); j++) {
                        if (localMarks.get(i).equals(data.get(j).localMark)) {
                            matchedLocalMarks.add(data.get(j).localMark);
                            for (int k = selectedPics.size() - 1; k >= 0; k--) {
                                MemoryMediaInfoBean pic = selectedPics.get(k);
                                if (pic.getId() == -1 && localMarks.get(i).equals(pic.getPath() + ";" + pic.getVolume())) {
                                    selectedPics.remove(k);
                                    break;
                                }
                            }
                            uploadedPicIds.add(data.get(j).mediaId);
                        }
                    }
                }
                // removeAll drops every mark equal to a matched one, so duplicated marks in the
                // choice disappear together.
                localMarks.removeAll(matchedLocalMarks);
                if (localMarks.size() == 0) {
                    // 全部匹配到，不需要上传
                    saveToAlbum(uploadedPicIds);
                } else {
                    ArrayList<String> pathList = new ArrayList<>();

                    // Pictures with a server id were already sent to saveToAlbum, so only the
                    // remaining local ones are uploaded.
                    for (int i = 0; i < selectedPics.size(); i++) {
                        if (selectedPics.get(i).getId() != -1) {
                            continue;
                        }
                        ((Map<String, MemoryMediaInfoBean>) AccountManager.mediaInfoMap).put(selectedPics.get(i).getPath(), selectedPics.get(i));
                        pathList.add(selectedPics.get(i).getPath());
                    }

                    uploadPics(pathList);
                }
            }

            // Both failure callbacks clear the uploading flag and post false so subscribers know
            // the upload flow stopped.
            @Override
            public void onError(Throwable t) {
                uploadingPic = false;
                BRouterMessageBus.get(Common.SELECTED_PIC_2_UPLOAD, Boolean.class).post(false);
            }

            @Override
            public void onFailed(BaseResult<List<GetMediaIdBean>> listBaseResult, String s) {
                ToastUtil2.show(listBaseResult.getResHeader().getMessage());
                uploadingPic = false;
                BRouterMessageBus.get(Common.SELECTED_PIC_2_UPLOAD, Boolean.class).post(false);
            }
        });
    }

    /**
     * Resets and inits the shared upload manager with the application context, in this order,
     * before queueing the paths; the per-file callback only logs.
     */
    private void uploadPics(ArrayList<String> pathList) {
        UploadImageInfoManager.getInstance().initUpload();
        UploadImageInfoManager.getInstance().init(getApplicationContext());
        UploadImageInfoManager.getInstance().uploadFiles(pathList, true,
                result -> Log.e("", "pic list onResult  Id ===" + result));
    }

    /**
     * Every status event while uploadingPic is set adds each reported id to uploadedPicIds and
     * updates the matching bean in mediaInfoMap with its localMark, new id and upload status 0.
     * When the collected count reaches picCount, it forwards the event and saves all ids.
     */
    private void observeUploadStatus() {
        BRouterMessageBus.get(Common.PIC_STATUS_CHANGE, PictureStatusBean.class)
                .observeForever(picStatusObserver = pictureStatusBean -> {
            if (!uploadingPic) {
                return;
            }
            List<PictureSnapInfoBean> pictureSnapInfoBeans = pictureStatusBean.getPictureSnapInfoBeans();

            for (int i = 0; i < pictureSnapInfoBeans.size(); i++) {
                uploadedPicIds.add(pictureSnapInfoBeans.get(i).getId());
                // 得到上传完成的本地图片的 mediaId
                MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) AccountManager.mediaInfoMap.get(pictureSnapInfoBeans.get(i).getPath());
                if (memoryMediaInfoBean != null) {
                    String localM = memoryMediaInfoBean.path + ";" + memoryMediaInfoBean.getVolume();
                    int id = pictureSnapInfoBeans.get(i).getId();

                    memoryMediaInfoBean.setLocalMark(localM);
                    memoryMediaInfoBean.setId(id);
                    memoryMediaInfoBean.setUploadStatus(0);
                }
            }
            // The save is only sent once the number of collected ids equals the number of local
            // pictures picked. For example, 5 local, 2 matched and 3 uploaded gives 5, which
            // triggers the save.
            if (picCount == uploadedPicIds.size()) {
                // The event is passed on under LOCAL_PIC_UPLOAD_SUCCESS before the save request is
                // sent.
                BRouterMessageBus.get(Common.LOCAL_PIC_UPLOAD_SUCCESS, PictureStatusBean.class).post(pictureStatusBean);
                saveToAlbum(uploadedPicIds);
            }
        });

        // Lifecycle-bound subscription: status 1 or 3 starts the spinner only while this screen is
        // uploading, status 0 stops and hides it, and other values are ignored.
        BRouterMessageBus.get("pic_go_uploading", UploadResultBean.class).observe(this, uploadResultBean -> {
            if (uploadResultBean.getStatus() == 3 || uploadResultBean.getStatus() == 1) {
                if (uploadingPic) {
                    startUploadAnimation();
                }
            } else if (uploadResultBean.getStatus() == 0) {
                uploadingIcon.clearAnimation();
                uploadingIcon.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Sends one request with the album manage id, the fixed category 7 and one entry per id in
     * list order. On success it shows a toast from the counts, asks picture lists to refresh,
     * reloads this album, then clears the ids and the flag. For example, success 3 and duplicate 2
     * produce the message with 3 saved and 2 duplicates skipped.
     */
    private void saveToAlbum(List<Integer> mediaIds) {
        SaveToAlbumApi.RequestBody api = new SaveToAlbumApi.RequestBody();
        api.manageId = albumManageId;
        api.albums = new ArrayList<>();
        api.albumCategoryId = 7;

        for (Integer mediaId : mediaIds) {
            api.albums.add(new SaveToAlbumApi.Info(mediaId));
        }

        SaveToAlbumApi saveToAlbumApi = new SaveToAlbumApi(api);

        AlbumHttpEngine.getInstance().doHttpRequest(saveToAlbumApi, new AlbumHttpRequestListener<BaseResult<SavePic2AlbumBean>>() {

            @Override
            public void onSuccess(BaseResult<SavePic2AlbumBean> savePic2AlbumBeanBaseResult, String s) {
                // Toast choice: success above zero with no duplicates gives the all-success text,
                // success with duplicates gives both counts, and success 0 reports only skipped
                // duplicates.
                if (savePic2AlbumBeanBaseResult.getData().success > 0 && savePic2AlbumBeanBaseResult.getData().duplicate == 0) {
                    ToastUtil2.show(getString(R.string.component_album_upload_all_success));
                } else if (savePic2AlbumBeanBaseResult.getData().success > 0 && savePic2AlbumBeanBaseResult.getData().duplicate > 0){
                    ToastUtil2.show(savePic2AlbumBeanBaseResult.getData().success + "张照片上传成功,略过" + savePic2AlbumBeanBaseResult.getData().duplicate + "张重复照片");
                }else if(savePic2AlbumBeanBaseResult.getData().success == 0){
                    ToastUtil2.show("上传0张,略过" + savePic2AlbumBeanBaseResult.getData().duplicate + "张重复照片");
                }
                BRouterMessageBus.get(Common.UPDATE_PIC_LIST, String.class).post("update_pic_list");
                loadAlbumDetail(albumManageId);
                // The ids were copied into the request body when it was built, so clearing the
                // shared list here does not change the request, and the next batch counts from
                // zero.
                uploadedPicIds.clear();
                uploadingPic = false;
                BRouterMessageBus.get(Common.SELECTED_PIC_2_UPLOAD, Boolean.class).post(false);
            }

            @Override
            public void onError(Throwable throwable) {
                uploadedPicIds.clear();
                uploadingPic = false;
                BRouterMessageBus.get(Common.SELECTED_PIC_2_UPLOAD, Boolean.class).post(false);
            }

            // This path only shows the server message; uploadingPic and uploadedPicIds keep their
            // values.
            @Override
            public void onFailed(BaseResult<SavePic2AlbumBean> savePic2AlbumBeanBaseResult, String s) {
                ToastUtil2.show(savePic2AlbumBeanBaseResult.getResHeader().getMessage());
            }
        });
    }

    /**
     * Called from outside; true hides the header, add button and tabs and shows emptyView, and
     * false does the reverse. The add button is shown even on the member tab.
     */
    public void setContentHidden(boolean hideTab) {
        albumBgView.setVisibility(hideTab ? View.GONE : View.VISIBLE);
        addPicButton.setVisibility(hideTab ? View.GONE : View.VISIBLE);
        tabLayout.setVisibility(hideTab ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(hideTab ? View.VISIBLE : View.GONE);
    }

    /**
     * Read by the delayed check in onPause; onResume always sets it back to false.
     */
    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Removing the observer needs the same instance saved in picStatusObserver, so
     * observeUploadStatus must have run first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // An upload still running keeps its observer, which saves the pictures once it ends.
        if (!uploadingPic) {
            BRouterMessageBus.get(Common.PIC_STATUS_CHANGE, PictureStatusBean.class).removeObserver(picStatusObserver);
        }
    }

    // Static hook used by the delete confirmation
    public static void deleteAlbum(ShareAlbumActivity activity) {
        // Runs the clearAlbum request of loadMembers on the given activity, so the activity must
        // still be alive.
        activity.loadMembers();
    }

    /**
     * Shows a new cover with a gray placeholder while loading; unlike bindAlbumInfo, no error
     * image is set.
     */
    public void updateCover(String url) {
        Glide.with(getActivityContext())
                .load(url)
                .fitCenter()
                .placeholder(R.color.component_album_color_gray)
                .into(coverImage);
    }

    /**
     * Uses the rotation animation of the picture component with a linear interpolator, so the icon
     * turns at a steady speed, and makes the icon visible.
     */
    private void startUploadAnimation() {
        Animation rotateAnim = AnimationUtils.loadAnimation(getActivityContext(), com.galmelix.iot.component_picture.R.anim.component_picture_rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        uploadingIcon.startAnimation(rotateAnim);
        uploadingIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the fragment instances given to it; setFragments ignores null or empty lists and keeps
     * the previous ones.
     */
    public static class PageTabAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments = new ArrayList<>();

        public PageTabAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(List<Fragment> fragmentList) {
            if (fragmentList != null && fragmentList.size() > 0) {
                this.fragments = fragmentList;
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * One layout serves both view types, and setData chooses between the fixed members icon and a
     * loaded avatar.
     */
    public static class MemberHeadHolder extends BaseViewHolder<ShareAlbumBriefBean.ShareAlbumUser> {

        public ImageView avatarView;

        public MemberHeadHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.component_album_member_head_icon_item);

            avatarView = (ImageView) $(R.id.iv_member_item_icon_pic);
        }

        @Override
        public void setData(ShareAlbumBriefBean.ShareAlbumUser user) {
            super.setData(user);
            // Every item after the first gets a left margin of -15 pixels, so avatars overlap the
            // one before them.
            if (getAdapterPosition() > 0) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) avatarView.getLayoutParams();
                params.leftMargin = -15;
                avatarView.setLayoutParams(params);
            }

            if (getItemViewType() == 1) {
                avatarView.setImageResource(R.drawable.component_album_ic_show_member_list);
            } else if (getItemViewType() == 2) {
                // The avatar is drawn round with a white border of width 2, and a default icon
                // shows until it loads.
                Glide.with(getContext())
                        .load(user.userImage)
                        .transform(new CircleBorderTransform(getContext(), 2, Color.parseColor("#ffffff")))
                        .placeholder(R.drawable.component_album_user_default_icon)
                        .into(avatarView);
            }
        }
    }
}
