/*
 * Runs the album home screen, whose sections show shared, people, story, map-location, personal
 * and classified albums. Each section load asks AlbumHomeViewModel for LiveData and passes every
 * result to a callback object built with this fragment; the public static hooks expose its fields,
 * adapters and private loaders to those callbacks. onResume resets loadedCount and loads the
 * shared albums once a login token exists; pull-to-refresh and picture-list update events also
 * reload them. Message-bus observers keep the upload flags and the shared user id and token
 * current. A floating panel opens a dialog that creates a shared or personal album.
 */
package com.galmelix.aip.component_album.module.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.galmelix.aip.component_album.adapter.ShareAlbumHolder;
import com.galmelix.aip.component_album.adapter.StoryAlbumHolder;
import com.galmelix.aip.component_album.bean.LocationAlbumBean;
import com.galmelix.aip.component_album.bean.StoryAlbumBean;
import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.bean.AlbumClassifiedListBean;
import com.galmelix.aip.component_album.http.bean.AlbumPersonalListBean;
import com.galmelix.aip.component_album.http.bean.AlbumShareListBean;
import com.galmelix.aip.component_album.http.bean.AlbumSmartPersonListBean;
import com.galmelix.aip.component_album.module.base.BaseAlbumFragment;
import com.galmelix.aip.component_album.module.smartalbum.AlbumDetailActivity;
import com.galmelix.aip.component_album.module.smartalbum.AlbumListAlbumActivity;
import com.galmelix.aip.component_album.module.smartalbum.LocationAlbumActivity;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumActivity;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumListActivity;
import com.galmelix.aip.component_album.module.smartalbum.StoryAlbumListActivity;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.detail.model.component.UserBean;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.component_picture.upload.bean.UploadResultBean;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumTypeConst;
import unnamed.AlbumUtils;
import unnamed.ClassifiedAlbumsCallback;
import unnamed.CommonDialog;
import unnamed.CreateAlbumCallback;
import unnamed.GlideHelper;
import unnamed.HomeLocationCallback;
import unnamed.PersonalAlbumsCallback;
import unnamed.RadiusTransformation;
import unnamed.ShareAlbumsCallback;
import unnamed.SmartPersonsCallback;
import unnamed.StoryAlbumsCallback;

/**
 * Implements View.OnClickListener so one onClick method handles every header, icon and panel
 * button registered in initViews and bindListeners.
 */
@Page("NewAlbumFragment")
public class NewAlbumFragment extends BaseAlbumFragment implements View.OnClickListener {
    public NestedScrollView scrollView;
    public RecyclerView shareRecyclerView;
    public RecyclerView peopleRecyclerView;
    public RecyclerView storyRecyclerView;
    public RecyclerView mineRecyclerView;
    public RecyclerView classifyRecyclerView;

    public TextView shareTitle, peopleTitle, storyTitle, mapTitle, mineTitle, tipsText;
    public LinearLayout albumContainer, shareContainer, peopleContainer, storyContainer, mapContainer;
    public ImageView newAlbumIcon, searchIcon;
    public MapView mapView;
    public BaiduMap baiduMap;
    /**
     * Location albums in the order the map markers were built from; marker clicks index this list
     * by the marker's z-index.
     */
    public ArrayList<LocationAlbumBean> locations = new ArrayList<>();
    public SmartRefreshLayout refreshLayout;
    public RelativeLayout floatingViewLayout, newMsgNoteView, emptyView;

    /**
     * Running count for the home sections: onResume resets it to 0, bindShareAlbums adds one per
     * shared album, and showStoryAlbums adds one for a non-empty story section.
     */
    public int loadedCount = 0;
    /**
     * Mirrors whether the floating create panel is open. Every path that shows or hides the panel
     * flips it, so it stays in step only if those paths run in pairs.
     */
    public boolean floatingVisible;
    /**
     * uploading follows the "pic_go_uploading" status (3 sets it, 0 clears it); picListUpdated
     * becomes true once a picture-list update event arrives.
     */
    public boolean uploading, picListUpdated;
    /**
     * Boxed so it can stay null until the first upload-selection value arrives; readers compare
     * with Boolean.TRUE, so null counts as false.
     */
    public Boolean uploadFinished;
    /**
     * Album categories passed to createAlbum as categoryId; showCreateAlbumDialog also uses them
     * to choose the dialog title.
     */
    public static final int CREATE_TYPE_NEW = 1, CREATE_TYPE_PERSONAL = 3, CREATE_TYPE_SHARE = 7;

    public Context hostContext;
    public AlbumHomeViewModel viewModel;
    public RecyclerArrayAdapter<AlbumClassifiedListBean> classifiedAdapter;
    public RecyclerArrayAdapter<AlbumPersonalListBean> personalAdapter;
    public RecyclerArrayAdapter<AlbumShareListBean.AlbumManageList> shareAdapter;
    public RecyclerArrayAdapter<StoryAlbumBean> storyAdapter;
    public RecyclerArrayAdapter<AlbumSmartPersonListBean> peopleAdapter;

    public List<AlbumClassifiedListBean> classifiedList = new ArrayList<>();
    public List<AlbumPersonalListBean> personalList = new ArrayList<>();
    public List<AlbumShareListBean.AlbumManageList> shareList = new ArrayList<>();
    public List<StoryAlbumBean> storyList = new ArrayList<>();
    public List<AlbumSmartPersonListBean> peopleList = new ArrayList<>();
    /**
     * Markers added once their cover images load; showLocationMarkers removes these from the map
     * before adding a new set.
     */
    public ArrayList<Overlay> mapOverlays = new ArrayList<>();

    /**
     * Index of the last clicked shared album, or -1 for none. A later share load gives the upload
     * icon only to the album at this index.
     */
    public int highlightPosition = -1;
    /**
     * At most one create dialog is kept; showCreateAlbumDialog dismisses and drops any earlier one
     * before building a new one.
     */
    public CommonDialog createAlbumDialog;

    // Static hooks used by the load callbacks
    public static LinearLayout getAlbumContainer(NewAlbumFragment fragment) {
        // Each hook reads or writes one field, or calls one private method, for the given fragment
        // instance.
        return fragment.albumContainer;
    }

    /**
     * Returns the fragment's own list object, so changes made through it show up in storyList.
     */
    public static List getStoryList(NewAlbumFragment fragment) {
        return fragment.storyList;
    }

    /**
     * Returns the value it stored, so callers can chain it.
     */
    public static int setLoadedCount(NewAlbumFragment fragment, int count) {
        fragment.loadedCount = count;
        return count;
    }

    public static BaiduMap getBaiduMap(NewAlbumFragment fragment) {
        return fragment.baiduMap;
    }

    public static RecyclerArrayAdapter setPersonalAdapter(NewAlbumFragment fragment, RecyclerArrayAdapter adapter) {
        fragment.personalAdapter = adapter;
        return adapter;
    }

    public static void dispatchShareAlbums(NewAlbumFragment fragment, AlbumShareListBean data) {
        fragment.bindShareAlbums(data);
    }

    public static void dispatchStoryAlbums(NewAlbumFragment fragment, List data) {
        fragment.showStoryAlbums(data);
    }

    public static RecyclerArrayAdapter setPeopleAdapter(NewAlbumFragment fragment, RecyclerArrayAdapter adapter) {
        fragment.peopleAdapter = adapter;
        return adapter;
    }

    public static ArrayList getMapOverlays(NewAlbumFragment fragment) {
        return fragment.mapOverlays;
    }

    public static void dispatchLocationAlbums(NewAlbumFragment fragment, List data) {
        fragment.showLocationMarkers(data);
    }

    public static RecyclerArrayAdapter setClassifiedAdapter(NewAlbumFragment fragment, RecyclerArrayAdapter adapter) {
        fragment.classifiedAdapter = adapter;
        return adapter;
    }

    public static void requestSmartAlbums(NewAlbumFragment fragment) {
        fragment.loadSmartAlbums();
    }

    public static List getPersonalList(NewAlbumFragment fragment) {
        return fragment.personalList;
    }

    public static RecyclerArrayAdapter getPersonalAdapter(NewAlbumFragment fragment) {
        return fragment.personalAdapter;
    }

    public static RecyclerView getMineRecyclerView(NewAlbumFragment fragment) {
        return fragment.mineRecyclerView;
    }

    public static void requestClassifiedAlbums(NewAlbumFragment fragment) {
        fragment.loadClassifiedAlbums();
    }

    public static ArrayList getLocations(NewAlbumFragment fragment) {
        return fragment.locations;
    }

    public static LinearLayout getMapContainer(NewAlbumFragment fragment) {
        return fragment.mapContainer;
    }

    public static TextView getMapTitle(NewAlbumFragment fragment) {
        return fragment.mapTitle;
    }

    public static List getClassifiedList(NewAlbumFragment fragment) {
        return fragment.classifiedList;
    }

    public static void requestPersonalAlbums(NewAlbumFragment fragment) {
        fragment.loadPersonalAlbums();
    }

    public static List getPeopleList(NewAlbumFragment fragment) {
        return fragment.peopleList;
    }

    public static LinearLayout getPeopleContainer(NewAlbumFragment fragment) {
        return fragment.peopleContainer;
    }

    public static RecyclerArrayAdapter getPeopleAdapter(NewAlbumFragment fragment) {
        return fragment.peopleAdapter;
    }

    public static RecyclerView getPeopleRecyclerView(NewAlbumFragment fragment) {
        return fragment.peopleRecyclerView;
    }

    public static void requestLocationAlbums(NewAlbumFragment fragment) {
        fragment.loadLocationAlbums();
    }

    public static List getShareList(NewAlbumFragment fragment) {
        return fragment.shareList;
    }

    public static void requestPeopleAlbums(NewAlbumFragment fragment) {
        fragment.loadPeopleAlbums();
    }

    public static void requestShareAlbums(NewAlbumFragment fragment) {
        fragment.loadShareAlbums();
    }

    public static int getLoadedCount(NewAlbumFragment fragment) {
        return fragment.loadedCount;
    }

    /**
     * Post-increment: returns the count before adding one. With loadedCount at 2 it returns 2 and
     * leaves 3.
     */
    public static int incrementLoadedCount(NewAlbumFragment fragment) {
        return fragment.loadedCount++;
    }

    public static RecyclerArrayAdapter getClassifiedAdapter(NewAlbumFragment fragment) {
        return fragment.classifiedAdapter;
    }

    public static Context getHostContext(NewAlbumFragment fragment) {
        return fragment.hostContext;
    }

    public static RecyclerView getClassifyRecyclerView(NewAlbumFragment fragment) {
        return fragment.classifyRecyclerView;
    }

    public static RelativeLayout getEmptyView(NewAlbumFragment fragment) {
        return fragment.emptyView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run first because bindListeners attaches listeners to the views it looks
        // up; the view model must exist before any refresh listener can trigger loadShareAlbums.
        View inflateView = inflater.inflate(R.layout.component_album_fragment_album_home_new, container, false);
        initViews(inflateView);
        initViewModel();
        bindListeners();
        return inflateView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View inflateView) {
        albumContainer = inflateView.findViewById(R.id.ll_album_view);
        scrollView = inflateView.findViewById(R.id.scroll_home_album);
        refreshLayout = inflateView.findViewById(R.id.refresh_view_album);
        searchIcon = inflateView.findViewById(R.id.iv_search_album);
        shareTitle = inflateView.findViewById(R.id.tv_home_title_share);
        newMsgNoteView = inflateView.findViewById(R.id.rl_new_msg_note_view);
        tipsText = inflateView.findViewById(R.id.tv_item_tips_text);
        shareRecyclerView = inflateView.findViewById(R.id.rc_home_share_album);
        shareContainer = inflateView.findViewById(R.id.ll_share_view);
        peopleRecyclerView = inflateView.findViewById(R.id.rc_home_people_album);
        peopleContainer = inflateView.findViewById(R.id.ll_people_view);
        peopleTitle = inflateView.findViewById(R.id.tv_home_title_people);
        mapView = inflateView.findViewById(R.id.map_view_location);
        mapTitle = inflateView.findViewById(R.id.tv_home_title_map);
        mapContainer = inflateView.findViewById(R.id.ll_map_view);
        // The map controller is taken from the MapView here so bindListeners and
        // showLocationMarkers can use baiduMap directly.
        baiduMap = mapView.getMap();
        mineRecyclerView = inflateView.findViewById(R.id.rc_mine_album);
        mineTitle = inflateView.findViewById(R.id.tv_home_title_mine);
        storyContainer = inflateView.findViewById(R.id.ll_story_view);
        storyTitle = inflateView.findViewById(R.id.tv_home_title_story);
        storyRecyclerView = inflateView.findViewById(R.id.rc_story_album);
        classifyRecyclerView = inflateView.findViewById(R.id.rc_classify_album);
        newAlbumIcon = inflateView.findViewById(R.id.iv_new_album);
        floatingViewLayout = inflateView.findViewById(R.id.rl_album_floating_view);
        emptyView = inflateView.findViewById(R.id.rl_empty_view);

        inflateView.findViewById(R.id.tv_pop_view_share).setOnClickListener(this);
        inflateView.findViewById(R.id.tv_pop_view_personal).setOnClickListener(this);
        inflateView.findViewById(R.id.iv_close_pop_btn).setOnClickListener(this);

        // Returns true for every event, so touches on the open panel never reach views behind it.
        // Only a release while the panel is visible hides it and flips floatingVisible.
        floatingViewLayout.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP && floatingViewLayout.getVisibility() == View.VISIBLE) {
                floatingViewLayout.setVisibility(View.GONE);
                floatingVisible = !floatingVisible;
            }
            return true;
        });

        // hostContext is set in onAttach, which runs before onCreateView, so it is non-null here.
        refreshLayout.setRefreshHeader(new ClassicsHeader(hostContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(hostContext));
        
        // Four sections scroll sideways; the story list gets its own two-column grid in
        // showStoryAlbums.
        shareRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false));
        peopleRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false));
        mineRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false));
        classifyRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false));

        configureMap(mapView);
    }

    private void configureMap(MapView mapView) {
        mapView.showScaleControl(true);
        mapView.showZoomControls(false);
        // The map view's second child is hidden only when it is an ImageView; any other view there
        // is left untouched.
        View logoChild = mapView.getChildAt(1);
        if (logoChild instanceof ImageView) {
            logoChild.setVisibility(View.INVISIBLE);
        }
        // Arguments are maximum then minimum, so zoom stays between level 4 and level 14.
        mapView.getMap().setMaxAndMinZoomLevel(14, 4);
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(AlbumHomeViewModel.class);
    }

    private void bindListeners() {
        observeUploadState();
        observeUser();
        observeUploadPics();

        shareTitle.setOnClickListener(this);
        storyTitle.setOnClickListener(this);
        mapTitle.setOnClickListener(this);
        peopleTitle.setOnClickListener(this);
        mineTitle.setOnClickListener(this);
        newAlbumIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        newMsgNoteView.setOnClickListener(this);

        // A finger-down on the map stops the scroll view from taking the gesture and turns off
        // pull-to-refresh, so drags pan the map; lifting the finger gives both back. onResume
        // restores the same state in case an up event was missed.
        baiduMap.setOnMapTouchListener(motionEvent -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                refreshLayout.setEnableRefresh(true);
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                scrollView.requestDisallowInterceptTouchEvent(true);
                refreshLayout.setEnableRefresh(false);
            }
        });

        baiduMap.setOnMarkerClickListener(marker -> {
            // The z-index was set to the item's index in the list showLocationMarkers drew, so
            // locations must hold the same items in the same order. For example, the third marker
            // has z-index 2 and opens locations.get(2).
            int position = marker.getZIndex();
            startActivity(AlbumDetailActivity.createIntent(getContext(), locations.get(position).getId(), "location",
                    locations.get(position).getName()));
            // Returning false leaves the marker click unconsumed for the map.
            return false;
        });

        // Only pull-down refresh is enabled. The refresh indicator is closed at once, without
        // waiting for the share load to return.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> {
            loadShareAlbums();
            refreshLayout.finishRefresh();
        });
    }

    private void observeUser() {
        BRouterMessageBus.get(AlbumTypeConst.KEY_USER_INFO, UserBean.class).observe(this, userBean -> {
            // Writes the shared static credentials that checkLogin reads on each resume.
            Common.U_ID = userBean.getuId();
            Common.U_TOKEN = userBean.getuToken();
        });
    }

    private void observeUploadPics() {
        BRouterMessageBus.get(Common.UPDATE_PIC_LIST).observe(this, picUpdate -> {
            // A picture-list change clears the highlighted album before the reload, so no stale
            // position gets the upload icon.
            picListUpdated = true;
            highlightPosition = -1;
            loadShareAlbums();
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_home_title_share) {
            startActivity(new Intent(getContext(), ShareAlbumListActivity.class));
        } else if (view.getId() == R.id.tv_home_title_story) {
            startActivity(new Intent(getContext(), StoryAlbumListActivity.class));
        } else if (view.getId() == R.id.tv_home_title_map) {
            startActivity(new Intent(getContext(), LocationAlbumActivity.class));
        } else if (view.getId() == R.id.tv_home_title_people) {
            startActivity(AlbumListAlbumActivity.createIntent(getContext(), "people"));
        } else if (view.getId() == R.id.tv_home_title_mine) {
            startActivity(AlbumListAlbumActivity.createIntent(getContext(), "personal"));
        } else if (view.getId() == R.id.iv_new_album) {
            // Opens the floating panel if it is hidden and hides it if it is open; floatingVisible
            // is flipped either way.
            if (floatingVisible) {
                floatingViewLayout.setVisibility(View.GONE);
            } else {
                floatingViewLayout.setVisibility(View.VISIBLE);
            }
            floatingVisible = !floatingVisible;
        } else if (view.getId() == R.id.tv_pop_view_share) {
            // Both panel entries go through showCreateAlbumDialog, which also closes the panel.
            showCreateAlbumDialog(CREATE_TYPE_SHARE);
        } else if (view.getId() == R.id.tv_pop_view_personal) {
            showCreateAlbumDialog(CREATE_TYPE_PERSONAL);
        } else if (view.getId() == R.id.iv_close_pop_btn) {
            floatingViewLayout.setVisibility(View.GONE);
            floatingVisible = !floatingVisible;
        } else if (view.getId() == R.id.iv_search_album) {
            // Opens another component's page through the BCenter router by component and action
            // name, not by an Intent class.
            BCenter.obtainBuilder("PictureComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("SearchActivity")
                    .setContext(getContext())
                    .build()
                    .post();
        } else if (view.getId() == R.id.rl_new_msg_note_view) {
            // Opens the message list filtered to shared-album messages through the MESSAGE_TYPE
            // parameter.
            BCenter.obtainBuilder("MineComponent")
                    .setActionType(ActionType.PAGE)
                    .setActionName("MessageListActivity")
                    .addParam("MESSAGE_TYPE", "message_type_share_album")
                    .setContext(getContext())
                    .build()
                    .post();
        }
    }

    private void observeUploadState() {
        BRouterMessageBus.get("pic_go_uploading", UploadResultBean.class).observe(this, uploadResultBean -> {
            // Only statuses 3 and 0 change uploading; any other status leaves the previous value.
            if (uploadResultBean.getStatus() == 3) {
                uploading = true;
            } else if (uploadResultBean.getStatus() == 0) {
                uploading = false;
            }
        });
        // Registered with the view lifecycle owner, so it is removed when the view is destroyed.
        // uploadFinished is null until the first value arrives.
        BRouterMessageBus.get(Common.SELECTED_PIC_2_UPLOAD, Boolean.class).observe(getViewLifecycleOwner(), isUploadFinish -> uploadFinished = isUploadFinish);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLayout.setEnableRefresh(true);
        scrollView.requestDisallowInterceptTouchEvent(false);
        mapView.onResume();
        // The count restarts before checkLogin, so the share load that follows counts from zero.
        loadedCount = 0;
        checkLogin();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    private void checkLogin() {
        // An empty or null token sends the user to login and nothing loads. Otherwise only the
        // shared albums are requested here.
        if (TextUtils.isEmpty(Common.U_TOKEN)) {
            Common.goLogin();
        } else {
            loadShareAlbums();
        }
    }

    private void showCreateAlbumDialog(int createAlbumTypeShare) {
        // Called from the panel buttons while the panel is open, so hiding it and flipping the
        // flag keeps floatingVisible in step.
        floatingViewLayout.setVisibility(View.GONE);
        floatingVisible = !floatingVisible;
        if (getActivity() != null) {
            View viewDialog = getActivity().getLayoutInflater().inflate(R.layout.component_album_new_dialog_view, null);
            // Drops any earlier dialog before the new one is assigned, so two create dialogs are
            // never kept.
            dismissCreateAlbumDialog();
            createAlbumDialog = new CommonDialog(getContext());
            EditText etTitle = viewDialog.findViewById(R.id.et_new_album_name);
            ImageView ivEditInputClear = viewDialog.findViewById(R.id.iv_edit_input_clear);
            TextView tvDialogTitle = viewDialog.findViewById(R.id.tv_dialog_title);
            // Values other than the personal and share types keep the title from the layout.
            switch (createAlbumTypeShare) {
                case CREATE_TYPE_PERSONAL:
                    tvDialogTitle.setText(R.string.component_album_new);
                    break;
                case CREATE_TYPE_SHARE:
                    tvDialogTitle.setText(R.string.component_album_new_share);
                    break;
            }
            etTitle.setHint(getString(R.string.component_album_name));
            // Runs once the input view is attached to the dialog window.
            etTitle.post(() -> focusEditText(etTitle));
            etTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Trimming means a name of only spaces keeps the clear icon hidden.
                    String inputStr = editable.toString().trim();
                    if (TextUtils.isEmpty(inputStr)) {
                        ivEditInputClear.setVisibility(View.INVISIBLE);
                    } else {
                        ivEditInputClear.setVisibility(View.VISIBLE);
                    }
                }
            });
            ivEditInputClear.setOnClickListener(view -> etTitle.setText(""));
            TextView cancelTv = viewDialog.findViewById(R.id.tv_cancel);
            cancelTv.setOnClickListener(view -> {
                createAlbumDialog.dismiss();
                createAlbumDialog = null;
            });
            TextView okTv = viewDialog.findViewById(R.id.tv_ok);
            okTv.setOnClickListener(view -> {
                String title = etTitle.getText().toString();
                // An empty name creates the album under a fixed default title. A name longer than
                // AlbumUtils.MAX_NAME_LENGTH shows a message and returns early, leaving the dialog
                // open for editing.
                if (TextUtils.isEmpty(title)) {
                    createAlbum("新建相册", createAlbumTypeShare);
                } else if (title.length() > AlbumUtils.MAX_NAME_LENGTH) {
                    showToast("相册名称不能超过17个字符");
                    return;
                } else {
                    // A category of 0 shows a message and creates nothing.
                    if (createAlbumTypeShare == 0) {
                        showToast("请选择创建相册类型");
                    } else {
                        createAlbum(title, createAlbumTypeShare);
                    }
                }
                // This runs on every branch except the too-long name, so the dialog also closes
                // after the missing-type message.
                createAlbumDialog.dismiss();
            });
            createAlbumDialog.show(viewDialog);
        }
    }

    private void createAlbum(String title, int categoryId) {
        // Observed with the fragment as lifecycle owner; null emissions are skipped. The callback
        // receives the category so it can react by album type.
        viewModel.createAlbum(title, categoryId).observe(this, resource -> {
            if (resource != null) {
                resource.handle(new CreateAlbumCallback(this, categoryId));
            }
        });
    }

    private void loadShareAlbums() {
        // Observed with the view lifecycle owner, so the observer goes away with the view. Results
        // go to ShareAlbumsCallback, which is built with this fragment.
        viewModel.getShareAlbums().observe(getViewLifecycleOwner(), listResource -> listResource.handle(new ShareAlbumsCallback(this)));
    }

    private void bindShareAlbums(AlbumShareListBean data) {
        int inviteNum = data.getInviteNum();
        // The invite note and its count text appear only when there is at least one invite; with
        // zero the note is hidden.
        newMsgNoteView.setVisibility(inviteNum > 0 ? View.VISIBLE : View.GONE);
        if (inviteNum > 0) {
            tipsText.setText(MessageFormat.format("您有{0}个新的邀请", data.getInviteNum()));
        }

        // A null album list leaves the share section's visibility unchanged. A non-empty one shows
        // the section, and an empty one hides it.
        if (data.getAlbumManageList() != null) {
            List<AlbumShareListBean.AlbumManageList> albumManageList = data.getAlbumManageList();
            // Appended to shareList, which this method does not clear; the adapter below is filled
            // from all of shareList.
            shareList.addAll(albumManageList);
            if (albumManageList.size() > 0) {
                shareContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < albumManageList.size(); i++) {
                    loadedCount++;
                    String title = albumManageList.get(i).title;
                    if (highlightPosition != -1) {
                        // Only the album at highlightPosition gets the upload icon, and only while
                        // uploading is true and uploadFinished is TRUE; a null uploadFinished
                        // blocks it.
                        if (highlightPosition == i && uploading && Boolean.TRUE.equals(uploadFinished)) {
                            albumManageList.get(i).isShowUploadIcon = true;
                        }
                    }
                    // Compares each album with every other one. With titles A, B, A, items 0 and 2
                    // get hasSameTitle and item 1 does not.
                    for (int j = 0; j < albumManageList.size(); j++) {
                        if (j != i) {
                            if (title.equals(albumManageList.get(j).title)) {
                                albumManageList.get(i).hasSameTitle = true;
                            }
                        }
                    }
                }
                // A new adapter is built on every bind, so earlier click listeners and items are
                // replaced along with it.
                shareAdapter = new RecyclerArrayAdapter<AlbumShareListBean.AlbumManageList>(hostContext) {
                    @Override
                    public BaseViewHolder<AlbumShareListBean.AlbumManageList> OnCreateViewHolder(ViewGroup viewGroup, int i) {
                        return new ShareAlbumHolder(viewGroup, hostContext);
                    }
                };
                shareRecyclerView.setAdapter(shareAdapter);
                shareAdapter.addAll(shareList);
                shareAdapter.setOnItemClickListener(position -> {
                    // Remembered so a later share load can mark this album. The id, photo count
                    // and current upload flag are read from the adapter's data at click time.
                    highlightPosition = position;
                    List<AlbumShareListBean.AlbumManageList> shareAlbumList = shareAdapter.getAllData();
                    startActivity(ShareAlbumActivity.newIntent(getContext(), shareAlbumList.get(position).id,
                            shareAlbumList.get(position).photoNums, uploading));
                });
            } else {
                shareContainer.setVisibility(View.GONE);
            }
        }
    }

    private void loadPeopleAlbums() {
        // The argument 1 is passed through unchanged; null results are skipped and the rest go to
        // SmartPersonsCallback.
        viewModel.loadSmartPersons(1).observe(this, peopleList -> {
            if (peopleList != null) {
                peopleList.handle(new SmartPersonsCallback(this));
            }
        });
    }

    private void loadLocationAlbums() {
        // Non-null results go to HomeLocationCallback, which receives this fragment.
        viewModel.getHomeLocationAlbum().observe(this, locationList -> {
            if (locationList != null) {
                locationList.handle(new HomeLocationCallback(this));
            }
        });
    }

    private void showLocationMarkers(List<LocationAlbumBean> data) {
        // Removes the overlays from the previous draw before new markers are queued.
        baiduMap.removeOverLays(mapOverlays);
        for (LocationAlbumBean locationList : data) {
            // Inflated against mapView only for layout parameters and not attached; the view is
            // later turned into the marker bitmap.
            View markView = LayoutInflater.from(getContext()).inflate(R.layout.component_album_map_overlay_layout, mapView, false);
            ImageView ivMapLocationPic = markView.findViewById(R.id.iv_map_location_pic);
            TextView tvMarkImageCount = markView.findViewById(R.id.tv_mark_image_count);
            TextView tvMarkImageCity = markView.findViewById(R.id.tv_mark_image_city);
            tvMarkImageCount.setText(MessageFormat.format("{0}张", locationList.getPhotoNums()));
            tvMarkImageCity.setText(locationList.getName());
            // Covers are center-cropped with rounded corners of radius 10, cached on disk, and
            // show the folder drawable while loading or on error, with no fade.
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new CenterCrop(), new RadiusTransformation(10.0F))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.component_album_ic_album_photo_folder)
                    .placeholder(R.drawable.component_album_ic_album_photo_folder)
                    .dontAnimate();
            GlideHelper.getRequestManager(this).asBitmap().load(locationList.getCoverImage())
                    .apply(requestOptions).into(new BitmapImageViewTarget(ivMapLocationPic) {
                @Override
                public void setResource(Bitmap resource) {
                    super.setResource(resource);

                    LatLng point = new LatLng(locationList.getLatitude(), locationList.getLongitude());
                    ivMapLocationPic.setImageBitmap(resource);

                    Overlay overlay = baiduMap.addOverlay(new MarkerOptions().position(point)
                            .zIndex(data.indexOf(locationList))
                            .icon(BitmapDescriptorFactory.fromView(markView)));
                    mapOverlays.add(overlay);
                }
            });
        }

        // With at least one location, the map moves to the first one over 500 ms and keeps the
        // current zoom; an empty list leaves the camera where it is.
        if (data.size() > 0) {
            LatLng latLng = new LatLng(data.get(0).getLatitude(), data.get(0).getLongitude());
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, baiduMap.getMapStatus().zoom);
            baiduMap.animateMapStatus(mapStatusUpdate, 500);
        }
    }

    private void loadSmartAlbums() {
        // Fetches the classified albums and hands non-null results to ClassifiedAlbumsCallback.
        viewModel.getClassifiedAlbums().observe(this, listResource -> {
            if (listResource != null) {
                listResource.handle(new ClassifiedAlbumsCallback(this));
            }
        });
    }

    private void loadPersonalAlbums() {
        viewModel.getPersonalAlbums().observe(this, listResource -> {
            if (listResource != null) {
                listResource.handle(new PersonalAlbumsCallback(this));
            }
        });
    }

    private void loadClassifiedAlbums() {
        // Fetches the story albums, not the classified ones, and hands non-null results to
        // StoryAlbumsCallback.
        viewModel.getStoryAlbums().observe(this, listResource -> {
            if (listResource != null) {
                listResource.handle(new StoryAlbumsCallback(this));
            }
        });
    }

    private void showStoryAlbums(List<StoryAlbumBean> data) {
        if (data.size() > 0) {
            // The whole story section counts once toward loadedCount, however many stories
            // arrived.
            loadedCount++;
            storyContainer.setVisibility(View.VISIBLE);
            // Two-column vertical staggered grid, set again on each call along with a new adapter.
            storyRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            storyAdapter = new RecyclerArrayAdapter<StoryAlbumBean>(hostContext) {
                @Override
                public BaseViewHolder<StoryAlbumBean> OnCreateViewHolder(ViewGroup viewGroup, int i) {
                    return new StoryAlbumHolder(viewGroup, hostContext);
                }
            };
            // The stories that came replace the ones shown before.
            storyList.clear();
            storyAdapter.clear();
            storyRecyclerView.setAdapter(storyAdapter);
            storyList.addAll(data);
            storyAdapter.addAll(storyList);
            // The clicked story's id and title are read from the adapter's current data and opened
            // as a "story" album detail.
            storyAdapter.setOnItemClickListener(position -> {
                List<StoryAlbumBean> storyAlbumList = storyAdapter.getAllData();
                startActivity(AlbumDetailActivity.createIntent(getContext(), storyAlbumList.get(position).getId(), "story",
                        storyAlbumList.get(position).getTitle()));
            });
        } else {
            storyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for building adapters, layout managers and refresh header and footer views, which
        // need a context before the view exists.
        hostContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded with onResume and onPause so the MapView follows the fragment's lifecycle.
        mapView.onDestroy();
    }

    /**
     * Focuses the name field and asks for the soft keyboard once the dialog is shown.
     */
    private void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The input manager is taken from the field's own context, which is attached to the dialog
        // once the posted call runs.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void dismissCreateAlbumDialog() {
        if (createAlbumDialog != null) {
            // Only a showing dialog is dismissed; an exception from dismiss is printed and
            // swallowed. The field is then cleared either way, so a new dialog can take its place.
            if (createAlbumDialog.isShowing()) {
                try {
                    createAlbumDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            createAlbumDialog = null;
        }
    }
}
