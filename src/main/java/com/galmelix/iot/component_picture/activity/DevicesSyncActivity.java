/*
 * Shows one device's cloud album sync state and lets the user turn sync on or off and pick which
 * albums it syncs. The device comes in the intent; without one, the sync state is fetched from the
 * server. The shared OpenDevicesBean collects the device's mac and id, plus the album ids from the
 * server's content list or from SyncContentSetActivity. It is sent to turn sync on, and its device
 * id is used to turn sync off. A successful open or close sets RESULT_OK so the calling screen can
 * refresh.
 */
package com.galmelix.iot.component_picture.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.AlbumClassBean;
import com.galmelix.iot.component_picture.bean.AlbumInfoBean;
import com.galmelix.iot.component_picture.bean.CloudContentBean;
import com.galmelix.iot.component_picture.bean.CloudDevicesListBean;
import com.galmelix.iot.component_picture.bean.OpenDevicesBean;
import com.galmelix.iot.component_picture.bean.SynStuatusBean;
import com.galmelix.iot.component_picture.http.PictureHttpResult;
import com.galmelix.iot.component_picture.http.api.AlbumCategoryApi;
import com.galmelix.iot.component_picture.http.api.CloseSyncApi;
import com.galmelix.iot.component_picture.http.api.GetCloudContentApi;
import com.galmelix.iot.component_picture.http.api.GetSynStatusApi;
import com.galmelix.iot.component_picture.http.api.OpenSyncApi;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;
import unnamed.PictureHttpClient;
import unnamed.LoadingDialog;
import unnamed.PictureTokenExpiredListener;
import unnamed.ToastUtil2;

/**
 * 同步设备设置
 */
@Page("DevicesSyncActivity")
public class DevicesSyncActivity extends BaseActivity {
    public TextView deviceNameView;
    public TextView setListView;
    public LinearLayout openSyncButton;
    public LinearLayout closeSyncButton;
    public CardView openCardContainer;
    public CardView closeCardContainer;
    /**
     * This is the same list instance the adapter reads, so it is only cleared and refilled in
     * place, followed by notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    public List<AlbumInfoBean> albumInfos = new ArrayList<>();
    public RecyclerView albumRecyclerView;
    public HotTopicAdapter hotAdapter;
    public LinearLayout closeStatusView;
    public ImageView openStatusView;
    public ImageView shadowLineView;
    public CloudDevicesListBean cloudDevicesBean;
    /**
     * Taken from the "cloudSyncIsOpen" extra, -1 when the extra is absent; only read after the
     * server status request finishes.
     */
    public int syncOpenState;
    /**
     * Stays -1 until fetchAlbumCategories finds the matching category; it is passed as "id" to
     * SyncContentSetActivity whether or not it was found.
     */
    public int personalAlbumId = -1;
    public RelativeLayout contentContainer;

    @Override
    public int getLayoutId() {
        return R.layout.component_picture_activity_sysnc_setting;
    }

    @Override
    public void initView() {
        openCardContainer = findViewById(R.id.cardOpenContainer);
        closeCardContainer = findViewById(R.id.cardCloseContainer);
        openSyncButton = findViewById(R.id.open_sync);
        closeSyncButton = findViewById(R.id.close_sync);
        closeStatusView = findViewById(R.id.close_status);
        openStatusView = findViewById(R.id.open_status);
        contentContainer = findViewById(R.id.rlContentContainer);
        deviceNameView = findViewById(R.id.devices_name);
        setListView = findViewById(R.id.set_list);
        shadowLineView = findViewById(R.id.ivShadowLine);
        albumRecyclerView = findViewById(R.id.hot_recyclerview);
        // Horizontal so the synced albums scroll sideways in one row.
        LinearLayoutManager lt = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        albumRecyclerView.setLayoutManager(lt);
        hotAdapter = new HotTopicAdapter(getApplicationContext(), albumInfos);
        albumRecyclerView.setAdapter(hotAdapter);
        // Both extras are read here, before initData copies the device fields into openDevices.
        cloudDevicesBean = (CloudDevicesListBean) getIntent().getSerializableExtra("cloudDevicesListBean");
        syncOpenState = getIntent().getIntExtra("cloudSyncIsOpen", -1);
        if (cloudDevicesBean != null) {
            deviceNameView.setText(cloudDevicesBean.getTitle());
            // A value of 0 means sync is off: the open card and the off-status view are shown and
            // the album strip is hidden. Any other value shows the close card, the album strip and
            // the animated status image.
            if (cloudDevicesBean.getIsOpenCloudSyncAlbum() == 0) {
                closeCardContainer.setVisibility(View.GONE);
                openCardContainer.setVisibility(View.VISIBLE);
                contentContainer.setVisibility(View.GONE);
                openStatusView.setVisibility(View.GONE);
                closeStatusView.setVisibility(View.VISIBLE);
            } else {
                closeCardContainer.setVisibility(View.VISIBLE);
                openCardContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                openStatusView.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(R.drawable.component_picture_chiken).into(openStatusView);
                closeStatusView.setVisibility(View.GONE);
            }
        } else {
            // With no device in the intent, the on/off state comes from the server instead.
            fetchSyncStatus();
        }
        // Both entry points open SyncContentSetActivity with request code 1. This one also passes
        // the ids already selected, and onActivityResult handles either result.
        setListView.setOnClickListener(V -> {
            launchContentSetWithSelection();
        });
        openSyncButton.setOnClickListener(v -> {
            launchContentSet();
        });
        closeSyncButton.setOnClickListener(v -> {
            // The device id is set in initData from the device bean that came with the intent.
            closeSync(openDevices.getDeviceId());
        });

        RelativeLayout mIvBack = findViewById(R.id.rl_close);
        mIvBack.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    /**
     * Copies mac and id from the device read in initView, then loads that device's synced albums.
     * The category lookup runs even without a device, so personalAlbumId can still be resolved.
     */
    @Override
    public void initData() {
        if (cloudDevicesBean != null) {
            openDevices.setMac(cloudDevicesBean.getMac());
            openDevices.setDeviceId(cloudDevicesBean.getId());
            fetchCloudContent(String.valueOf(cloudDevicesBean.getId()));
        }
        fetchAlbumCategories();
    }

    private void launchContentSet() {
        Intent intent = new Intent();
        intent.putExtra("id", personalAlbumId);
        intent.setClass(DevicesSyncActivity.this, SyncContentSetActivity.class);
        startActivityForResult(intent, 1);
    }

    private void launchContentSetWithSelection() {
        Intent intent = new Intent();
        intent.putExtra("id", personalAlbumId);
        if (openDevices != null) {
            //  选中多个内容Id
            if (openDevices.getAlbumIds() != null) {
                // getAlbumIds is copied into an ArrayList because putIntegerArrayListExtra takes
                // that type.
                ArrayList<Integer> tmp = new ArrayList<>(openDevices.getAlbumIds());
                intent.putIntegerArrayListExtra("selectedIDs", tmp);
            }
        }
        intent.setClass(DevicesSyncActivity.this, SyncContentSetActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Request body shared across the screen: initData fills mac and deviceId; fetchCloudContent
     * and onActivityResult replace albumIds. openSync sends the whole bean, and closeSync reads
     * only deviceId.
     */
    public OpenDevicesBean openDevices = new OpenDevicesBean();

    /**
     * 开启同步
     *
     * @param openDevicesBean
     */
    private void openSync(OpenDevicesBean openDevicesBean) {
        OpenSyncApi openSyncApi = new OpenSyncApi(openDevicesBean);
        PictureHttpClient.getEngine().doHttpRequest(openSyncApi, new PictureTokenExpiredListener<PictureHttpResult>() {

            @Override
            public void onSuccess(PictureHttpResult listPictureHttpResult, String msg) {
                closeCardContainer.setVisibility(View.VISIBLE);
                openCardContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
                setResult(RESULT_OK);
                closeStatusView.setVisibility(View.GONE);
                openStatusView.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(R.drawable.component_picture_chiken).into(openStatusView);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onFailed(PictureHttpResult data, String msg) {
                if (data != null && data.getResHeader() != null && data.getResHeader().getMessage() != null) {
                    ToastUtils.show(getApplicationContext(), data.getResHeader().getMessage());
                }
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * 关闭同步
     *
     * @param devicesid
     */
    private void closeSync(int devicesid) {
        CloseSyncApi closeSyncApi = new CloseSyncApi(devicesid);
        PictureHttpClient.getEngine().doHttpRequest(closeSyncApi, new PictureTokenExpiredListener<PictureHttpResult>() {

            @Override
            public void onSuccess(PictureHttpResult listPictureHttpResult, String msg) {
                openCardContainer.setVisibility(View.VISIBLE);
                closeCardContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                closeStatusView.setVisibility(View.VISIBLE);
                openStatusView.setVisibility(View.GONE);
                setResult(RESULT_OK);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(getApplicationContext(), throwable.getLocalizedMessage());
                throwable.printStackTrace();
            }

            @Override
            public void onFailed(PictureHttpResult data, String msg) {
                if (data != null && data.getResHeader() != null && data.getResHeader().getMessage() != null) {
                    ToastUtils.show(getApplicationContext(), data.getResHeader().getMessage());
                }
            }

            @Override
            public void onAfter() {
            }
        });
    }

    private void fetchSyncStatus() {
        // The dialog is closed in onAfter, so it stays up until the request completes.
        LoadingDialog loading = LoadingDialog.show(this, getString(R.string.component_picture_loading), false);
        GetSynStatusApi getSynStatusApi = new GetSynStatusApi();
        PictureHttpClient.getEngine().doHttpRequest(getSynStatusApi, new PictureTokenExpiredListener<PictureHttpResult<SynStuatusBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<SynStuatusBean> synStatus, String msg) {
                SynStuatusBean settingBean = synStatus.getData();
                // 0 means sync is off, the same convention as the device bean's flag in initView.
                // The shadow line is made visible only on this server path.
                int tag = settingBean.getIsOpen();
                shadowLineView.setVisibility(View.VISIBLE);
                if (tag == 0) {
                    closeCardContainer.setVisibility(View.GONE);
                    openCardContainer.setVisibility(View.VISIBLE);
                    contentContainer.setVisibility(View.GONE);
                    openStatusView.setVisibility(View.GONE);
                    closeStatusView.setVisibility(View.VISIBLE);
                } else {
                    closeCardContainer.setVisibility(View.VISIBLE);
                    openCardContainer.setVisibility(View.GONE);
                    contentContainer.setVisibility(View.VISIBLE);
                    openStatusView.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load(R.drawable.component_picture_chiken).into(openStatusView);
                    closeStatusView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(getApplicationContext(), throwable.getLocalizedMessage());
                throwable.printStackTrace();
            }

            @Override
            public void onFailed(PictureHttpResult<SynStuatusBean> data, String msg) {
                if (data != null && data.getResHeader() != null && data.getResHeader().getMessage() != null) {
                    ToastUtils.show(getApplicationContext(), data.getResHeader().getMessage());
                }
            }

            @Override
            public void onAfter() {
                loading.dismiss();
                // This sets the cards again from the intent extra: 0 shows the open card and
                // hides the close card, any other present value does the reverse, and a missing
                // extra keeps the cards as onSuccess set them. Status views and content
                // visibility are left as onSuccess set them.
                if (syncOpenState == 0) {
                    closeCardContainer.setVisibility(View.GONE);
                    openCardContainer.setVisibility(View.VISIBLE);
                } else if (syncOpenState != -1) {
                    closeCardContainer.setVisibility(View.VISIBLE);
                    openCardContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Replaces the album strip with the albums the server lists for this device and records their
     * ids as the current selection. For example, albums with ids 3 and 7 give albumIds [3, 7],
     * which launchContentSetWithSelection then passes as "selectedIDs".
     */
    private void fetchCloudContent(String devicesIds) {
        GetCloudContentApi cloudContentApi = new GetCloudContentApi(devicesIds);
        PictureHttpClient.getEngine().doHttpRequest(cloudContentApi, new PictureTokenExpiredListener<PictureHttpResult<CloudContentBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<CloudContentBean> listPictureHttpResult, String msg) {
                CloudContentBean albumInfoBeansNew = listPictureHttpResult.getData();
                albumInfos.clear();
                // A null album list leaves the strip empty and the selection becomes an empty
                // list.
                if (albumInfoBeansNew.getAlbumManageBeans() != null) {
                    albumInfos.addAll(albumInfoBeansNew.getAlbumManageBeans());
                }
                hotAdapter.notifyDataSetChanged();
                // 选中id
                ArrayList<Integer> selectIDs = new ArrayList<>();
                for (AlbumInfoBean item : albumInfos) {
                    selectIDs.add(item.getId());
                }
                openDevices.setAlbumIds(selectIDs);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(getApplicationContext(), throwable.getLocalizedMessage());
                throwable.printStackTrace();
            }

            @Override
            public void onFailed(PictureHttpResult<CloudContentBean> data, String msg) {
                if (data != null && data.getResHeader() != null && data.getResHeader().getMessage() != null) {
                    ToastUtils.show(getApplicationContext(), data.getResHeader().getMessage());
                }
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Looks for the category whose title equals the localized personal-album string and keeps its
     * id. The first match wins because of the break. Transport errors are ignored silently, which
     * leaves personalAlbumId at -1.
     */
    private void fetchAlbumCategories() {
        AlbumCategoryApi albumCategoryApi = new AlbumCategoryApi();
        PictureHttpClient.getEngine().doHttpRequest(albumCategoryApi, new PictureTokenExpiredListener<PictureHttpResult<List<AlbumClassBean>>>() {

            @Override
            public void onSuccess(PictureHttpResult<List<AlbumClassBean>> listPictureHttpResult, String msg) {
                List<AlbumClassBean> albumClassBeans = listPictureHttpResult.getData();
                if (albumClassBeans != null) {
                    for (AlbumClassBean albumClassBean : albumClassBeans) {
                        String title = albumClassBean.getTitle();
                        if (!TextUtils.isEmpty(title) && title.equals(getString(R.string.component_picture_personal_album))) {
                            personalAlbumId = albumClassBean.getId();
                            break;
                        }
                    }
                    if (personalAlbumId == -1) {
                        return;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFailed(PictureHttpResult<List<AlbumClassBean>> listPictureHttpResult, String msg) {
                if (listPictureHttpResult != null && listPictureHttpResult.getResHeader() != null && listPictureHttpResult.getResHeader().getMessage() != null) {
                    ToastUtil2.show(listPictureHttpResult.getResHeader().getMessage());
                }
            }
        });
    }

    /**
     * Handles the picker's result for request code 1. The picked albums replace the strip, and
     * their ids go into openDevices before openSync is called. For example, two picked albums with
     * ids 4 and 9 send albumIds [4, 9].
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            List<AlbumInfoBean> liveListBean = (List<AlbumInfoBean>) data.getSerializableExtra("selectedItems");
            // With nothing picked, a toast reports failure and the strip is cleared below. No
            // request is sent, so the server's sync state is left unchanged.
            if (liveListBean.size() == 0) {
                ToastUtils.show(getApplicationContext(), "开启失败，未设置同步内容");
            }
            albumInfos.clear();
            hotAdapter.notifyDataSetChanged();
            if (liveListBean.size() > 0) {
                albumInfos.addAll(liveListBean);
                hotAdapter.notifyDataSetChanged();
                // 选中id
                List<Integer> selectIDs = new ArrayList<>();
                for (int i = 0; i < albumInfos.size(); i++) {
                    selectIDs.add(albumInfos.get(i).getId());
                }
                openDevices.setAlbumIds(selectIDs);
                openSync(openDevices);
            }
        }
    }

    /**
     * 热门专题 列表适配器
     */
    public class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.HotTopicViewHolder> {

        public Context context;
        public List<AlbumInfoBean> topics;

        /**
         * Keeps the caller's list by reference, not a copy, so changes to albumInfos show after
         * notifyDataSetChanged.
         */
        public HotTopicAdapter(Context context, List<AlbumInfoBean> hotModel) {
            this.context = context;
            this.topics = hotModel;
        }

        @Override
        public HotTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.component_picture_item_hot_topic_top, parent, false);
            return new HotTopicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HotTopicViewHolder holder, final int position) {
            holder.titleText.setText(topics.get(position).getTitle());
            // Appending "" turns the count into text, so the CharSequence overload of setText is
            // used instead of the int overload that treats the value as a resource id.
            holder.photoNumsText.setText(topics.get(position).getPhotoNums() + "");
            Glide.with(context).load(topics.get(position).getCoverUrl()).into(holder.coverImage);
            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }

        public class HotTopicViewHolder extends RecyclerView.ViewHolder {
            public ImageView coverImage;
            public TextView titleText;
            public TextView photoNumsText;

            public HotTopicViewHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.component_community_imageview);
                titleText = itemView.findViewById(R.id.hot_top_Name);
                photoNumsText = itemView.findViewById(R.id.photoNums);
            }
        }

    }
}
