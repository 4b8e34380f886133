/*
 * Screen that adds the media items passed in its intent to an existing or new album, personal or
 * shared, as the album_type extra decides. initView builds a three-column grid whose first cell is
 * a create-album header, then parseIntent reads the items and the album type. initData prepares
 * the name dialog and fetches the matching album list. Tapping an album, or creating one, leads to
 * saveAlbum, which posts the items through PicHttpEngine. On success it reports true to BCenter
 * and AlbumLauncher.resultLiveData and closes the screen. Leaving by back reports false instead.
 */
package com.galmelix.iot.component_bottom_bar_logic;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.base_ui.headerviewadapter.view.HeaderRecyclerView;
import com.galmelix.iot.component_bottom_bar_logic.adapter.AlbumAdapter;
import com.galmelix.iot.component_picture.bean.AlbumInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.bean.ShareAlbumListBean;
import com.galmelix.iot.component_bottom_bar_logic.http.PicHttpEngine;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpRequestListener;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpResult;
import com.galmelix.iot.component_bottom_bar_logic.http.api.AlbumListApi;
import com.galmelix.iot.component_bottom_bar_logic.http.api.CreateAlbumApi;
import com.galmelix.iot.component_bottom_bar_logic.http.api.GetShareAlbumListApi;
import com.galmelix.iot.component_bottom_bar_logic.http.api.SaveAlbumApi;
import com.galmelix.iot.hrc.library.listener.HttpRequestListener;
import com.galmelix.iot.iapp.br.api.BCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AlbumLauncher;
import unnamed.AlbumTypeConst;
import unnamed.ConfirmListener;
import unnamed.InputDialog;
import unnamed.ItemClickListener;
import unnamed.LoadingDialog;

/**
 * 添加到个人相册界面
 */
public class AddPersonalAlbumActivity extends BaseActivity {

    public static final String TAG = "AddPersonalAlbum";

    public ImageView backButton;
    public TextView titleView;

    public HeaderRecyclerView albumView;
    public List<AlbumInfoBean> albums;
    public AlbumAdapter albumAdapter;

    public View createAlbumView;
    public InputDialog newAlbumDialog;

    public int selectedAlbumId = -1;

    /**
     * Filled from the images extra in parseIntent and stays null when that extra is absent. The
     * same list goes to saveAlbum whether the album was tapped or was just created.
     */
    public List<MemoryMediaInfoBean> images;

    /**
     * A tap starts the save at once, with no confirmation step; on success the screen closes.
     */
    public ItemClickListener itemClickListener = new ItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            Log.d(TAG, "onItemClick: " + position);
            // the first position is taken by the "create album" header
            AlbumInfoBean albumInfoBean = albums.get(position - 1);
            saveAlbum(albumInfoBean.getId(), images);
        }
    };


    public ConfirmListener dialogListener = new ConfirmListener() {
        @Override
        public void onConfirm(View v, String name) {
            // An empty name falls back to a default title, so a new album always gets a name. The
            // dialog is dismissed before the create request is sent.
            if (TextUtils.isEmpty(name)) {
                name = "新建相册";
            }

            if (!TextUtils.isEmpty(name)) {
                newAlbumDialog.dismiss();
                // The new album's category is albumType, the same value the list loads use, so the
                // album appears in the reloaded list.
                createAlbum(albumType, name);
            } else {
                Toast.makeText(AddPersonalAlbumActivity.this, getString(R.string.component_bottom_bar_logic_name_not_empty), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(View v) {

        }

        @Override
        public void onDismiss(View view) {

        }
    };


    public ViewGroup emptyView;
    /**
     * Set from the album_type extra, which defaults to -1. It picks the title, which list request
     * runs, and the category for new albums.
     */
    public int albumType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_bottom_bar_logic_activity_add_personal_album;
    }

    @Override
    public void initView() {
        View barAddAlbumView = findViewById(R.id.v_bar_add_album);
        setStatusViewColor(barAddAlbumView, R.color.component_bottom_bar_logic_ffffff);

        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_add_album_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        albumView = (HeaderRecyclerView) findViewById(R.id.view_album);
        // Three columns; album cells follow the create-album header added below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        albumView.setLayoutManager(layoutManager);

        albums = new ArrayList<>();
        albumAdapter = new AlbumAdapter(this, albums, itemClickListener);
        albumView.setAdapter(albumAdapter);

        // Inflated with albumView as parent but not attached, so it gets proper layout params and
        // can then be added as a header.
        createAlbumView = LayoutInflater.from(this).inflate(R.layout.component_bottom_bar_logic_view_create_new_album, albumView, false);
        createAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // newAlbumDialog is built only in initData, so a tap before that does nothing.
                if (newAlbumDialog != null) {
                    newAlbumDialog.show();
                }
            }
        });

        albumView.addHeaderView(createAlbumView);

        emptyView = (ViewGroup) findViewById(R.id.rl_empty);

        parseIntent();
    }

    @Override
    public void initData() {
        showCreateAlbumDialog();

        // An albumType that matches neither constant loads nothing, so the grid shows only the
        // header.
        if (albumType == AlbumTypeConst.ALBUM_TYPE_MINE) {
            // 相册
            loadAlbums(albumType, "", false);
        } else if (albumType == AlbumTypeConst.ALBUM_TYPE_SHARE) {
            // 共享相册
            loadShareAlbums(albumType, "", false);
        }
    }

    @Override
    public void onBackPressed() {


        // Reports result false to BCenter before the normal back handling, so the caller learns
        // nothing was added.
        Map<String, Object> resultData = new HashMap<>();
        resultData.put("result", false);
        BCenter.notifyResult(AddPersonalAlbumActivity.this, resultData);


        super.onBackPressed();
    }

    private void parseIntent() {
        // Without an images extra, images keeps its previous value, which is null on a fresh
        // activity.
        if (getIntent().hasExtra("images")) {
            images = (List<MemoryMediaInfoBean>) getIntent().getSerializableExtra("images");
            if (images != null) {
                Log.d(TAG, "images: " + images.toString());
            } else {
                Log.d(TAG, "images: null");
            }
        }

        if (getIntent() != null) {
            // -1 is the fallback when the extra is missing. If the value matches neither constant,
            // the title keeps its layout text.
            albumType = getIntent().getIntExtra("album_type", -1);

            if (albumType == AlbumTypeConst.ALBUM_TYPE_MINE) {
                titleView.setText(R.string.component_bottom_bar_logic_add_personal_album);
            } else if (albumType == AlbumTypeConst.ALBUM_TYPE_SHARE) {
                titleView.setText(R.string.component_bottom_bar_logic_add_share_album);
            }
        }
    }

    private void showCreateAlbumDialog() {
        newAlbumDialog = new InputDialog(this);
        newAlbumDialog.setTitle(getString(R.string.component_bottom_bar_logic_create_new_album));
        newAlbumDialog.setCancelText(getString(R.string.component_bottom_bar_logic_dialog_cancel));
        newAlbumDialog.setOkText(getString(R.string.component_bottom_bar_logic_dialog_ok));
        newAlbumDialog.setHint(getString(R.string.component_bottom_bar_logic_create_new_album));
        newAlbumDialog.setMaxLength(10);
        newAlbumDialog.setCancelable(false);
        newAlbumDialog.setListener(dialogListener);
    }

    /**
     * Fetches the personal album list for categoryId, sent as a string, and replaces the contents
     * of albums with it. When addToLastCreateAlbum is set, the new list is searched for
     * lastCreateAlbumName so the items go into the album that was just created.
     */
    private void loadAlbums(int categoryId, String lastCreateAlbumName, boolean addToLastCreateAlbum) {
        AlbumListApi albumListApi = new AlbumListApi(categoryId + "");
        PicHttpEngine.getInstance().doHttpRequest(albumListApi, new PictureHttpRequestListener<PictureHttpResult<List<AlbumInfoBean>>>() {
            @Override
            public void onSuccess(PictureHttpResult<List<AlbumInfoBean>> object, String msg) {
                // A reply without data counts as an empty list, so the empty state is shown rather
                // than a crash.
                List<AlbumInfoBean> albumInfoBeansNew = object.getData() != null ? object.getData() : new ArrayList<AlbumInfoBean>();
                if (albumInfoBeansNew != null && albumInfoBeansNew.size() > 0) {
                    // Albums flagged collection are dropped and can't be chosen as a target. For
                    // example, three albums with one flagged leave two cells after the header.
                    Iterator<AlbumInfoBean> iterator = albumInfoBeansNew.iterator();
                    while (iterator.hasNext()) {
                        AlbumInfoBean next = iterator.next();
                        if (next != null && next.collection) {
                            iterator.remove();
                        }
                    }
                }
                albums.clear();
                albums.addAll(albumInfoBeansNew);
                albumAdapter.notifyDataSetChanged();


                if (addToLastCreateAlbum) {
                    if (!TextUtils.isEmpty(lastCreateAlbumName)) {
                        // 自动发送收藏到刚刚创建的相册
                        selectAlbumByName(albumInfoBeansNew, lastCreateAlbumName);
                    }
                }

                // Empty here means nothing was left after the collection filter.
                if (albumInfoBeansNew.size() == 0) {
                    showEmptyState();
                } else {
                    showAlbumList();
                }
            }

            @Override
            public void onFailed(PictureHttpResult<List<AlbumInfoBean>> object, String msg) {
                // A failure shows the server message. onError does nothing, so the previous list
                // stays on screen.
                Toast.makeText(AddPersonalAlbumActivity.this, object.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable e) {

            }

        });

    }

    /**
     * Shared albums arrive as ShareAlbumListBean entries and are copied field by field (cover,
     * count, title, id) into AlbumInfoBean so the same adapter can show them. Unlike loadAlbums,
     * no collection filter or empty-state switch is applied, and a reply without data leaves the
     * old list untouched.
     */
    private void loadShareAlbums(int shareCategory, String lastCreateAlbumName, boolean addToLastCreateAlbum) {
        GetShareAlbumListApi getShareAlbumListApi = new GetShareAlbumListApi(shareCategory);
        PicHttpEngine.getInstance().doHttpRequest(getShareAlbumListApi, new HttpRequestListener<PictureHttpResult<ShareAlbumListBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<ShareAlbumListBean> object, String msg) {
                if (object.getData() != null && object.getData().getAlbumManageList() != null) {
                    albums.clear();
                    List<ShareAlbumListBean.AlbumManageList> albumManageLists = object.getData().getAlbumManageList();
                    for (int i = 0; i < albumManageLists.size(); i++) {
                        AlbumInfoBean bean = new AlbumInfoBean();
                        bean.setCoverUrl(albumManageLists.get(i).coverUrl);
                        bean.setPhotoNums(albumManageLists.get(i).photoNums);
                        bean.setTitle(albumManageLists.get(i).title);
                        bean.setId(albumManageLists.get(i).id);
                        albums.add(bean);
                    }
                    albumAdapter.notifyDataSetChanged();


                    if (addToLastCreateAlbum) {
                        if (!TextUtils.isEmpty(lastCreateAlbumName)) {
                            // 自动发送收藏到刚刚创建的相册
                            selectAlbumByName(albums, lastCreateAlbumName);
                        }
                    }
                }
            }

            @Override
            public void onFailed(PictureHttpResult<ShareAlbumListBean> object, String msg) {
                Toast.makeText(AddPersonalAlbumActivity.this, object.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    private void showAlbumList() {
        emptyView.setVisibility(View.GONE);
        albumView.setVisibility(View.VISIBLE);
    }

    /**
     * The grid stays visible alongside the empty view, so the create-album header can still be
     * tapped.
     */
    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        albumView.setVisibility(View.VISIBLE);
    }


    /**
     * Finds the album just created by its title. Titles need not be unique, so among several
     * matches the one with the highest id is used. If nothing matches, the screen stays open for a
     * manual pick.
     */
    private void selectAlbumByName(List<AlbumInfoBean> albumInfoBeansNew, String lastCreateAlbumName) {


        if (albumInfoBeansNew == null || albumInfoBeansNew.size() == 0) {
            return;
        }

        if (TextUtils.isEmpty(lastCreateAlbumName)) {
            return;
        }

        List<AlbumInfoBean> sameNameList = new ArrayList<>();
        for (AlbumInfoBean albumInfoBean : albumInfoBeansNew) {
            if (lastCreateAlbumName.equals(albumInfoBean.getTitle())) {
                sameNameList.add(albumInfoBean);
            }
        }


        // newest (highest id) album first
        if (sameNameList.size() > 1) {
            Collections.sort(sameNameList, new Comparator<AlbumInfoBean>() {
                @Override
                public int compare(AlbumInfoBean o1, AlbumInfoBean o2) {
                    // Negating the comparison sorts ids from high to low: ids 12 and 40 come out
                    // as 40, 12.
                    return -Integer.compare(o1.getId(), o2.getId());
                }
            });
        }


        if (sameNameList.size() > 0) {
            AlbumInfoBean albumInfoBean = sameNameList.get(0);
            saveAlbum(albumInfoBean.getId(), images);
            // finish() runs right after the save request is sent, without waiting for its reply.
            finish();
        }
    }


    public Dialog createDialog;

    /**
     * Creates an album with the given category and name. On success the list is reloaded with that
     * name, so selectAlbumByName can save the items into the new album.
     */
    private void createAlbum(int categoryId, String name) {
        createDialog = LoadingDialog.show(this, false);
        CreateAlbumApi createAlbumApi = new CreateAlbumApi(categoryId, name);
        PicHttpEngine.getInstance().doHttpRequest(createAlbumApi, new PictureHttpRequestListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult object, String msg) {
                // 等到新建相册请求结束之后发送收藏

                if (albumType == AlbumTypeConst.ALBUM_TYPE_MINE) {
                    // 相册
                    loadAlbums(albumType, name, true);
                } else if (albumType == AlbumTypeConst.ALBUM_TYPE_SHARE) {
                    // 共享相册
                    loadShareAlbums(albumType, name, true);
                }
                // Both onSuccess and onAfter dismiss the loading dialog. dismissCreateDialog
                // checks isShowing first, so the second call does nothing.
                dismissCreateDialog();
            }

            @Override
            public void onFailed(PictureHttpResult object, String msg) {
                Toast.makeText(AddPersonalAlbumActivity.this, object.getMsg(), Toast.LENGTH_SHORT).show();
                dismissCreateDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissCreateDialog();
            }

            @Override
            public void onAfter() {
                dismissCreateDialog();
            }
        });
    }

    /**
     * Does nothing when there is no dialog or it is already hidden. Any exception from dismiss is
     * printed and not passed on.
     */
    private void dismissCreateDialog() {
        if (createDialog != null && createDialog.isShowing()) {
            try {
                createDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public Dialog saveDialog;

    /**
     * Sends the items to the album with this id. On failure or error only the loading dialog
     * closes, so the user can pick another album.
     */
    private void saveAlbum(int id, List<MemoryMediaInfoBean> memoryMediaInfoBeans) {

        saveDialog = LoadingDialog.show(this, getString(R.string.component_bottom_bar_logic_loading), false);

        SaveAlbumApi saveAlbumApi = new SaveAlbumApi(id, memoryMediaInfoBeans);
        PicHttpEngine.getInstance().doHttpRequest(saveAlbumApi, new PictureHttpRequestListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult object, String msg) {
                Toast.makeText(AddPersonalAlbumActivity.this, "成功添加", Toast.LENGTH_SHORT).show();


                Map<String, Object> resultData = new HashMap<>();
                resultData.put("result", true);
                BCenter.notifyResult(AddPersonalAlbumActivity.this, resultData);


                dismissSaveDialog();
                // postValue delivers the update on the main thread whichever thread calls it.
                AlbumLauncher.resultLiveData.postValue(true);
                finish();
            }

            @Override
            public void onFailed(PictureHttpResult object, String msg) {
                Toast.makeText(AddPersonalAlbumActivity.this, object.getMsg(), Toast.LENGTH_SHORT).show();
                dismissSaveDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissSaveDialog();
            }

            @Override
            public void onAfter() {
                dismissSaveDialog();
            }
        });
    }

    /**
     * Same guard as dismissCreateDialog: it skips a missing or hidden dialog and prints any
     * exception from dismiss.
     */
    private void dismissSaveDialog() {
        if (saveDialog != null && saveDialog.isShowing()) {
            try {
                saveDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A request may still be running when the activity goes away, so any loading dialog that
        // is still showing is closed here.
        dismissSaveDialog();
        dismissCreateDialog();
    }
}
