/*
 * Shows recycle-bin photos in a three-column grid and lets the user restore or permanently delete
 * either the checked items or everything at once. The launch extra isLocalFiles picks the mode. In
 * local mode, items come from the ViewModel's getSelectedMedia() and are handled on disk through
 * RecycleBinFileUtils. In cloud mode, items arrive through loadMediaList() with pull-to-refresh,
 * and work goes through RecycleVM requests or direct HTTP APIs. The ViewModel's editMode LiveData
 * decides whether the bottom buttons act on the adapter's selected ids or paths, or on all of
 * them. A selection lives in three places that the click handlers keep in step: each item's
 * isChecked flag, the adapter's selected ids, and selectedMedia, which feeds the picture-status
 * message-bus post.
 */
package com.galmelix.iot.component.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.galmelix.base_ui.fastscroll.FastScrollRecyclerView;
import com.galmelix.iot.component.detail.base.RecycleVM;
import com.galmelix.iot.component.detail.http.DetailHttpResult;
import com.galmelix.iot.component.detail.http.api.DeleteAllPictureApi;
import com.galmelix.iot.component.detail.http.api.ReAllMediasFormReApi;
import com.galmelix.iot.component.detail.model.DetailModelTemp;
import com.galmelix.iot.component.detail.model.MemoryMediaInfoBean;
import com.galmelix.iot.component.detail.ui.RecycleImageAdapter;
import com.galmelix.iot.component.detail.widget.BottomSelectVIew;
import com.galmelix.iot.component_picture.bean.PictureSnapInfoBean;
import com.galmelix.iot.component_picture.bean.PictureStatusBean;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityBus;
import unnamed.CommonDialog;
import unnamed.RecycleBinFileUtils;
import unnamed.DetailHttpCallback;
import unnamed.DetailHttpClient;
import unnamed.ItemClickListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ToastUtils;

/**
 * 最近删除
 */
@Page("RecycleBinActivity")
public class RecycleBinActivity extends AppCompatActivity implements ActivityBus.ActivityBusListener {
    /**
     * Simple class name of the runtime class; the logging in this class uses a literal tag
     * instead.
     */
    public final String tag = getClass().getSimpleName();
    public BottomSelectVIew bottomSelectView;
    public RecycleVM viewModel;
    public SmartRefreshLayout refreshLayout;
    public FastScrollRecyclerView recyclerView;
    /**
     * Header views: recycleBinTextView and selectedCountTextView swap visibility when edit mode
     * changes, and selectTextView toggles between the select and cancel labels.
     */
    public TextView selectTextView, recycleBinTextView,selectedCountTextView,tipTextView;
    public RecycleImageAdapter imageAdapter;
    public ImageView backImageView;
    /**
     * Copy of the adapter's items, refilled after every reload or delete; it is written here and
     * never read.
     */
    public List<DetailModelTemp> detailList = new ArrayList<>();
    /**
     * Overwritten in onCreate from the intent, so this initializer never decides the mode.
     */
    public boolean isLocalFiles=false;
    /**
     * Filled by item taps and by confirming the delete dialog. In this class entries are only removed
     * by unchecking, never cleared in bulk.
     */
    public List<MemoryMediaInfoBean> selectedMedia= new ArrayList<>();
    /**
     * Taken from the "pos" extra (default 0) and passed with className to
     * ActivityBus.notifyRecycled after a full cloud restore; start() sets neither extra.
     */
    public int position;
    public String className;


    /**
     * Pull gestures only call into the ViewModel. The spinners are stopped by the loadMediaList
     * observer, so they keep spinning until that LiveData emits again.
     */
    public OnRefreshLoadMoreListener refreshListener = new OnRefreshLoadMoreListener() {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            viewModel.clearSelection();
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            viewModel.resetSelection();
        }
    };

    /**
     * Plain taps do nothing. Both select and long-press put the screen into edit mode and flip the
     * tapped item.
     */
    public ItemClickListener adapterListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) { }

        @Override
        public void onItemSelect(View view, int position) {
            viewModel.enterEditMode();
            toggleSelection(position);
            // The count comes from the adapter's selected ids, not from selectedMedia, so the two
            // can disagree if the adapter tracks selection differently.
            selectedCountTextView.setText("已选"+imageAdapter.getSelectedIds().size());
        }
        @Override
        public void onItemLongClick(View view, int position) {
            viewModel.enterEditMode();
            toggleSelection(position);
            selectedCountTextView.setText("已选"+imageAdapter.getSelectedIds().size());
            
        }
    };

    /**
     * Sets only isLocalFiles. A screen launched this way gets position 0 and a null className.
     */
    public static void start(Context context, boolean isLocalFiles) {
        Intent intent = new Intent(context, RecycleBinActivity.class);
        intent.putExtra("isLocalFiles", isLocalFiles);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_detail_activity_recycle_bin_photoview);
        // The ViewModel and the intent extras must be read before initView, because the adapter's
        // local flag is set from isLocalFiles there.
        viewModel = new ViewModelProvider(this).get(RecycleVM.class);
        // Defaults to true (local mode) when the extra is absent.
        isLocalFiles=getIntent().getBooleanExtra("isLocalFiles",true);
        position=getIntent().getIntExtra("pos",0);
        className=getIntent().getStringExtra("className");
        // initData needs the views and the adapter that initView creates, so the order matters.
        initView();
        initData();
    }

    private void initView() {
        bottomSelectView = (BottomSelectVIew)findViewById(R.id.bottom_view);
        backImageView = (ImageView)findViewById(R.id.recycle_bin_backImg);
        selectTextView = (TextView)findViewById(R.id.tv_select);
        recycleBinTextView = (TextView)findViewById(R.id.tv_recycleBin);
        selectedCountTextView = (TextView)findViewById(R.id.tv_recycleBin_select);
        backImageView.setOnClickListener(v ->
                onBackPressed());

        bottomSelectView.setReductionTextViewOnClickListener(v ->
                onReductionClick());

        bottomSelectView.setDeleteTextViewOnClickListener(v ->
                onDeleteClick());

        selectTextView.setOnClickListener(v ->
                viewModel.toggleEditMode());

        //初始化SmartRefreshLayout
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.smart_refresh);
        // Both callbacks are registered here, but initData disables them in local mode.
        refreshLayout.setOnRefreshLoadMoreListener(refreshListener);

        //初始化图片列表
        recyclerView = (FastScrollRecyclerView)findViewById(R.id.view_pic);
        imageAdapter = new RecycleImageAdapter();
        imageAdapter.setLocal(isLocalFiles);
        imageAdapter.setItemListener(adapterListener);
        // Three columns, with items laid out in adapter order.
        GridLayoutManager mGLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mGLayoutManager);
        // Turning off change animations keeps notifyItemChanged from cross-fading a cell each time
        // its check state flips.
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator)recyclerView.getItemAnimator();
        if (defaultItemAnimator != null) {
            defaultItemAnimator.setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * Sets up the item source for the current mode, then attaches the three observers that drive
     * the UI: edit mode, delete results and restore results.
     */
    private void initData() {
        // 加载数据
        if (isLocalFiles){
            // The local list is a one-shot snapshot, so refresh and load-more are switched off.
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            imageAdapter.setItems(viewModel.getSelectedMedia());
            detailList.clear();
            detailList.addAll(imageAdapter.getItems());
        }else {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            // Every emission stops both spinners first, whatever its status, so a failed load does
            // not leave the refresh indicator running.
            viewModel.loadMediaList().observe(this, resource -> {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // 1：成功，2：提示信息，3：异常
                switch(resource.status) {
                    case 3:
                        ToastUtils.show(RecycleBinActivity.this, resource.error.getMessage());
                        break;
                    case 1:
                        imageAdapter.setItems(resource.data);
                        detailList.clear();
                        detailList.addAll(imageAdapter.getItems());
                        // An empty result hides the grid entirely instead of showing an empty
                        // RecyclerView.
                        if (imageAdapter.getItems().isEmpty()) {
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        ToastUtils.show(RecycleBinActivity.this, resource.message);
                        break;
                }
            });
        }

        // 监听编辑模式变化
        viewModel.editMode.observe(this, select -> {
            // Redraws every cell so each one shows or hides its check mark. The count label resets
            // to "已选0" on both transitions.
            imageAdapter.setSelectMode(select);
            imageAdapter.notifyDataSetChanged();

            if (select) {
                recycleBinTextView.setVisibility(View.GONE);
                selectedCountTextView.setVisibility(View.VISIBLE);
                selectedCountTextView.setText("已选0");
                selectTextView.setText("取消");

                // In edit mode the bottom buttons read as "selected" actions; otherwise they read
                // as "all" actions. onReductionClick depends on this label text.
                bottomSelectView.setReductionText(R.string.component_detail_reduction_sel_image);
                bottomSelectView.setDeleteText(R.string.component_detail_delete_sel_image);
           
            } else {
                recycleBinTextView.setVisibility(View.VISIBLE);
                selectedCountTextView.setVisibility(View.GONE);
                selectedCountTextView.setText("已选0");
                selectTextView.setText("选择");

                bottomSelectView.setReductionText(R.string.component_detail_reduction_all_image);
                bottomSelectView.setDeleteText(R.string.component_detail_delete_all_image);
                
            }

        });

        // 监听删除操作结果
        viewModel.operationResult.observe(this, resource -> {
            // The delete result is only announced with a toast; the list is not reloaded in this
            // observer.
            switch(resource.status) {
                case 3:
                    ToastUtils.show(RecycleBinActivity.this, resource.error.getMessage());
                    break;
                case 1:
                    ToastUtils.show(RecycleBinActivity.this, "删除成功");
                    break;
                case 2:
                    ToastUtils.show(RecycleBinActivity.this, resource.message);
                    break;
            }
        });

        // 监听还原操作结果
        viewModel.secondaryResult.observe(this, resource -> {
            // A successful restore, started by restoreCloudMedia through viewModel.restoreItems,
            // ends up in onRestoreSuccess.
            switch(resource.status) {
                case 3:
                    ToastUtils.show(RecycleBinActivity.this, resource.error.getMessage());
                    break;
                case 1:
                    onRestoreSuccess();
                    break;
                case 2:
                    ToastUtils.show(RecycleBinActivity.this, resource.message);
                    break;
            }
        });
    }

    private void onRestoreSuccess() {
        ToastUtils.show(RecycleBinActivity.this, "还原成功");
        // Listeners of this local broadcast action learn that images were restored before this
        // screen closes.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.galmelix.iot.reverse.image"));
        finish();
    }


    /**
     * Flips the check flag on the adapter's own item object, keeps the adapter's select mode and
     * redraw in step, and mirrors the change into selectedMedia.
     */
    private void toggleSelection(int position) {
        // position is an adapter index; an index outside getItems() throws
        // IndexOutOfBoundsException.
        MemoryMediaInfoBean item = imageAdapter.getItems().get(position);

        item.isChecked = !item.isChecked;

    
        // On the first selection the adapter may still be out of select mode, so every cell is
        // redrawn once. After that, only the tapped cell is refreshed.
        if (!imageAdapter.isSelectMode()) {
            imageAdapter.setSelectMode(true);
            imageAdapter.notifyDataSetChanged();
        } else {
            imageAdapter.notifyItemChanged(position);
        }

        // Adding and removing use the item's equals, so the same object checked twice without
        // being unchecked shows up twice.
        if (item.isChecked){
            selectedMedia.add(item);
        }else {
            // Removes only the first matching entry. Duplicates stay in the list.
            selectedMedia.remove(item);
        }

        Log.e("RecycleBinActivity", "Size ===" + selectedMedia.size() + "is checked ==" + item.isChecked);
   
    }

    /**
     * The ActivityBus callbacks are empty here, so bus events do not change this screen.
     */
    @Override
    public void onItemRemoved(int pos) {

    }

    @Override
    public void onTypeChanged(int pos, String type) {

    }

    @Override
    public void onCollectChanged(int collected, int pos) {

    }

    @Override
    public void onLoadMore(String className) {

    }

    /**
     * 还原操作
     */
    private void onReductionClick() {
        // Picks the target set from edit mode, either the selected ids or all ids. editMode is
        // unboxed, so it must already hold a value. Example: with edit mode off and 12 items, the
        // 12 ids are checked for emptiness only, and the restore path then picks its own list.
        ArrayList<Integer> selectList;
        if (viewModel.editMode.getValue()) {
            selectList = imageAdapter.getSelectedIds();
        } else {
            selectList = imageAdapter.getAllIds();
        }

        // 判断是否有选中项
        if (selectList.isEmpty()) {
            ToastUtils.show(this, getString(R.string.component_detail_please_choose_photos));
            return;
        }
        // 本地
        if (isLocalFiles){
            restoreLocalMedia();
        }else { //云端
            // In cloud mode, "restore all" is chosen by comparing the button's CharSequence label
            // with this exact literal. Any other label text, such as the edit-mode label set in
            // the editMode observer, leads to restoreCloudMedia.
            if (bottomSelectView.getReductionTextView().getText().equals("还原全部照片")) {
                restoreAllMedia();
            } else {
                restoreCloudMedia();
            }
        }

    }
 

    /**
     * 还原全部照片
     */
    private void restoreAllMedia() {
        // Restores everything with one server request that takes no id list, rather than sending
        // ids.
        ReAllMediasFormReApi api = new ReAllMediasFormReApi();
        DetailHttpClient.getInstance().doHttpRequest(api, new DetailHttpCallback<DetailHttpResult>() {
            @Override
            public void onSuccess(DetailHttpResult detailHttpResult, String msg) {
                // On success the recycle event, the refresh broadcast and finish() all happen
                // here. onFailed shows the server's message and leaves the screen open.
                ActivityBus.getInstance().notifyRecycled(position, className);
                // Clears whatever list getAllIds() returns, then redraws the grid.
                imageAdapter.getAllIds().clear();
                imageAdapter.notifyDataSetChanged();
                //将广播发送出去
                LocalBroadcastManager.getInstance(RecycleBinActivity.this).sendBroadcast(new Intent("com.galmelix.iot.reverse.image"));
                finish();
            }

            @Override
            public void onFailed(DetailHttpResult detailHttpResult, String msg) {
                // Shows the server's message taken from the result body. onError and onAfter are
                // empty, so a transport error leaves the screen as it is, with no toast.
                ToastUtils.show(RecycleBinActivity.this, detailHttpResult.getMsg());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onAfter() {

            }
        });
    }

   


    /**
     * 删除全部照片
     */
    private void deleteAllPictures() {
        // Deletes every cloud picture with one request that takes no id list.
        DeleteAllPictureApi api = new DeleteAllPictureApi();
        DetailHttpClient.getInstance().doHttpRequest(api, new DetailHttpCallback<DetailHttpResult>() {
            @Override
            public void onSuccess(DetailHttpResult detailHttpResult, String msg) {
                // Empties the adapter's item list only after the server confirms. detailList and
                // the recycler's visibility are not updated in this callback.
                imageAdapter.getItems().clear();
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(DetailHttpResult detailHttpResult, String msg) {
                ToastUtils.show(RecycleBinActivity.this, detailHttpResult.getMsg());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onAfter() {

            }
        });
    }


    /**
     * 还原云端照片
     */
    private void restoreCloudMedia() {
        // Reads the selection again from the adapter, using the same rule as onReductionClick. The
        // result comes back through the secondaryResult observer.
        ArrayList<Integer> selectList;
        if (viewModel.editMode.getValue()) {
            selectList = imageAdapter.getSelectedIds();
            if (selectList.isEmpty()) {
                ToastUtils.show(this, getString(R.string.component_detail_please_choose_photos));
            } else {
                viewModel.restoreItems(selectList);
            }
        } else {
            selectList = imageAdapter.getAllIds();
            if (selectList.isEmpty()) {
                ToastUtils.show(this, getString(R.string.component_detail_please_choose_photos));
            } else {
                viewModel.restoreItems(selectList);
            }
        }
    }

    /**
     * 删除操作
     */
    private void onDeleteClick() {
        // The ids are only used to reject an empty target and to fill the count in the dialog
        // text. Deletion starts only when the user confirms in the dialog.
        ArrayList<Integer> selectList;
        if (viewModel.editMode.getValue()) {
            selectList = imageAdapter.getSelectedIds();
        } else {
            selectList = imageAdapter.getAllIds();
        }

        // 如果有选中项，弹出确认删除对话框
        if (selectList.isEmpty()) {
            ToastUtils.show(this, getString(R.string.component_detail_please_choose_photos));
        } else {
            // The dialog layout is inflated fresh on every click and given to CommonDialog.show,
            // so the listeners below belong to this single dialog.
            CommonDialog delDialog = new CommonDialog(this);
            View delView = LayoutInflater.from(this).inflate(R.layout.component_detail_dialog_del_layout, null);

            delView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                delDialog.dismiss();

            });
            delView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                // In all-items mode, every adapter item is added to selectedMedia so the status
                // message built later covers the whole list. This happens before either delete
                // path runs.
                if (!viewModel.editMode.getValue()) {
                    selectedMedia.addAll(imageAdapter.getItems());
                }
                // Local deletes post the status change right here. In cloud mode, deleteCloudMedia
                // posts it itself.
                if (isLocalFiles){
                    deleteLocalMedia();
                    notifyPictureStatusChanged();
                }else {
                    deleteCloudMedia();
                }
                delDialog.dismiss();

            });
            TextView textView = delView.findViewById(R.id.tv_content);
            TextView tv_title = delView.findViewById(R.id.tv_title);
            if (isLocalFiles) {
                tv_title.setText(getResources().getString(R.string.component_detail_dialog_local_delete_title));
                // The count is fixed when the dialog is built. Example: three selected ids put 3
                // into the format argument of the confirm string.
                textView.setText(getResources().getString(R.string.component_detail_confirm_delete_local_photos, selectList.size()));
            } else {
                tv_title.setText(getResources().getString(R.string.component_detail_dialog_push_manage_delete_title));
                textView.setText(getResources().getString(R.string.component_detail_confirm_delete_cloud_photos, selectList.size()));
            }
            delDialog.show(delView);

           
        }
    }

    /**
     * 删除云端照片
     */
    private void deleteCloudMedia() {
        // Edit mode deletes the selected ids through the ViewModel. All-items mode calls the
        // delete-all API and ignores the ids apart from the empty check.
        ArrayList<Integer> selectList;
        if (viewModel.editMode.getValue()) {
            selectList = imageAdapter.getSelectedIds();
            if (selectList.isEmpty()) {
                ToastUtils.show(this, getString(R.string.component_detail_please_choose_photos));
            } else {
                // isLocalFiles is always false on this path, because onDeleteClick only calls this
                // method in cloud mode.
                viewModel.deleteSelectedItems(selectList, isLocalFiles);
                // Copies the adapter items right away, before the ViewModel reports any result, so
                // the copy still holds the items being deleted.
                detailList.clear();
                detailList.addAll(imageAdapter.getItems());
            }

        } else {
            selectList = imageAdapter.getAllIds();
            if (selectList.isEmpty()) {
                ToastUtils.show(this, getString(R.string.component_detail_please_choose_photos));
            } else {
                // The list is emptied once the request succeeds.
                deleteAllPictures();
            }
        }
        // Runs after both branches, including the empty-list toast branch.
        notifyPictureStatusChanged();

        
       

    }

    /**
     * 发送照片状态变化消息
     */
    private void notifyPictureStatusChanged(){
        // Posts status 1 on the "pic_status_change" bus channel, with one snap info for each entry
        // in selectedMedia that has a local mark.
        List<PictureSnapInfoBean> paths=getSelectedSnapInfos();
        PictureStatusBean pictureStatusBean = new PictureStatusBean();
        pictureStatusBean.setStatus(1);
        pictureStatusBean.setPictureSnapInfoBeans(paths);
        BRouterMessageBus.get("pic_status_change").post(pictureStatusBean);
    }

    /**
     * 获取更新照片的路径
     */
    private List<PictureSnapInfoBean> getSelectedSnapInfos() {
        // Builds one entry per selectedMedia item whose localMark is non-empty. Items with a null
        // or empty mark are skipped.
        List<PictureSnapInfoBean>paths=new ArrayList<>();
        for (int i = 0; i < selectedMedia.size(); i++) {
            MemoryMediaInfoBean selectImg = selectedMedia.get(i);
            if (!TextUtils.isEmpty(selectImg.getLocalMark())) {
                // Only the part before the first ";" is used as the path. Example: the mark
                // "a.jpg;x" gives the path "a.jpg".
                String[] st = selectImg.getLocalMark().split(";");
                PictureSnapInfoBean pictureSnapInfoBean =new PictureSnapInfoBean();
                // The mark ";" splits into an empty array because trailing empty strings are
                // dropped, so the length check stores "" rather than throwing.
                pictureSnapInfoBean.setPath(st.length > 0 ? st[0] : "");
                pictureSnapInfoBean.setId(selectImg.getId());
                paths.add(pictureSnapInfoBean);
            }
        }
        return paths;
    }

    /**
     * 本地删除
     */
    private void deleteLocalMedia() {
        // Selected items are removed with deleteFile and the all-items branch with
        // deleteLocalFile, each called once per path. The success toast follows the loop with no
        // per-file check.
        if (viewModel.editMode.getValue()) {
            ArrayList<String> selectList = imageAdapter.getSelectedPaths();
            if (selectList.isEmpty()) {
                ToastUtils.show(this, getString(R.string.component_detail_please_choose_photos));
            } else {
                for (int i = 0; i < selectList.size(); i++) {
                    RecycleBinFileUtils.deleteFile(selectList.get(i));
                }
                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                // Reloads from the ViewModel's getSelectedMedia() instead of removing rows one by
                // one, so the grid shows whatever that call returns after the files are deleted.
                imageAdapter.setItems(viewModel.getSelectedMedia());
                detailList.clear();
                detailList.addAll(imageAdapter.getItems());
            }
        } else {
            ArrayList<String> selectList = imageAdapter.getAllPaths();
            if (selectList.isEmpty()) {
                ToastUtils.show(this, getString(R.string.component_detail_please_choose_photos));
            } else {
                for (int i = 0; i < selectList.size(); i++) {
                    RecycleBinFileUtils.deleteLocalFile(selectList.get(i));
                }
                Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                imageAdapter.setItems(viewModel.getSelectedMedia());
                detailList.clear();
                detailList.addAll(imageAdapter.getItems());
            }
        }

    }

    /**
     * 本地还原
     */
    private void restoreLocalMedia() {
        // Restores each path out of RECYCLE_DIR, reloads the grid, and then broadcasts and closes.
        // The paths come from the adapter, not from the ids that onReductionClick checked.
        if (viewModel.editMode.getValue()) {
            ArrayList<String> selectList = imageAdapter.getSelectedPaths();
            if (selectList.isEmpty()) {
                ToastUtils.show(this, getString(R.string.component_detail_please_choose_photos));
            } else {
                for (int i = 0; i < selectList.size(); i++) {
                    // Each path is restored against RecycleBinFileUtils.RECYCLE_DIR using the application
                    // context.
                    RecycleBinFileUtils.restoreFile(selectList.get(i), RecycleBinFileUtils.RECYCLE_DIR, getApplicationContext());
                }
                Toast.makeText(getApplicationContext(), "恢复成功", Toast.LENGTH_SHORT).show();
                imageAdapter.setItems(viewModel.getSelectedMedia());
                detailList.clear();
                detailList.addAll(imageAdapter.getItems());
            }
        } else {
            // All-items restore goes through the same restoreFile call as the selected branch.
            ArrayList<String> selectList = imageAdapter.getAllPaths();
            if (selectList.isEmpty()) {
                ToastUtils.show(this, getString(R.string.component_detail_please_choose_photos));
            } else {
                for (int i = 0; i < selectList.size(); i++) {
                    RecycleBinFileUtils.restoreFile(selectList.get(i), RecycleBinFileUtils.RECYCLE_DIR, getApplicationContext());
                }
                Toast.makeText(getApplicationContext(), "恢复成功", Toast.LENGTH_SHORT).show();
                imageAdapter.setItems(viewModel.getSelectedMedia());
                detailList.clear();
                detailList.addAll(imageAdapter.getItems());
            }
        }

        //将广播发送出去
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.galmelix.iot.reverse.image"));
        // The broadcast above and finish() run after either branch, including the branch that only
        // shows the empty-selection toast.
        finish();
    }
}
