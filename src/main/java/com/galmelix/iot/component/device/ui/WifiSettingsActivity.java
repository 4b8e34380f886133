/*
 * Runs a Bluetooth LE Wi-Fi setup screen: it reads the phone's network name, lets the user pick or
 * type a network, and writes the name and password to a device. launch passes three identifiers,
 * and initViews reads them, binds BleService, registers bleReceiver and sends "A5". Each data
 * broadcast goes to handleWifiResult, which turns decoded reply codes into popups or leaves the
 * page. Until wifiConfigured is set, it also goes to handleReceivedData, which rebuilds a
 * "*%"-framed network name sent by the device. One tipsPopup and the uiHandler runnables are
 * shared by every path.
 */
package com.galmelix.iot.component.device.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmelix.iot.component.device.R;
import com.galmelix.iot.component.device.base.DeviceBaseActivity;
import com.galmelix.iot.component.device.bluetooth.bleservice.ble.BleService;
import com.galmelix.iot.component.device.ui.adapter.MyAdapter;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.tencent.mmkv.MMKV;

import java.util.List;

import unnamed.HexConverter;
import unnamed.LeProxy;
import unnamed.OnWifiSelectListener;
import unnamed.ScreenUtil;
import unnamed.TagLogger;
import unnamed.TimeUtil;
import unnamed.ToastUtil2;

/**
 * wifi设置页面
 */
public class WifiSettingsActivity extends DeviceBaseActivity implements OnWifiSelectListener, View.OnClickListener {

    public ImageView wifiSelectButton;//wifi选择按钮
    public EditText wifiNameEdit;//wifi名输入框
    public EditText wifiPassEdit;//wifi密码输入框
    public TextView sendWifiButton;//发送wifi

    public TextView skipText;//跳过
    public TextView titleText;//wifi配网的text
    public PopupWindow tipsPopup;//提示框

    public PopupWindow wifiListPopup;//wifi列表弹出框
    public RecyclerView wifiRecyclerView;//wifi数据视图
    public View lineView;//anchor

    /**
     * Passed by requestLocationPermissions and matched in onRequestPermissionsResult.
     */
    public static final int permissionRequestCodeAll = 0;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Used only by requestCoarseLocation.
     */
    public static final int locationPermissionRequestCode = 6; // 不跟以上冲突的值
    /**
     * hasLocationPermissions returns true only when every entry here is granted.
     */
    public static final String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Taken from lineView only when the list popup is first built, so the popup keeps that width
     * afterwards.
     */
    public int anchorWidth;//anchor宽度
    public WifiManager wifiManager;//wifi管理者
    /**
     * Filled by scanWifiNetworks and passed to a new MyAdapter each time the list popup is shown.
     */
    public List<ScanResult> scanResults;//扫描得到的wifi列表
    public boolean pendingSync;
    public int pendingStateCounter;
    /**
     * Last network name taken from the phone's connection, a device report or a list pick;
     * onWifiSelected compares against it to decide whether to clear the password box.
     */
    public String selectedWifiName;
    /**
     * Set by the first A2 reply and cleared by connectFailRunnable 1.5 s later, so repeated A2
     * replies in that window show one failure popup.
     */
    public volatile boolean failureShown = false;
    /**
     * Created in initViews before any Bluetooth work, because the runnables posted from
     * connectWifiDevice use it; nulled in onDestroy.
     */
    public Handler uiHandler;
    public int defaultType = 2;
    /**
     * Holds the chunks of a "*%"-framed network name that arrive in separate notifications until
     * the closing marker comes.
     */
    public String receivedBuffer = "";
    /**
     * True between a chunk that opens a name frame and the chunk that completes it.
     */
    public boolean receivingWifiData = false;
    /**
     * Set by an A3 reply or a complete framed name; after that bleReceiver no longer calls
     * handleReceivedData.
     */
    public boolean wifiConfigured = false;
    public boolean pendingFlag;
    /**
     * Read from the launch extras; address is the target of every Bluetooth write.
     */
    public String macId, address, bluetoothMac;
    /**
     * Assigned only when both macId and address are present, so without them sendCommand writes
     * nothing and onDestroy skips unbinding.
     */
    public LeProxy bleManager;
    public boolean receiverRegistered = false;
    /**
     * Set on the first A1 reply; handleWifiResult then ignores every later notification.
     */
    public boolean wifiSetSuccess = false;
    /**
     * Set once the list popup is shown. A tap outside the popup that lands on the select button
     * dismisses it first, and this flag makes the click that follows do nothing instead of
     * starting a new scan.
     */
    public boolean ignoreNextSearch = false;
    /**
     * Values passed to showTipsPopup, which chooses a layout by the same numbers 1 to 4.
     */
    public final int tipTypeText = 1;
    public final int tipTypeOneButton = 2;
    public final int tipTypeOpenBluetooth = 3;
    public final int tipTypeWifiReset = 4;

    /**
     * Starts this screen with the three identifiers under the keys initViews reads back.
     */
    public static void launch(Activity activity, String macID, String bmac, String ad) {
        Intent intent = new Intent(activity, WifiSettingsActivity.class);
        intent.putExtra("macId", macID);
        intent.putExtra("bluetoothMac", bmac);
        intent.putExtra("address", ad);
        activity.startActivity(intent);
    }

    /**
     * Builds the layout, then lets initViews wire the views and start the Bluetooth setup.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_devices_activity_wifi_settings);
        initViews();
    }

    /**
     * Synchronized with handleReceivedData because both handle the same broadcast and share popup
     * and flag state. The payload is decoded with HexConverter and compared to fixed codes: A1
     * success, A2 failure, A4 toast and finish, E1 finish; any other value is only logged.
     */
    private synchronized void handleWifiResult(Intent intent) {
        if (wifiSetSuccess) {
            return;
        }
        final String address = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
        final String uuid = intent.getStringExtra(".LeProxy.EXTRA_UUID");
        final byte[] value = intent.getByteArrayExtra(".LeProxy.EXTRA_DATA");
        final StringBuilder receivedData = new StringBuilder()
                .append("timestamp: ").append(TimeUtil.now()).append('\n')
                .append("uuid: ").append(uuid).append('\n')
                .append("length: ").append(value == null ? 0 : value.length).append('\n');
        TagLogger.getCurrentLogger().log("data", "re data = " + new String(value).replaceAll("\\r\\n", ""));
        // An empty payload stops here before decoding.
        if (value.length == 0) {
            TagLogger.getCurrentLogger().log("WifiMessage", "Wifi connect state can not be obtained");
            return;
        }
        String data = HexConverter.decode(value);
        TagLogger.getCurrentLogger().log("WifiMessage", data.toString());

        if ("A1".equals(data)) {//wifi连接成功
            // Set before the popups change so that any A1 or A2 arriving during the 1.5 s delay is
            // dropped at the top of this method.
            wifiSetSuccess = true;
            if (uiHandler != null) {
                // The first A1 or A2 cancels the pending 30 s timeout from sendWifiCredentials.
                uiHandler.removeCallbacks(timeoutRunnable);
            }
            if (tipsPopup != null) {
                tipsPopup.dismiss();
            }
            showTipsPopup(1, getString(R.string.component_devices_wifi_config_set_success));
            uiHandler.postDelayed(connectSuccessRunnable, 1500);
        } else if ("A2".equals(data)) {//wifi连接失败
            // Only the first A2 until connectFailRunnable runs shows the failure popup; the others
            // are logged as redundant.
            if (!failureShown) {
                failureShown = true;
                if (uiHandler != null) {
                    uiHandler.removeCallbacks(timeoutRunnable);
                }
                if (tipsPopup != null) {
                    tipsPopup.dismiss();
                }
                showTipsPopup(1, getString(R.string.component_devices_wifi_config_set_failed));
                uiHandler.postDelayed(connectFailRunnable, 1500);
                TagLogger.getCurrentLogger().log("弹出一次配置失败弹窗");
            } else {
                TagLogger.getCurrentLogger().log("冗余指令过滤：多余A2指令！");
            }
        } else if ("A4".equals(data)) {//关机
            showToast(getString(R.string.component_devices_power_off_tips));
            finish();
        } else if ("E1".equals(data)) {
            finish();
        } else {
            Log.e("WifiStateFail", "解析的数据不是wifi相关信息");
        }
    }

    //连接成功跳转
    public Runnable connectSuccessRunnable = new Runnable() {
        // Runs 1.5 s after A1, or 1 s after the cancel button in the type 4 popup. Sends "D4",
        // opens SmartPluginActivity with the same three identifiers and finishes this screen.
        @Override
        public void run() {
            if (tipsPopup != null) {
                tipsPopup.dismiss();
            }
            sendCommand("D4");
            SmartPluginActivity.start(WifiSettingsActivity.this, macId, bluetoothMac, address);
            finish();
        }
    };
    //连接失败关闭弹窗
    public Runnable connectFailRunnable = new Runnable() {
        // Closes the current tip and clears failureShown so a later A2 can show its popup again.
        // It is also used simply to close the timeout and connect-success messages.
        @Override
        public void run() {
            failureShown = false;
            if (tipsPopup != null) {
                tipsPopup.dismiss();
            }
        }
    };
    //超时时提示配网失败
    public Runnable timeoutRunnable = new Runnable() {
        // Fires 30 s after a send unless an A1 or A2 reply removed it; it shows the error text and
        // closes it 1.5 s later.
        @Override
        public void run() {
            if (tipsPopup != null) {
                tipsPopup.dismiss();
            }
            showTipsPopup(tipTypeText, getString(R.string.component_devices_net_connect_error));
            uiHandler.postDelayed(connectFailRunnable, 1500);
        }
    };

    /**
     * Gives the binder of BleService to the LeProxy singleton; disconnection takes no action here.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LeProxy.getInstance().bindService(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    //接收蓝牙发送过来的数据
    private synchronized void handleReceivedData(Intent intent) {
        // Runs only while wifiConfigured is false. A first chunk that starts with "*%" starts
        // receivedBuffer, and later chunks are appended until processWifiName sees both markers.
        // For example, "*%Home" then "Net*%" builds "*%HomeNet*%" and fills in HomeNet. A single
        // chunk that already ends with "*%" completes at once, and receivingWifiData stays false.
        final String address = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
        final String uuid = intent.getStringExtra(".LeProxy.EXTRA_UUID");
        final byte[] value = intent.getByteArrayExtra(".LeProxy.EXTRA_DATA");
        if (!TextUtils.isEmpty(macId)) {
            final StringBuilder receivedData = new StringBuilder()
                    .append("timestamp: ").append(TimeUtil.now()).append('\n')
                    .append("uuid: ").append(uuid).append('\n')
                    .append("length: ").append(value == null ? 0 : value.length).append('\n');
            TagLogger.getCurrentLogger().log("data", "re data = " + new String(value).replaceAll("\\r\\n", ""));
            String getString = new String(value);
            if (getString.length() > 0) {//如果是wifi状态的蓝牙消息
                // Every non-empty chunk is also checked for the A3 code, whether or not it belongs
                // to a name frame.
                handleWifiStatus(value);
                if (!receivingWifiData) {//不在接收wifi数据的状态
                    if (getString.startsWith("*%")) {//判断是否是wifi首尾标识符
                        receivedBuffer = getString;
                        receivingWifiData = !processWifiName();//是wifi数据的首：设置状态为true
                    }
                } else {//在接收wifi数据的状态
                    // While a frame is open, a chunk that starts a new frame is dropped. The lone
                    // "*%" is accepted because it can be the closing marker sent on its own.
                    if (getString.equals("*%") || !getString.startsWith("*%")) {
                        receivedBuffer += getString;
                    } else {
                        return;
                    }

                    if (processWifiName()) {//是wifi数据的尾：设置状态为false
                        receivingWifiData = false;
                    }
                }
            }
        }
    }

    //填入手机当前连接的wifi名
    private void fillCurrentWifiName() {
        // The platform reports the connected name inside double quotes, and those quotes are
        // removed here. For example, "\"Home\"" becomes Home. A name with no quote character
        // leaves res_wifi empty, so the name box is left unchanged.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);//得到wifi管理的功能类
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        TagLogger.getCurrentLogger().log("wifiInfo", wifiInfo.toString());
        TagLogger.getCurrentLogger().log("SSID", wifiInfo.getSSID());
        String wifi = wifiInfo.getSSID();
        String res_wifi = "";
        if (wifi != null && wifi.contains("\"")) {
            res_wifi = wifi.replace("\"", "");
        }
        if (!TextUtils.isEmpty(res_wifi)) {
            wifiNameEdit.setText(res_wifi);
            selectedWifiName = res_wifi;
        }
    }

    /**
     * Wires the views and reads the launch identifiers. It prefills the network name and creates
     * uiHandler. Only when both macId and address exist does it bind BleService, register the
     * receiver once, check Bluetooth, send "A5" and ask for location permission.
     */
    public void initViews() {
        TagLogger.getCurrentLogger().log("OldWifiSettingsActivity", "进入WifiSettingsActivity--------");
        wifiSelectButton = findViewById(R.id.wifiSelectBtn);
        wifiNameEdit = findViewById(R.id.wifiNameEt);
        wifiPassEdit = findViewById(R.id.wifiPassEt);
        sendWifiButton = findViewById(R.id.sendWifiBtn);
        skipText = findViewById(R.id.skipTv);
        titleText = findViewById(R.id.titleTv);
        titleText.setText(getString(R.string.component_devices_wifi_setting_text));//确定wifi配网页面的标题为支持蓝牙wifi配网
        lineView = findViewById(R.id.line);
        skipText.setOnClickListener(this);
        sendWifiButton.setOnClickListener(this);
        wifiSelectButton.setOnClickListener(this);
        findViewById(R.id.backImg).setOnClickListener(this);
        pendingSync = false;
        // Password variation combined with the text class, so the field hides what is typed.
        wifiPassEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        Intent intent = getIntent();
        if (intent != null) {
            macId = intent.getStringExtra("macId");
            address = intent.getStringExtra("address");
            bluetoothMac = intent.getStringExtra("bluetoothMac");
        }

        fillCurrentWifiName();

        uiHandler = new Handler();
        if (!TextUtils.isEmpty(macId) && !TextUtils.isEmpty(address)) {
            bleManager = LeProxy.getInstance();
            Intent bindBLEIntent = new Intent(this, BleService.class);
            bindService(bindBLEIntent, serviceConnection, BIND_AUTO_CREATE);
            if (!receiverRegistered) {
                LocalBroadcastManager.getInstance(this).registerReceiver(bleReceiver, createReceiverFilter());
                receiverRegistered = true;
            }
            checkBluetoothReady();
            // Sent whether or not checkBluetoothReady returned true; the write only needs
            // bleManager to be set.
            sendCommand("A5");

            if (!hasLocationPermissions()) {
                requestLocationPermissions();
            }
        } else {
            showToast(getString(R.string.component_devices_mac_id_get_error));
            // Without both identifiers the page stays open with only a toast, and no Bluetooth
            // state is set up.
            return;
        }
    }

    /**
     * Dispatches by view id: back, skip, network list, and send.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            handleBackPress();
        } else if (v.getId() == R.id.skipTv) {
            skipSetup();
        } else if (v.getId() == R.id.wifiSelectBtn) {
            scanWifiNetworks();
        } else if (v.getId() == R.id.sendWifiBtn) {
            sendWifiCredentials();
        }
    }

    /**
     * Sends "D4", posts the pending push notice if one is flagged, and leaves without sending
     * credentials.
     */
    public void skipSetup() {
        sendCommand("D4");
        notifyPushNow();
        finish();
    }

    private boolean hasLocationPermissions() {
        for (String perm : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestLocationPermissions() {
        ActivityCompat.requestPermissions(this, requiredPermissions, permissionRequestCodeAll);
    }

    /**
     * Only request code 0 is examined. If grantResults is empty, the loop never runs and no toast
     * is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCodeAll:
                boolean permissionAllGranted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        permissionAllGranted = false;
                        break;
                    }
                }
                if (!permissionAllGranted) {
                    Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posted to lineView so its width and screen position are measured before use. The popup and
     * RecyclerView are built once and reused. A new adapter over the current scanResults is
     * attached on every call, and MyAdapter reports picks back through onWifiSelected.
     */
    private void showWifiListPopup() {
        lineView.post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                if (wifiListPopup == null) {
                    anchorWidth = lineView.getWidth();
                    View mRoot = LayoutInflater.from(WifiSettingsActivity.this).inflate(R.layout.component_devices_dialog_wifi_layout, null);
                    wifiListPopup = new PopupWindow(mRoot, anchorWidth, WindowManager.LayoutParams.WRAP_CONTENT);//实例化PopupWindow
                    wifiRecyclerView = mRoot.findViewById(R.id.recyclerView);//得到popupWindow中的RecyclerView
                    // The list is half the screen tall, whatever the number of networks.
                    wifiListPopup.setHeight(ScreenUtil.getScreenHeight(getApplicationContext()) / 2);//popupWindow的高度为屏幕高度的一半
                    wifiListPopup.setBackgroundDrawable(new BitmapDrawable());//设置背景透明
                    wifiListPopup.setOutsideTouchable(true);
                    wifiListPopup.setTouchable(true);
                }
                wifiRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                wifiRecyclerView.setAdapter(new MyAdapter(WifiSettingsActivity.this, scanResults, WifiSettingsActivity.this));

                // After dismissal, a background thread waits 100 ms and then clears
                // ignoreNextSearch, so later taps on the select button scan again.
                wifiListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                ignoreNextSearch = false;
                            }
                        }.start();
                    }
                });


                // Below API 24 the popup drops down from lineView. From 24 on, it is placed at
                // lineView's screen position plus its height; for example, a line at y 600 with
                // height 2 puts the popup top at 602.
                if (Build.VERSION.SDK_INT < 24) {
                    wifiListPopup.showAsDropDown(lineView);

                } else {
                    int[] location = new int[2];
                    lineView.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];

                    wifiListPopup.showAtLocation(lineView, Gravity.NO_GRAVITY, x, y + lineView.getHeight());
                }

                ignoreNextSearch = true;
            }
        });
    }

    //搜索周围的wifi
    public void scanWifiNetworks() {
        // A tap while the list is showing only closes it, so the select button toggles the list.
        if (wifiListPopup != null) {
            if (wifiListPopup.isShowing()) {
                wifiListPopup.dismiss();
                return;
            }
        }
        if (ignoreNextSearch) {
            ignoreNextSearch = false;
            return;
        }

        ToastUtil2.hideSoftInput(wifiNameEdit);
        // Scanning needs location services to be on, so it stops here with a toast when they are
        // off.
        if (!isLocationEnabled()) {
            showToast(getString(R.string.component_devices_lock_gps_toast));
            return;
        }
        this.wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        wifiManager.isWifiEnabled();

        // startScan only starts a scan, and getScanResults returns the results already held at
        // that moment, so the list can come from an earlier scan.
        wifiManager.startScan();
        scanResults = wifiManager.getScanResults();
        TagLogger.getCurrentLogger().log("WIFI_MESSAGE", scanResults.toString());
        if (scanResults == null || scanResults.size() == 0) {
            showToast(getString(R.string.component_devices_search_null_tips));
            return;
        }
        showWifiListPopup();
    }

    /**
     * On API 19 and later, the LOCATION_MODE setting is read, and a missing setting counts as off.
     * Older versions count location as on when any provider is allowed.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= 19) {
            int mode = 0;
            try {
                mode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return mode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    //跳转定位设置界面
    private void openLocationSettings() {
        Intent locationSettingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        startActivityForResult(locationSettingsIntent, 887);
    }

    //处理wifi连接以及配网状态
    private void handleWifiStatus(byte[] value) {
        // An A3 reply closes the current tip and sets wifiConfigured, which stops further
        // name-frame parsing.
        String data = HexConverter.decode(value);
        TagLogger.getCurrentLogger().log("wifi   " + data);
        if ("A3".equals(data)) {
            if (tipsPopup != null) {
                tipsPopup.dismiss();
            }
            wifiConfigured = true;
        }
    }

    /**
     * Returns true only when the buffer both starts and ends with "*%". Every "*%" is then
     * removed, so "*%Home*%" gives Home. The name box and selectedWifiName are set, wifiConfigured
     * is marked, and the type 4 popup is shown. A buffer of just "*%" passes both checks and
     * yields an empty name, which leaves the text box unchanged.
     */
    private boolean processWifiName() {
        if (receivedBuffer == null) {
            return false;
        }
        if (!receivedBuffer.startsWith("*%") || !receivedBuffer.endsWith("*%")) {
            return false;
        }
        String nameSsid = receivedBuffer.replaceAll("\\*%", "");
        TagLogger.getCurrentLogger().log("WifiSendActivity", nameSsid);
        wifiConfigured = true;
        if (!TextUtils.isEmpty(nameSsid)) {
            wifiNameEdit.setText(nameSsid);
        }
        selectedWifiName = nameSsid;
        showTipsPopup(tipTypeWifiReset, getString(R.string.component_devices_already_connect_wifi));
        return true;
    }

    /**
     * Limits bleReceiver to the three LeProxy broadcasts it handles.
     */
    private IntentFilter createReceiverFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(".LeProxy.ACTION_GATT_DISCONNECTED");
        filter.addAction(".LeProxy.ACTION_RSSI_AVAILABLE");
        filter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        return filter;
    }

    /**
     * Handles disconnects and data broadcasts; RSSI broadcasts are accepted but ignored. A
     * disconnect shows a toast, disconnects this address through bleManager and finishes the
     * screen.
     */
    public final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String address = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
            if (intent.getAction() == null) {
                TagLogger.getCurrentLogger().log("LocalBroadcast", "action is null");
                return;
            }
            final String action = intent.getAction();
            if (".LeProxy.ACTION_GATT_DISCONNECTED".equals(action)) {
                showToast(getString(R.string.component_devices_disrupt_bluetooth_connect));
                if (bleManager != null) {
                    bleManager.disconnect(WifiSettingsActivity.this.address);
                }
                finish();
            } else if (".LeProxy.ACTION_RSSI_AVAILABLE".equals(action)) {

            } else if (".LeProxy.ACTION_DATA_AVAILABLE".equals(action)) {//接收到的数据，分连接与未连接两种
                TagLogger.getCurrentLogger().log("data_wifi", "接收到画屏数据");
                // Device name frames are parsed only until configured, but every packet still
                // reaches handleWifiResult for the result codes.
                if (!wifiConfigured) {//未连接
                    handleReceivedData(intent);
                }
                handleWifiResult(intent);
            }
        }
    };

    /**
     * Line endings are first collapsed to LF and then expanded, so an existing CRLF does not
     * become CR CR LF. The bytes go out as 20-byte packets, and the last one is padded with zeros.
     * After each packet the calling thread sleeps (length / 20 + 1) * 20 ms. For example, 45 bytes
     * send 3 packets with a 60 ms pause after each.
     */
    public void sendBluetoothText(String cmd) {
        // 统一换行符后按20字节分包发送
        byte[] textBytes = cmd.replaceAll("\r\n", "\n").replaceAll("\n", "\r\n").getBytes();
        int sliceCount = textBytes.length / 20;
        if (textBytes.length % 20 != 0) {
            sliceCount += 1;
        }
        for (int i = 0; i < sliceCount; i++) {
            byte[] tempBytes = new byte[20];
            for (int j = 0; j < 20; j++) {
                if ((i * 20 + j) < textBytes.length) {
                    tempBytes[j] = textBytes[i * 20 + j];
                } else {
                    break;
                }
            }
            Log.i("bluetooth", "packet " + (i + 1) + "/" + sliceCount);
            bleManager.writeBytes(address, tempBytes);
            try {
                long sleepTime = (textBytes.length / 20 + 1) * 20;
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by MyAdapter when a network is picked. The list is closed and the cursor is moved to
     * the end of the name.
     */
    @Override
    public void onWifiSelected(String pId, String name) {
        if (!TextUtils.isEmpty(name)) {
            wifiNameEdit.setText(name);
        }
        if (wifiListPopup != null && wifiListPopup.isShowing()) {
            wifiListPopup.dismiss();
        }
        if (!TextUtils.isEmpty(wifiNameEdit.getText())) {
            wifiNameEdit.setSelection(wifiNameEdit.getText().length());//光标放在输入框命名后面
        }

        // The password box is cleared only when the picked name differs from the last known one,
        // so picking the same network again keeps the typed password.
        if (TextUtils.isEmpty(selectedWifiName) || !name.equals(this.selectedWifiName)) {
            wifiPassEdit.setText("");//输入框置空
            selectedWifiName = name;
        }
    }

    //发送wifi数据及密码
    public void sendWifiCredentials() {
        // An empty name stops with a toast. Name and password are trimmed, and an empty password
        // is sent as an empty frame.
        if (TextUtils.isEmpty(wifiNameEdit.getText())) {
            showToast(getString(R.string.component_devices_wifi_name_null_tips));
            return;
        }
        String ssid = wifiNameEdit.getText().toString().trim();
        String password = "";
        if (!TextUtils.isEmpty(wifiPassEdit.getText())) {
            password = wifiPassEdit.getText().toString().trim();
        }

        // This call may start a Bluetooth connection and show its own popups, and it returns
        // whether the link is usable now.
        boolean ready = checkBluetoothReady();
        if (uiHandler != null && ready) {
            // A 30 s timeout is armed on every press that finds the device ready. The first A1 or
            // A2 result cancels it. If it fires, it shows the error and clears it after 1.5 s
            // through connectFailRunnable.
            uiHandler.postDelayed(timeoutRunnable, 30000);
        }
        // The name is sent framed by "*%" and then, after a 1 s pause on this thread, the password
        // framed by "#%". For example, Home and secret become "*%Home*%" and "#%secret#%", and an
        // empty password becomes "#%#%".
        if (ready) {
            String escapeSsid = "*%";
            escapeSsid += ssid;
            escapeSsid += "*%";
            sendBluetoothText(escapeSsid);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String escapePass = "#%";
            escapePass += password;
            escapePass += "#%";
            sendBluetoothText(escapePass);
            showTipsPopup(tipTypeText, getString(R.string.component_devices_connect_wifi_ing));
        }
    }

    //发送数据
    private void sendCommand(String command) {
        // Type 0 means the command string is hex-encoded before writing.
        sendCodeWithType(command, 0);
    }

    /**
     * Writes the whole payload in one call, without the 20-byte split used by sendBluetoothText.
     * Any type other than 0 is sent as text with CRLF line endings.
     */
    private void sendCodeWithType(String command, int type) {
        byte[] bytes;
        if (type == 0) {
            bytes = HexConverter.encode(command);
        } else {
            bytes = command.replaceAll("\r\n", "\n").replaceAll("\n", "\r\n").getBytes();
        }
        if (bleManager != null) {
            bleManager.writeBytes(address, bytes);
        }
    }

    //检查蓝牙状态
    private boolean checkBluetoothReady() {
        // The default adapter is fetched once and cached. If it is off, a type 3 popup is posted
        // and false is returned. If it is on, the result of connectWifiDevice is returned. If
        // there is no adapter, a type 2 popup is shown.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                sendWifiButton.post(new Runnable() {
                    @Override
                    public void run() {
                        showTipsPopup(tipTypeOpenBluetooth, getString(R.string.component_devices_open_blue_text));
                    }
                });
                return false;
            } else {
                return connectWifiDevice();
            }
        }
        showTipsPopup(tipTypeOneButton, getString(R.string.component_devices_bluetooth_disable));
        return false;
    }

    /**
     * Only one tip is shown at a time: any visible one is dismissed and replaced by a new
     * full-screen, focusable popup. An unknown type falls back to the text-only layout. Type 1 has
     * no buttons and is closed only by other code.
     */
    @SuppressLint("NewApi")
    private void showTipsPopup(int type, String tipContent) {
        int tipLayoutId;
        if (type == 1) {
            tipLayoutId = R.layout.component_devices_text_tips_popup_view;
        } else if (type == 2) {
            tipLayoutId = R.layout.component_devices_one_button_tips_popup_view;
        } else if (type == 3) {
            tipLayoutId = R.layout.component_devices_open_bluetooth_two_button_tips_popup_view;
        } else if (type == 4) {
            tipLayoutId = R.layout.component_devices_wifi_two_button_tips_popup_view;
        } else {
            tipLayoutId = R.layout.component_devices_text_tips_popup_view;
        }
        View contentView = LayoutInflater.from(this).inflate(tipLayoutId, null);
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
        tipsPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        tipsPopup.setFocusable(true);
        tipsPopup.setBackgroundDrawable(new BitmapDrawable());
        tipsPopup.setOutsideTouchable(true);
        tipsPopup.setTouchable(true);
        tipsPopup.setAnimationStyle(R.style.component_devices_mypopwindow_anim_style);

        if (type == 1) {
            TextView tipsText = contentView.findViewById(R.id.tipsText);
            if (!TextUtils.isEmpty(tipContent)) {
                tipsText.setText(tipContent);
            }
        } else if (type == 2) {
            TextView confirmText = contentView.findViewById(R.id.confirmText);
            Button confirmBtn = contentView.findViewById(R.id.btn_ok);
            if (!TextUtils.isEmpty(tipContent)) {
                confirmText.setText(tipContent);
            }
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsPopup.dismiss();
                }
            });
        } else if (type == 3) {
            TextView selectText = contentView.findViewById(R.id.selectText);
            Button cancelBtn = contentView.findViewById(R.id.cancelBtn);
            Button setBtn = contentView.findViewById(R.id.setBtn);
            if (!TextUtils.isEmpty(tipContent)) {
                selectText.setText(tipContent);
            }
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsPopup.dismiss();
                }
            });
            setBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsPopup.dismiss();
                    if (bluetoothAdapter != null) {
                        // enable only reports whether turning Bluetooth on was started; a false
                        // result shows an error toast.
                        boolean enable = bluetoothAdapter.enable();
                        if (enable)
                            return;
                        else
                            showToast(getString(R.string.component_devices_blue_error_open));
                    }
                }
            });
        } else if (type == 4) {
            TextView resetText = contentView.findViewById(R.id.resetText);
            Button confirmBtn = contentView.findViewById(R.id.confirmBtn);
            Button cancelBtn = contentView.findViewById(R.id.cancelBtn);
            if (!TextUtils.isEmpty(tipContent)) {
                resetText.setText(tipContent);
            }
            // In the reconnect prompt, cancel keeps the device's current network and moves on
            // after 1 s, while confirm only closes the prompt and leaves this page open to send
            // new credentials.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsPopup.dismiss();
                    uiHandler.postDelayed(connectSuccessRunnable, 1000);
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsPopup.dismiss();
                }
            });
        }

        // Every key on the popup content is consumed.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // Showing a window for a finishing or destroyed activity is skipped.
        if (!isFinishing() && !isDestroyed()) {
            tipsPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    //请求获取位置权限
    private void requestCoarseLocation() {
        // Runtime permission requests exist only from API 23, so older versions skip this.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        locationPermissionRequestCode
                );
            }
        }
    }

    //连接
    private boolean connectWifiDevice() {
        // If the address is already connected, any open tip is closed and true is returned.
        // Otherwise connect is called, and the "connecting" text plus the success or error popup
        // are posted to the UI queue in that order. The value of connect is returned.
        if (bleManager != null && bleManager.isConnected(address)) {
            if (tipsPopup != null && tipsPopup.isShowing()) {
                tipsPopup.dismiss();
            }
            return true;
        }
        if (bleManager == null) {
            return false;
        }
        if (!bleManager.isConnected(address)) {
            boolean connected = bleManager.connect(address, false);
            sendWifiButton.post(new Runnable() {
                @Override
                public void run() {
                    showTipsPopup(tipTypeText, getString(R.string.component_devices_connect_ing));
                }
            });
            if (connected) {
                sendWifiButton.post(new Runnable() {
                    @Override
                    public void run() {
                        tipsPopup.dismiss();
                        showTipsPopup(tipTypeText, getString(R.string.component_devices_connect_success_text));
                        // After the success text, connectFailRunnable closes it 1.5 s later and
                        // clears failureShown.
                        uiHandler.postDelayed(connectFailRunnable, 1500);
                    }
                });
            } else {
                sendWifiButton.post(new Runnable() {
                    @Override
                    public void run() {
                        tipsPopup.dismiss();
                        showTipsPopup(tipTypeOneButton, getString(R.string.component_devices_connect_error_text));
                    }
                });
            }
            return connected;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receiver removal and callback removal stop broadcasts and delayed runnables from
        // touching this activity after it is destroyed.
        LocalBroadcastManager.getInstance(WifiSettingsActivity.this).unregisterReceiver(bleReceiver);
        if (wifiListPopup != null && wifiListPopup.isShowing()) {
            wifiListPopup.dismiss();
            wifiListPopup = null;
        }
        if (uiHandler != null) {
            if (connectFailRunnable != null) {
                uiHandler.removeCallbacks(connectFailRunnable);
            }
            if (connectSuccessRunnable != null) {
                uiHandler.removeCallbacks(connectSuccessRunnable);
            }
            if (timeoutRunnable != null) {
                uiHandler.removeCallbacks(timeoutRunnable);
            }
        }
        // Later null checks on uiHandler then skip cancelling callbacks.
        uiHandler = null;

        if (tipsPopup != null) {
            tipsPopup.dismiss();
            tipsPopup = null;
        }

        // Unbinding matches the bindService call, which happened only in the branch that set
        // bleManager.
        if (bleManager != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * The first back press only closes an open tip. Otherwise the push notice is posted, "D6" is
     * sent when both identifiers exist, and the screen finishes.
     */
    private void handleBackPress() {
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
            return;
        }

        notifyPushNow();

        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(macId)) {
            sendCommand("D6");
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here so that it goes through handleBackPress.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return false;
    }

    /**
     * The default MMKV store holds "pushNow" as a string, with "0" when absent. Only the value "1"
     * posts "1" on the "pushNow" message bus channel.
     */
    private void notifyPushNow() {
        String needPush = MMKV.defaultMMKV().decodeString("pushNow", "0");
        if ("1".equals(needPush)) {
            BRouterMessageBus.get("pushNow", String.class).post("1");
        }
    }
}
