/*
 * Lists the user's cloud devices and opens DevicesSyncActivity for the tapped one. The device list
 * is loaded from the server into a list the adapter shares. When the sync screen returns RESULT_OK
 * after a sync was turned on or off, the list is fetched again so each device's state is current.
 */
package com.galmelix.iot.component_picture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.base_ui.activity.BaseActivity;
import com.galmelix.iot.component_picture.R;
import com.galmelix.iot.component_picture.adapter.SyncDevicesAdapter;
import com.galmelix.iot.component_picture.bean.CloudDevicesListBean;
import com.galmelix.iot.component_picture.bean.VipSpaceInfoBean;
import com.galmelix.iot.component_picture.http.PictureHttpResult;
import com.galmelix.iot.component_picture.http.api.GetCloudDevicesListApi;
import com.galmelix.iot.component_picture.http.api.VipInfoApi;
import com.galmelix.iot.iapp.br.annotation.Page;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;
import unnamed.PictureHttpClient;
import unnamed.LoadingDialog;
import unnamed.PictureTokenExpiredListener;

/**
 * 选中设备列表
 */
@Page("SelectSyncDeviceActivity")
public class SelectSyncDeviceActivity extends BaseActivity {
    public RecyclerView deviceRecyclerView;
    /**
     * Created in initView and handed to the adapter in initData; it is refilled in place so the
     * adapter keeps seeing the same instance.
     */
    public List<CloudDevicesListBean> devices;
    public SyncDevicesAdapter devicesAdapter;
    public boolean loadedFlag = false;
    /**
     * Request code for DevicesSyncActivity, matched in onActivityResult.
     */
    public final int resultRequestCode = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_picture_activity_select_sysnc_device;
    }

    @Override
    public void initView() {
        devices = new ArrayList<>();
        deviceRecyclerView = findViewById(R.id.view_devices);
        RelativeLayout mIvBack = findViewById(R.id.rl_close);
        mIvBack.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    public void initData() {
        // The request is started before the adapter is built. Its success handler relies on
        // devicesAdapter being assigned by the time it runs.
        fetchDeviceList();
        devicesAdapter = new SyncDevicesAdapter(getApplicationContext(), devices);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        deviceRecyclerView.setLayoutManager(layoutManager);
        deviceRecyclerView.setAdapter(devicesAdapter);
        devicesAdapter.setListener(new SyncDevicesAdapter.OnDeviceClickListener() {
            @Override
            public void onDeviceClick(CloudDevicesListBean position) {
                // 获取设备同步状态
                Intent intent = new Intent();
                // Only the device bean is passed, under the key DevicesSyncActivity reads, so that
                // screen's "cloudSyncIsOpen" value stays at its default of -1.
                intent.putExtra("cloudDevicesListBean",position);
                intent.setClass(SelectSyncDeviceActivity.this,DevicesSyncActivity.class);
                startActivityForResult(intent,resultRequestCode);
            }
        });
    }

    /**
     * 获取设备 列表数据
     */
    private void fetchDeviceList(){
        LoadingDialog loading = LoadingDialog.show(this, getString(R.string.component_picture_loading), false);
        GetCloudDevicesListApi api = new GetCloudDevicesListApi("2");
        PictureHttpClient.getEngine().doHttpRequest(api, new PictureTokenExpiredListener<PictureHttpResult<List<CloudDevicesListBean>>>() {
            @Override
            public void onSuccess(PictureHttpResult<List<CloudDevicesListBean>> listPictureHttpResult, String msg) {
                // The fetched devices replace the current list rather than being appended, so
                // repeated refreshes do not duplicate rows.
                List<CloudDevicesListBean> cloudDevices = listPictureHttpResult.getData();
                devices.clear();
                devices.addAll(cloudDevices);
                devicesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(getApplicationContext(), throwable.getLocalizedMessage());
                throwable.printStackTrace();
            }

            @Override
            public void onFailed(PictureHttpResult data, String msg) {
                if(data!=null && data.getResHeader()!=null && data.getResHeader().getMessage()!=null){
                    ToastUtils.show(getApplicationContext(),data.getResHeader().getMessage());
                }
            }

            @Override
            public void onAfter() {
                loading.dismiss();
            }
        });
    }

    private void fetchVipInfo(){
        VipInfoApi api = new VipInfoApi();
        PictureHttpClient.getEngine().doHttpRequest(api, new PictureTokenExpiredListener<PictureHttpResult<VipSpaceInfoBean>>() {
            @Override
            public void onSuccess(PictureHttpResult<VipSpaceInfoBean> bean, String msg) {
                bean.getData();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(getApplicationContext(), throwable.getLocalizedMessage());
                throwable.printStackTrace();
            }

            @Override
            public void onFailed(PictureHttpResult<VipSpaceInfoBean> data, String msg) {
                if (data != null && data.getResHeader() != null && data.getResHeader().getMessage() != null) {
                    ToastUtils.show(getApplicationContext(), data.getResHeader().getMessage());
                }
            }
        });
    }

    /**
     * RESULT_OK comes from DevicesSyncActivity after a successful open or close, so the device
     * list is reloaded. Other results leave the list as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == resultRequestCode && resultCode == RESULT_OK) {
            fetchDeviceList();
        }
    }
}
