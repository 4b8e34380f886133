/*
 * Implements a media picker that shows local albums and a paged cloud folder in one three-column
 * grid, and keeps a reorderable strip of chosen items. initView builds the views and reads the
 * Intent options, and initData starts the album query (after any permission request) along with
 * two cloud requests. Choosing a folder in the popup sends either showLocalFolderInternal or
 * showCloudFolderInternal to refill the shared mediaItems list. Both paths re-mark grid items
 * whose equals() matches an entry in selectedItems. That list is the one source of the selection:
 * toggles, deletions from the strip and drag moves all edit it, and jumpWithData serialises it as
 * the result.
 */
package com.galmelix.iot.component_picture.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.adapter.FolderAdapter;
import com.galmelix.iot.component_picture.adapter.ImageAdapter;
import com.galmelix.iot.component_picture.adapter.ImageSelectAdapter;
import com.galmelix.iot.component_picture.bean.CloudInfoBean;
import com.galmelix.iot.component_picture.bean.CloudPictureAllBean;
import com.galmelix.iot.component_picture.bean.ImageFolderBean;
import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_picture.helper.RecycleItemTouchHelper;
import com.galmelix.iot.component_picture.http.PictureHttpResult;
import com.galmelix.iot.component_picture.http.api.CloudPictureAllApi;
import com.galmelix.iot.component_picture.http.api.CloudPictureInfoApi;
import com.galmelix.iot.component_picture.loader.AlbumCollection;
import com.galmelix.iot.component_picture.loader.AlbumMediaCollection;
import com.galmelix.iot.component_picture.view.RecyclerViewSpacesItemDecoration;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.ActivityBus;
import unnamed.ArrowAnimUtil;
import unnamed.CountRecorder;
import unnamed.FileUtil;
import unnamed.FolderPopupWindow;
import unnamed.PictureHttpClient;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.PicturePermissionHelper;
import unnamed.PicturePermissionRequester;
import unnamed.PictureItemListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.SelectItemListener;
import unnamed.TagLogger;
import unnamed.PictureTokenExpiredListener;
import unnamed.ToastUtil2;
import unnamed.DetailSession;

/**
 * Registered under the page name used for routing. The Activity is its own permission requester,
 * click listener for the close, switch and OK views, and ActivityBus listener for the preview
 * screen.
 */
@Page("PictureSelectionFolderActivity")
public class PictureSelectionFolderActivity extends BaseActivity implements PicturePermissionRequester, View.OnClickListener, ActivityBus.ActivityBusListener {

    private static final String TAG = "PictureFolderActivity";
    private RecyclerView picRecyclerView;
    private ImageAdapter imageAdapter;
    private AlbumCollection albumCollection = null;
    private AlbumMediaCollection albumMediaCollection = null;
    // 当前选中的图片
    private List<MemoryMediaInfoBean> selectedItems = new ArrayList<>();
    private RecyclerView selectRecyclerView;
    private ImageSelectAdapter selectAdapter;
    private TextView selectNumText;
    private RelativeLayout emptyLayout;
    private RelativeLayout closeLayout;
    private TextView folderNameText;
    private ImageView folderIcon;
    /**
     * Upper limit on selectedItems. The default is replaced by the Intent's "maxNum"; any value of
     * 1 or less becomes 1, which puts the grid into single-pick mode.
     */
    private int maxNum = 20;
    private boolean fromCommunity;
    private boolean showBottom = true;
    private TextView okText;
    private String componentName;
    private String pageName;
    private LinearLayout bottomLayout;
    private LinearLayout switchLayout;
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Not a page number as such but a request kind passed to loadCloudPage: this value means
     * reload from page 1, and any other value means fetch currentPage + 1.
     */
    private int firstPage = 1;
    /**
     * The request kind for loading the next page. It also equals the folder type that marks the
     * cloud folder, since both are 2.
     */
    private int cloudFolderType = 2;

    private int currentPage = 1;
    /**
     * Cloud page size. A running total that is not a multiple of it means the last page came back
     * short, and that turns load-more off.
     */
    private int pageSize = 51;
    private SmartRefreshLayout refreshLayout;
    private CloudInfoBean cloudInfo;
    /**
     * The Intent default for "includeVideo" is false, so this initial true is always replaced in
     * parseIntentData.
     */
    private boolean includeVideo = true;
    private boolean screenShotAtFirst = false;
    private boolean showAllCloud;
    /**
     * Written only in the screenShotAtFirst branch of loadAlbums. There it holds the index of the
     * last folder whose name matches the literal, and that folder is moved to the front.
     */
    private int cloudFolderIndex;

    /**
     * The code the permission helper matches in onRequestPermissionsResult. It must be the same
     * value checkPermission passes to requestPermissions.
     */
    private static int permissionRequestCode = 2;
    private PicturePermissionHelper permissionHelper;
    private List<ImageFolderBean> folders;
    private FolderPopupWindow folderPopup;
    private ImageFolderBean currentFolder;

    /**
     * The list the grid adapter shows. It holds either a local folder's images or cloudItems, and
     * it is handed to the preview screen through ActivityBus.
     */
    private List<DetailModelTemp> mediaItems;
    /**
     * Every cloud entry loaded so far, kept apart from mediaItems so the cloud folder can be shown
     * again without a new request.
     */
    private List<MemoryMediaInfoBean> cloudItems;
    // Number of cloud entries received, counted before video entries are removed.
    private int cloudRawCount;

    // 云端图片分页加载
    private OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Pull-to-refresh reloads the first cloud page. It is enabled only while the cloud
            // folder is shown with no items.
            loadCloudPage(firstPage);
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Load-more asks for currentPage + 1.
            loadCloudPage(cloudFolderType);
        }
    };

    private PictureItemListener itemListener = new PictureItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            TagLogger.getInstance().log(TAG, "onItemClick position: " + position);
            // With multi-select, a tap opens the full-screen preview at that position. mediaItems
            // is registered on ActivityBus first so the preview can read the list and call back
            // onLoadMore. The two launches differ only in the source constant.
            if (maxNum > 1) {
                ActivityBus.getInstance().register(PictureSelectionFolderActivity.class.getSimpleName(), mediaItems, PictureSelectionFolderActivity.this);
                DetailSession.getInstance().setPreviewType(AccountManager.PREVIEW_TYPE);
                DetailSession.getInstance().setPreviewSource(AccountManager.PREVIEW_SOURCE);
                if (fromCommunity) {
                    DragPhotoViewActivity.launchWithUrls(PictureSelectionFolderActivity.this, "", position, 10, -1, DragPhotoViewActivity.SOURCE_PIC_COMMUNITY, PictureSelectionFolderActivity.class.getSimpleName(), "0");
                } else {
                    DragPhotoViewActivity.launchWithUrls(PictureSelectionFolderActivity.this, "", position, 10, -1, DragPhotoViewActivity.SOURCE_PIC_ALBUM, PictureSelectionFolderActivity.class.getSimpleName(), "0");
                }
            } else {
                // Single-pick mode. A tap toggles the item, and the screen returns a result if the
                // item was checked before or is checked now. For example, tapping an unchecked
                // item with nothing selected checks it and returns [item]. Tapping it again
                // unchecks it and returns []. If one item is already preselected, tapping another
                // is refused by the limit, both flags stay false, and nothing is returned.
                MemoryMediaInfoBean tapped = (MemoryMediaInfoBean) mediaItems.get(position);
                boolean wasChecked = tapped.isChecked;
                toggleItemSelection(position);
                if (wasChecked || tapped.isChecked) {
                    jumpWithData();
                }
            }
        }

        @Override
        public void onItemSelect(View view, int position) {
            TagLogger.getInstance().log(TAG, "onItemSelect position: " + position);
            toggleItemSelection(position);
        }

        @Override
        public void onItemToggle(View view, int position) {
            if (maxNum > 1) {
                toggleItemSelection(position);
            }
        }
    };

    private SelectItemListener selectListener = new SelectItemListener() {
        @Override
        public void onItemClick(View view, int position) {
            TagLogger.getInstance().log(TAG, "onItemClick position: " + position);
        }

        @Override
        public void onItemDelete(View view, int position) {
            TagLogger.getInstance().log(TAG, "onItemDelete position: " + position);
            // The position is one in the selection strip, not in the grid, so the grid item is
            // found afterwards through equals().
            MemoryMediaInfoBean deletedItem = selectedItems.get(position);
            selectedItems.remove(position);
            updateSelectCount();
            selectAdapter.notifyItemRemoved(position);

            // The removed item may not be in the current folder; in that case -1 is returned and
            // only the strip changes.
            int index = mediaItems.indexOf(deletedItem);
            if (index > -1) {
                ((MemoryMediaInfoBean) mediaItems.get(index)).isChecked = false;
                imageAdapter.notifyItemChanged(index);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_picture_activity_picture_selection_folder;
    }

    @Override
    public void initView() {
        View mVStatusBar = findViewById(R.id.v_status_bar);
        setStatusViewColor(mVStatusBar, R.color.component_picture_ffffff);

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        // Both gestures stay off until a cloud folder is shown. showCloudFolderInternal and
        // loadCloudPage switch them on as the data allows.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        selectNumText = (TextView) findViewById(R.id.tv_select_num);
        okText = (TextView) findViewById(R.id.tv_ok);
        okText.setOnClickListener(this);

        selectRecyclerView = (RecyclerView) findViewById(R.id.view_select);
        selectNumText.setText(getString(R.string.component_picture_had_select, selectedItems.size()));
        selectAdapter = new ImageSelectAdapter(this, selectedItems, selectListener);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectRecyclerView.setLayoutManager(linearLayoutManager);
        HashMap<String, Integer> pixelMap = new HashMap<>();
        pixelMap.put("right_decoration", FileUtil.dp2px(PictureSelectionFolderActivity.this, 15.0F));
        selectRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(pixelMap, true));
        selectRecyclerView.setAdapter(selectAdapter);
        // 完成拖动排序的功能
        ItemTouchHelper.Callback callback = new RecycleItemTouchHelper(new RecycleItemTouchHelper.OnItemMoveListener() {
            @Override
            public void onMove(int fromPosition, int toPosition) {
                // The drag callback reports each step of the move, and swapItems keeps
                // selectedItems in the same order as the strip.
                swapItems(fromPosition, toPosition);
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(selectRecyclerView);

        closeLayout = (RelativeLayout) findViewById(R.id.rl_close);
        closeLayout.setOnClickListener(this);
        folderNameText = (TextView) findViewById(R.id.tv_folder_name);
        folderIcon = (ImageView) findViewById(R.id.iv_folder_icon);
        switchLayout = (LinearLayout) findViewById(R.id.ll_switch);
        switchLayout.setOnClickListener(this);

        picRecyclerView = (RecyclerView) findViewById(R.id.view_pic);
        cloudItems = new ArrayList<>();
        mediaItems = new ArrayList<>();
        folders = new ArrayList<>();

        // The grid starts in "local" mode. Later the show methods switch the type string between
        // "local" and "cloud" each time they refill mediaItems.
        imageAdapter = new ImageAdapter(this, "local", mediaItems, itemListener);
        imageAdapter.setHasStableIds(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        picRecyclerView.setLayoutManager(gridLayoutManager);
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) picRecyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // Turning off change animations stops the grid cells from flashing when
            // notifyItemChanged is called on each selection toggle.
            itemAnimator.setSupportsChangeAnimations(false);
        }
        picRecyclerView.setAdapter(imageAdapter);

        permissionHelper = new PicturePermissionHelper(this, this);
        // This must run last in initView, because it uses imageAdapter, selectAdapter,
        // bottomLayout, selectNumText and okText, and all of them are created above.
        parseIntentData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (albumMediaCollection != null) {
            albumMediaCollection.release();
        }
        if (albumCollection != null) {
            albumCollection.release();
        }
        // Removes the registration made when the preview was opened, so the bus no longer points
        // at this finished Activity.
        ActivityBus.getInstance().unregister(PictureSelectionFolderActivity.class.getSimpleName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the helper. The helper calls onPermissionGranted or
        // onPermissionDenied on this Activity.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_close) {
            finish();
        } else if (v.getId() == R.id.ll_switch) {
            // Works as a toggle: the popup is opened when it has never been built or is hidden,
            // and closed otherwise.
            setPopupVisible(folderPopup == null || !folderPopup.isShowing());
        } else if (v.getId() == R.id.tv_ok) {
            jumpWithData();
        }
    }

    @Override
    public void initData() {
        // The album query and the two cloud requests run independently. Each callback copes with
        // the others' data not being there yet: cloudInfo may still be null when the folders are
        // built, and cloudItems may still be empty when the cloud folder is first shown.
        checkPermission();
        loadCloudInfo();
        loadCloudPage(firstPage);
    }

    private void parseIntentData() {
        Intent intent = getIntent();
        componentName = intent.getStringExtra("componentName");
        pageName = intent.getStringExtra("pageName");
        fromCommunity = intent.getBooleanExtra("fromCommunity", false);
        // The Intent defaults repeat the field defaults, except for includeVideo.
        maxNum = intent.getIntExtra("maxNum", 20);
        showBottom = intent.getBooleanExtra("isShowBottom", true);
        includeVideo = intent.getBooleanExtra("includeVideo", false);
        screenShotAtFirst = intent.getBooleanExtra("screenShotAtFirst", false);
        showAllCloud = intent.getBooleanExtra("isShowAllCloudMedia", false);

        String hadSelecteds = intent.getStringExtra("selected_data");
        if (!TextUtils.isEmpty(hadSelecteds)) {
            Gson gson = new Gson();
            // Items picked earlier arrive as JSON with the key "selected_data". Gson yields null
            // for input it reads as JSON null, so the null check guards that case. The items are
            // added to the strip with their isChecked flags as deserialised.
            List<MemoryMediaInfoBean> memoryMediaInfoBeans = gson.fromJson(hadSelecteds, new TypeToken<List<MemoryMediaInfoBean>>(){}.getType());
            if (memoryMediaInfoBeans != null) {
                selectedItems.addAll(memoryMediaInfoBeans);
                RecyclerView.Adapter adapter = this.selectAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                updateSelectCount();
            }
        }

        // 单选
        if (maxNum <= 1) {
            // In single-pick mode the grid adapter is told not to offer selection. A tap then goes
            // through the single-pick branch of itemListener.onItemClick instead of opening the
            // preview.
            maxNum = 1;
            imageAdapter.setSelectable(false);
        } else {
            imageAdapter.setSelectable(true);
        }
        bottomLayout.setVisibility(showBottom ? View.VISIBLE : View.GONE);
    }


    // 选择图片
    private void toggleItemSelection(int position) {
        MemoryMediaInfoBean item = (MemoryMediaInfoBean) mediaItems.get(position);

        // The flag is flipped first and put back on each refusal, so the item ends unchanged when
        // the limit or the size check blocks it.
        boolean selected = !item.isChecked;
        item.isChecked = selected;
        if (selected) {
            // The limit is checked before the size check. With maxNum 20 and 20 items chosen, a
            // 21st tap shows the limit message and the item stays unchecked.
            if (selectedItems.size() >= maxNum) {
                item.isChecked = false;
                ToastUtil2.show(getString(R.string.component_picture_out_max_choice_tip));
                return;
            }

            // 超出大小限制的文件不可选
            if (item.getVolume() / 1000 > 100) {
                // The quotient of getVolume() by 1000 must not be above 100. For example, a volume
                // of 150000 gives 150 and is refused, while 50000 gives 50 and is accepted.
                item.isChecked = false;
                ToastUtil2.show(getString(R.string.component_picture_upload_out_size));
                return;
            }

            selectedItems.add(item);
            selectAdapter.notifyItemInserted(selectedItems.size() - 1);
            selectRecyclerView.smoothScrollToPosition(selectedItems.size() - 1);
        } else {
            // The index is taken before removal so the strip adapter is told which row is gone.
            // Removal and indexOf both go through equals().
            int index = selectedItems.indexOf(item);
            selectedItems.remove(item);
            selectAdapter.notifyItemRemoved(index);
        }
        imageAdapter.notifyItemChanged(position);
        TagLogger.getInstance().log(TAG, "mSelectImages: " + selectedItems.toString());
        updateSelectCount();
    }

    private void updateSelectCount() {
        selectNumText.setText(getString(R.string.component_picture_had_select, selectedItems.size()));
        // The OK button is enabled only while at least one item is selected.
        if (selectedItems.size() == 0) {
            okText.setEnabled(false);
        } else {
            okText.setEnabled(true);
        }
    }

    private void checkPermission() {
        // At or below LOLLIPOP albums load directly. Above it, with the write permission already held
        // they load directly; otherwise loading waits for onPermissionGranted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Only the write permission is checked, but both storage permissions are requested
            // together.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
            } else {
                loadAlbums();
            }
        } else {
            loadAlbums();
        }
    }

    private void loadAlbums() {
        // A new AlbumCollection is made on each call, so loadAlbums can run from both
        // checkPermission and onPermissionGranted. onDestroy releases the last one.
        albumCollection = new AlbumCollection();
        albumCollection.setup(this, includeVideo, true, new AlbumCollection.LoadCallbacks() {
            @Override
            public void onLoaded(List<ImageFolderBean> albums) {
                TagLogger.getInstance().log(TAG, "onAlbumLoad albums" + albums.toString());
                // The folder list is rebuilt from scratch each time the album loader reports.
                List<ImageFolderBean> albumsFormat = formatAlbumList(albums);
                folders.clear();
                folders.addAll(albumsFormat);
                // Folder type 2 marks the cloud folder, and type 1 marks local albums. The cover
                // and count are filled only if loadCloudInfo has already answered; otherwise its
                // success handler fills them in later.
                ImageFolderBean cloudFolder = new ImageFolderBean();
                cloudFolder.setType(2);
                cloudFolder.setName(getString(R.string.component_picture_cloud_pic_pic_sel));
                if (cloudInfo != null) {
                    cloudFolder.setFirstImagePath(cloudInfo.getUrl());
                    cloudFolder.setCount(cloudInfo.getCount());
                }

                // Index 1 places the cloud folder directly after the first album, which
                // formatAlbumList renamed to the all-pictures label.
                folders.add(1, cloudFolder);

                if (screenShotAtFirst) {
                    // The loop does not stop at the first match, so if several folders carry that
                    // name, the last one is chosen.
                    for (int i = 0; i < folders.size(); i++) {
                        if (folders.get(i).getName() != null && folders.get(i).getName().equals("截屏")) {
                            cloudFolderIndex = i;
                        }
                    }

                    // The chosen folder is moved to the front, and its name is set on the switch
                    // bar, since folder 0 is the one shown first.
                    folders.add(0, folders.remove(cloudFolderIndex));
                    folderNameText.setText(folders.get(0).getName());
                }

                // The first folder is shown on load and marked selected, so the popup highlights
                // it when opened.
                showLocalFolderInternal(folders.get(0));
                folders.get(0).setSelected(true);
            }

            @Override
            public void onReset() {

            }
        });
        albumCollection.startLoading();
    }


    /**
     * Renames entries in place and returns the same list. Entry 0 always gets the all-pictures
     * label. Entries named exactly "Camera" or "Screenshots" get localised labels, and all other
     * names stay as they are.
     */
    private List<ImageFolderBean> formatAlbumList(List<ImageFolderBean> albums) {
        for (int i = 0; i < albums.size(); i++) {
            ImageFolderBean bean = albums.get(i);
            if (i == 0) {
                bean.setName(getString(R.string.component_picture_all_pics));
            }

            String name = bean.getName();
            if (!TextUtils.isEmpty(name)) {
                if (bean.getName().equals("Camera")) {
                    bean.setName(getString(R.string.component_picture_camera));
                } else if (bean.getName().equals("Screenshots")) {
                    bean.setName(getString(R.string.component_picture_screenshots));
                }
            }
        }
        return albums;
    }

    private void showCloudFolderInternal(ImageFolderBean folder) {
        currentFolder = folder;
        if (folder != null) {
            if (!TextUtils.isEmpty(folder.getName())) {
                folderNameText.setText(folder.getName());
            }
        }

        // With no cloud items, pull-to-refresh is offered so the first page can be fetched again,
        // and load-more is turned off.
        if (cloudItems.size() == 0) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableRefresh(false);
            // Example with pageSize 51: a first page of 51 entries gives 51 % 51 = 0, so load-more
            // stays on. A second page of 20 gives 71 % 51 = 20, so it turns off.
            if (cloudRawCount % pageSize != 0) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }

        // 进行选中状态重识别
        for (int i = 0; i < selectedItems.size(); i++) {
            // The flags are marked again from selectedItems because the folder-switch handler
            // clears isChecked on the previous folder's items.
            MemoryMediaInfoBean selectedMediaInfo = selectedItems.get(i);
            for (int j = 0; j < cloudItems.size(); j++) {
                MemoryMediaInfoBean currentMediaInfo = cloudItems.get(j);
                if (selectedMediaInfo.equals(currentMediaInfo)) {
                    currentMediaInfo.isChecked = true;
                    break;
                }
            }
        }

        // The grid's list is replaced, not swapped, because the adapter and the preview bus both
        // hold a reference to mediaItems.
        mediaItems.clear();
        mediaItems.addAll(cloudItems);
        imageAdapter.setType("cloud");
        imageAdapter.notifyDataSetChanged();
        emptyLayout.setVisibility(mediaItems.size() == 0 ? View.VISIBLE : View.GONE);

        CountRecorder.getInstance().record(mediaItems.size(), PictureSelectionFolderActivity.class.getSimpleName());
    }

    private void showLocalFolderInternal(ImageFolderBean folder) {
        currentFolder = folder;
        if (folder != null) {
            if (!TextUtils.isEmpty(folder.getName())) {
                folderNameText.setText(folder.getName());
            }


            // Cached images from an earlier visit are shown right away. The fresh query below then
            // replaces them.
            if (folder.images != null && folder.images.size() > 0) {
                // 进行选中状态重识别
                for (int i = 0; i < selectedItems.size(); i++) {
                    MemoryMediaInfoBean selectedMediaInfo = selectedItems.get(i);
                    for (int j = 0; j < folder.images.size(); j++) {
                        MemoryMediaInfoBean currentMediaInfo = folder.images.get(j);
                        if (selectedMediaInfo.equals(currentMediaInfo)) {
                            currentMediaInfo.isChecked = true;
                            break;
                        }
                    }
                }

                mediaItems.clear();
                mediaItems.addAll(folder.images);
                imageAdapter.setType("local");
                imageAdapter.notifyDataSetChanged();
            mediaItems.size();
                CountRecorder.getInstance().record(mediaItems.size(), PictureSelectionFolderActivity.class.getSimpleName());
            }

            // Any query still running for a folder shown earlier is released before a new one
            // starts.
            if (albumMediaCollection != null) {
                albumMediaCollection.release();
                albumMediaCollection = null;
            }

            albumMediaCollection = new AlbumMediaCollection();
            albumMediaCollection.setup(this, includeVideo, true, new AlbumMediaCollection.MediaLoadCallbacks() {
                @Override
                public void onLoaded(List<MemoryMediaInfoBean> memoryMediaInfoBeans) {
                    TagLogger.getInstance().log(TAG, "onAlbumMediaLoad memoryMediaInfoBeans" + memoryMediaInfoBeans.toString());
                    // The result is used only while a local folder is current. If the user has
                    // switched to the cloud folder before the query ends, the result is dropped.
                    if (currentFolder != null && currentFolder.getType() == 1) {
                        boolean hasDel = false;
                        for (int i = 0; i < selectedItems.size(); i++) {
                            MemoryMediaInfoBean selectedMediaInfo = selectedItems.get(i);
                            // A selected item with no url whose local file is gone is removed from
                            // the selection. For example, a photo deleted in another app since it
                            // was picked leaves the strip.
                            if (TextUtils.isEmpty(selectedMediaInfo.url) && !new File(selectedMediaInfo.path).exists()) {
                                hasDel = true;
                                selectedItems.remove(selectedMediaInfo);
                                // Stepping i back makes up for the shift caused by remove, so the
                                // next entry is not skipped.
                                i--;
                            } else {
                                for (int j = 0; j < memoryMediaInfoBeans.size(); j++) {
                                    MemoryMediaInfoBean currentMediaInfo = memoryMediaInfoBeans.get(j);
                                    if (selectedMediaInfo.equals(currentMediaInfo)) {
                                        currentMediaInfo.isChecked = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (hasDel) {
                            updateSelectCount();
                            selectAdapter.notifyDataSetChanged();
                        }

                        mediaItems.clear();
                        // The fresh list is stored on the folder as its cache, and a later visit
                        // shows it at once through the check above.
                        folder.images = memoryMediaInfoBeans;
                        mediaItems.addAll(folder.images);
                        imageAdapter.setType("local");
                        imageAdapter.notifyDataSetChanged();
            mediaItems.size();
                        emptyLayout.setVisibility(mediaItems.size() == 0 ? View.VISIBLE : View.GONE);

                        CountRecorder.getInstance().record(mediaItems.size(), PictureSelectionFolderActivity.class.getSimpleName());
                    }
                }

                @Override
                public void onReset() {

                }
            });
            albumMediaCollection.loadAlbum(folder.getBucketId());
        }
    }

    // 显示和隐藏文件夹popup
    private void setPopupVisible(boolean show) {
        // The arrow turns one way on opening. The dismiss listener turns it back, whether the
        // popup closes through this method or by a touch outside.
        if (show) {
            showFolderPopup();
            ArrowAnimUtil.rotate(folderIcon, false);
        } else {
            // Reached only while folderPopup exists and is showing. onClick passes false only in
            // that state, and so does the item handler.
            folderPopup.dismiss();
        }
    }

    // 展示文件夹选择popup
    private void showFolderPopup() {
        // 创建文件夹popup
        if (folderPopup == null) {
            // Built once and reused. The same folders list is passed on every show, so changes
            // made by loadAlbums and loadCloudInfo appear after refresh.
            folderPopup = new FolderPopupWindow(this, new FolderAdapter.OnFolderClickListener() {
                @Override
                public void onItemClick(int position) {
                    TagLogger.getInstance().log(TAG, "onItemClick: " + position);
                    if (currentFolder != null) {
                        List<MemoryMediaInfoBean> mItems = currentFolder.images;
                        // The old folder's flags are cleared so they don't stay set after an item
                        // is removed from the selection elsewhere. The next show sets them again
                        // from selectedItems.
                        for (MemoryMediaInfoBean item : mItems) {
                            item.isChecked = false;
                        }
                    }

                    // The highlight moves from the current folder to the chosen one. Grid
                    // scrolling is reset so the new folder opens at its top.
                    int currentFolderIndex = folders.indexOf(currentFolder);
                    folders.get(currentFolderIndex).setSelected(false);

                    ImageFolderBean folder = folders.get(position);
                    folder.setSelected(true);
                    picRecyclerView.scrollToPosition(0);

                    // Local folders turn off both refresh gestures here. For the cloud folder,
                    // showCloudFolderInternal decides them from the loaded count.
                    if (folder.getType() == 1) {
                        refreshLayout.setEnableRefresh(false);
                        refreshLayout.setEnableLoadMore(false);

                        showLocalFolderInternal(folder);
                    }else {
                        showCloudFolderInternal(folder);
                    }
                    // 关闭文件夹popup
                    folderPopup.refresh();
                    // The popup is still showing at this point, so the argument is false and the
                    // popup is dismissed.
                    setPopupVisible(folderPopup == null || !folderPopup.isShowing());
                }
            });
            // 各事件监听
            folderPopup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ArrowAnimUtil.rotate(folderIcon, true);
                }
            });
        }
        // 显示文件夹popup
        if (!folderPopup.isShowing()) {
            // 7.0以下以切换栏为锚点显示
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Below API 24, the popup drops down from the switch bar.
                folderPopup.showAsDropDown(switchLayout, 0, 0, folders);
            } else {
                int[] location = new int[2];
                switchLayout.getLocationOnScreen(location);
                // From API 24 on, the popup is placed at an absolute y under the switch bar. For
                // example, a bar whose top is at 200 px on screen with a height of 120 px gives an
                // offset of 320 px.
                int offset = location[1] + switchLayout.getHeight();
                // 7.1 设置以来的版本用此方法修改
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    // From API 25 on, the popup height is fixed at 430 dp converted to pixels
                    // before it is shown.
                    folderPopup.setHeight(FileUtil.dp2px(this, 430.0F));
                }
                folderPopup.showAtLocation(picRecyclerView, 0, 0, offset, folders);
            }
        }
    }

    private void swapItems(int fromPosition, int toPosition) {
        // The drag may report a jump of several rows, so adjacent swaps carry the item across and
        // shift the others by one. For example, moving from 0 to 2 in [A, B, C] gives [B, A, C]
        // and then [B, C, A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(selectedItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(selectedItems, i, i - 1);
            }
        }
        selectAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    private void loadCloudInfo() {
        CloudPictureInfoApi api = new CloudPictureInfoApi();
        PictureHttpClient.getEngine().doHttpRequest(api, new PictureTokenExpiredListener<PictureHttpResult<CloudInfoBean>>() {

            @Override
            public void onSuccess(PictureHttpResult<CloudInfoBean> result, String errorMessage) {
                // If folders is still empty, the album loader reads cloudInfo later when it builds
                // the cloud folder.
                cloudInfo = result.getData();
                if (folders.size() > 0) {
                    for (int i = 0; i < folders.size(); i++) {
                        // The cover and count are updated in place on any folder whose name equals
                        // the literal. The popup is refreshed only if it has already been built.
                        if (folders.get(i).getName() != null && folders.get(i).getName().equals("云")) {
                            ImageFolderBean cloudFolder = folders.get(i);
                            cloudFolder.setCount(cloudInfo.getCount());
                            cloudFolder.setFirstImagePath(cloudInfo.getUrl());
                        }
                    }
                    if (folderPopup != null) {
                        folderPopup.refresh();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFailed(PictureHttpResult<CloudInfoBean> result, String errorMessage) {

            }

        });
    }

    private void loadCloudPage(int type) {
        // Example: with currentPage at 3, a load-more asks for page 4. Because currentPage changes
        // only on success, a failed request is retried for the same page.
        int page = type == firstPage ? 1 : (currentPage + 1);

        // The third request argument is empty when the Intent asked to show all cloud media, and
        // "1" otherwise.
        String t = showAllCloud ? "" : "1";
        CloudPictureAllApi api = new CloudPictureAllApi(page, pageSize, t);
        PictureHttpClient.getEngine().doHttpRequest(api, new PictureTokenExpiredListener<PictureHttpResult<CloudPictureAllBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<CloudPictureAllBean> result, String errorMessage) {
                // currentPage is updated only after a successful response.
                currentPage = page;
                List<MemoryMediaInfoBean> memoryMediaInfoBeans = result.getData().getList();
                if (type == firstPage) {
                    cloudRawCount = 0;
                }
                // The raw count is taken before videos are filtered out, so the paging test
                // compares what the server returned against pageSize.
                cloudRawCount += memoryMediaInfoBeans.size();
                if (!includeVideo) {
                    Iterator<MemoryMediaInfoBean> iterator = memoryMediaInfoBeans.iterator();
                    while (iterator.hasNext()) {
                        MemoryMediaInfoBean next = iterator.next();
                        // When videos are excluded, entries of type 2 are dropped through the
                        // iterator, which removes them without disturbing the loop.
                        if (next.getType() == 2) {
                            iterator.remove();
                        }
                    }
                }
                // A first-page reload replaces the cached list. It also replaces the grid, but
                // only when the cloud folder is on screen.
                if (type == firstPage) {
                    cloudItems.clear();
                    if (currentFolder != null && currentFolder.getType() == 2) {
                        mediaItems.clear();
                    }
                }
                cloudItems.addAll(memoryMediaInfoBeans);
                // If a local folder is showing, the new page goes only into cloudItems, and
                // showCloudFolderInternal shows it later.
                if (currentFolder != null && currentFolder.getType() == 2) {
                    mediaItems.addAll(memoryMediaInfoBeans);
                    imageAdapter.setType("cloud");
                    imageAdapter.notifyDataSetChanged();
                    emptyLayout.setVisibility(mediaItems.size() == 0 ? View.VISIBLE : View.GONE);

                    // The same rule as in showCloudFolderInternal: load-more stays on only while
                    // the running raw total is a whole number of pages.
                    if (cloudRawCount % pageSize != 0) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.setEnableLoadMore(true);
                    }
                    CountRecorder.getInstance().record(mediaItems.size(), PictureSelectionFolderActivity.class.getSimpleName());
                }
            }

            @Override
            public void onError(Throwable e) {
                TagLogger.getInstance().log(TAG, "onError");
            }

            @Override
            public void onFailed(PictureHttpResult<CloudPictureAllBean> result, String errorMessage) {
                TagLogger.getInstance().log(TAG, "onFailed: " + errorMessage);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The refresh or load-more indicator is stopped in onAfter, so it ends on error
                // and on failure as well as on success.
                finishLoadingState(type);
            }
        });
    }

    private void finishLoadingState(int type) {
        // The request kind decides which indicator is finished: first-page loads belong to
        // pull-to-refresh, and all others to load-more.
        if (type == firstPage) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void jumpWithData() {

        TagLogger.getInstance().log(TAG, "jumpWithData");
        Gson gson = new Gson();
        // The selection is sent as a JSON array in strip order, so any drag reordering is kept. In
        // single-pick mode it may be an empty array.
        String result = gson.toJson(selectedItems);
        // With no target component, the JSON is returned to the caller through BCenter. Otherwise
        // it is posted to the named component and page. Both use the key "choice_data".
        if (TextUtils.isEmpty(componentName)) {
            Map<String, Object> params = new HashMap<>();
            params.put("choice_data", result);
            BCenter.notifyResult(this, params);
        } else {
            BCenter.obtainBuilder(componentName)
                    .setActionType(ActionType.PAGE)
                    .setActionName(pageName)
                    .addParam("choice_data", result)
                    .setContext(this).build().post();
        }

        // The screen closes after either route.
        finish();
    }


    @Override
    public int getPermissionsRequestCode() {
        // The helper reads this code and getPermissions to make its request.
        return permissionRequestCode;
    }

    @Override
    public String[] getPermissions() {
        return permissions;
    }

    @Override
    public void onPermissionGranted() {
        // Album loading is started here only after the helper reports a grant. Until then the
        // folder list stays empty.
        loadAlbums();
    }

    @Override
    public void onPermissionDenied() {

    }

    @Override
    public void onItemRemoved(int code) {

    }

    @Override
    public void onTypeChanged(int code, String message) {

    }

    @Override
    public void onCollectChanged(int progress, int duration) {

    }

    @Override
    public void onLoadMore(String result) {
        // 当前为云端文件夹时加载下一页
        if (currentFolder != null && currentFolder.getType() == 2) {
            // Called by the preview screen through ActivityBus. Only a cloud folder can page, so
            // local folders ignore the request.
            loadCloudPage(cloudFolderType);
        }
    }
}
