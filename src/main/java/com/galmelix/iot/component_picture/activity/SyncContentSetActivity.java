/*
 * Lets the user pick albums from a list fetched for the album id in the launching intent, and
 * hands the picks back to the caller. initView reads the id and attaches a SyncConAdapter to a
 * three-column grid. initData then requests the list and pre-marks some items; only when the
 * request succeeds are the items given to the adapter and the button and selection listeners
 * attached. The adapter's items hold the selection state. The count, the select-all label and the
 * button states are recomputed from those items whenever the adapter reports a change or
 * select-all is toggled. The back icon and the OK button both finish with RESULT_OK and a
 * "selectedItems" list.
 */
package com.galmelix.iot.component_picture.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.adapter.SyncConAdapter;
import com.galmelix.iot.component_picture.bean.AlbumInfoBean;
import com.galmelix.iot.component_picture.http.PictureHttpResult;
import com.galmelix.iot.component_picture.http.api.AlbumListApi;
import com.galmelix.iot.iapp.br.annotation.Page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.PictureHttpClient;
import unnamed.PictureTokenExpiredListener;
import unnamed.ToastUtil2;

@Page("SyncContentSetActivity")
public class SyncContentSetActivity extends BaseActivity implements View.OnClickListener, SyncConAdapter.OnSelectionChangeListener {
    public RecyclerView recyclerView;
    public TextView selectNumView;   // 多选的选中个数
    public TextView selectAllView;   // 全选
    public Button deleteButton;
    public Button okButton;

    /**
     * Defaults to -1 when the intent has no "id" extra, and that value is still sent in the
     * request.
     */
    public int albumId;  // 相册id

    /**
     * Tracks whether every loaded item is selected. updateSelectionState overwrites it after each
     * change, so toggleSelectAll always flips the current state rather than a stale one.
     */
    public boolean allSelected = false; // 全选状态
    /**
     * Holds the item list and each item's selected flag, which this activity reads back for
     * counting and for the result.
     */
    public SyncConAdapter adapter = null;

    @Override
    public int getLayoutId() {
        return R.layout.component_picture_activity_setconet;
    }

    @Override
    public void initView() {
        albumId = getIntent().getIntExtra("id", -1);
        recyclerView = findViewById(R.id.recyclerviewss);
        selectNumView = findViewById(R.id.tv_select_num);
        deleteButton = findViewById(R.id.btn_delete);
        selectAllView = findViewById(R.id.select_all);
        okButton = findViewById(R.id.btn_ok);
        ImageView mBack = (ImageView) this.findViewById(R.id.iv_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an empty list rather than leaving the extra out, so the caller gets
                // RESULT_OK with nothing picked.
                List<AlbumInfoBean> intentList = new ArrayList<>();
                Intent intent = new Intent();
                intent.putExtra("selectedItems", (Serializable) intentList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        adapter = new SyncConAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadAlbums(albumId);
    }

    private void loadAlbums(int id) {
        // The API takes the id as a string, so the default -1 is sent as "-1".
        AlbumListApi albumListApi = new AlbumListApi(id + "");

        PictureHttpClient.getEngine().doHttpRequest(
                albumListApi,
                new PictureTokenExpiredListener<PictureHttpResult<List<AlbumInfoBean>>>() {
                    @Override
                    public void onSuccess(PictureHttpResult<List<AlbumInfoBean>> emptyBean, String successMsg) {
                        List<AlbumInfoBean> albumInfoBeansNew = emptyBean.getData();
                        if (albumInfoBeansNew != null) {
                            // Holds ids chosen earlier by the caller. An item starts selected if
                            // isCollection() is true or if its id is in this list. When the extra
                            // is missing, this is null and only isCollection() counts.
                            ArrayList<Integer> selectedList = getIntent().getIntegerArrayListExtra("selectedIDs");
                            for (int i = 0; i < albumInfoBeansNew.size(); i++) {
                                AlbumInfoBean albumInfoBean = albumInfoBeansNew.get(i);
                                if (albumInfoBean.isCollection() || selectedList != null && selectedList.contains(albumInfoBean.getId())) {
                                    albumInfoBean.setSelected(true);
                                }
                            }
                            adapter.updateAlbums(albumInfoBeansNew);

                            // The count, the label and the click listeners are set up only here,
                            // so the select-all, delete and OK views have no handler until a load
                            // succeeds.
                            updateSelectionState();
                            setClickListeners();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onFailed(PictureHttpResult<List<AlbumInfoBean>> emptyBean, String failedMsg) {
                        // Shows the message from the response header of the failed result.
                        ToastUtil2.show(emptyBean.getResHeader().getMessage());
                    }
                });
    }

    /**
     * num is the selected count. Zero greys out and disables delete and also disables OK; any
     * positive count enables both buttons.
     */
    private void updateButtons(int num) {
        if (num == 0) {
            deleteButton.setBackgroundResource(R.drawable.component_picture_button_noclickable_shape);
            deleteButton.setEnabled(false);
            deleteButton.setTextColor(ContextCompat.getColor(SyncContentSetActivity.this, R.color.baseui_color_c6d7691));
        } else {
            deleteButton.setBackgroundResource(R.drawable.component_picture_button_shape);
            deleteButton.setEnabled(true);
            deleteButton.setTextColor(Color.WHITE);
        }
        okButton.setEnabled(num != 0);
    }

    private void setClickListeners() {
        adapter.setListener(this);

        deleteButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.btn_delete) {
            if (id == R.id.select_all) {
                toggleSelectAll();
            } else if (id == R.id.btn_ok) {
                // Collects the selected items in adapter order. For example, if items 1 and 3 of 5
                // are selected, the result is a two-element list in that order.
                List<AlbumInfoBean> intentList = new ArrayList<>();
                List<AlbumInfoBean> adapterList = adapter.getAlbums();
                for (int i = 0; i < adapterList.size(); i++) {
                    AlbumInfoBean myLive = adapterList.get(i);
                    if (myLive.isSelected()) {
                        intentList.add(myLive);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("selectedItems", (Serializable) intentList);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void toggleSelectAll() {
        if (adapter == null) {
            return;
        }
        // If 2 of 5 items are selected, allSelected is false, so this selects all 5. When all 5
        // are already selected, it clears them all.
        allSelected = !allSelected;     // 当前的全选状态取反
        adapter.setAllSelected(allSelected);
        updateSelectionState();
    }

    @Override
    public void onSelectionChanged() {
        updateSelectionState();
    }

    /**
     * Recounts the selection from the adapter. With 5 items and 2 selected, cnt is 2, the label
     * reads 全选, allSelected is false and both buttons are enabled. An empty list gives cnt 0,
     * which equals the size 0, so the label switches to 取消全选 while the buttons stay disabled.
     */
    private void updateSelectionState() {
        int cnt = 0;
        List<AlbumInfoBean> list = adapter.getAlbums();
        for (int i = 0; i < list.size(); i++) {
            boolean selected = list.get(i).isSelected();
            if (selected) cnt++;
        }

        // 全选 & 取消全选
        if (cnt == list.size()) {
            allSelected = true;
            selectAllView.setText("取消全选");
        } else {
            allSelected = false;
            selectAllView.setText("全选");
        }

        updateButtons(cnt);
        selectNumView.setText(String.valueOf(cnt));
    }
}
