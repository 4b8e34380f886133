/*
 * Runs a settings screen for a Bluetooth device. It keeps three on/off switches and a carousel
 * period, then writes them to the device as BLE commands through the LeProxy singleton. start()
 * passes macId, bleMac and bleId as extras. initViews registers a local receiver for LeProxy
 * broadcasts and binds BleService, whose binder is handed to LeProxy. The confirm click runs
 * saveSettings, which calls sendStateCommands (with its Bluetooth and connection checks) and then
 * sendSettingsData. After service discovery, readPollTask keeps writing blePrefix until the first
 * write callback arrives. Each switch's state lives in its ImageView tag as "1" or "0".
 */
package com.galmelix.iot.component.device.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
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
import com.galmelix.iot.component.device.widget.PickerScrollView;
import com.galmelix.iot.iapp.rbc.messagebus.BRouterMessageBus;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.DimenUtils;
import unnamed.HexConverter;
import unnamed.LeProxy;
import unnamed.LogManager;
import unnamed.TimeUtil;

/**
 * Handles its own view clicks through onClick, so every clickable view registered in initViews is
 * routed by id there.
 */
public class SmartPluginActivity extends DeviceBaseActivity implements View.OnClickListener {

    /**
     * Popup layout selectors for showPopup; any other value falls back to the plain text layout.
     */
    private final int typeText = 1;
    private final int typeOneButton = 2;
    private final int typeTwoButton = 3;
    /**
     * Written as ASCII when services are discovered, and again by readPollTask every 100 ms until
     * the first write callback.
     */
    private static final String blePrefix = "*%boeble*%";
    private TextView titleView;
    private TextView confirmView;
    private ImageView looperSwitchView;
    private TextView looperTimerView;
    private ImageView picFitView;
    private ImageView timerWeatherView;
    /**
     * Indexes both periodLabels and periodCodes; the default 3 shows "2分钟" and sends "&&02&&".
     */
    private int periodIndex = 3;
    private PopupWindow popupWindow;
    private BluetoothAdapter bluetoothAdapter;
    private Handler handler;
    /**
     * Parallel to periodCodes: entry i here is the label for code i, so both arrays must keep the
     * same length and order.
     */
    private final String[] periodLabels = new String[]{"10秒", "30秒", "1分钟", "2分钟", "5分钟", "10分钟", "30分钟", "60分钟", "120分钟"};
    private final String[] periodCodes = new String[]{"&&100000&&", "&&300000&&", "&&01&&", "&&02&&", "&&05&&", "&&10&&", "&&30&&", "&&60&&", "&&120&&"};

    private int mode = 2;

    private String macId;
    private String bleMac;
    private String bleId;

    /**
     * Flips to true on the first write callback and stops the blePrefix polling; later callbacks
     * leave it unchanged.
     */
    private boolean servicesReady = false;

    private boolean pendingFlag = false;

    private boolean sending;

    private LeProxy bleManager;
    private boolean ready = false;
    private int flag;
    private int sequence = 0;
    private final int periodTotal = periodLabels.length;
    private BottomSheetDialog bottomSheetDialog;
    private PickerScrollView pickerScrollView;
    /**
     * Holds the picker's current choice until the confirm button copies it into periodIndex;
     * cancelling leaves periodIndex untouched.
     */
    private int selectedIndex;
    private static final long delayMs = 50L;
    private String startTime2;
    private String startTime = "08:00";
    private String endTime = "23:00";
    private String startCode = "**0800**", endCode = "*&2300*&";

    /**
     * The extra keys must match those read back in initViews.
     */
    public static void start(Activity activity, String macId, String bleMac, String bleId) {
        Intent intent = new Intent(activity, SmartPluginActivity.class);
        intent.putExtra("macId", macId);
        intent.putExtra("bleMac", bleMac);
        intent.putExtra("bleId", bleId);
        activity.startActivity(intent);
    }

    private ArrayList<String> periodItems;

    /**
     * Logs the payload, converts the whole byte array to hex and compares the entire string. So
     * only a payload converting exactly to "A4" or "E1" closes the page, and "A4" also shows a
     * power-off toast. Any other payload is only logged.
     */
    private synchronized void parseResponse(Intent intent) {
        String wifiState;

        final String address = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
        final String uuid = intent.getStringExtra(".LeProxy.EXTRA_UUID");
        final byte[] rawValue = intent.getByteArrayExtra(".LeProxy.EXTRA_DATA");
        final StringBuilder sb = new StringBuilder();
        sb.append("timestamp: ").append(TimeUtil.getCurrentTime()).append('\n');
        sb.append("uuid: ").append(uuid).append('\n');
        sb.append("length: ").append(rawValue == null ? 0 : rawValue.length).append('\n');
        // Decodes with the platform default charset and strips CRLF pairs, for the log only.
        LogManager.getInstance().log("data", "re data = " + new String(rawValue).replaceAll("\\r\\n", ""));

        // An empty payload is logged and the page stays open.
        if (rawValue.length == 0) {
            LogManager.getInstance().log("WifiMessage", "Wifi connect state can not be obtained");
        } else {
            wifiState = HexConverter.bytesToHex(rawValue);
            LogManager.getInstance().log("WifiMessage", wifiState.toString());
            if ("A4".equals(wifiState)) {
                showToast(getString(R.string.component_devices_power_off_tips));
                finish();
            } else if ("E1".equals(wifiState)) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_devices_activity_device_settings);
        initViews();
    }

    public void initViews() {
        titleView = findViewById(R.id.titleTv);
        looperSwitchView = findViewById(R.id.looperSwitchImg);
        looperTimerView = findViewById(R.id.looperTimerTv);
        picFitView = findViewById(R.id.picFitImg);
        timerWeatherView = findViewById(R.id.timerWeatherImg);
        confirmView = findViewById(R.id.confirmTv);
        findViewById(R.id.backImg).setOnClickListener(this);
        confirmView.setOnClickListener(this);

        looperSwitchView.setOnClickListener(this);
        looperTimerView.setOnClickListener(this);
        picFitView.setOnClickListener(this);
        timerWeatherView.setOnClickListener(this);

        titleView.setText(getString(R.string.component_devices_device_setting));
        // The label starts from periodIndex, so the default shows the entry at index 3.
        looperTimerView.setText(periodLabels[periodIndex]);

        // Fields stay null when the activity is started without these extras.
        Intent intent = getIntent();
        if (null != intent) {
            macId = intent.getStringExtra("macId");
            bleId = intent.getStringExtra("bleId");
            bleMac = intent.getStringExtra("bleMac");
        }
        // Initial states are loop on, picture-fit off and timed weather off; getSwitchState later
        // reads these tags, not the images.
        looperSwitchView.setTag("1");
        looperSwitchView.setImageResource(R.mipmap.component_devices_switch_open);

        picFitView.setTag("0");
        picFitView.setImageResource(R.mipmap.component_devices_switch_close);

        timerWeatherView.setTag("0");
        timerWeatherView.setImageResource(R.mipmap.component_devices_switch_close);

        // Missing ids only raise a toast; the page stays open and later writes still use the empty
        // bleId.
        if (TextUtils.isEmpty(macId) || TextUtils.isEmpty(bleId)) {
            showToast(getString(R.string.component_devices_mac_id_get_error));
        }
        bleManager = LeProxy.getInstance();
        // Created in onCreate on the main thread, so posted tasks and the receiver's handler calls
        // run on the main looper.
        handler = new Handler();
        // Paired with unregisterReceiver in onDestroy; the filter's actions match the branches in
        // bleReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(bleReceiver, createIntentFilter());
        // Paired with unbindService in onDestroy; once connected, bleConnection passes the binder
        // to LeProxy.
        bindService(new Intent(this, BleService.class), bleConnection, Context.BIND_AUTO_CREATE);
    }

    private IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".LeProxy.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction(".LeProxy.ACTION_RSSI_AVAILABLE");
        intentFilter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        intentFilter.addAction(".LeProxy.ACTION_GATT_CHARACTER_WRITE");
        intentFilter.addAction(".LeProxy.ACTION_GATT_SERVICES_DISCOVERED");
        return intentFilter;
    }

    /**
     * 发送定时天气开关命令及 D2 命令
     */
    public void sendStateCommands() {

        // When Bluetooth is absent, off or fails to connect, nothing is written and the method
        // returns.
        if (!ensureBluetoothReady()) return;

        // B3/B4: 定时天气开关
        if ("1".equals(getSwitchState(timerWeatherView))) {
            // "1" sends B3; "0" or a null tag sends B4.
            sendCommand("B3");
        } else {
            sendCommand("B4");
        }

        // 延时 50ms
        try {
            // The pause runs on the calling thread, which for the confirm click is the main
            // thread.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 最后发 D2
        sendCommand("D2");
    }

    /**
     * 发送命令（HEX转换）
     *
     * @param hex 指令字符串
     */
    private void sendCommand(String hex) {
        // Type 0 selects the hex path in writeBytes.
        writeBytes(hex, 0);
    }

    /**
     * 写数据到蓝牙设备
     *
     * @param msg  字符串指令
     * @param type 0=HEX, 其他=ASCII
     */
    private void writeBytes(String msg, int type) {
        // The ASCII path first turns CRLF into LF, then every LF into CRLF, so each line break
        // ends as exactly one CRLF: "a\r\nb\nc" becomes "a\r\nb\r\nc". getBytes uses the platform
        // default charset.
        byte[] data = (type == 0) ? HexConverter.hexToBytes(msg) : msg.replaceAll("\r\n", "\n").replaceAll("\n", "\r\n").getBytes();
        bleManager.writeData(bleId, data);
    }

    @SuppressLint("NewApi")
    private void showPopup(int type, String hintText) {
        View contentView;
        int layoutId;

        // 根据 type 选择布局
        if (type == typeText) {
            layoutId = R.layout.component_devices_text_tips_popup_view;
        } else if (type == typeOneButton) {
            layoutId = R.layout.component_devices_one_button_tips_popup_view;
        } else if (type == typeTwoButton) {
            layoutId = R.layout.component_devices_open_bluetooth_two_button_tips_popup_view;
        } else {
            layoutId = R.layout.component_devices_text_tips_popup_view;
        }

        // 加载布局
        contentView = LayoutInflater.from(this).inflate(layoutId, null);

        // 创建弹窗，宽高均为 MATCH_PARENT
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);              // 可获取焦点
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置背景
        popupWindow.setOutsideTouchable(true);       // 可外部点击
        popupWindow.setTouchable(true);              // 可触摸
        popupWindow.setAnimationStyle(R.style.component_devices_mypopwindow_anim_style); // 动画风格


        // 根据类型绑定按钮事件
        if (type == typeText) {
            TextView tips = contentView.findViewById(R.id.tipsText);
            if (!TextUtils.isEmpty(hintText)) {
                tips.setText(hintText);
            }
        } else if (type == typeOneButton) {
            TextView confirmTextView = contentView.findViewById(R.id.confirmText);
            Button btnConfirm = contentView.findViewById(R.id.btn_ok);
            if (!TextUtils.isEmpty(hintText)) {
                confirmTextView.setText(hintText);
            }
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        } else if (type == typeTwoButton) {
            TextView selectTextView = contentView.findViewById(R.id.selectText);
            Button btnCancel = contentView.findViewById(R.id.cancelBtn);
            Button btnSet = contentView.findViewById(R.id.setBtn);
            if (!TextUtils.isEmpty(hintText)) {
                selectTextView.setText(hintText);
            }
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });


            btnSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the prompt, then asks the adapter to turn on; a false return only
                    // shows a toast, and the pending send is not retried.
                    popupWindow.dismiss();
                    if (bluetoothAdapter != null) {
                        boolean enable = bluetoothAdapter.enable();
                        if (!enable) {
                            showToast(getString(R.string.component_devices_blue_error_open));
                        }
                    }
                }
            });
        }

        // 拦截按键事件
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Consumes every key event reaching the popup content by returning true.
                return true;
            }
        });

        // 显示弹窗
        if (!isFinishing() && !isDestroyed()) {
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 确保蓝牙已开启并连接
     */
    private boolean ensureBluetoothReady() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                // Posted to the view's queue, so the prompt appears after the current click has
                // finished.
                confirmView.post(new Runnable() {
                    @Override
                    public void run() {
                        showPopup(typeTwoButton, getString(R.string.component_devices_open_blue_text));
                    }
                });
                return false;
            }
            return connectBle();
        } else {
            showPopup(typeOneButton, getString(R.string.component_devices_bluetooth_disable));
            return false;
        }
    }

    /**
     * Returns true at once when bleId is already connected, closing any popup. Otherwise it calls
     * connect and briefly shows the connecting popup. That popup is replaced by a success popup
     * auto-closed after 1500 ms through dismissTask, or by an error popup with an OK button. It
     * returns connect's result.
     */
    private boolean connectBle() {
        if (bleManager != null && bleManager.isConnected(bleId)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return true;
        }
        if (!bleManager.isConnected(bleId)) {
            boolean result = bleManager.connect(bleId, false);
            showPopup(typeText, getString(R.string.component_devices_connect_ing));
            if (result) {
                popupWindow.dismiss();
                showPopup(typeText, getString(R.string.component_devices_connect_success_text));
                handler.postDelayed(dismissTask, 1500);
            } else {
                popupWindow.dismiss();
                showPopup(typeOneButton, getString(R.string.component_devices_connect_error_text));
            }
            return result;
        }
        return true;
    }

    /**
     * Removes both pending tasks before clearing handler, so polling and the delayed dismiss stop.
     * It then closes the popup and undoes the bind and registration made in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && dismissTask != null) {
            handler.removeCallbacks(dismissTask);
        }

        if (handler != null && readPollTask != null) {
            handler.removeCallbacks(readPollTask);
        }
        handler = null;

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        unbindService(bleConnection);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bleReceiver);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exitPage, so an open popup is closed before the page; other keys
        // return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backImg) {
            exitPage();
        } else if (view.getId() == R.id.confirmTv) {
            saveSettings();
        } else if (view.getId() == R.id.picFitImg) {
            toggleSwitch(picFitView);
        } else if (view.getId() == R.id.looperTimerTv) {
            showPeriodPicker();
        } else if (view.getId() == R.id.timerWeatherImg) {
            toggleSwitch(timerWeatherView);
        } else if (view.getId() == R.id.looperSwitchImg) {
            toggleSwitch(looperSwitchView);
        }
    }

    /**
     * The first call builds and shows the dialog; later calls restore the current label and show
     * it again. Nothing happens while it is already showing.
     */
    public void showPeriodPicker() {
        if (bottomSheetDialog != null && !bottomSheetDialog.isShowing()) {
            // Re-selects by label so a choice scrolled to and then cancelled does not linger.
            pickerScrollView.setSelected(periodLabels[periodIndex]);
            bottomSheetDialog.show();
        } else {
            // 创建并显示底部选择 Dialog
            if (bottomSheetDialog == null) {
                createPeriodDialog();
            }
        }
    }

    private void toggleSwitch(ImageView imgView) {
        // "1" becomes "0"; any other tag, including null, becomes "1", and the image follows.
        String currentState = (String) imgView.getTag();
        if ("1".equals(currentState)) {
            imgView.setTag("0");
            imgView.setImageResource(R.mipmap.component_devices_switch_close);
        } else {
            imgView.setTag("1");
            imgView.setImageResource(R.mipmap.component_devices_switch_open);
        }
    }

    /**
     * Write order is B3/B4 then D2, followed by B5/B6, the period code, B7/B8 and D3, and then the
     * page finishes. The four 50 ms pauses add up to 200 ms. When Bluetooth is off or the device
     * is not connected, sendSettingsData is skipped and the page stays open.
     */
    private void saveSettings() {
        // Both exit paths below dismiss this loading view: the early return here, and
        // sendSettingsData.
        showDefaultLoading();

        // 1. 发送定时天气开关命令
        sendStateCommands();
        // Repeats the checks because sendStateCommands returns silently on failure;
        // bluetoothAdapter was filled in by ensureBluetoothReady.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled() || !bleManager.isConnected(bleId)) {
            dismissLoading();
            return;
        }
        // 2. 发送轮播与周期设置命令
        sendSettingsData();
        LogManager.getInstance().log("setting done");
    }

    /**
     * Sends B5 or B6, then the ASCII period code for periodIndex (index 0 writes "&&100000&&"),
     * then B7 or B8 and D3. It then dismisses loading, pushes status and finishes.
     */
    private void sendSettingsData() {
        if ("1".equals(getSwitchState(looperSwitchView))) {
            sendCommand("B5");
        } else {
            sendCommand("B6");
        }

        // 延时 50ms
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 发送轮播周期（ASCII）
        writeBytes(periodCodes[periodIndex], 1);

        // 再延迟 50ms
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 3. 画面适配开关（B7/B8）
        if ("1".equals(getSwitchState(picFitView))) {
            sendCommand("B7");
        } else {
            sendCommand("B8");
        }

        // 延时 50ms
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 5. 发送D3命令
        sendCommand("D3");

        // 6. 关闭加载框并推送状态
        dismissLoading();
        // Only posts when the stored "pushNow" flag is "1".
        pushStatus();
        finish();
    }

    /**
     * 获取开关状态（"1"=开，"0"=关）
     */
    private String getSwitchState(ImageView imgView) {
        // Returns null for a view whose tag was never set; callers compare with "1".equals, so
        // null reads as off.
        return (String) imgView.getTag();
    }


    /**
     * When a popup is showing, the first back press only closes it. Otherwise the page closes, and
     * D6 is sent first only when both bleId and macId are non-empty.
     */
    private void exitPage() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // D6 and the status push happen only with both ids present; the page finishes either
            // way.
            if (!TextUtils.isEmpty(bleId) && !TextUtils.isEmpty(macId)) {
                sendCommand("D6");
                pushStatus();
            }
            finish();
        }
    }

    /**
     * 蓝牙广播事件接收
     */
    private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String address = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
            if (intent.getAction() != null) {
                final String action = intent.getAction();
                if (".LeProxy.ACTION_GATT_DISCONNECTED".equals(action)) {
                    showToast(getString(R.string.component_devices_disrupt_bluetooth_connect));
                    if (bleManager != null) {
                        // Releases the LeProxy connection for bleId before the page finishes.
                        bleManager.disconnect(bleId);
                    }
                    finish();
                } else if (".LeProxy.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                    LogManager.getInstance().log("发现服务，可以对画屏收发信息了");
                    // Writes blePrefix at once, then lets readPollTask repeat it every 100 ms.
                    writeBytes(blePrefix, 1);
                    handler.postDelayed(readPollTask, 100); // 轮询间隔
                } else if (".LeProxy.ACTION_GATT_CHARACTER_WRITE".equals(action)) {
                    if (!servicesReady) {
                        // Only the first write callback cancels the poll, since servicesReady
                        // stays true afterwards.
                        handler.removeCallbacks(readPollTask);
                        servicesReady = true;
                    }
                } else if (".LeProxy.ACTION_RSSI_AVAILABLE".equals(action)) {
                } else if (".LeProxy.ACTION_DATA_AVAILABLE".equals(action)) {
                    LogManager.getInstance().log("data_wifi", "接收到画屏数据");
                    parseResponse(intent);
                }
            } else {
                LogManager.getInstance().log("LocalBroadcast", "action is null");
            }
        }
    };


    // 轮询发送任务，直到收到写入回调
    private Runnable readPollTask = new Runnable() {
        @Override
        public void run() {
            writeBytes(blePrefix, 1);
            handler.postDelayed(readPollTask, 100); // 再次延迟轮询
        }
    };

    private final ServiceConnection bleConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // 服务断开
            LogManager.getInstance().log("onServiceDisconnected()");
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // 服务连接成功
            LeProxy.getInstance().bindService(iBinder);
        }
    };

    // 延时关闭提示弹窗
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    };

    /**
     * Builds the picker dialog once and keeps it in bottomSheetDialog for reuse. Cancel only
     * dismisses; confirm copies selectedIndex into periodIndex and updates the label.
     */
    private void createPeriodDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setCanceledOnTouchOutside(false);

        // 加载自定义布局
        View view = LayoutInflater.from(this).inflate(R.layout.component_devices_dialog_bottom_banner_time, null, false);
        pickerScrollView = view.findViewById(R.id.psv_select_period);

        // 设置滚轮选择器背景
        pickerScrollView.setBGColor(R.color.component_devices_alpha_zero_color);

        // 取消按钮
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        // 确认按钮
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodIndex = selectedIndex;
                looperTimerView.setText(periodLabels[periodIndex]);
                bottomSheetDialog.dismiss();
            }
        });

        // 初始化数据
        periodItems = new ArrayList<>(periodLabels.length);
        periodItems.addAll(Arrays.asList(periodLabels));
        pickerScrollView.setData(periodItems);

        // 计算 Dialog 高度
        int screenHeight = DimenUtils.getScreenHeight();
        // The dialog takes 35% of screen height: a 2000 px screen gives a 700 px dialog.
        int dialogHeight = (int) (screenHeight * 0.35);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        bottomSheetDialog.setContentView(view, lp);

        // 设置选中监听
        pickerScrollView.setOnSelectListener(new PickerScrollView.OnSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                // Maps the shown text back to its index by matching labels; empty or unmatched
                // text leaves selectedIndex unchanged.
                if (!TextUtils.isEmpty(text)) {
                    for (int i = 0; i < periodLabels.length; i++) {
                        if (text.equals(periodLabels[i])) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }
            }

            @Override
            public void onItemChanged(String text, int index) {
            }
        });

        // 设置默认选中
        selectedIndex = periodIndex;
        pickerScrollView.setSelected(selectedIndex);

        // 显示 Dialog
        bottomSheetDialog.show();
    }

    /**
     * Reads "pushNow" from the default MMKV store with "0" as default, and posts "1" on the
     * "pushNow" bus channel only when the stored value is "1".
     */
    private void pushStatus() {
        String pushNow = MMKV.defaultMMKV().decodeString("pushNow", "0");
        if ("1".equals(pushNow)) {
            BRouterMessageBus.get("pushNow", String.class).post("1");
        }
    }
}
