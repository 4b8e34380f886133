/*
 * Reads the frame's code from the macId extra that start() puts into the intent, sends one bind
 * request through HttpClient and hands the frame on to BluetoothConnectActivity. An empty code
 * ends the screen at once with a toast, and no request is sent. The request callbacks are the only
 * place the screen reacts to the answer: a success launches the next screen, a refusal or a
 * network error shows a toast, and onAfter removes the loading prompt and closes the screen.
 */
package com.galmelix.iot.component.device.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmelix.iot.component.device.R;
import com.galmelix.iot.component.device.base.DeviceBaseActivity;
import com.galmelix.iot.component.device.base.DeviceHttpResult;
import com.galmelix.iot.component.device.http.api.BindDeviceApi;
import com.galmelix.iot.component.device.model.request.BindRequestBean;
import com.galmelix.iot.component.device.model.response.BindResponse;
import com.galmelix.iot.iapp.br.annotation.Page;

import unnamed.HttpCallback;
import unnamed.HttpClient;

/**
 * Binds the frame whose code ScanActivity read (BindDeviceApi) and goes on to its Bluetooth
 * set-up (BluetoothConnectActivity) with the Bluetooth id the server answers; a refused bind shows
 * the server's message. The screen is only the loading prompt and closes either way.
 */
@Page("AddDevicesActivity")
public class AddDevicesActivity extends DeviceBaseActivity {

    public String macId;

    public static void start(Context context, String macId) {
        Intent intent = new Intent(context, AddDevicesActivity.class);
        intent.putExtra("macId", macId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        macId = getIntent().getStringExtra("macId");
        // A null extra and an empty string both count as missing, so bind() is only reached with a
        // code to send.
        if (TextUtils.isEmpty(macId)) {
            showToastRes(R.string.component_devices_please_scan_right_code);
            finish();
            return;
        }
        bind();
    }

    private void bind() {
        showDefaultLoading();
        BindRequestBean requestBean = new BindRequestBean();
        requestBean.setMacId(macId);
        HttpClient.getInstance().doHttpRequest(new BindDeviceApi(requestBean), new HttpCallback<DeviceHttpResult<BindResponse>>() {
            @Override
            public void onSuccess(DeviceHttpResult<BindResponse> result, String method) {
                // The answer may carry no data; the Bluetooth id is then passed as null and
                // BluetoothConnectActivity gets only the macId.
                BindResponse response = result.getData();
                BluetoothConnectActivity.launch(AddDevicesActivity.this, macId, response == null ? null : response.getMac());
            }

            @Override
            public void onFailed(DeviceHttpResult<BindResponse> result, String method) {
                // A failure with no result or no header shows nothing; only the message the server
                // put in the header is toasted.
                if (result != null && result.getResHeader() != null) {
                    showToast(result.getResHeader().getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                showToastRes(R.string.component_devices_net_connect_error);
            }

            @Override
            public void onAfter() {
                // finish() is placed here rather than in the three outcome callbacks, so the
                // screen closes after the loading prompt is dismissed, whatever the outcome.
                dismissLoading();
                finish();
            }
        });
    }
}
