/*
 * Shows the photos of a shared album as a pull-to-refresh list of groups. Pages are loaded one at
 * a time through ShareDetailViewModel and appended into one adapter, and the list supports a
 * multi-select mode and a cover-pick mode. The host must call setFragmentActivity and setAlbumId,
 * plus setMasterId and setAlbumPermission, before setViewModel, because setViewModel starts the
 * first page request with those values. Taps, long presses and group ticks reach groupListener,
 * which opens the photo viewer, sets the album cover or acts on selection flags kept on the beans
 * themselves. refreshSelection then recounts those flags into selectedMediaList and sets the
 * bottom-bar actions, which send the selected items to the view model or helper classes and leave
 * select mode on success.
 */
package com.galmelix.aip.component_album.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.http.Common;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.bean.CurrentShareAlbumListBean;
import com.galmelix.aip.component_album.http.bean.ShareAlbumGroupListBean;
import com.galmelix.aip.component_album.module.album.ShareImageGroupHolder;
import com.galmelix.aip.component_album.module.smartalbum.ShareAlbumActivity;
import com.galmelix.aip.component_album.module.smartalbum.ShareDetailViewModel;
import com.galmelix.base_ui.easyrecyclerview.adapter.BaseViewHolder;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.ui.DragPhotoViewActivity;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityBus;
import unnamed.BottomBarListener;
import unnamed.CollectHelper;
import unnamed.CommonDialog;
import unnamed.CoverUpdateCallback;
import unnamed.LoadAlbumCallback;
import unnamed.LogUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.PushHelper;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ResultCode;
import unnamed.TextValidator;
import unnamed.TipUtils;

/**
 * Both select mode and cover-pick mode cast the activity to ShareAlbumActivity to hide its
 * content, so the view must be hosted by that activity type. Selection state lives in flags on the
 * group and item beans, not in this class.
 */
public class ShareImageListView extends LinearLayout {
    public CustomSelectHeaderView selectHeaderView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CustomBottomView bottomView;

    public RecyclerArrayAdapter<ShareAlbumGroupListBean> groupAdapter;
    public ShareImageGroupHolder groupHolder;
    /**
     * Holds every page bound so far, in load order. It is cleared before any page-1 reload so that
     * bindAlbumData rebuilds it from the first page.
     */
    public List<ShareAlbumGroupListBean> groupList = new ArrayList<>();
    /**
     * Stays null until the first page arrives, so the selection and cover-mode methods that walk
     * it can only run after bindAlbumData. An empty page replaces it with that empty list.
     */
    public List<ShareAlbumGroupListBean> albumGroups;
    public FragmentActivity activity;
    public ShareDetailViewModel viewModel;
    public boolean isSelectMode = false;
    /**
     * Flattened index of the item to pre-tick when select mode opens from a long press; -1 means
     * none, and enterSelectMode resets it to -1 after use.
     */
    public int selectedIndex = -1;
    /**
     * While true, a photo tap updates the album cover instead of opening the viewer, and the
     * header close button ends cover picking instead of select mode.
     */
    public boolean isCoverSelectMode = false;
    /**
     * Number of items requested per page; the same value is also passed when launching the photo
     * viewer.
     */
    public static final int PAGE_SIZE = 20;
    public int albumId;
    public int masterId;
    /**
     * One-based page index. Load-more increments it, while refresh, reload and a successful
     * renameAlbum reset it to 1.
     */
    public int pageNumber = 1;
    /**
     * Zero turns delete off for every item, both in the viewer list and in the bottom bar; -1 is
     * the value before setAlbumPermission is called.
     */
    public int albumPermission = -1;
    public int clickedPictureId;
    /**
     * Index into the flattened list built on the last item click; it keeps its old value when no
     * item matches the clicked id.
     */
    public int photoPosition;

    /**
     * Rebuilt by refreshSelection from the itemPicIsSelected flags, and read by every bottom-bar
     * action.
     */
    public List<ShareAlbumGroupListBean.MemoryMediaInfoVO> selectedMediaList = new ArrayList<>();

    /**
     * Makes observePushResult register the "pushResult" bus observer only once per view, however
     * many pushes run.
     */
    private boolean pushResultObserved = false;

    // Static hooks used by the load and cover callbacks
    public static void dispatchAlbumData(ShareImageListView view, CurrentShareAlbumListBean data) {
        // Forwards to the private bindAlbumData so that callback classes outside this file can
        // hand over a loaded page.
        view.bindAlbumData(data);
    }

    public static void dispatchCoverSelected(ShareImageListView view, String coverUrl) {
        // Passing true makes finishCoverSelect forward a non-empty URL to the activity before
        // leaving cover mode.
        view.finishCoverSelect(true, coverUrl);
    }

    /**
     * Value written into the mineCloudMediaId of each selected item after the request in
     * renameAlbum succeeds.
     */
    public static final int MINE_CLOUD_MEDIA_ID_MARK = 2000;

    public ShareImageListView(Context context) {
        super(context);
        initView(context);
    }

    public ShareImageListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareImageListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }





    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated layout directly to this LinearLayout, so the
        // child views are found through the returned root.
        View view = inflater.inflate(R.layout.component_album_share_image_view_layout, this);

        selectHeaderView = view.findViewById(R.id.select_header_view);
        refreshLayout = view.findViewById(R.id.smart_refresh_share_list);
        recyclerView = view.findViewById(R.id.rc_share_pic_list);
        bottomView = view.findViewById(R.id.custom_bottom_share_function);

        // The header only shows in select or cover mode. The bottom bar starts with every action
        // disabled until refreshSelection finds a selection.
        selectHeaderView.setVisibility(GONE);
        bottomView.setMode(5);
        disableBottomButtons();

        // 初始化保存按钮的文字
        bottomView.setUploadText(R.string.component_album_save_to_cloud);

        // These give the pull-down refresh and pull-up load-more indicators that setupListeners
        // reacts to.
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Must run after the findViewById calls, because the listeners are attached to those
        // views.
        setupListeners();
    }



    public void setFragmentActivity(FragmentActivity activity){
        this.activity = activity;
    }

    public void setAlbumId(int albumId){
        this.albumId = albumId;
    }

    public void setAlbumPermission(int permission){
        this.albumPermission = permission;
    }
    public void setMasterId(int masterId){
      this.masterId = masterId;
    }

    /**
     * Starts loading page pageNumber at once, so activity and albumId must already be set;
     * loadData uses the activity as lifecycle owner.
     */
    public void setViewModel(ShareDetailViewModel viewModel){
        this.viewModel = viewModel;
        loadData(viewModel);
    }



    /**
     * Each call starts a new observation of the view model's LiveData for the current page.
     * Results go through a LoadAlbumCallback built with this view.
     */
    private void loadData(ShareDetailViewModel viewModel){
        viewModel.listShareAlbums(albumId,pageNumber,PAGE_SIZE).observe(
                activity,resource -> resource.handle(new LoadAlbumCallback(this))
        );
    }


    private void setupListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before requesting it. bindAlbumData then appends that
                // page to groupList, or marks no more data when the page is empty.
                pageNumber++;
                loadData(viewModel);
                // The footer indicator is closed right away instead of waiting for the response,
                // which arrives later through the observer.
                ShareImageListView.this.refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                // Cleared before the request so the fresh first page is not appended after stale
                // groups.
                groupList.clear();
                loadData(viewModel);
                ShareImageListView.this.refreshLayout.finishRefresh();
            }
        });

        selectHeaderView.setListener(new CustomSelectHeaderView.SelectHeaderListener() {
            @Override
            public void onSelectAll() {
                toggleSelectAll();
            }

            @Override
            public void close() {
                // The header close button serves both modes; in cover mode it ends cover picking
                // without changing the cover.
                if (isCoverSelectMode) {
                    finishCoverSelect(false, null);
                }
                else {
                    exitSelectMode();
                }
            }
        });

        bottomView.setOnBottomListener(new BottomBarListener() {
            @Override
            public void onShare() {
            }
            @Override
            public void onUpload() {
            }
            @Override
            public void onDelete() {
                showDeleteDialog();
            }
            @Override
            public void onPush() {
                // Push goes straight to PushHelper, and select mode is left only when the bus
                // reports success.
                observePushResult();
            }
            @Override
            public void onCollect() {
                toggleCollect();
            }
            @Override
            public void onDownload() {
            }
            @Override
            public void onRename() {
                renameAlbum();
            }
            @Override
            public void onDynamicAlbum() {
            }
        });
    }
    /**
     * Receives taps from every ShareImageGroupHolder the adapter creates, and routes each one to
     * viewer, cover or selection handling in this view.
     */
    public ShareImageGroupHolder.ShareImageListener groupListener = new ShareImageGroupHolder.ShareImageListener() {

        @Override
        public void onItemClick(int pictureId, ShareAlbumGroupListBean.MemoryMediaInfoVO bean) {
            clickedPictureId = pictureId;

            //重新全量保存一次照片url信息
            List<DetailModelTemp> urlList = new ArrayList<>();
            // albumGroups holds only the most recently bound page, while groupList accumulates
            // pages. The viewer list walks groupList; selection and select-all walk albumGroups.
            for(int i = 0;i < groupList.size();i++){
                ShareAlbumGroupListBean shareAlbumGroupListBean = groupList.get(i);
                urlList.addAll(shareAlbumGroupListBean.getMemoryMediaInfoVOList());


            }

            // Stamps each item with the album id, the owner id and a delete right. The right is
            // off for every item when albumPermission is 0, on for every item when masterId equals
            // the current user id in Common.U_ID, and otherwise on only for items whose
            // isMineUpload is true.
            for (int i = 0;i<urlList.size();i++) {
                urlList.get(i).setAlbumManageId(albumId);
                urlList.get(i).setMasterId(masterId);

                if (0==(albumPermission)){
                    urlList.get(i).setDeletePermission(false);
                }else {
                    if (masterId == Integer.parseInt(Common.U_ID)){
                        urlList.get(i).setDeletePermission(true);
                    }else {
                        if(urlList.get(i).isMineUpload()){
                            urlList.get(i).setDeletePermission(true);
                        }else {
                            urlList.get(i).setDeletePermission(false);
                        }
                    }
                }
            }
            // The prepared list is posted under the activity's simple class name, the same key
            // later passed to DragPhotoViewActivity.
            ActivityBus.getInstance().post(activity.getClass().getSimpleName(),urlList,null);
            // The loop does not stop at the first match, so if several items share the clicked id,
            // the last one's index wins.
            for (int i = 0;i<urlList.size();i++){
                if (urlList.get(i).getAlbumId() == pictureId){
                    photoPosition = i;
                }
            }

            if (isCoverSelectMode) {
                // In cover mode, the tapped photo's URL and id go to updateCover and no viewer
                // opens.
                updateCover(urlList.get(photoPosition).getBeanlUrl(),urlList.get(photoPosition).getAlbumId());
            }
            else {
                Log.e("ShareImageList","class name is :" + activity.getClass().getSimpleName());
                ((ShareAlbumActivity) activity).setShowDetail(true);
                // Opens the viewer at photoPosition, the index within the list posted just above.
                DragPhotoViewActivity.launchWithUrls(getContext(),"",photoPosition, PAGE_SIZE,
                        0,DragPhotoViewActivity.SOURCE_PIC_ALBUM,activity.getClass().getSimpleName(),"1");
            }

        }

        @Override
        public void onItemLongClick(int position) {
            // The value passed in is matched against item ids, not used as a list index.
            clickedPictureId = position;
            // Order matters: the index is found first, enterSelectMode ticks that item, and
            // refreshSelection then counts it into selectedMediaList and sets the bottom bar.
            selectedIndex = findPositionInList(position);
            enterSelectMode();
            refreshSelection();
        }

        @Override
        public void onItemSelect(int position) {
            refreshSelection();
        }

        @Override
        public void onGroupSelect(int position) {
            // refreshSelection recounts the flags first. enterSelectMode then shows the tick
            // icons, and returns early if select mode is already on.
            refreshSelection();
            enterSelectMode();
        }

    };

    /**
     * Acts only on albumGroups. When the header reports everything selected, it clears every group
     * and item flag; otherwise it sets them all and counts the items, so groups of 4 and 2 photos
     * give 6. A header select mode of false stands for the all-selected state, the same meaning
     * refreshSelection uses.
     */
    private void toggleSelectAll() {
        if (selectHeaderView.isAllSelected()) {
            int  allNum = 0;
            for (int i = 0; i < albumGroups.size(); i++) {
                List<ShareAlbumGroupListBean.MemoryMediaInfoVO>  memoryMediaInfoVOList = albumGroups.get(i).getMemoryMediaInfoVOList();
                albumGroups.get(i).groupIsSelected = false;
                for (int j = 0; j < memoryMediaInfoVOList.size();j++){
                    memoryMediaInfoVOList.get(j).itemPicIsSelected = false;
                }
            }
            selectHeaderView.setSelectMode(true);
            selectHeaderView.setSelectNumber(0);
        }
        else {
            int  allNum = 0;
            for (int i = 0; i < albumGroups.size(); i++) {
                List<ShareAlbumGroupListBean.MemoryMediaInfoVO>  memoryMediaInfoVOList = albumGroups.get(i).getMemoryMediaInfoVOList();
                albumGroups.get(i).groupIsSelected = true;
                for (int j = 0; j < memoryMediaInfoVOList.size();j++){
                    memoryMediaInfoVOList.get(j).itemPicIsSelected = true;
                    allNum++;
                }
            }
            selectHeaderView.setSelectMode(false);
            selectHeaderView.setSelectNumber(allNum);
        }
        // Rebuilds selectedMediaList and the bottom bar from the flags just written.
        refreshSelection();
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the albumId of each selected item to the view model's deleteAlbums request. On success
     * it shows the name-change toast, reloads from page 1, leaves select mode and writes
     * MINE_CLOUD_MEDIA_ID_MARK into each selected item's mineCloudMediaId.
     */
    private void renameAlbum() {
        List<Integer> mAlbumIds = new ArrayList<>();
        for (int i = 0; i < selectedMediaList.size(); i++) {
            mAlbumIds.add(selectedMediaList.get(i).albumId);
        }
        // ViewModelProviders.of(activity) returns the activity-scoped instance shared by every
        // caller in that activity.
        ShareDetailViewModel shareDetailViewModel = ViewModelProviders.of(activity).get(ShareDetailViewModel.class);
        shareDetailViewModel.deleteAlbums(mAlbumIds).observe(activity, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> resource) {
                resource.handle(new BaseResourceCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        showToastRes(R.string.component_album_change_personal_album_name_ok);
                        pageNumber = 1;
                        groupList.clear();
                        loadData(viewModel);
                        exitSelectMode();
                        // exitSelectMode does not clear selectedMediaList, so this loop still
                        // reaches the items that were selected.
                        for (int i = 0; i < selectedMediaList.size(); i++) {
                            selectedMediaList.get(i).mineCloudMediaId = (MINE_CLOUD_MEDIA_ID_MARK);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                        exitSelectMode();
                    }
                });
            }
        });
    }

    private void observePushResult() {
        // The push runs on every press, and its callback is empty; the outcome is read from the
        // message bus below.
        PushHelper.push(activity, buildMediaInfoList(), callBackCode -> {
        });
        if (pushResultObserved) {
            return;
        }
        pushResultObserved = true;
        // getContext() is cast to LifecycleOwner, so the view must sit in a context that
        // implements it; the observer lives as long as that owner.
        BRouterMessageBus.get("pushResult").observe((LifecycleOwner) getContext(), new Observer() {
            @Override
            public void onChanged(Object o) {
                if ("success".equals(o)) {
                    exitSelectMode();
                }
            }
        });
    }

    /**
     * bottomView.isCollected picks the direction: uncollect takes the comma-joined id string, and
     * collect takes MemoryMediaInfoBean objects. Only ResultCode.SUCCESS sets each selected item's
     * collected flag to 0 or 1 and leaves select mode; any other code leaves the state untouched.
     */
    private void toggleCollect() {
        if (bottomView.isCollected()) {
            CollectHelper.uncollect(activity, getSelectedImagesIds(), callBackCode -> {
                if (callBackCode == ResultCode.SUCCESS) {
                    for (int i = 0; i < selectedMediaList.size(); i++) {
                        selectedMediaList.get(i).collected = 0;
                    }
                    exitSelectMode();
                }
            });
        } else {
            CollectHelper.collect(activity, buildMediaInfoList(), callBackCode -> {
                if (callBackCode == ResultCode.SUCCESS) {
                    for (int i = 0; i < selectedMediaList.size(); i++) {
                        selectedMediaList.get(i).collected = 1;
                    }
                    exitSelectMode();
                }
            });
        }
    }

    private void showDeleteDialog() {
        // With nothing selected, no dialog is built and the delete button is just disabled.
        if (selectedMediaList.size() == 0) {
            bottomView.setDeleteEnable(false);
        } else {
            // The dialog layout's name field and spacer are hidden, and its description text is
            // shown with the delete note.
            View view = activity.getLayoutInflater().inflate(R.layout.component_album_new_dialog_view,
                    bottomView, false);
            TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
            tvDialogTitle.setText(R.string.component_album_note_text);
            view.findViewById(R.id.et_new_album_name).setVisibility(GONE);
            View paddingView = view.findViewById(R.id.view_dialog_view);
            paddingView.setVisibility(GONE);
            TextView dialogDesc = (TextView) view.findViewById(R.id.tv_dialog_content_desc);
            dialogDesc.setVisibility(VISIBLE);
            dialogDesc.setText(R.string.component_album_delete_note);

            final CommonDialog dialogUtil = new CommonDialog(getContext());
            dialogUtil.setView(view);
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                dialogUtil.dismiss();
            });
            view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
                // deleteAlbums runs before dismiss; the request result arrives later through its
                // own observer.
                deleteAlbums();
                dialogUtil.dismiss();
            });
        }
    }

    /**
     * Builds one bean per selected item, in the order of selectedMediaList, carrying only
     * mineCloudMediaId as its id.
     */
    private List<MemoryMediaInfoBean> buildMediaInfoList() {
        List<MemoryMediaInfoBean> mediaInfoBeanList = new ArrayList<>();
        for (int i = 0; i < selectedMediaList.size(); i++) {
            MemoryMediaInfoBean mediaInfoBean = new MemoryMediaInfoBean();
            mediaInfoBean.setId(selectedMediaList.get(i).mineCloudMediaId);
            mediaInfoBeanList.add(mediaInfoBean);
        }
        return mediaInfoBeanList;
    }

    /**
     * Returns an empty string for a null or empty selection. Otherwise every id is followed by a
     * comma, so ids 5 and 9 give "5,9,".
     */
    public String getSelectedImagesIds() {
        if (selectedMediaList == null || selectedMediaList.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedMediaList.size(); i++) {
            sb.append(selectedMediaList.get(i).mineCloudMediaId).append(",");
        }
        return sb.toString();
    }


    /**
     * Sends the albumId of each selected item, together with this album's id, to the view model's
     * moveAlbums request. Success shows a toast, leaves select mode and posts on the
     * UPDATE_ALBUM_BG_AFTER_DELETE bus channel; failure shows the message.
     */
    private void deleteAlbums() {
        List<Integer> albumIdsList = new ArrayList<>();
        ShareDetailViewModel shareDetailViewModel = ViewModelProviders.of(activity).get(ShareDetailViewModel.class);
        Log.e("ShareImage","mSelectedPicList===" + selectedMediaList.size());
        for (int i = 0; i < selectedMediaList.size(); i++) {
            albumIdsList.add(selectedMediaList.get(i).albumId);
        }
        shareDetailViewModel.moveAlbums(albumIdsList,albumId).observe(activity, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> resource) {
                resource.handle(new BaseResourceCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        showToastRes(R.string.component_album_delete_success);
                        exitSelectMode();
                        // Notifies any observers registered on this channel; nothing here waits
                        // for them.
                        BRouterMessageBus.get(Common.UPDATE_ALBUM_BG_AFTER_DELETE)
                                .post("update_album_bg_after_delete");
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * Hides the header and bottom bar, unhides the activity content, and clears tick icons and
     * selection flags on every item of albumGroups. selectedMediaList itself is left as it was.
     */
    private void exitSelectMode() {
        ((ShareAlbumActivity)activity).setContentHidden(false);
        bottomView.setVisibility(GONE);
        selectHeaderView.setVisibility(GONE);
        for (int i = 0; i < albumGroups.size(); i++) {
            List<ShareAlbumGroupListBean.MemoryMediaInfoVO> memoryMediaInfoVOList = albumGroups.get(i).getMemoryMediaInfoVOList();
            albumGroups.get(i).groupIsSelected = false;
            for (int j = 0; j < memoryMediaInfoVOList.size(); j++) {
                memoryMediaInfoVOList.get(j).isShowSelectedIcon = false;
                memoryMediaInfoVOList.get(j).itemPicIsSelected = false;
            }
        }
        groupAdapter.notifyDataSetChanged();
        isSelectMode = false;
    }
    /**
     * Called with each loaded page. A non-empty page is appended to groupList, and a new adapter
     * is built and filled with all accumulated groups; an empty page sets no-more-data on the
     * refresh layout.
     */
    private void bindAlbumData(CurrentShareAlbumListBean data){
        albumGroups = data.getAlbumGroupList();
        if(data.getAlbumGroupList().size()>0){
            groupList.addAll(data.getAlbumGroupList());

            // Every holder gets groupListener; groupHolder keeps only the most recently created
            // one.
            groupAdapter = new RecyclerArrayAdapter<ShareAlbumGroupListBean>(activity) {
                @Override
                public BaseViewHolder<ShareAlbumGroupListBean> OnCreateViewHolder(ViewGroup parent, int viewType) {
                    groupHolder = new ShareImageGroupHolder(parent, groupListener);
                    return groupHolder;
                }
            };
            // The layout manager and adapter are replaced on every page, so the list is rebound
            // from the whole of groupList each time.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(groupAdapter);
            groupAdapter.addAll(groupList);
            groupAdapter.notifyDataSetChanged();
        }else {
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * Scratch counter for refreshSelection, reset to 0 after each group.
     */
    public int groupSelectCounter = 0;

    /**
     * Recomputes everything from the bean flags of albumGroups: the header count and mode,
     * selectedMediaList, the group flags and the enabled state of each bottom-bar button.
     */
    private void refreshSelection() {
        int allSelectedNum = 0,selectedNum = 0,mIsNotMineUploadNum = 0,mIsMineCloudMediaIdNum = 0,nuCollectNum =0;

        for (int i = 0; i < albumGroups.size(); i++) {
            List<ShareAlbumGroupListBean.MemoryMediaInfoVO> voList = albumGroups.get(i).getMemoryMediaInfoVOList();
            for (int j = 0; j < voList.size();j++){
                if(voList.get(j).itemPicIsSelected){
                    selectedNum++;
                }
                allSelectedNum++;
            }
        }
        selectHeaderView.setSelectNumber(selectedNum);

        // Mode is false when every item is ticked and true otherwise, the same meaning
        // toggleSelectAll uses.
        if (allSelectedNum == selectedNum) {
            selectHeaderView.setSelectMode(false);
        }
        else {
            selectHeaderView.setSelectMode(true);
        }
        // Rebuilt from scratch from the flags.
        selectedMediaList.clear();
        for (int i = 0; i < albumGroups.size(); i++) {
            List<ShareAlbumGroupListBean.MemoryMediaInfoVO> voList = albumGroups.get(i).getMemoryMediaInfoVOList();
            for (int j = 0; j < voList.size();j++){
                if (voList.get(j).itemPicIsSelected) {
                    // The counter adds one per ticked item and subtracts one per unticked item. A
                    // group is marked selected only when all its items are ticked: 3 of 3 gives 3,
                    // equal to the size, while 2 of 3 gives 2 - 1 = 1.
                    groupSelectCounter++;
                    selectedMediaList.add(voList.get(j));
                }
                else {
                    groupSelectCounter--;
                    selectedMediaList.remove(voList.get(j));
                }
            }
            albumGroups.get(i).groupIsSelected = groupSelectCounter == voList.size();
            groupSelectCounter = 0;
        }
        groupAdapter.notifyDataSetChanged();
        if (selectedMediaList.size() > 0) {
            // Delete follows the same rule as the viewer's delete right: off when albumPermission
            // is 0, on for the album's master, and otherwise on only if every selected item has
            // isMineUpload set.
            if(0==(albumPermission)){
                bottomView.setDeleteEnable(false);
            }
            else {
                if (masterId == Integer.parseInt(Common.U_ID)){
                    bottomView.setDeleteEnable(true);
                }else {
                    for (int i = 0;i<selectedMediaList.size();i++){
                        if (selectedMediaList.get(i).isMineUpload){

                        }else {
                            mIsNotMineUploadNum ++;
                        }
                    }
                    if (mIsNotMineUploadNum > 0){
                        bottomView.setDeleteEnable(false);
                    }else {
                        bottomView.setDeleteEnable(true);
                    }
                }
            }
            // Any selected item with mineCloudMediaId 0 disables collect and push and enables
            // upload; when no item has 0, the reverse holds. For example, 3 selected items with
            // one at 0 give a count of 1.
            for (int i = 0;i<selectedMediaList.size();i++){
                if (selectedMediaList.get(i).mineCloudMediaId ==0){
                    mIsMineCloudMediaIdNum ++;
                }
            }
            if (mIsMineCloudMediaIdNum > 0){
                bottomView.setCollectEnable(false);
            }else {
                bottomView.setCollectEnable(true);
            }
            if (mIsMineCloudMediaIdNum >= 0){
                bottomView.setCollectText(false);
                bottomView.setCollectSelect(false);
            }
            bottomView.setPushEnable(mIsMineCloudMediaIdNum <=0);
            bottomView.setUploadEnable(mIsMineCloudMediaIdNum >0);
            // Collect shows as selected, with matching text, only when no selected item has
            // collected equal to 0.
            for (int i = 0;i<selectedMediaList.size();i++){
                if (selectedMediaList.get(i).collected ==0){
                    nuCollectNum ++;
                }
            }
            bottomView.setCollectSelect(nuCollectNum ==0);
            bottomView.setCollectText(nuCollectNum ==0);

        }
        else {
            // An empty selection turns every bottom-bar action off.
            disableBottomButtons();
        }
    }
    private void disableBottomButtons() {
        bottomView.setDeleteEnable(false);
        bottomView.setPushEnable(false);
        bottomView.setCollectEnable(false);
        bottomView.setCollectText(false);
        bottomView.setCollectSelect(false);
        bottomView.setUploadEnable(false);
    }

    /**
     * Uses the activity-scoped view model, and hands the result to a CoverUpdateCallback together
     * with the chosen URL.
     */
    private void updateCover(String url,int coverUrlId) {
        ShareDetailViewModel shareDetailViewModel = ViewModelProviders.of(activity).get(ShareDetailViewModel.class);
        shareDetailViewModel.updateCover(coverUrlId, albumId, url).observe(
                activity, resource -> resource.handle(
                        new CoverUpdateCallback(this, url)
                ));
    }

    /**
     * Returns early when already in select mode. Otherwise it shows the header and bottom bar,
     * hides the activity content and shows tick icons on every item of albumGroups. If a long
     * press left a selectedIndex, that index in the flattened albumGroups is ticked; groups of 3
     * and 2 with index 4 tick the second item of the second group.
     */
    private void enterSelectMode() {
        if (isSelectMode) {
            return;
        }
        selectHeaderView.setVisibility(VISIBLE);
        ((ShareAlbumActivity)activity).setContentHidden(true);
        bottomView.setVisibility(VISIBLE);
        List<ShareAlbumGroupListBean.MemoryMediaInfoVO>  detailModelList = new ArrayList<>();
        for (int i = 0; i < albumGroups.size(); i++) {
            List<ShareAlbumGroupListBean.MemoryMediaInfoVO>  memoryMediaInfoVOList = albumGroups.get(i).getMemoryMediaInfoVOList();
            for (int j = 0; j < memoryMediaInfoVOList.size();j++){
                memoryMediaInfoVOList.get(j).isShowSelectedIcon = true;
            }
            if (selectedIndex != -1){
                detailModelList.addAll(albumGroups.get(i).getMemoryMediaInfoVOList());
            }
        }
        if (selectedIndex != -1){
            detailModelList.get(selectedIndex).itemPicIsSelected = true;
            selectedIndex = -1;
        }
        groupAdapter.notifyDataSetChanged();
        isSelectMode = true;
    }
    /**
     * Flattens albumGroups and returns the first index whose getAlbumId equals the value passed
     * in; with no match, it returns that value unchanged.
     */
    private int findPositionInList(int position) {
        List<DetailModelTemp> detailModelList = new ArrayList<>();
        for (int i = 0; i < albumGroups.size(); i++) {
            ShareAlbumGroupListBean shareAlbumGroupListBean = albumGroups.get(i);
            detailModelList.addAll(shareAlbumGroupListBean.getMemoryMediaInfoVOList());
        }
        for (int i = 0; i < detailModelList.size(); i++) {
            if(detailModelList.get(i).getAlbumId() == position){
                return i;
            }
        }
        return position;
    }
    public void showToastRes(@StringRes int stringRes) {
        TipUtils.showTip(getContext(), stringRes);
    }
    public void showToast(CharSequence text) {
        // Shows nothing when TextValidator rejects the text.
        if (TextValidator.isValid(text)) {
            TipUtils.showTip(getContext(), text);
        }
    }

    /**
     * Runs the same steps as pull-to-refresh for callers outside this view; the refresh indicator
     * is closed at once.
     */
    public void reloadData() {
        pageNumber = 1;
        groupList.clear();
        loadData(viewModel);
        refreshLayout.finishRefresh();
    }


    /**
     * Reuses the select header with a different title and hides select-all with INVISIBLE, which
     * keeps its space. Each group shows its select text, and isCoverSelectMode makes the next
     * photo tap go to updateCover.
     */
    public void enterCoverSelect() {
        selectHeaderView.setVisibility(VISIBLE);
        selectHeaderView.setSelectTitle(R.string.component_album_click_update_bg);
        selectHeaderView.setChoiceAllVisibility(INVISIBLE);

        for (int i = 0; i < albumGroups.size(); i++) {
            albumGroups.get(i).isShowSelectText = true;
        }
        groupAdapter.notifyDataSetChanged();

        ((ShareAlbumActivity) activity).setContentHidden(true);
        isCoverSelectMode = true;
    }

    /**
     * The activity cover changes only when update is true and the URL is non-empty; the mode is
     * torn down in every case.
     */
    private void finishCoverSelect(boolean update, String coverUrl) {
        if (update && !TextUtils.isEmpty(coverUrl)) {
            ((ShareAlbumActivity)activity).updateCover(coverUrl);
        }

        for (int i = 0; i < albumGroups.size(); i++) {
            albumGroups.get(i).isShowSelectText = false;
        }
        groupAdapter.notifyDataSetChanged();
        selectHeaderView.setVisibility(GONE);
        ((ShareAlbumActivity)activity).setContentHidden(false);
        isCoverSelectMode = false;
    }

    /**
     * An inner class, so its messages can use this view's context. The anonymous subclasses here
     * add onSuccess, and onLoading and onCompleted do nothing.
     */
    public abstract class BaseResourceCallback<T> implements Resource.OnHandleCallback<T> {
        @Override
        public void onLoading() {

        }

        @Override
        public void onError(Throwable error) {
            // Network availability is checked first, so without a connection the network message
            // is shown whatever the exception type.
            if (!LogUtils.isNetworkAvailable(getContext())) {
                showToastRes(R.string.component_album_result_network_unavailable_error);
                return;
            }
            // Connect failures and timeouts get their own messages; any other throwable gets the
            // generic error string.
            if (error instanceof ConnectException) {
                showToastRes(R.string.component_album_result_connect_failed_error);
            } else if (error instanceof SocketTimeoutException) {
                showToastRes(R.string.component_album_result_connect_timeout_error);
            } else {
                showToastRes(R.string.component_album_result_empty_error);
            }
        }

        @Override
        public void onFailure(String msg) {
            // Shows the server message, if the validator accepts it.
            showToast(msg);
        }

        @Override
        public void onCompleted() {

        }
    }
}
