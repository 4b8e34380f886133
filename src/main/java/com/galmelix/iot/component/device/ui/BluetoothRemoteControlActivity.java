/*
 * Runs a Bluetooth LE remote-control screen. It takes a device id from the launching intent and
 * scans for an advertised name made of a fixed prefix plus that id. When it finds a match, it
 * stores the address and connects through the LeProxy singleton, which receives the BleService
 * binder. Each command button vibrates, starts a scan or connection if needed, and writes a short
 * hex code once prepareConnect allows it. LeProxy reports progress as local broadcasts; after
 * service discovery a text heartbeat repeats every 100 ms until the first write report marks the
 * link ready. One shared PopupWindow shows progress and prompts, while Handler tasks stop scans
 * after 5 s, time out connects after 10 s and hide the success popup after 1.5 s.
 */
package com.galmelix.iot.component.device.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galmelix.iot.component.device.R;
import com.galmelix.iot.component.device.base.DeviceBaseActivity;
import com.galmelix.iot.component.device.bluetooth.bleservice.ble.BleService;
import com.tencent.mmkv.MMKV;

import unnamed.HexConverter;
import unnamed.LeProxy;
import unnamed.TagLogger;

public class BluetoothRemoteControlActivity extends DeviceBaseActivity implements View.OnClickListener {

    /**
     * The popup type values 1, 2, 3, 5 and 7 must stay distinct, because showTipsPopup picks the
     * layout and the button wiring by comparing against each one in turn.
     */
    public static final int POPUP_ERROR_TYPE = 5;// 提示连接异常类型

    /**
     * Passed to requestPermissions in requestLocationPermission and matched again in
     * onRequestPermissionsResult; results that carry any other code are ignored there.
     */
    public static final int PERMISSION_REQUEST_CODE = 6;

    /**
     * Created in initViews, which runs in onCreate on the main thread, so every task posted here
     * runs on the UI thread. onDestroy removes the pending tasks and then clears this field.
     */
    public Handler handler;

    /**
     * Reassigned by every checkBluetooth call; it is null on hardware with no Bluetooth adapter.
     */
    public BluetoothAdapter bluetoothAdapter;

    /**
     * Only one popup exists at a time, because showTipsPopup dismisses the showing one and
     * replaces this reference. Any dismiss through this field therefore acts on the newest popup.
     */
    public PopupWindow popupWindow;

    /**
     * A text-only progress or status popup with no buttons. Because the value is non-zero,
     * writeData also uses it to select its text path for the heartbeat.
     */
    public final int TIPS_TYPE = 1;

    /**
     * A single confirm button that only dismisses the popup.
     */
    public final int ONE_BUTTON_TYPE = 2;

    /**
     * Two buttons; the set button asks the adapter to enable Bluetooth.
     */
    public final int OPEN_BLUETOOTH_TYPE = 3;

    /**
     * Two buttons; the set button opens location settings and requests location permission.
     */
    public final int LOCATION_REQUEST_TYPE = 7;

    /**
     * Read from the "name" extra and shown only when it is non-empty.
     */
    public String deviceName;

    /**
     * Starts as the "bleId" extra. Once a matching scan result arrives, it is replaced by that
     * device's reported address, which every later LeProxy call uses.
     */
    public String bleAddress;

    public TextView titleText;

    public TextView deviceNameText;

    /**
     * initViews appends the device id, so from then on this holds the full name to match. It is
     * also the MMKV key under which the found address is stored.
     */
    public String namePrefix = "BOE_";// 固定前缀

    public boolean connecting = false;// 是否正在连接

    /**
     * Set to true only by the scan callback when a name matches, and never reset here. While it is
     * false, prepareConnect refuses and every button starts a scan.
     */
    public boolean addressFound = false;// 是否已搜索到

    /**
     * Blocks a second LE scan while one is running; scanDevices(false) clears it when the scan
     * stops.
     */
    public boolean scanning;// 是否正处于搜索中

    public boolean scanActive = false;// 扫描中为true

    /**
     * Cleared when Bluetooth turns off or the activity is destroyed. The disconnect, timeout and
     * error branches of leProxyReceiver reconnect only while it is true.
     */
    public boolean active = true;// Activity状态

    /**
     * Becomes true on the first characteristic-write broadcast after services are found, so later
     * write broadcasts are ignored. A disconnect or Bluetooth turning off resets it.
     */
    public boolean serviceReady = false;// 发现服务状态

    /**
     * The same singleton that serviceConnection hands the BleService binder to.
     */
    public LeProxy bleManager;// 连接代理

    public Vibrator vibrator;// 按键震动

    public final int VIBRATE_DURATION = 50;// 震动时长

    /**
     * Set only by checkGps when the location setting is on.
     */
    public volatile boolean gpsEnabled = false;

    public Button okButton;// 确定

    public Button connectButton;// 连接

    public Button powerButton;// 电源

    /**
     * Sent as text rather than hex, through writeData with a non-zero type.
     */
    public static final String HEARTBEAT_CODE = "*#boeble*#";      // 心跳包

    /**
     * Registered with the platform in initViews for adapter state changes. EXTRA_STATE values 10
     * and 12 are BluetoothAdapter.STATE_OFF and STATE_ON, and the default of 10 makes a missing
     * extra count as off.
     */
    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 10);
                if (blueState == 10) {
                    TagLogger.getInstance().logTagged("BLE_LOCAL_LISTENER", "蓝牙开关关闭了");
                    // On off, this stops reconnect attempts, drops the ready flag and cancels a
                    // pending connect timeout so no error popup follows. It then disconnects and
                    // closes the GATT link if LeProxy still reports it as connected.
                    active = false;
                    serviceReady = false;
                    if (handler != null) {
                        handler.removeCallbacks(timeoutTask);
                    }
                    if (!TextUtils.isEmpty(bleAddress) && bleManager != null && bleManager.isConnected(bleAddress)) {
                        bleManager.disconnect(bleAddress);
                        bleManager.close2(bleAddress);
                    }
                } else if (blueState == 12) {
                    TagLogger.getInstance().logTagged("BLE_LOCAL_LISTENER", "蓝牙开关打开了");
                    // On on, reconnects are re-enabled and the location check runs again, which
                    // may request permission; no scan starts from here.
                    active = true;
                    checkGps();
                }
            }
        }
    };


    /**
     * initViews reads the extras "name" and "bleId". A null or empty id makes the new screen show
     * a toast and finish at once.
     */
    public static void launch(Activity activity, String title, String mBluetoothId) {
        Intent intent = new Intent(activity, BluetoothRemoteControlActivity.class);
        intent.putExtra("name", title);
        intent.putExtra("bleId", mBluetoothId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_devices_activity_bluetooth_remote_control);
        initViews();
    }

    public void initViews() {
        titleText = findViewById(R.id.titleTv);
        deviceNameText = findViewById(R.id.deviceNameTv);
        okButton = findViewById(R.id.blueOkBtn);
        connectButton = findViewById(R.id.connectBtn);
        powerButton = findViewById(R.id.powerBtn);
        findViewById(R.id.powerBtn).setOnClickListener(this);
        findViewById(R.id.connectBtn).setOnClickListener(this);
        findViewById(R.id.blueOkBtn).setOnClickListener(this);
        findViewById(R.id.orientationLeftBtn).setOnClickListener(this);
        findViewById(R.id.orientationRightBtn).setOnClickListener(this);
        findViewById(R.id.orientationUpBtn).setOnClickListener(this);
        findViewById(R.id.orientationDownBtn).setOnClickListener(this);
        findViewById(R.id.infoBtn).setOnClickListener(this);
        findViewById(R.id.menuBtn).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.HDMIBtn).setOnClickListener(this);
        findViewById(R.id.deleteBtn).setOnClickListener(this);
        findViewById(R.id.igBtn).setOnClickListener(this);
        findViewById(R.id.volumeDownBtn).setOnClickListener(this);
        findViewById(R.id.volumeUpBtn).setOnClickListener(this);
        findViewById(R.id.backImg).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            deviceName = intent.getStringExtra("name");
            bleAddress = intent.getStringExtra("bleId");
        }
        TagLogger.getInstance().logTagged("RemoteControl", "蓝牙id为：" + bleAddress);
        // A missing id ends the screen here, before binding the service, creating the Handler or
        // registering either receiver.
        if (TextUtils.isEmpty(bleAddress)) {
            showToast(getString(R.string.component_devices_mac_id_get_error));
            finish();
            return;
        }
        if (!TextUtils.isEmpty(deviceName)) {
            deviceNameText.setText("设备名称：" + deviceName);
        }

        titleText.setText(getString(R.string.component_devices_blue_control_machine));

        setupOutlines();

        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        // For an id of 1234, the match string becomes the prefix followed by 1234.
        namePrefix += bleAddress;

        handler = new Handler();

        Intent service = new Intent(BluetoothRemoteControlActivity.this, BleService.class);
        // Binding is asynchronous, so LeProxy gets the binder only later, in
        // serviceConnection.onServiceConnected.
        bindService(service, serviceConnection, BIND_AUTO_CREATE);

        bleManager = LeProxy.getInstance();

        // checkBluetooth also stores the adapter tested below. When Bluetooth is off, it posts the
        // enable prompt and the location check is skipped.
        if (checkBluetooth()) {
            checkGps();
        }
        // LeProxy events arrive as app-local broadcasts, while adapter state changes are system
        // broadcasts, so each needs its own registration and matching unregistration in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(leProxyReceiver, createIntentFilter());

        this.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            // Posting to the button defers the first scan until the view is attached and onCreate
            // has returned.
            okButton.post(new Runnable() {
                @Override
                public void run() {
                    scanDevices(true);
                }
            });
        }

    }

    /**
     * If location is on, this records the fact and requests location permissions that are not yet
     * granted. Otherwise it posts the two-button location prompt, whose set button does both
     * steps.
     */
    private void checkGps() {
        if (isGpsEnabled()) {
            gpsEnabled = true;
            requestLocationPermission();
            TagLogger.getInstance().log("检测到GPS开关已打开");
        } else {
            TagLogger.getInstance().log("检测到GPS开关未打开");
            connectButton.post(new Runnable() {
                @Override
                public void run() {
                    showTipsPopup(LOCATION_REQUEST_TYPE, "");
                }
            });

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Granting re-runs checkBluetooth, which refreshes the adapter and may prompt to enable
        // Bluetooth; it does not start a scan. Any denied entry shows the error toast instead.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (allGranted(grantResults)) {
                checkBluetooth();
            } else {
                showToast(getString(R.string.component_devices_location_permission_error));
            }
        }
    }

    /**
     * An empty results array returns true.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("NewApi")
    private void scanDevices(boolean scan) {
        if (!checkBluetooth()) {
            // checkBluetooth has already queued its own prompt here; a stop request still clears
            // scanning so that a later start is not blocked.
            if (!scan) {
                scanning = false;
            }
            return;
        }
        if (bluetoothAdapter == null) {
            return;
        }

        scanActive = true;

        if (scan) {

            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            // The connecting popup is shown only when LeProxy has no connection for the current
            // address.
            if (bleManager != null && !bleManager.isConnected(bleAddress)) {
                okButton.post(new Runnable() {
                    @Override
                    public void run() {
                        showTipsPopup(TIPS_TYPE, getString(R.string.component_devices_connect_ing));
                    }
                });

            }

            if (!bluetoothAdapter.isEnabled()) {
                return;
            }
            // Repeated presses while a scan runs return here, so scans and 5 s stop timers do not
            // stack.
            if (scanning) {
                return;
            }

            scanning = true;

            if (handler != null) {
                handler.postDelayed(stopScanTask, 5000);
            }

            // Results go to leScanCallback, which moves its work onto the UI thread.
            bluetoothAdapter.startLeScan(leScanCallback);

        } else {

            connecting = true;

            scanActive = false;

            // When LeProxy already reports a connection, the popup is cleared and neither a new
            // connect nor the error popup follows.
            if (bleManager != null && bleManager.isConnected(bleAddress)) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return;
            }

            // A found address leads to connectDevice, which arms the 10 s timeout; otherwise the
            // scan has ended without a match and the error popup is shown.
            if (addressFound) {
                connectDevice();
            } else {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                showTipsPopup(POPUP_ERROR_TYPE, "");
                TagLogger.getInstance().log("搜索超时了");
            }

            // Stopping the scan and removing the pending stop task here means a match that ends
            // the scan early does not trigger a second stop 5 s after the start.
            bluetoothAdapter.stopLeScan(leScanCallback);

            if (handler != null) {
                handler.removeCallbacks(stopScanTask);
            }
            scanning = false;

        }

    }

    /**
     * Each result is handled through runOnUiThread, so the fields it changes are touched on the
     * same thread as the button handlers and the Handler tasks.
     */
    public BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {// 搜索到的设备回调

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    String name = device.getName();
                    String address = device.getAddress();
                    // Results without a name are skipped, and names are trimmed before matching.
                    // With an id of 1234, a name of the prefix plus 1234 matches, and so does the
                    // prefix plus 12345, because contains is also accepted.
                    if (!TextUtils.isEmpty(name)) {
                        name = name.trim();
                        if (namePrefix.equals(name) || name.contains(namePrefix)) {
                            // From here on, the reported address replaces the intent id in every
                            // isConnected, connect and writeBytes call.
                            bleAddress = address;

                            addressFound = true;

                            if (bleManager != null) {
                                bleManager.setAddress(address);
                            }

                            TagLogger.getInstance().logTagged("bluetooth mac", address);
                            MMKV mmKV = MMKV.defaultMMKV();
                            mmKV.encode(namePrefix, bleAddress);
                            scanDevices(false);
                        }
                    }
                }
            });
        }

    };

    /**
     * Posted 10 s ahead by connectDevice and by the reconnect branches. It is removed on the first
     * confirmed write, when Bluetooth turns off, or in onDestroy. If it fires, no confirmed link
     * arrived within 10 s, so it swaps the current popup for the error popup.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            popupWindow.dismiss();
            showTipsPopup(POPUP_ERROR_TYPE, "");
        }
    };

    /**
     * Ends a scan 5 s after it starts, through scanDevices(false), which then connects or reports
     * failure.
     */
    public final Runnable stopScanTask = new Runnable() {
        @Override
        public void run() {
            scanDevices(false);

        }
    };

    /**
     * Hands the BleService binder to the LeProxy singleton that bleManager refers to; a service
     * disconnect changes nothing here.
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

    /**
     * Re-reads the default adapter into the field on every call. It returns true only when an
     * adapter exists and is on. When the adapter is off, it posts the enable prompt; when there is
     * no adapter, it shows the single-button notice directly.
     */
    private boolean checkBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                TextUtils.isEmpty(bleAddress);
                return true;
            } else {
                connectButton.post(new Runnable() {
                    @Override
                    public void run() {
                        showTipsPopup(OPEN_BLUETOOTH_TYPE, getString(R.string.component_devices_open_blue_text));
                    }
                });
            }
        } else {
            showTipsPopup(ONE_BUTTON_TYPE, getString(R.string.component_devices_bluetooth_disable));
        }
        return false;
    }

    /**
     * Returns true when already connected (clearing a showing popup), when LeProxy still holds a
     * GATT for the address, or when the adapter is missing or off. In the remaining case, it asks
     * LeProxy to connect, arms the 10 s timeoutTask and returns LeProxy's result.
     */
    private boolean connectDevice() {
        if (bleManager != null && bleManager.isConnected(bleAddress)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return true;
        }

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && !bleManager.isConnected(bleAddress)) {
            if (bleManager.getGatt(bleAddress) != null) {
                return true;
            }
            boolean success = bleManager.connect(bleAddress, false);
            if (handler != null) {
                handler.postDelayed(timeoutTask, 10000);
            }
            return success;
        }

        return true;

    }

    @SuppressLint("NewApi")
    private void setupOutlines() {
        powerButton.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, powerButton.getWidth(), powerButton.getHeight());
            }
        });
        connectButton.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, connectButton.getWidth(), connectButton.getHeight());
            }
        });
    }

    /**
     * 准备建立连接
     *
     * @return 连接状态提示：true:已经连接上或者正在尝试连接 false：一些错误导致不能马上尝试连接
     */
    private boolean prepareConnect() {
        // The scan callback reaches the UI thread only through a posted runnable, so a press that
        // just started a scan always returns false here. The scan's own completion then connects.
        if (!addressFound) {
            TagLogger.getInstance().log("Bluetooth address has not been searched!");
            return false;
        }

        // Fetches the adapter if checkBluetooth never stored one.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (bluetoothAdapter != null) {

            if (!bluetoothAdapter.isEnabled()) {
                connectButton.post(new Runnable() {
                    @Override
                    public void run() {
                        showTipsPopup(OPEN_BLUETOOTH_TYPE, getString(R.string.component_devices_open_blue_text));
                    }
                });
                return false;
            }

            // When already connected, true lets the caller send its code right away, with no
            // popup.
            if (bleManager != null && bleManager.isConnected(bleAddress)) {
                return true;
            }

            okButton.post(new Runnable() {
                @Override
                public void run() {
                    showTipsPopup(TIPS_TYPE, getString(R.string.component_devices_connect_ing));
                }
            });

            // In this path the caller sends its code only when connectDevice returns true.
            return connectDevice();
        } else {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            showTipsPopup(ONE_BUTTON_TYPE, getString(R.string.component_devices_bluetooth_disable));
            return false;
        }
    }

    /**
     * 电源按键
     */
    public void onPowerClick() {
        // All command buttons follow this pattern: start a scan if no address is found, vibrate
        // for 50 ms, and write their code only when prepareConnect returns true.
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("C1");
        }
    }

    /**
     * 连接按键
     */
    public void onConnectClick() {
        // The scan is started and vibration happens first, as with the other buttons.
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        // Unlike the command buttons, this one only starts a connection and never writes. An
        // existing connection gets a toast instead, and the result of prepareConnect is discarded.
        if (bleManager != null && bleManager.isConnected(bleAddress)) {
            showToast(getString(R.string.component_devices_no_repeat_connect));
            return;
        }
        prepareConnect();

    }

    /**
     * 确定按键
     */
    public void onOkClick() {
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("C8");
        }
    }

    /**
     * 方向左键
     */
    public void onLeftClick() {
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("C6");
        }
    }

    /**
     * 方向右键
     */
    public void onRightClick() {
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("C7");
        }
    }

    /**
     * 方向上键
     */
    public void onUpClick() {
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("C4");
        }
    }

    /**
     * 方向下键
     */
    public void onDownClick() {
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("C5");
        }
    }

    /**
     * Info键
     */
    public void onInfoClick() {
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("CB");
        }
    }

    /**
     * 菜单键
     */
    public void onMenuClick() {
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("C9");
        }
    }

    /**
     * 返回键
     */
    public void onBackClick() {
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("CA");
        }
    }

    /**
     * HDMI键
     */
    public void onHdmiClick() {
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("C2");
        }
    }

    /**
     * 删除键
     */
    public void onDeleteClick() {
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("CC");
        }
    }

    /**
     * IG键
     */
    public void onIgClick() {
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("C3");
        }
    }

    /**
     * 音量下键
     */
    public void onVolumeDownClick() {
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("CD");
        }
    }

    /**
     * 音量上键
     */
    public void onVolumeUpClick() {
        if (!addressFound) {
            scanDevices(true);
        }
        vibrator.vibrate(VIBRATE_DURATION);
        if (prepareConnect()) {
            sendCode("CE");
        }
    }

    /**
     * Every button code goes through the hex path of writeData, with type 0.
     */
    private void sendCode(String code) {
        writeData(code, 0);
    }

    /**
     * Type 0 means payload is a hex string handed to HexConverter. Any other value sends payload as text,
     * which is why the heartbeat passes TIPS_TYPE.
     */
    private void writeData(String payload, int type) {
        byte[] data;
        if (type == 0) {
            data = HexConverter.hexToBytes(payload);
        } else {
            // The text path normalises line endings to CRLF. Replacing CRLF with LF first stops an
            // existing CRLF from becoming CR CR LF: "a\r\nb\n" becomes "a\nb\n" and then
            // "a\r\nb\r\n". The heartbeat has no line breaks, so it passes through unchanged.
            // getBytes uses the platform default charset.
            data = payload.replaceAll("\r\n", "\n").replaceAll("\n", "\r\n").getBytes();
        }
        // Writes to whatever address is current, which is the scanned one once a match has been
        // found.
        bleManager.writeBytes(bleAddress, data);
    }

    /**
     * Acts only when a popup exists but is not showing. In that case it marks the screen as
     * connecting, posts the connecting popup and calls connectDevice. onDestroy removes it from
     * the Handler.
     */
    public Runnable connectCheckTask = new Runnable() {
        @Override
        public void run() {

            if (popupWindow != null) {
                if (!popupWindow.isShowing()) {
                    if (!connecting) {
                        connecting = true;
                    }
                    okButton.post(new Runnable() {
                        @Override
                        public void run() {
                            showTipsPopup(TIPS_TYPE, getString(R.string.component_devices_connect_ing));
                        }
                    });
                    connectDevice();
                }
            }

        }
    };

    /**
     * Replaces any popup with the success popup and schedules dismissTask 1.5 s later, the same
     * steps as the write branch of leProxyReceiver.
     */
    public Runnable connectSuccessTask = new Runnable() {
        @Override
        public void run() {
            okButton.post(new Runnable() {
                @Override
                public void run() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    showTipsPopup(TIPS_TYPE, getString(R.string.component_devices_connect_success_text));
                    handler.postDelayed(dismissTask, 1500);
                }
            });
        }
    };

    /**
     * Hides the success popup 1500 ms after it is shown.
     */
    public Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };


    /**
     * Writes the heartbeat and reposts itself every 100 ms until the write branch of
     * leProxyReceiver or onDestroy removes it. If the first write report arrives at 350 ms, four
     * heartbeats have gone out: one at discovery, then one each at 100, 200 and 300 ms.
     */
    public Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            writeData(HEARTBEAT_CODE, TIPS_TYPE);
            handler.postDelayed(heartbeatTask, 100);
        }
    };


    /**
     * LocalBroadcastManager delivers these on the main thread, so this receiver shares the UI
     * thread with the button handlers and the Handler tasks.
     */
    public final BroadcastReceiver leProxyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");

            if (intent.getAction() == null) {
                TagLogger.getInstance().logTagged("LocalBroadcast", "action is null");
                return;
            }
            String action = intent.getAction();
            // After a disconnect, and only while active, this arms a new 10 s timeout, refreshes
            // the adapter, closes the GATT link and reconnects. Closing comes first because
            // connectDevice makes no new attempt while getGatt still returns an object for the
            // address.
            if (".LeProxy.ACTION_GATT_DISCONNECTED".equals(action)) {// 断开连接
                TagLogger.getInstance().logTagged("LEPROXY", "蓝牙设备断开了");
                serviceReady = false;
                if (active) {
                    handler.postDelayed(timeoutTask, 10000);
                    checkBluetooth();

                    bleManager.close2(bleAddress);
                    connectDevice();
                }
            } else if (".LeProxy.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {// 可以读写数据了
                TagLogger.getInstance().logTagged("LEPROXY", "发现服务，可以对画屏收发信息了");
                // The link counts as ready only once LeProxy reports a write, so the heartbeat
                // starts here at once and then repeats every 100 ms.
                writeData(HEARTBEAT_CODE, TIPS_TYPE);
                handler.postDelayed(heartbeatTask, 100);
            } else if (".LeProxy.ACTION_GATT_CONNECTED".equals(action)) {// 连接成功

            } else if (".LeProxy.ACTION_CONNECT_TIMEOUT".equals(action)) {// 连接超时
                // Removing the old timeout before posting a new one keeps a single 10 s window per
                // retry. Each timeout broadcast while active closes the link and tries again.
                if (active) {
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 10000);
                    bleManager.close2(bleAddress);
                    connectDevice();
                }
            } else if (".LeProxy.ACTION_GATT_CHARACTER_WRITE".equals(action)) {
                // Only the first write report after a (re)connect is handled; later reports,
                // including those for commands and heartbeats, return here.
                if (serviceReady) {
                    return;
                }
                okButton.post(new Runnable() {
                    @Override
                    public void run() {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        serviceReady = true;
                        // Stops the heartbeat and the pending timeout, then shows the success
                        // popup and hides it after 1500 ms.
                        handler.removeCallbacks(heartbeatTask);
                        handler.removeCallbacks(timeoutTask);
                        showTipsPopup(TIPS_TYPE, getString(R.string.component_devices_connect_success_text));
                        handler.postDelayed(dismissTask, 1500);
                    }
                });
            } else if (".LeProxy.ACTION_CONNECT_ERROR".equals(action)) {// 连接出错
                // Handled like a timeout: one fresh 10 s window, then close and reconnect while
                // active.
                if (active) {
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 10000);
                    bleManager.close2(bleAddress);
                    connectDevice();
                }
            }
        }
    };

    /**
     * Each action string must exactly match what LeProxy broadcasts; leProxyReceiver compares the
     * same literals.
     */
    private IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".LeProxy.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction(".LeProxy.ACTION_CONNECT_TIMEOUT");
        intentFilter.addAction(".LeProxy.ACTION_GATT_CONNECTED");
        intentFilter.addAction(".LeProxy.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction(".LeProxy.ACTION_CONNECT_ERROR");
        intentFilter.addAction(".LeProxy.ACTION_GATT_CHARACTER_WRITE");
        return intentFilter;
    }

    @SuppressLint("NewApi")
    private void showTipsPopup(final int type, final String contentTxt) {

        int contentView = R.layout.component_devices_text_tips_popup_view;

        if (type == TIPS_TYPE) {
            contentView = R.layout.component_devices_text_tips_popup_view;
        } else if (type == ONE_BUTTON_TYPE) {
            contentView = R.layout.component_devices_one_button_tips_popup_view;
        } else if (type == POPUP_ERROR_TYPE) {
            contentView = R.layout.component_devices_one_button_error_tips_popup_view;
        } else if (type == OPEN_BLUETOOTH_TYPE) {
            contentView = R.layout.component_devices_open_bluetooth_two_button_tips_popup_view;
        } else if (type == LOCATION_REQUEST_TYPE) {
            contentView = R.layout.component_devices_request_location_two_button_tips_popup_view;
        }


        // Inflating with a null parent drops the root's layout params; the size comes from the
        // PopupWindow constructor instead.
        View convertView = LayoutInflater.from(this).inflate(contentView, null);

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup fills the window in both
        // directions.
        popupWindow = new PopupWindow(convertView, -1, -1);

        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 点击空白处时，隐藏掉pop窗口

        popupWindow.setOutsideTouchable(true);

        popupWindow.setTouchable(true);

        popupWindow.setAnimationStyle(R.style.component_devices_mypopwindow_anim_style);

        if (type == TIPS_TYPE) {

            final TextView tipsText = convertView.findViewById(R.id.tipsText);
            // Empty text keeps the layout's own wording; the error and location popups are always
            // called with "".
            if (!TextUtils.isEmpty(contentTxt)) {
                tipsText.setText(contentTxt);
            }

        } else if (type == ONE_BUTTON_TYPE) {
            final TextView confirmText = convertView.findViewById(R.id.confirmText);
            Button confirmBtn = convertView.findViewById(R.id.btn_ok);
            if (!TextUtils.isEmpty(contentTxt)) {
                confirmText.setText(contentTxt);
            }

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

        } else if (type == POPUP_ERROR_TYPE) {

            Button confirmBtn = convertView.findViewById(R.id.btn_confirm2);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

        } else if (type == OPEN_BLUETOOTH_TYPE) {
            TextView selectText = convertView.findViewById(R.id.selectText);
            Button cancelBtn = convertView.findViewById(R.id.cancelBtn);
            Button setBtn = convertView.findViewById(R.id.setBtn);
            if (!TextUtils.isEmpty(contentTxt)) {
                selectText.setText(contentTxt);
            }
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            setBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (bluetoothAdapter != null) {
                        // A false result means the enable request was refused. The actual
                        // switch-on arrives later through stateReceiver, which runs checkGps
                        // again.
                        boolean result = bluetoothAdapter.enable();
                        if (!result) {
                            showToast(getString(R.string.component_devices_blue_error_open));
                        }
                    }
                }
            });
        } else if (LOCATION_REQUEST_TYPE == type) {

            Button cancelBtn = convertView.findViewById(R.id.cancelBtn);
            Button setBtn = convertView.findViewById(R.id.setBtn);

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    showToast(getString(R.string.component_devices_location_permission_error));
                }
            });

            setBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One tap both opens location settings and issues the permission request.
                    popupWindow.dismiss();
                    openLocationSettings();
                    requestLocationPermission();
                }
            });

        }

        convertView.setOnKeyListener(new View.OnKeyListener() {// 霸王key，按返回键时PopupWindow不会消失

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;// 消费掉不处理
            }

        });
        // Posted popup calls can run after finish(); on a finishing or destroyed activity the
        // popup is built but never shown.
        if (!isFinishing() && !isDestroyed()) {
            popupWindow.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Opens the system location-source settings so the user can turn location on.
     */
    private void openLocationSettings() {
        Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(gpsIntent, 887);
    }

    private void requestLocationPermission() {
        // Only runs on API 23 and above. Below API 23, no runtime request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
            // are granted. Fine granted with coarse denied gives -1, which triggers the request.
            permissionCheck += checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheck != 0) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE); //自定义的code
            }
        }
    }

    public boolean isGpsEnabled() {

        // Below API 23, location counts as enabled without reading any setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                // Any mode other than LOCATION_MODE_OFF counts as enabled, and a missing setting
                // counts as off.
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        {
            // Clearing active first makes the reconnect branches of both receivers do nothing
            // during teardown.
            active = false;
            if (bleManager != null) {
                // Releases and closes the LeProxy link for the current address before the Handler
                // tasks are cancelled.
                bleManager.release(bleAddress);
                bleManager.close2(bleAddress);
            }

            if (handler != null) {
                if (dismissTask != null) {
                    handler.removeCallbacks(dismissTask);
                }
            }

            if (handler != null) {
                if (connectCheckTask != null) {
                    handler.removeCallbacks(connectCheckTask);
                }
            }

            if (handler != null) {
                if (timeoutTask != null) {
                    handler.removeCallbacks(timeoutTask);
                }
            }

            if (handler != null) {
                if (heartbeatTask != null) {
                    handler.removeCallbacks(heartbeatTask);
                }
            }

            if (bluetoothAdapter != null) {
                // stopLeScan identifies the scan by its callback object, so the scan is stopped
                // before the callback field is cleared.
                bluetoothAdapter.stopLeScan(leScanCallback);
            }

            // Nulled only after all the removals above; the paths that null-check the Handler then
            // skip their posts.
            handler = null;

            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }

            leScanCallback = null;

            // Service and receivers are only set up when initViews got a device id
            if (!TextUtils.isEmpty(bleAddress)) {
                unbindService(serviceConnection);

                unregisterReceiver(stateReceiver);

                LocalBroadcastManager.getInstance(this).unregisterReceiver(leProxyReceiver);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.powerBtn) {
            onPowerClick();
        } else if (v.getId() == R.id.connectBtn) {
            onConnectClick();
        } else if (v.getId() == R.id.blueOkBtn) {
            onOkClick();
        } else if (v.getId() == R.id.orientationLeftBtn) {
            onLeftClick();
        } else if (v.getId() == R.id.orientationRightBtn) {
            onRightClick();
        } else if (v.getId() == R.id.orientationUpBtn) {
            onUpClick();
        } else if (v.getId() == R.id.orientationDownBtn) {
            onDownClick();
        } else if (v.getId() == R.id.infoBtn) {
            onInfoClick();
        } else if (v.getId() == R.id.menuBtn) {
            onMenuClick();
        } else if (v.getId() == R.id.backBtn) {
            onBackClick();
        } else if (v.getId() == R.id.HDMIBtn) {
            onHdmiClick();
        } else if (v.getId() == R.id.deleteBtn) {
            onDeleteClick();
        } else if (v.getId() == R.id.igBtn) {
            onIgClick();
        } else if (v.getId() == R.id.volumeDownBtn) {
            onVolumeDownClick();
        } else if (v.getId() == R.id.volumeUpBtn) {
            onVolumeUpClick();
        } else if (v.getId() == R.id.backImg) {
            finish();
        }
    }
}
