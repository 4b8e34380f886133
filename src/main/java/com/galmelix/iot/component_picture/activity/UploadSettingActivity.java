/*
 * Settings screen for picture uploading, with three switches and a row that leads to device sync.
 * Each switch change goes through the shared handler, which waits 500 ms, writes the value to
 * MMKV, and then sends all three flags to the server through updateSettings. The auto-upload
 * switch can also start or cancel the auto backup, and the network switch can resume or pause a
 * manual upload. The bound cloud device list is loaded on start and again after device sync
 * returns OK. When the list is not empty, the sync-status label is loaded next, and the list size
 * decides which screen the device row opens.
 */
package com.galmelix.iot.component_picture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.base_ui.switchbutton.SwitchButton;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.bean.CloudDevicesListBean;
import com.galmelix.iot.component_picture.bean.SynStuatusBean;
import com.galmelix.iot.component_picture.bean.VipSpaceInfoBean;
import com.galmelix.iot.component_picture.bean.request.SettingBean;
import com.galmelix.iot.component_picture.http.PictureHttpResult;
import com.galmelix.iot.component_picture.http.api.GetCloudDevicesListApi;
import com.galmelix.iot.component_picture.http.api.GetSettingApi;
import com.galmelix.iot.component_picture.http.api.GetSynStatusApi;
import com.galmelix.iot.component_picture.http.api.UpdateSettingApi;
import com.galmelix.iot.component_picture.http.api.VipInfoApi;
import com.galmelix.iot.component_picture.upload.bean.UploadTaskType;
import com.galmelix.iot.iapp.br.annotation.Page;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.galmelix.netstatelib.NetUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.LoadingDialog;
import unnamed.PictureHttpClient;
import unnamed.PictureTokenExpiredListener;
import unnamed.UploadSettingCallback;
import unnamed.PictureResultCallback;
import unnamed.ToastUtils;
import unnamed.TagLogger;
import unnamed.UploadImageInfoManager;

@Page("UploadSettingActivity")
public class UploadSettingActivity extends BaseActivity {
    public static final String TAG = "UploadSettingActivity";
    public ImageView ivBack;
    public SwitchButton uploadSwitch;
    public SwitchButton filterSwitch;
    public SwitchButton netSwitch;
    /**
     * Default MMKV store, set in initView. The handler and fetchSettings write the three switch
     * values back to it.
     */
    public MMKV mmkv;
    /**
     * autoUpload and filterScreenShot mirror their switches and are the values updateSettings
     * sends. The network value is read straight from netSwitch instead.
     */
    public boolean autoUpload;
    public boolean filterScreenShot;

    public TextView synBtn;

    public ImageView uploadingIcon;
    /**
     * The isOpen value from the last sync-status fetch: 0 gives the not-enabled label and any
     * other value gives the enabled label. It is passed as an extra when a single device is
     * opened.
     */
    public int cloudSyncStatus;
    public RelativeLayout deviceSyncContainer;
    /**
     * Request code for the single-device DevicesSyncActivity, matched in onActivityResult.
     */
    public final int devicesSyncRequestCode = 2;
    /**
     * Cleared and refilled on each successful device fetch. Its size (more than one, exactly one,
     * or none) picks what the device row click does.
     */
    public ArrayList<CloudDevicesListBean> cloudDevices = new ArrayList<>();

    // Switch changes are debounced by 500 ms before being saved and sent to the server
    public Handler handler = new Handler() {
        // The message's what field names the switch (1 auto upload, 2 screenshot filter, 3
        // network) and obj carries the checked state. It arrives only after the 500 ms delay set
        // by the switch listeners.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Auto upload is saved before uploadInit runs, so the stored value is already current
            // when the upload is started or cancelled.
            if (msg.what == 1) {
                boolean isChecked = (boolean) msg.obj;
                autoUpload = isChecked;
                mmkv.encode("auto_upload", isChecked);
                uploadInit(isChecked);
                updateSettings();
            } else if (msg.what == 2) {
                boolean isChecked = (boolean) msg.obj;
                filterScreenShot = isChecked;
                mmkv.encode("filter_screen_shot", isChecked);
                updateSettings();
            } else if (msg.what == 3) {
                // This branch changes no field, because updateSettings reads netSwitch.isChecked()
                // directly.
                boolean isChecked = (boolean) msg.obj;
                mmkv.encode(AccountManager.NET_SWITCH_KEY, isChecked);
                updateSettings();
                // Turning the switch on resumes the manual upload only when some network is
                // connected. Turning it off pauses only when connected but not on Wi-Fi, and only
                // if a manual upload of type cloudManual is running.
                if (isChecked) {
                    if (NetUtil.isNetConnected(UploadSettingActivity.this)) {
                        UploadImageInfoManager.getInstance().resumeUpload("cloudManual");
                    }
                } else {
                    if (NetUtil.isNetConnected(UploadSettingActivity.this)) {
                        if (!NetUtil.isWifiConnected(UploadSettingActivity.this)) {
                            String uploadType = UploadImageInfoManager.getInstance().getUploadType();
                            if ("cloudManual".equals(uploadType) && UploadImageInfoManager.getInstance().isManualUploading()) {
                                UploadImageInfoManager.getInstance().pauseUpload(false);//wifi 发生了改变
                            }
                        }
                    }
                }

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_picture_activity_upload_setting;
    }

    @Override
    public void initView() {
        View mVStatusBar = findViewById(R.id.v_status_bar);
        // Gives the status-bar view the same background color as the page.
        setStatusViewColor(mVStatusBar, R.color.component_picture_f6f7fb);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> {
            onBackPressed();
        });
        uploadSwitch = findViewById(R.id.btn_switch_upload);
        uploadingIcon = findViewById(R.id.iv_setting_uploading_icon);
        // Debounce: removeMessages(1) drops any queued message that has not fired yet. Toggling
        // on, off, on within 500 ms therefore sends a single message carrying true.
        uploadSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            TagLogger.getLogger18().debug(TAG, "upload check: " + isChecked);
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = isChecked;
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, 500);
        });

        filterSwitch = findViewById(R.id.btn_switch_filter);
        filterSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            TagLogger.getLogger18().debug(TAG, "filter check: " + isChecked);
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.obj = isChecked;
            handler.removeMessages(2);
            handler.sendMessageDelayed(msg, 500);
        });
        netSwitch = findViewById(R.id.netSwitch);
        netSwitch.setOnCheckedChangeListener((view, isChecked) -> {
            TagLogger.getLogger18().debug(TAG, "filter check: " + isChecked);
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.obj = isChecked;
            handler.removeMessages(3);
            handler.sendMessageDelayed(msg, 500);
        });
        // Restores the switches from MMKV, defaulting each to false when no key is stored.
        mmkv = MMKV.defaultMMKV();
        autoUpload = mmkv.decodeBool("auto_upload", false);
        uploadSwitch.setChecked(autoUpload);
        filterScreenShot = mmkv.decodeBool("filter_screen_shot", false);
        filterSwitch.setChecked(filterScreenShot);

        boolean netFlag = mmkv.decodeBool(AccountManager.NET_SWITCH_KEY, false);
        netSwitch.setChecked(netFlag);
        // The setChecked calls just above may have queued handler messages. Removing them keeps
        // the restore from being sent back to the server or from starting uploads.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        synBtn = findViewById(R.id.syn_btn);
        deviceSyncContainer = findViewById(R.id.rlDeviceSyncContainer);
        deviceSyncContainer.setOnClickListener(view -> {
            // With several devices the user picks one in SelectSyncDeviceActivity. That screen is
            // started without a result, so onActivityResult does not refresh after it.
            if (cloudDevices.size() > 1) {
                // checkVip is asynchronous and only shows a toast, so navigation goes ahead at
                // once whatever the VIP result is.
                checkVip();
                Intent intent = new Intent();
                intent.setClass(UploadSettingActivity.this, SelectSyncDeviceActivity.class);
                startActivity(intent);

            } else if (cloudDevices.size() == 1) {
                checkVip();
                Intent intent = new Intent();
                CloudDevicesListBean device = cloudDevices.get(0);
                intent.putExtra("cloudDevicesListBean", device);
                intent.putExtra("cloudSyncIsOpen", cloudSyncStatus);
                intent.setClass(UploadSettingActivity.this, DevicesSyncActivity.class);
                // Started for a result, so a RESULT_OK return makes onActivityResult reload the
                // devices and the sync label.
                startActivityForResult(intent, devicesSyncRequestCode);
            } else {
                // No bound device: shows a toast and opens nothing.
                ToastUtils.show(UploadSettingActivity.this, "您还没有绑定任何设备~");
            }
        });

        // Initial icon visibility comes from the launching intent, defaulting to hidden. The
        // is_show_uploading_icon bus event can change it later.
        boolean isShowUpLoading = getIntent().getBooleanExtra("is_show_uploading_icon_view", false);
        uploadingIcon.setVisibility(isShowUpLoading ? View.VISIBLE : View.GONE);
        uploadingIcon.setOnClickListener(view -> {
            UploadAndDownloadActivity.start(this);
        });
        // A tap on the empty area closes the screen.
        findViewById(R.id.view_setting_empty_view).setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void initData() {
        // The device list is fetched here and again in every onStart, so coming back from another
        // screen refreshes the list and the sync label.
        fetchCloudDevices();
    }

    @Override
    public void onStart() {
        super.onStart();
        fetchCloudDevices();
        observeUploadingIcon();
        // Both bus observers are tied to this activity's lifecycle. A task_cancel event unchecks
        // the upload switch.
        BRouterMessageBus.get("task_cancel", String.class).observe(this, uuid -> {
            uploadSwitch.setChecked(false);
        });
    }

    private void observeUploadingIcon() {
        // Shows or hides the uploading icon whenever the bus posts a Boolean.
        BRouterMessageBus.get("is_show_uploading_icon", Boolean.class)
                .observe(this, show -> uploadingIcon.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    /**
     * Runs after fresh user info is fetched. With a user id: auto on starts the auto upload and
     * shows the icon, but only with no pending task paths and on Wi-Fi; auto on with mobile data
     * starts nothing. Auto off cancels and hides the icon only when the current upload type is
     * cloudAuto. Without a user id it fetches again with UploadSettingCallback.
     */
    private void uploadInit(boolean auto) {
        AccountManager.fetchUserInfo(userInfo -> {
            TagLogger.getLogger18().info(TAG, "uploadInit getUserInfo");
            if (!TextUtils.isEmpty(AccountManager.userId)) {
                if (auto && UploadImageInfoManager.getInstance().getTaskPaths().size() == 0 && NetUtil.isWifiConnected(UploadSettingActivity.this)) {
                    UploadImageInfoManager.getInstance().autoUpload((PictureResultCallback) null);
                    uploadingIcon.setVisibility(View.VISIBLE);
                } else if (!auto && "cloudAuto".equals(UploadImageInfoManager.getInstance().getUploadType())) {
                    UploadImageInfoManager.getInstance().cancelUpload(UploadTaskType.CLOUD_AUTO_BACKUP);
                    uploadingIcon.setVisibility(View.GONE);
                }
            } else {
                AccountManager.fetchUserInfo(new UploadSettingCallback(UploadSettingActivity.this));
            }
        });
    }

    /**
     * For UploadSettingCallback: reads the settings again once the user is known.
     */
    public static void reloadSettings(UploadSettingActivity activity) {
        activity.fetchSettings();
    }

    /**
     * Loads the server copy of the settings, with a blocking loading dialog that onAfter
     * dismisses.
     */
    private void fetchSettings() {
        LoadingDialog loading = LoadingDialog.show(this, getString(R.string.component_picture_loading), false);
        GetSettingApi getSettingApi = new GetSettingApi();
        PictureHttpClient.getEngine().doHttpRequest(getSettingApi, new PictureTokenExpiredListener<PictureHttpResult<SettingBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<SettingBean> settingBeanPictureHttpResult, String msg) {
                SettingBean settingBean = settingBeanPictureHttpResult.getData();
                int auto = settingBean.getUploadFlag();
                int filter = settingBean.getFilterFlag();
                // The server encodes on as 2, so uploadFlag 2 gives true and 1 or any other value
                // gives false. Each value updates both its switch and MMKV.
                autoUpload = auto == 2;
                filterScreenShot = filter == 2;
                uploadSwitch.setChecked(autoUpload);
                mmkv.encode("auto_upload", autoUpload);
                filterSwitch.setChecked(filterScreenShot);
                mmkv.encode("filter_screen_shot", filterScreenShot);
                // The Wi-Fi flag uses the same 2-means-on encoding and is stored under
                // AccountManager.NET_SWITCH_KEY.
                boolean netFlag = settingBean.getWifiFlag() == 2;
                netSwitch.setChecked(netFlag);
                mmkv.encode(AccountManager.NET_SWITCH_KEY, netFlag);
            }

            @Override
            public void onError(Throwable e) {
                // Network-level errors show the throwable's message as a toast.
                ToastUtils.show(getApplicationContext(), e.getLocalizedMessage());
                e.printStackTrace();
            }

            @Override
            public void onFailed(PictureHttpResult<SettingBean> result, String resultMsg) {
                // Server-side failures show a toast only when the response header carries a
                // message, otherwise nothing.
                if (result != null && result.getResHeader() != null && result.getResHeader().getMessage() != null)
                    ToastUtils.show(getApplicationContext(), result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                loading.dismiss();
            }
        });
    }

    /**
     * Pushes all three flags together in the server's encoding of 2 for on and 1 for off. The
     * constructor takes filter, auto, net in that order: for example auto on, filter off, net on
     * gives (1, 2, 2). Success is ignored, and failures only show a toast.
     */
    private void updateSettings() {
        int auto = autoUpload ? 2 : 1;
        int filter = filterScreenShot ? 2 : 1;
        int net = netSwitch.isChecked() ? 2 : 1;
        UpdateSettingApi updateSettingApi = new UpdateSettingApi(filter, auto, net);
        PictureHttpClient.getEngine().doHttpRequest(updateSettingApi, new PictureTokenExpiredListener<PictureHttpResult>() {
            @Override
            public void onSuccess(PictureHttpResult pictureHttpResult, String msg) {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(getApplicationContext(), e.getLocalizedMessage());
                e.printStackTrace();
            }

            @Override
            public void onFailed(PictureHttpResult result, String resultMsg) {
                if (result != null && result.getResHeader() != null && result.getResHeader().getMessage() != null)
                    ToastUtils.show(getApplicationContext(), result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Loads the bound device list with a loading dialog. The list is replaced, not merged.
     */
    private void fetchCloudDevices() {
        LoadingDialog loading = LoadingDialog.show(this, getString(R.string.component_picture_loading), false);
        GetCloudDevicesListApi getlist = new GetCloudDevicesListApi("2");
        PictureHttpClient.getEngine().doHttpRequest(getlist, new PictureTokenExpiredListener<PictureHttpResult<List<CloudDevicesListBean>>>() {
            @Override
            public void onSuccess(PictureHttpResult<List<CloudDevicesListBean>> listPictureHttpResult, String msg) {
                List<CloudDevicesListBean> data1 = listPictureHttpResult.getData();
                cloudDevices.clear();
                cloudDevices.addAll(data1);
                // Sync status is fetched only when at least one device exists. Otherwise the label
                // is cleared.
                if (cloudDevices.size() > 0) {
                    fetchSyncStatus();
                } else {
                    synBtn.setText(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(getApplicationContext(), e.getLocalizedMessage());
                e.printStackTrace();
            }

            @Override
            public void onFailed(PictureHttpResult<List<CloudDevicesListBean>> result, String resultMsg) {
                if (result != null && result.getResHeader() != null && result.getResHeader().getMessage() != null)
                    ToastUtils.show(getApplicationContext(), result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
                loading.dismiss();
            }
        });
    }

    /**
     * Requested without a loading dialog. It runs after fetchCloudDevices has dismissed its own
     * dialog.
     */
    private void fetchSyncStatus() {
        GetSynStatusApi getSynStatusApi = new GetSynStatusApi();
        PictureHttpClient.getEngine().doHttpRequest(getSynStatusApi, new PictureTokenExpiredListener<PictureHttpResult<SynStuatusBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<SynStuatusBean> synStatus, String msg) {
                SynStuatusBean settingBean = synStatus.getData();
                cloudSyncStatus = settingBean.getIsOpen();
                if (cloudSyncStatus == 0) {
                    synBtn.setText("未开启");
                } else {
                    synBtn.setText("已开启");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(getApplicationContext(), e.getLocalizedMessage());
                e.printStackTrace();
            }

            @Override
            public void onFailed(PictureHttpResult<SynStuatusBean> result, String resultMsg) {
                if (result != null && result.getResHeader() != null && result.getResHeader().getMessage() != null)
                    ToastUtils.show(getApplicationContext(), result.getResHeader().getMessage());
            }

            @Override
            public void onAfter() {
            }
        });
    }

    /**
     * Looks up VIP status and shows a toast only for non-VIP users. It has no onAfter and changes
     * no state.
     */
    private void checkVip() {
        VipInfoApi api = new VipInfoApi();
        PictureHttpClient.getEngine().doHttpRequest(api, new PictureTokenExpiredListener<PictureHttpResult<VipSpaceInfoBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<VipSpaceInfoBean> result, String msg) {
                boolean bean = result.getData().getIsVip();
                if (!bean) {
                    ToastUtils.show(getApplicationContext(), "此功能为未来VIP功能， 当前对所有用户开放~");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(getApplicationContext(), e.getLocalizedMessage());
                e.printStackTrace();
            }

            @Override
            public void onFailed(PictureHttpResult<VipSpaceInfoBean> result, String resultMsg) {
                if (result != null && result.getResHeader() != null && result.getResHeader().getMessage() != null)
                    ToastUtils.show(getApplicationContext(), result.getResHeader().getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for the single-device request code with RESULT_OK. Cancelling that screen
        // leaves the list as it was.
        if (requestCode == devicesSyncRequestCode && resultCode == RESULT_OK) {
            fetchCloudDevices();

        }
    }
}
