/*
 * Lets the user add a set of image or video ids, passed in the "images" extra, to one of their
 * personal albums or to a new album made for them. initView builds the three-column album grid and
 * turns the ids into IdBeans. initData builds the name dialog and then requests the album
 * categories. When a category titled like the personal-album string is found, the "create new
 * album" header is added and that category's albums are listed, with collection albums left out.
 * Tapping an album, or confirming a new name (which first creates the album), leads to saveAlbum.
 * On success it reports result true through BCenter and finishes; pressing back reports false.
 */
package com.galmelix.iot.component_picture.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.base_ui.headerviewadapter.view.HeaderRecyclerView;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.adapter.AlbumAdapter;
import com.galmelix.iot.component_picture.bean.AlbumClassBean;
import com.galmelix.iot.component_picture.bean.AlbumInfoBean;
import com.galmelix.iot.component_picture.bean.IdBean;
import com.galmelix.iot.component_picture.http.PictureHttpResult;
import com.galmelix.iot.component_picture.http.api.AlbumCategoryApi;
import com.galmelix.iot.component_picture.http.api.AlbumListApi;
import com.galmelix.iot.component_picture.http.api.CreateAlbumApi;
import com.galmelix.iot.component_picture.http.api.SaveAlbumApi;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.br.api.BCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ToastUtil2;
import unnamed.LoadingDialog;
import unnamed.PictureHttpClient;
import unnamed.PictureTokenExpiredListener;
import unnamed.AlbumItemClickListener;
import unnamed.ViewBinder;
import unnamed.InputDialog;
import unnamed.TagLogger;

/**
 * 加入个人相册
 * AddPersonalAlbumActivity
 */
@Page("AddPersonalAlbumActivity")
public class AddPersonalAlbumActivity extends BaseActivity {

    public final static String TAG = "AddPersonalAlbum";
    public ImageView backButton;

    /**
     * 相册列表View
     */
    public HeaderRecyclerView albumRecyclerView;
    /**
     * The adapter is given the albumInfoList instance, so the list is always changed in place and
     * never replaced.
     */
    public AlbumAdapter albumAdapter;
    /**
     * 相册集合数据
     */
    public List<AlbumInfoBean> albumInfoList;

    /**
     * 没有相册布局
     */
    public RelativeLayout emptyLayout;

    /**
     * 新建相册View
     */
    public View createAlbumView;

    /**
     * 加入分类的Id，个人相册
     */
    public int categoryId = -1;

    /**
     * 相册对话框
     */
    public InputDialog inputDialog;

    /**
     * 图片/视频 Id集合
     **/
    public List<IdBean> imageIds = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_picture_activity_add_personal_album;
    }

    /**
     * 相册点击回调
     */
    public AlbumItemClickListener itemClickListener = new AlbumItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            TagLogger.getLogger18().debug(TAG, "onItemClick: " + position);
            // Position 0 is the create-album header, so tapped positions shift by one. For
            // example, position 1 maps to albumInfoList index 0. Albums only load after the header
            // is added, so the offset always applies.
            AlbumInfoBean albumInfoBean = albumInfoList.get(position - 1);
            saveAlbum(albumInfoBean.getId(), imageIds);
        }
    };

    /**
     * 对话框事件回调
     */
    public ViewBinder dialogListener = new ViewBinder() {
        @Override
        public void unbindView(View view) {

        }

        @Override
        public void bindView(View view) {

        }

        @Override
        public void bindView(View view, String albumName) {
            // A blank name falls back to the "create new album" string instead of being sent
            // empty.
            if (TextUtils.isEmpty(albumName)) {
                albumName = getString(R.string.component_picture_create_new_album);
            }
            // The dialog is set not to close on OK, so it is dismissed here before the request
            // starts.
            inputDialog.dismiss();
            // categoryId is never -1 here, because the header that opens this dialog is only added
            // once a personal category is found.
            createAlbum(categoryId, albumName);
        }
    };

    @Override
    public void initView() {

        View statusBar = findViewById(R.id.v_status_bar);
        setStatusViewColor(statusBar, R.color.component_picture_ffffff);

        emptyLayout = findViewById(R.id.rl_empty);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        albumRecyclerView = findViewById(R.id.view_album);
        // 三列网格布局
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        albumRecyclerView.setLayoutManager(manager);

        // 相册集合
        albumInfoList = new ArrayList<>();
        albumAdapter = new AlbumAdapter(this, albumInfoList, itemClickListener);
        albumRecyclerView.setAdapter(albumAdapter);

        // The view is inflated against the RecyclerView for layout params but not attached;
        // loadCategory adds it as a header later.
        createAlbumView = LayoutInflater.from(this).inflate(R.layout.component_picture_view_create_new_album, albumRecyclerView, false);
        createAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // inputDialog is only created in initData, which runs after initView, so a click
                // before then does nothing.
                if (inputDialog != null) {
                    inputDialog.setHint(getString(R.string.component_picture_create_new_album));
                    inputDialog.show();
                }
            }
        });

        // The ids are read once here, so imageIds is filled before any save request can use it.
        loadImageIds();
    }

    @Override
    public void initData() {
        // The dialog is built before the category request, so it exists by the time the header can
        // be tapped.
        showCreateDialog();
        // 加载分类
        loadCategory();
    }

    @Override
    public void onBackPressed() {
        // 无结果
        Map<String, Object> result = new HashMap<>();
        // Reports false whenever the page is left by back; only a successful save reports true.
        result.put("result", false);
        // 回调页面返回结果
        BCenter.notifyResult(this, result);
        super.onBackPressed();
    }

    /**
     * 加载图片/视频 ID 集合数据
     */
    private void loadImageIds() {
        // Each Integer is wrapped in its own IdBean in the same order; for example [12, 7] becomes
        // two beans with ids 12 and 7.
        List<Integer> images = getIntent().getIntegerArrayListExtra("images");
        TagLogger.getLogger18().debug(TAG, "images: " + images.toString());

        for (int i = 0; i < images.size(); i++) {
            IdBean idBean = new IdBean();
            idBean.setId(images.get(i));
            imageIds.add(idBean);
        }
    }

    /**
     * 创建新相册对话框
     */
    private void showCreateDialog() {
        inputDialog = new InputDialog(this);
        inputDialog.setTitle(getString(R.string.component_picture_create_new_album));
        inputDialog.setCancelText(getString(R.string.component_picture_dialog_cancel));
        inputDialog.setOkText(getString(R.string.component_picture_dialog_ok));
        inputDialog.setHint(getString(R.string.component_picture_album_name));
        // The album name is capped at 10 characters.
        inputDialog.setMaxLength(10);
        //点击OK后不自动关闭对话框，需在回调中手动关闭
        inputDialog.setDismissOnOk(false);
        inputDialog.setOnInputListener(dialogListener);
    }


    /**
     * 查询相册分类列表，选择个人相册添加到为新建相册做准备
     */
    private void loadCategory() {
        AlbumCategoryApi albumCategoryApi = new AlbumCategoryApi();
        PictureHttpClient.getEngine().doHttpRequest(albumCategoryApi, new PictureTokenExpiredListener<PictureHttpResult<List<AlbumClassBean>>>() {
            @Override
            public void onSuccess(PictureHttpResult<List<AlbumClassBean>> result, String msg) {
                List<AlbumClassBean> augeCategoryBeans = result.getData();
                if (augeCategoryBeans != null) {
                    for (AlbumClassBean bean : augeCategoryBeans) {
                        String title = bean.getTitle();
                        // The server title is compared with the localised resource string, so a
                        // match needs the title to equal that text exactly. The first match wins
                        // because of the break.
                        if (!TextUtils.isEmpty(title) && title.equals(getString(R.string.component_picture_personal_album))) {
                            categoryId = bean.getId();
                            break;
                        }
                    }
                    // With no match, categoryId stays -1: no header is added, no albums load, and
                    // the empty layout keeps its initial visibility.
                    if (categoryId != -1) {
                        // 加载相册列表
                        albumRecyclerView.addHeaderView(createAlbumView);
                        loadAlbums(categoryId);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(PictureHttpResult<List<AlbumClassBean>> result, String msg) {
                ToastUtil2.show(result.getResHeader().getMessage());
            }
        });
    }

    /**
     * 获取相册列表
     */
    private void loadAlbums(int categoryId) {
        // The category id is passed to the API as a decimal string.
        AlbumListApi albumListApi = new AlbumListApi(categoryId + "");
        PictureHttpClient.getEngine().doHttpRequest(albumListApi, new PictureTokenExpiredListener<PictureHttpResult<List<AlbumInfoBean>>>() {
            @Override
            public void onSuccess(PictureHttpResult<List<AlbumInfoBean>> result, String msg) {
                List<AlbumInfoBean> album = result.getData();
                if (album != null) {
                    // An explicit iterator lets collection albums be removed during the loop
                    // without a ConcurrentModificationException.
                    Iterator<AlbumInfoBean> iterator = album.iterator();
                    while (iterator.hasNext()) {
                        AlbumInfoBean albumInfoBean = iterator.next();
                        boolean isCollection = albumInfoBean.isCollection();
                        if (isCollection) {
                            iterator.remove();
                        }
                    }
                    // The contents are replaced rather than the list reassigned, because the
                    // adapter holds this same list object.
                    albumInfoList.clear();
                    albumInfoList.addAll(album);
                    albumAdapter.notifyDataSetChanged();
                    // The empty layout shows only when no albums remain after collections are
                    // filtered out.
                    emptyLayout.setVisibility(albumInfoList.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(PictureHttpResult<List<AlbumInfoBean>> result, String msg) {
                ToastUtil2.show(result.getResHeader().getMessage());
            }
        });
    }

    /**
     * 创建相册
     *
     * @param categoryId 分类Id
     * @param albumName  相册名称
     */
    private void createAlbum(int categoryId, String albumName) {
        LoadingDialog loadingDialog = LoadingDialog.show(this, false);
        CreateAlbumApi createAlbumApi = new CreateAlbumApi(categoryId, albumName);
        PictureHttpClient.getEngine().doHttpRequest(createAlbumApi, new PictureTokenExpiredListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult result, String msg) {
                try {
                    Object data = result.getData();
                    if (data != null) {
                        // The response data is turned to text and parsed as JSON. If the "id" key
                        // is missing, a JSONException is thrown and printed, and no save happens.
                        JSONObject jsonObject = new JSONObject(data.toString());
                        int id = jsonObject.getInt("id");
                        // 加入相册
                        saveAlbum(id, imageIds);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(PictureHttpResult result, String msg) {
                ToastUtil2.show(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                // Dismissal sits in onAfter rather than in each outcome branch.
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * 保存相册
     *
     * @param albumId 相册Id
     * @param images  图片/视频
     */
    private void saveAlbum(int albumId, List<IdBean> images) {
        LoadingDialog loadingDialog = LoadingDialog.show(this, getString(R.string.component_picture_loading), false);
        SaveAlbumApi saveAlbumApi = new SaveAlbumApi(albumId, images);
        PictureHttpClient.getEngine().doHttpRequest(saveAlbumApi, new PictureTokenExpiredListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult result, String msg) {
                // Only a successful save shows the toast, sends result true and closes the page.
                ToastUtil2.show(getString(R.string.component_picture_save_album_suc));
                // 有结果
                Map<String, Object> results = new HashMap<>();
                results.put("result", true);
                // 回调页面返回结果
                BCenter.notifyResult(AddPersonalAlbumActivity.this, results);
                // finish runs after notifyResult, so the caller gets the true result before the
                // page closes.
                finish();
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFailed(PictureHttpResult result, String msg) {
                // On failure the server's message is shown and the page stays open, so the user
                // can pick another album or try again.
                ToastUtil2.show(result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                loadingDialog.dismiss();
            }
        });
    }
}
