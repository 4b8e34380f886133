/*
 * Lists shared albums in a three-column grid with pull-to-refresh and paged load-more, lets the
 * user switch between all albums and only their own, and creates new shared albums. Every load
 * goes through loadAlbumList, which asks AlbumHomeViewModel for one page of the share category and
 * passes the result to ShareAlbumCallback. The page counter, albumList and the views are the state
 * shared with that callback through the static accessors. Paths that start over (onResume, refresh
 * and the filter toggle) reset page to 1 and clear albumList first, while load-more only advances
 * the page.
 */
package com.galmelix.aip.component_album.module.smartalbum;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.aip.component_album.activity.BaseAlbumActivity;
import com.galmelix.aip.component_album.http.Resource;
import com.galmelix.aip.component_album.http.api.AlbumPersonalAlbumListByPageApi;
import com.galmelix.aip.component_album.http.bean.AlbumPersonalListBean;
import com.galmelix.aip.component_album.module.home.AlbumHomeViewModel;
import com.galmelix.aip.component_album.module.home.NewAlbumFragment;
import com.galmelix.base_ui.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galmelix.iot.component_album.R;
import com.galmelix.iot.component_picture.upload.bean.UploadResultBean;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;

import unnamed.AlbumUtils;
import unnamed.CommonDialog;
import unnamed.CreateAlbumCallback;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import unnamed.ShareAlbumCallback;

public class ShareAlbumListActivity extends BaseAlbumActivity implements View.OnClickListener {
    /**
     * Page number sent with the next request; it starts at 1 and rises by one for each load-more.
     */
    public int page=1;
    /**
     * Set from the upload message bus: status 3 sets it, status 0 clears it, and any other status
     * leaves it unchanged.
     */
    public boolean hasUploading;
    public RecyclerArrayAdapter<AlbumPersonalListBean> adapter;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView albumRecyclerView;
    /**
     * Holds albums across pages and is cleared whenever paging starts over.
     */
    public ArrayList<AlbumPersonalListBean> albumList = new ArrayList<>();
    public AlbumHomeViewModel albumViewModel;
    public TextView showMineView;
    /**
     * Which filter the toggle currently shows; it is flipped after each click.
     */
    public boolean showMineOnlyToggled = false;
    /**
     * 1 asks for only the user's own albums and 0 for all, and it is passed to every load.
     */
    public int onlyShowMine = 0;
    public TextView emptyView;
    public ImageView createAlbumButton;
    public CommonDialog createAlbumDialog;

    // Static hooks used by the load callbacks
    public static ArrayList<AlbumPersonalListBean> getAlbumList(ShareAlbumListActivity activity) {
        return activity.albumList;
    }

    public static RecyclerView getRecyclerView(ShareAlbumListActivity activity) {
        return activity.albumRecyclerView;
    }

    public static TextView getEmptyView(ShareAlbumListActivity activity) {
        return activity.emptyView;
    }

    public static void setAdapter(ShareAlbumListActivity activity, RecyclerArrayAdapter<AlbumPersonalListBean> adapter) {
        activity.adapter = adapter;
    }

    public static RecyclerArrayAdapter<AlbumPersonalListBean> getAdapter(ShareAlbumListActivity activity) {
        return activity.adapter;
    }

    public static boolean isUploading(ShareAlbumListActivity activity) {
        return activity.hasUploading;
    }

    public static int getPage(ShareAlbumListActivity activity) {
        return activity.page;
    }

    public static SmartRefreshLayout getRefreshLayout(ShareAlbumListActivity activity) {
        return activity.refreshLayout;
    }

    public static TextView getShowMineView(ShareAlbumListActivity activity) {
        return activity.showMineView;
    }

    /**
     * Lets a callback restart paging from page 1, as a pull-to-refresh does.
     */
    public static void reloadList(ShareAlbumListActivity activity) {
        activity.resetAndReloadList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_album_activity_share_album_list;
    }

    @Override
    public void initView() {
        View vBarShareList = findViewById(R.id.v_bar_share_list);
        setStatusViewColor(vBarShareList,R.color.component_album_white);
        showMineView = findViewById(R.id.tv_show_mine_album);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_share_list);
        emptyView = findViewById(R.id.tv_empty_share_list);
        createAlbumButton = findViewById(R.id.iv_create_new_album);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()));

        albumRecyclerView = findViewById(R.id.rc_share_album_item_list);
        albumRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        initListeners();
    }

    private void initListeners() {
        // Observed with the activity as lifecycle owner, so the observer stops when the activity
        // is destroyed.
        BRouterMessageBus.get("pic_go_uploading", UploadResultBean.class).observe(this, uploadResultBean -> {
            if(uploadResultBean.getStatus()==3){
                hasUploading = true;
            }else if (uploadResultBean.getStatus()==0){
                hasUploading = false;
            }
        });
        createAlbumButton.setOnClickListener(this);
        showMineView.setOnClickListener(this);
        findViewById(R.id.iv_album_list_back).setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request, so the first load-more after a reset asks for
                // page 2.
                page++;
                loadAlbumList(onlyShowMine);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh does the same reset as resetAndReloadList: page 1 and an
                // emptied list.
                resetAndReloadList();
            }
        });
    }

    private void resetAndReloadList() {
        page=1;
        // Clearing first means the page-1 result is not placed after entries from earlier pages.
        albumList.clear();
        loadAlbumList(onlyShowMine);
    }

    @Override
    public void initData() {
        // albumViewModel is set only here, and every load depends on it.
        albumViewModel = ViewModelProviders.of(this).get(AlbumHomeViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 1, and clearing the no-more-data flag turns
        // load-more back on after a previous last page.
        if(albumList.size()>0){
            albumList.clear();
        }
        refreshLayout.setNoMoreData(false);
        page = 1;
        loadAlbumList(onlyShowMine);
    }
    private void loadAlbumList(int onlyShowMine){
        // The parameter shadows the onlyShowMine field; every caller passes the field. Each call
        // observes a new LiveData with the activity as owner, and a null resource is skipped.
        albumViewModel.loadPersonalAlbums(AlbumPersonalAlbumListByPageApi.CATEGORY_ID_SHARE, onlyShowMine, page).observe(this, listResource -> {
            if(listResource!=null){
                listResource.handle(new ShareAlbumCallback(this));
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Resets the list, load-more and the page first, then chooses the filter from the flag
        // before flipping it.
        if(v.getId()==R.id.tv_show_mine_album){
            albumList.clear();
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
            page = 1;
            // First click: the flag is false, so onlyShowMine becomes 1 and the label offers all
            // albums; the flag then turns true, so the next click goes back to 0.
            if(!showMineOnlyToggled){
                onlyShowMine = 1;
                showMineView.setText(R.string.component_album_show_all_album);
                showMineView.setTextColor(getResources().getColor(R.color.component_album_colorAccent));
            }else {
                onlyShowMine = 0;
                showMineView.setText(R.string.component_album_only_show_mine);
                showMineView.setTextColor(getResources().getColor(R.color.component_album_bcc1cd));
            }
            // The toggle stays disabled after this click; getShowMineView gives the load callback
            // access to it.
            showMineView.setEnabled(false);
            loadAlbumList(onlyShowMine);
            showMineOnlyToggled = !showMineOnlyToggled;
        }else if(v.getId()==R.id.iv_album_list_back){
            finish();
        }else if(v.getId()==R.id.iv_create_new_album){
            showCreateAlbumDialog( );
        }
    }

    private void showCreateAlbumDialog() {
        View viewDialog = getLayoutInflater().inflate(R.layout.component_album_new_dialog_view, null);
        // Any earlier dialog is dismissed and dropped before the new one is built, so the field
        // refers to at most one dialog.
        dismissCreateAlbumDialog();
        createAlbumDialog = new CommonDialog(getActivityContext());
        EditText etTitle =  viewDialog.findViewById(R.id.et_new_album_name);
        ImageView ivEditInputClear =  viewDialog.findViewById(R.id.iv_edit_input_clear);
        TextView tvDialogTitle = viewDialog.findViewById(R.id.tv_dialog_title);
        tvDialogTitle.setText(R.string.component_album_new_share);
        etTitle.setHint(getString(R.string.component_album_name));
        // The keyboard is requested once the input view is attached to the dialog window.
        etTitle.post(() -> showKeyboard(etTitle));
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString().trim();
                if(TextUtils.isEmpty(inputStr)){
                    ivEditInputClear.setVisibility(View.INVISIBLE);
                }else {
                    ivEditInputClear.setVisibility(View.VISIBLE);
                }
            }
        });
        ivEditInputClear.setOnClickListener(view -> etTitle.setText(""));

        TextView cancelTv =  viewDialog.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(view -> {
            createAlbumDialog.dismiss();
            createAlbumDialog = null;
        });

        TextView okTv =  viewDialog.findViewById(R.id.tv_ok);
        okTv.setOnClickListener(view -> {
            // An empty title creates the album under a fixed default name; the length check uses
            // the untrimmed text against AlbumUtils.MAX_NAME_LENGTH.
            String title = etTitle.getText().toString();
            if(TextUtils.isEmpty(title)){
                createAlbum("新建相册");
            } else if(title.length()>AlbumUtils.MAX_NAME_LENGTH){
                showToast("相册名称不能超过17个字符");
                return;
            }
            else {
                createAlbum(title);
            }
            // Runs in every branch except the too-long one, which keeps the dialog open after the
            // toast.
            createAlbumDialog.dismiss();
        });
        createAlbumDialog.show(viewDialog);
    }

    private void createAlbum(String title) {
        // Creates the album in the share category through NewAlbumFragment.CREATE_TYPE_SHARE;
        // CreateAlbumCallback handles the result.
        LiveData<Resource<Object>> resourceLiveData =  albumViewModel.createAlbum(title, NewAlbumFragment.CREATE_TYPE_SHARE);
        resourceLiveData.observe(this, objectResource -> {
            if(objectResource!=null){
                objectResource.handle(new CreateAlbumCallback(ShareAlbumListActivity.this));
            }
        });
    }

    private void dismissCreateAlbumDialog() {
        if (createAlbumDialog != null) {
            if(createAlbumDialog.isShowing()){
                // An exception thrown while dismissing is printed rather than rethrown, and the
                // field is set to null in either case.
                try {
                    createAlbumDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            createAlbumDialog = null;
        }
    }
    /**
     * 让输入框获取焦点并打开软键盘
     *
     * @param editText 输入框
     */
    private void showKeyboard(EditText editText) {

        // Focus flags are set first so requestFocus can succeed; showSoftInput with flags 0 then
        // asks the input method to show the keyboard.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
