/*
 * Drives a screen that finds one Bluetooth Low Energy device, connects to it, runs a short text
 * handshake, and then opens WifiSettingsActivity. The target is either an address passed as an
 * extra, which is connected to directly, or found by a 5-second LE scan that matches advertised
 * names against "BOE_" plus the bluetoothMac extra; a match is stored in MMKV under that name.
 * Connection work goes through the LeProxy singleton, which is given the bound BleService binder,
 * and its results come back as local broadcasts handled by dataReceiver. Every timed step (scan
 * stop, 10 s timeout, 100 ms keep-alive, success, navigation) is a Runnable on one Handler, and
 * onDestroy removes them all and unregisters both receivers. showTipsDialog dismisses any popup
 * that is showing before it replaces popupWindow, so the field holds one popup at a time.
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
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galmelix.iot.component.device.R;
import com.galmelix.iot.component.device.base.DeviceBaseActivity;
import com.galmelix.iot.component.device.bluetooth.bleservice.ble.BleService;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import unnamed.HexConverter;
import unnamed.LeProxy;
import unnamed.TagLogger;
import unnamed.TimeUtil;

/**
 * Handles clicks from skipTv and reConnectTv, which initViews registers on this activity.
 */
public class BluetoothConnectActivity extends DeviceBaseActivity implements View.OnClickListener {

    /**
     * reConnectText starts disabled and is enabled again only by a connect timeout broadcast or a
     * failed connect call.
     */
    public TextView skipText, reConnectText, titleText;
    public View reConnectCoverView;
    public BluetoothAdapter bluetoothAdapter;
    public LeProxy bleManager;
    public AnimationDrawable connectAnimDrawable;
    public ImageView connectAnimImage;
    /**
     * bluetoothMac is the address used by every connect, write and isConnected call, and is
     * replaced by the address extra or a scan match. macId and previousBluetoothMac are passed
     * through to WifiSettingsActivity.
     */
    public String macId, bluetoothMac, intentAddress, previousBluetoothMac;
    public PopupWindow popupWindow;
    /**
     * Written as text (sendBytes type 1) when services are discovered, then by the keep-alive
     * until the first write acknowledgement.
     */
    public static final String bleMarker = "*#boeble*#";
    public Handler handler;
    /**
     * levelFive selects the error popup in showTipsDialog. levelSix is the permission request code
     * that onRequestPermissionsResult matches.
     */
    public static final int levelFour = 4, levelFive = 5, levelSix = 6;
    public int scanState;
    public BroadcastReceiver stateReceiver;
    /**
     * Set to true by checkLocationEnabled when location services are on. Scanning from
     * loadSavedDevice and reconnecting from the Bluetooth state receiver both require it.
     */
    public volatile boolean gpsEnabled;
    public final String connectProxyTag = "ConnectProxy";
    /**
     * Guards startScanBle(true) so a second call during a running scan does not start another
     * scan. Stopping a scan clears it.
     */
    public boolean isScanning;
    /**
     * Keys for showTipsDialog's layout choice; 1 and 2 are compared there as literals.
     */
    public final int typeTextTips = 1, typeOneButton = 2, typeOpenBluetooth = 3, typeRequestLocation = 7;
    /**
     * Records that the handshake has finished: the first write acknowledgement sets it. On a
     * disconnect it decides between reconnecting (false) and finishing the screen (true).
     */
    public boolean isReadyToScan = false;
    public int retryCount = 2;
    public boolean isStarted;
    /**
     * Becomes "BOE_" plus the device id in initViews. It is the name the scan matches and also the
     * MMKV key for the found address.
     */
    public String bluetoothNamePrefix = "BOE_";
    public boolean isConnectPending = false;
    public List<BluetoothDevice> scannedDevices = new ArrayList<>();
    /**
     * True once a target address is known. reconnect connects directly when it is set and scans
     * when it is not.
     */
    public boolean hasAddress = false;
    /**
     * Cleared in onDestroy so that error or disconnect broadcasts arriving later do not start a
     * new connection.
     */
    public boolean isActive = true;

    /**
     * 添加Intent参数，启动BluetoothConnectActivity
     *
     * @param activity
     * @param macId
     */
    public static void launch(Activity activity, String macId, String bluetoothMac) {
        // Sets only macId and bluetoothMac; initViews also reads an optional "address" extra that
        // this method never sets.
        Intent intent = new Intent(activity, BluetoothConnectActivity.class);
        intent.putExtra("macId", macId);
        intent.putExtra("bluetoothMac", bluetoothMac);
        activity.startActivity(intent);
    }

    /**
     * The action strings must match the ones dataReceiver compares, or those broadcasts never
     * reach it.
     */
    private IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(".LeProxy.ACTION_GATT_DISCONNECTED");
        filter.addAction(".LeProxy.ACTION_RSSI_AVAILABLE");
        filter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        filter.addAction(".LeProxy.ACTION_GATT_CHARACTER_WRITE");
        filter.addAction(".LeProxy.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction(".LeProxy.ACTION_CONNECT_ERROR");
        filter.addAction(".LeProxy.ACTION_CONNECT_TIMEOUT");
        return filter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_devices_activity_bluetooth_connenct);
        initViews();
    }

    /**
     * Does all screen setup. Receivers and the service binding are registered before the early
     * return for missing ids because onDestroy unregisters them unconditionally.
     */
    public void initViews() {
        reConnectText = findViewById(R.id.reConnectTv);
        titleText = findViewById(R.id.titleTv);
        skipText = findViewById(R.id.skipTv);
        reConnectCoverView = findViewById(R.id.reConnectCoverView);
        titleText.setText(getString(R.string.component_devices_blue_connect_text_gallery));
        connectAnimImage = findViewById(R.id.connectAnimImg);
        connectAnimDrawable = (AnimationDrawable) connectAnimImage.getDrawable();
        // Stays disabled until a timeout or a failed connect lets the user retry.
        reConnectText.setEnabled(false);
        skipText.setOnClickListener(this);
        reConnectText.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            macId = intent.getStringExtra("macId");
            // Both fields start with the extra; an address extra then replaces bluetoothMac. For
            // example, bluetoothMac "AB12" with address "A" gives previousBluetoothMac "AB12" and
            // bluetoothMac "A".
            previousBluetoothMac = bluetoothMac = intent.getStringExtra("bluetoothMac");
            intentAddress = intent.getStringExtra("address");
            if (!TextUtils.isEmpty(intentAddress)) {
                previousBluetoothMac = bluetoothMac;
                bluetoothMac = intentAddress;
            }
        }
        TagLogger.getInstance().log("macId  " + macId + "  bluethMac  " + previousBluetoothMac + "  address " + intentAddress);

        // 初始化Handler
        handler = new Handler();
        // 注册广播接收器
        LocalBroadcastManager.getInstance(this).registerReceiver(dataReceiver, createIntentFilter());
        // 注册状态广播接收器
        stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                    if (state == BluetoothAdapter.STATE_ON) {
                        checkLocationEnabled();
                        if (bleManager != null && gpsEnabled) {
                            reconnect();
                        }
                    }
                }
            }
        };
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // 绑定蓝牙服务
        Intent gattServiceIntent = new Intent(this, BleService.class);
        // BIND_AUTO_CREATE creates the service if needed; the binder reaches LeProxy in
        // bleServiceConnection.
        bindService(gattServiceIntent, bleServiceConnection, BIND_AUTO_CREATE);

        // Without both ids nothing can be matched, so a tip is shown and the screen closes after
        // 1.5 s.
        if (TextUtils.isEmpty(macId) || TextUtils.isEmpty(bluetoothMac)) {
            // Posting to a view delays the popup until the view is attached, because a popup shown
            // during onCreate has no window token yet.
            reConnectText.post(new Runnable() {
                @Override
                public void run() {
                    showTipsDialog(typeTextTips, getString(R.string.component_devices_please_scan_right_code));
                    handler.postDelayed(finishRunnable, 1500L);
                }
            });
            return;
        }
        bleManager = LeProxy.getInstance();
        // Besides returning the result, this stores the default adapter in bluetoothAdapter; later
        // scan and enable code depends on that field.
        if (checkBluetoothEnabled()) {
            TagLogger.getInstance().log("checkBleEnable true");
            checkLocationEnabled();
        } else {
            TagLogger.getInstance().log("checkBleEnable false");
        }

        if (!TextUtils.isEmpty(bluetoothMac)) {
            // bluetoothMac may already hold the address extra at this point. With "AB12" the name
            // becomes "BOE_AB12".
            bluetoothNamePrefix = bluetoothNamePrefix + bluetoothMac;
        }
        TagLogger.getInstance().log("mBluetoothName  " + bluetoothNamePrefix);
        // With a known address no scan is needed; the flags mark the target as known and the
        // handshake as already settled.
        if (!TextUtils.isEmpty(intentAddress)) {
            bluetoothMac = intentAddress;
            hasAddress = true;
            isConnectPending = true;
            isReadyToScan = true;
        } else {
            loadSavedDevice();
        }
    }

    private void loadSavedDevice() {
        // Reads the address the scan callback stored under the name key; "" is the default when
        // nothing was stored.
        MMKV mmkv = MMKV.defaultMMKV();
        String address = mmkv.decodeString(bluetoothNamePrefix, "");
        TagLogger.getInstance().log("mBluetoothName  " + bluetoothNamePrefix + "   address  " + address);
        TagLogger.getInstance().log("RemoteControl", "蓝牙address为：" + address);
        address = null;
        if (!TextUtils.isEmpty(address)) {
            bluetoothMac = address;
            TagLogger.getInstance().log("bluetooth mac set", address);
            hasAddress = true;
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                if (bleManager != null && bleManager.isConnected(bluetoothMac)) {
                    return;
                }
                reConnectText.post(new Runnable() {
                    @Override
                    public void run() {
                        showTipsDialog(typeTextTips, getString(R.string.component_devices_connect_ing));
                    }
                });
                handler.postDelayed(connectRunnable, 1000L);
            }
        } else {
            // Scanning needs the adapter on and location services on, because gpsEnabled is set
            // only when location services are on.
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && gpsEnabled) {
                reConnectText.post(new Runnable() {
                    @Override
                    public void run() {
                        startScanBle(true);
                    }
                });
            }
        }
    }

    /**
     * Runs 1 s after the connecting tip. connectBle(false) posts its own connecting tip.
     */
    public Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isConnectPending) {
                isConnectPending = true;
            }
            connectBle(false);
        }
    };

    /**
     * Runs on the main thread, so it can touch views and the handler directly. Actions it does not
     * compare fall through without effect.
     */
    public final BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
            if (intent.getAction() == null) {
                TagLogger.getInstance().log("LocalBroadcast", "action is null");
                return;
            }
            String action = intent.getAction();
            if (".LeProxy.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                TagLogger.getInstance().log("ConnectProxy", "发现服务，可以对画屏收发信息了");
                // The first marker write starts the handshake, and the keep-alive repeats it every
                // 100 ms until a write is acknowledged.
                sendBytes(bleMarker, 1);
                handler.postDelayed(keepAliveRunnable, 100L);
            } else if (".LeProxy.ACTION_GATT_CHARACTER_WRITE".equals(action)) {
                // Only the first write acknowledgement while isReadyToScan is false counts as a
                // completed handshake. It stops the keep-alive and the 10 s timeout, then moves to
                // success after 1.5 s. Every acknowledgement stops the keep-alive; later ones do
                // nothing else because the flag is then true.
                handler.removeCallbacks(keepAliveRunnable);
                if (!isReadyToScan) {
                    isReadyToScan = true;
                    handler.removeCallbacks(keepAliveRunnable);
                    handler.removeCallbacks(timeoutRunnable);

                    reConnectText.post(new Runnable() {
                        @Override
                        public void run() {
                            isReadyToScan = true;
                            handler.postDelayed(connectSuccessRunnable, 1500L);
                        }
                    });
                }
            } else if (".LeProxy.ACTION_CONNECT_ERROR".equals(action)) {
                // While the activity is alive, the failed link is closed and a fresh connect is
                // started.
                TagLogger.getInstance().log("ConnectProxy", "蓝牙连接异常");
                connectAnimDrawable.stop();
                if (isActive) {
                    bleManager.close2(bluetoothMac);
                    connectBle(false);
                }
            } else if (".LeProxy.ACTION_CONNECT_TIMEOUT".equals(action)) {
                // No automatic retry here: the retry text is enabled again and the cover view over
                // it is hidden.
                TagLogger.getInstance().log("ConnectProxy", "蓝牙连接超时");
                connectAnimDrawable.stop();
                reConnectText.setEnabled(true);
                reConnectCoverView.setVisibility(View.GONE);
            } else if (".LeProxy.ACTION_GATT_DISCONNECTED".equals(action)) {
                connectAnimDrawable.stop();
                // Posts the 10 s check; it only shows the error popup if a popup is still showing
                // then.
                handler.postDelayed(timeoutRunnable, 10000L);

                // Before the handshake a drop is treated as a failed attempt and retried; after
                // it, the screen reports the loss and closes.
                if (!isReadyToScan) {
                    if (isActive) {
                        bleManager.close2(bluetoothMac);
                        connectBle(false);
                    }
                } else {
                    showToast(getString(R.string.component_devices_disrupt_bluetooth_connect));
                    if (bleManager != null) {
                        bleManager.disconnect(bluetoothMac);
                    }
                    finish();
                }
            } else if (".LeProxy.ACTION_DATA_AVAILABLE".equals(action)) {
                TagLogger.getInstance().log("data", "接收到画屏数据");
                connectAnimDrawable.stop();
                // The animation is stopped before parsing because any reply means the device is
                // responding.
                handleReceivedData(intent);
            }
        }
    };

    /**
     * Scan results arrive off the main thread, so each result is handled through runOnUiThread,
     * which is where fields and views are changed.
     */
    public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                               @Override
                               public void run() {
                                   String name = device.getName();
                                   String address = device.getAddress();
                                   TagLogger.getInstance().log("BLE SCAN RESULT","NAME = " + name + ", ADDRESS = " + address);
                                   if (!TextUtils.isEmpty(name)) {
                                       name = name.trim();
                                       // Matching is by substring; a device named "BOE_AB12-1",
                                       // after trimming, matches the name "BOE_AB12". Unnamed
                                       // devices are ignored.
                                       if (bluetoothNamePrefix.equals(name) || name.contains(bluetoothNamePrefix)) {
                                           bluetoothMac = address;
                                           TagLogger.getInstance().log("bluetooth mac", address);
                                           hasAddress = true;
                                           if (bleManager != null) {
                                               bleManager.setAddress(address);
                                           }
                                           // Stores the address under the device name so
                                           // loadSavedDevice can read it on a later launch.
                                           MMKV mmkv = MMKV.defaultMMKV();
                                           mmkv.encode(bluetoothNamePrefix, bluetoothMac);
                                           TagLogger.getInstance().log("mBluetoothName  " + bluetoothNamePrefix + "   id  " + bluetoothMac);
                                           // Stops scanning and then either goes to success or
                                           // connects to the address just found.
                                           startScanBle(false);
                                       }
                                   }
                               }
                           }
            );
        }
    };

    /**
     * The binder is handed to the LeProxy singleton; disconnection is ignored, so LeProxy keeps
     * the old binder.
     */
    public final ServiceConnection bleServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Do nothing.
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LeProxy.getInstance().bindService(service);
        }
    };

    /**
     * When location services are on, the permission request follows at once. When they are off, a
     * two-button dialog lets the user open settings or cancel.
     */
    private void checkLocationEnabled() {
        if (isLocationEnabled()) {
            gpsEnabled = true;
            requestLocationPermission();
            TagLogger.getInstance().log("检测到GPS开关已打开");
        } else {
            TagLogger.getInstance().log("检测到GPS开关未打开");
            reConnectText.post(new Runnable() {
                @Override
                public void run() {
                    showTipsDialog(typeRequestLocation, "");
                }
            });
        }
    }

    /**
     * Below API 23 this returns true without checking. From API 23 the LOCATION_MODE setting
     * decides; a missing setting counts as off.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // 获取位置模式
                int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // 对于API < 19的设备
            String locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
            // are granted; with one denied it is -1.
            int result = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) + checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, levelSix);
            }
        }
    }

    @SuppressLint("NewApi")
    private void startScanBle(boolean scan) {
        if (bluetoothAdapter == null)
            return;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        connectAnimDrawable.start();
        reConnectText.post(new Runnable() {
            @Override
            public void run() {
                showTipsDialog(typeTextTips, getString(R.string.component_devices_connect_ing));
            }
        });

        if (scan) {
            TagLogger.getInstance().log("startScanBle scan true");
            if (bluetoothAdapter.isEnabled()) {
                if (isScanning) return;
                isScanning = true;
                // The stop step is posted before the scan starts; it runs startScanBle(false)
                // after 5 s whether or not a device matched.
                handler.postDelayed(stopScanRunnable, 5000L);
                bluetoothAdapter.startLeScan(mLeScanCallback);
            }
        } else {
            TagLogger.getInstance().log("startScanBle scan false  " + bluetoothMac);
            // If the device is already connected, the scan is stopped and the screen goes
            // straight to success.
            if (bleManager != null && bleManager.isConnected(bluetoothMac)) {
                TagLogger.getInstance().log("startScanBle scan mNextRunnable next");
                bluetoothAdapter.stopLeScan(mLeScanCallback);
                handler.removeCallbacks(stopScanRunnable);
                isScanning = false;
                handler.postDelayed(connectSuccessRunnable, 1500L);
                return;
            }
            TagLogger.getInstance().log("startScanBle scan connectBle next");
            // Passes true because this method has already posted the connecting tip. The scan is
            // stopped after the connect call starts.
            connectBle(true);
            bluetoothAdapter.stopLeScan(mLeScanCallback);
            handler.removeCallbacks(stopScanRunnable);
            isScanning = false;
        }
    }

    /**
     * Ends a scan that found nothing within 5 s by trying a connect to whatever bluetoothMac
     * currently holds.
     */
    public final Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            startScanBle(false);
        }
    };

    /**
     * The first success step: sends "F2", shows the success tip and navigates 1 s later, so
     * navigation comes 2.5 s after the first write acknowledgement.
     */
    public Runnable connectSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            sendCommand("F2");
            popupWindow.dismiss();
            showTipsDialog(typeTextTips, getString(R.string.component_devices_connect_success_text));
            handler.postDelayed(navigateRunnable, 1000L);
        }
    };

    /**
     * Only acts when a popup is still showing after 10 s; it then swaps it for the one-button
     * error popup.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                TagLogger.getInstance().log("time out");
                showTipsDialog(levelFive, "");
            }
        }
    };

    /**
     * Sends "F2" a second time and clears isReadyToScan before the activity is left.
     */
    public Runnable navigateRunnable= new Runnable() {
        @Override
        public void run() {
            if (popupWindow != null)
                popupWindow.dismiss();
            sendCommand("F2");
            isReadyToScan = false;
            WifiSettingsActivity.launch(BluetoothConnectActivity.this, macId, previousBluetoothMac, bluetoothMac);
            finish();
        }
    };

    /**
     * Closes the screen after a missing-id tip has been shown for 1.5 s.
     */
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (popupWindow != null)
                popupWindow.dismiss();
            finish();
        }
    };

    /**
     * Converts the payload with HexConverter and reacts to two codes: "A4" shows the power-off
     * tips toast and "E1" closes the screen. Other codes are only logged.
     */
    private synchronized void handleReceivedData(final Intent intent) {
        intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
        final String uuid = intent.getStringExtra(".LeProxy.EXTRA_UUID");
        final byte[] data = intent.getByteArrayExtra(".LeProxy.EXTRA_DATA");

        new StringBuilder().append("timestamp: ").append(TimeUtil.now()).append('\n').append("uuid: ").append(uuid)
                .append('\n').append("length: ").append(data == null ? 0 : data.length).append('\n').toString();

        TagLogger.getInstance().log("data", "re data = " + new String(data).replaceAll("\\r\\n", ""));

        // An empty payload is only logged and produces no reaction.
        if (data.length == 0) {
            TagLogger.getInstance().log("WifiMessage", "Wifi connect state can not be obtained");
            return;
        }
        String wifiCode = HexConverter.convert(data);
        TagLogger.getInstance().log("WifiMessage", wifiCode);

        if ("A4".equals(wifiCode)) {
            showToast(getString(R.string.component_devices_power_off_tips));
            return;
        }
        if ("E1".equals(wifiCode)) {
            finish();
        }
    }

    /**
     * Reposts itself every 100 ms until the write acknowledgement or onDestroy removes it. If the
     * acknowledgement comes after about 450 ms, the marker has been written about five times.
     */
    public Runnable keepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            sendBytes(bleMarker, 1);
            handler.postDelayed(keepAliveRunnable, 100L);
        }
    };

    /**
     * Used by the retry button and by the Bluetooth-on broadcast. It shows the connecting state
     * first, then stops if Bluetooth is off; checkBluetoothEnabled then offers to turn it on.
     */
    public void reconnect() {
        connectAnimDrawable.start();
        reConnectText.post(new Runnable() {
            @Override
            public void run() {
                showTipsDialog(typeTextTips, getString(R.string.component_devices_connect_ing));
            }
        });

        if (!checkBluetoothEnabled()) {
            return;
        }

        // With no known address a scan is posted; the checks below still run against the current
        // bluetoothMac.
        if (!hasAddress) {
            reConnectText.post(new Runnable() {
                @Override
                public void run() {
                    startScanBle(true);
                }
            });
        }

        // An existing link skips connecting and goes straight to the success sequence after 1.5 s.
        if (bleManager != null && bleManager.isConnected(bluetoothMac)) {
            if (popupWindow != null)
                popupWindow.dismiss();
            showTipsDialog(typeTextTips, getString(R.string.component_devices_connect_success_text));
            handler.postDelayed(connectSuccessRunnable, 1500L);
            return;
        }

        if (hasAddress) {
            connectBle(true);
        }
    }

    /**
     * Type 0 makes sendBytes pass the string through HexConverter.convert instead of sending it as
     * text.
     */
    private void sendCommand(String command) {
        sendBytes(command, 0);
    }

    /**
     * Type 1 sends text with every line ending normalized to CRLF. For example, "a\nb\r\n" becomes
     * "a\nb\n" after the first replace and "a\r\nb\r\n" after the second. Writes go to
     * bluetoothMac through bleManager.
     */
    private void sendBytes(String command, int type) {
        byte[] data;
        if (type == 0) {
            data = HexConverter.convert(command);
        } else {
            data = command.replaceAll("\r\n", "\n").replaceAll("\n", "\r\n").getBytes();
        }
        bleManager.writeData(bluetoothMac, data);
    }

    @SuppressLint("NewApi")
    private void showTipsDialog(int level, String tips) {
        TagLogger.getInstance().log("showTipsDialog method called");
        int layoutId;
        if (level == 1) {
            layoutId = R.layout.component_devices_text_tips_popup_view;
        } else if (level == 2) {
            layoutId = R.layout.component_devices_one_button_tips_popup_view;
        } else if (level == levelFive) {
            layoutId = R.layout.component_devices_one_button_error_tips_popup_view;
        } else if (level == typeOpenBluetooth) {
            layoutId = R.layout.component_devices_open_bluetooth_two_button_tips_popup_view;
        } else if (level == typeRequestLocation) {
            layoutId = R.layout.component_devices_request_location_two_button_tips_popup_view;
        } else {
            layoutId = R.layout.component_devices_text_tips_popup_view;
        }

        View popupView = LayoutInflater.from(this).inflate(layoutId, null);
        // Dismisses the one showing before the field is overwritten; otherwise the old popup could
        // not be reached to close it.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.component_devices_mypopwindow_anim_style);

        if (level == 1) {
            TextView textTips = popupView.findViewById(R.id.tipsText);
            if (!TextUtils.isEmpty(tips)) {
                textTips.setText(tips);
            }
        } else if (level == 2) {
            TextView textTips = popupView.findViewById(R.id.confirmText);
            Button confirmBtn = popupView.findViewById(R.id.btn_ok);
            if (!TextUtils.isEmpty(tips)) {
                textTips.setText(tips);
            }
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        } else if (level == levelFive) {
            Button confirmBtn = popupView.findViewById(R.id.btn_confirm2);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        } else if (level == typeOpenBluetooth) {
            TextView textTips = popupView.findViewById(R.id.selectText);
            Button cancelBtn = popupView.findViewById(R.id.cancelBtn);
            Button setBtn = popupView.findViewById(R.id.setBtn);
            if (!TextUtils.isEmpty(tips)) {
                textTips.setText(tips);
            }
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Dismisses the dialog, then asks the adapter to turn on and shows a toast if the
            // request is refused. Reconnecting then happens through stateReceiver.
            setBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (bluetoothAdapter != null) {
                        boolean result = bluetoothAdapter.enable();
                        if (!result) {
                            showToast(getString(R.string.component_devices_blue_error_open));
                        }
                    }
                }
            });
        } else if (typeRequestLocation == level) {
            Button cancelBtn = popupView.findViewById(R.id.cancelBtn);
            Button setBtn = popupView.findViewById(R.id.setBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    showToast(getString(R.string.component_devices_location_permission_error));
                }
            });

            // Opens the system location settings, then asks for the permissions right away.
            setBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    openLocationSettings();
                    requestLocationPermission();
                }
            });
        }

        // Consumes every key event delivered to the popup's content view.
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });

        // Showing a popup on a finishing or destroyed activity would fail, so the popup is built
        // but only shown while the activity is alive.
        if (!isFinishing() && !isDestroyed()) {
            popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Opens the system location settings; the permission request runs again in onResume when the
     * user comes back.
     */
    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 887);
    }

    /**
     * Reads the default adapter again on each call. A disabled adapter gets a posted
     * open-Bluetooth dialog, and a missing adapter gets an immediate one-button popup.
     */
    private boolean checkBluetoothEnabled() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                reConnectText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        connectAnimDrawable.stop();
                        showTipsDialog(typeOpenBluetooth, getString(R.string.component_devices_open_blue_text));
                    }
                });
                return false;
            }
        } else {
            connectAnimDrawable.stop();
            showTipsDialog(typeOneButton, getString(R.string.component_devices_bluetooth_disable));
            return false;
        }
        return true;
    }

    /**
     * Returns true without connecting when the link already exists. Otherwise it starts LeProxy's
     * connect and arms the 10 s timeout. connectText true means the caller already showed the
     * connecting tip.
     */
    private boolean connectBle(final boolean connectText) {
        TagLogger.getInstance().log("connectBle in  " + bluetoothMac);
        if (bleManager != null && bleManager.isConnected(bluetoothMac)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return true;
        }
        connectAnimDrawable.start();
        reConnectText.post(new Runnable() {
            @Override
            public void run() {
                if (!connectText) {
                    showTipsDialog(typeTextTips, getString(R.string.component_devices_connect_ing));
                }
            }
        });
        // The result only says whether the attempt could start; the actual outcome arrives later
        // as a broadcast in dataReceiver.
        boolean result = bleManager.connect(bluetoothMac, false);
        // handler is null only after onDestroy, so this check skips the timeout for calls made
        // after destruction.
        if (handler != null)
            handler.postDelayed(timeoutRunnable, 10000L);
        // If the attempt could not start, the error popup is shown and the retry text is enabled.
        if (!result) {
            connectAnimDrawable.stop();
            reConnectText.post(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                    reConnectText.setEnabled(true);
                    TagLogger.getInstance().log("connect fail");
                    showTipsDialog(levelFive, "");
                }
            });
        }
        return result;
    }

    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first so that broadcasts arriving during teardown no longer reconnect.
        isActive = false;
        if (handler != null) {
            if (connectSuccessRunnable != null)
                handler.removeCallbacks(connectSuccessRunnable);
            if (finishRunnable != null)
                handler.removeCallbacks(finishRunnable);
            if (connectRunnable != null)
                handler.removeCallbacks(connectRunnable);
            if (stopScanRunnable != null)
                handler.removeCallbacks(stopScanRunnable);
            if (handler != null && timeoutRunnable != null)
                handler.removeCallbacks(timeoutRunnable);
            if (navigateRunnable != null)
                handler.removeCallbacks(navigateRunnable);
            if (keepAliveRunnable != null)
                handler.removeCallbacks(keepAliveRunnable);
        }
        // Setting handler to null lets connectBle skip arming the timeout after destruction.
        handler = null;

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // An active LE scan is stopped so the callback is no longer called after this screen is
        // gone.
        if (bluetoothAdapter != null && isScanning) {
            bluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        mLeScanCallback = null;
        unbindService(bleServiceConnection);
        unregisterReceiver(stateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataReceiver);
    }

    /**
     * If a popup is showing, the first back press only closes it. Otherwise it posts the pushNow
     * message, sends "D6" and finishes.
     */
    private void handleBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        sendPushNowMessage();
        sendCommand("D6");
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here so handleBack decides what it does.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            handleBack();
        } else if (v.getId() == R.id.skipTv) {
            // Same effect as leaving through back, with the command sent before the push message.
            sendCommand("D6");
            sendPushNowMessage();
            finish();
        } else if (v.getId() == R.id.reConnectTv) {
            reconnect();
            // The button is disabled and covered until a timeout or failed connect enables it
            // again.
            reConnectText.setEnabled(false);
            reConnectCoverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == levelSix) {
            if (allPermissionsGranted(grantResults)) {
                checkBluetoothEnabled();
            } else {
                showToast(getString(R.string.component_devices_location_permission_error));
            }
        }
    }

    /**
     * An empty result array counts as all granted, since only an explicit PERMISSION_DENIED
     * returns false.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        requestLocationPermission();
    }

    /**
     * Posts "1" on the pushNow message bus only when MMKV holds "1" under "pushNow"; a missing
     * value defaults to "0" and posts nothing.
     */
    private void sendPushNowMessage() {
        MMKV mmkv = MMKV.defaultMMKV();
        String isAutoPush = mmkv.decodeString("pushNow", "0");
        if ("1".equals(isAutoPush)) {
            String messages = "1";
            BRouterMessageBus.get("pushNow", String.class).post(messages);
        }
    }
}
