/*
 * Wraps a bound BleService as a lazily created singleton. Once bindService has run, its methods
 * forward connection, read, write, notification, MTU and register requests to the service, and
 * they return false, null, an empty list or nothing while the service is unbound. GATT events come
 * into gattCallback, which bindService hands to the service, and are sent back out as local
 * broadcasts whose actions and extras are the constants below. The encrypt flag is kept here and
 * passed into the write calls. After services are discovered, a timer first enables the default
 * notification and then broadcasts the discovery.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galmelix.iot.component.device.bluetooth.bleservice.ble.BleService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class LeProxy {
    public static final String TAG = "LeProxy";
    /**
     * Action and extra names are plain strings beginning with a dot. Receivers must register these
     * exact values, and every broadcast built here puts the device address under EXTRA_ADDRESS.
     */
    public static final String ACTION_CONNECT_TIMEOUT = ".LeProxy.ACTION_CONNECT_TIMEOUT";
    public static final String ACTION_CONNECT_ERROR = ".LeProxy.ACTION_CONNECT_ERROR";
    public static final String ACTION_GATT_CONNECTED = ".LeProxy.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = ".LeProxy.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = ".LeProxy.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_CHARACTER_WRITE = ".LeProxy.ACTION_GATT_CHARACTER_WRITE";
    public static final String ACTION_DATA_AVAILABLE = ".LeProxy.ACTION_DATA_AVAILABLE";
    public static final String ACTION_REG_DATA_AVAILABLE = ".LeProxy.ACTION_REG_DATA_AVAILABLE";
    public static final String ACTION_RSSI_AVAILABLE = ".LeProxy.ACTION_RSSI_AVAILABLE";
    public static final String ACTION_MTU_CHANGED = ".LeProxy.ACTION_MTU_CHANGED";

    public static final String EXTRA_ADDRESS = ".LeProxy.EXTRA_ADDRESS";
    public static final String EXTRA_DATA = ".LeProxy.EXTRA_DATA";
    public static final String EXTRA_UUID = ".LeProxy.EXTRA_UUID";
    public static final String EXTRA_REG_DATA = ".LeProxy.EXTRA_REG_DATA";
    public static final String EXTRA_REG_FLAG = ".LeProxy.EXTRA_REG_FLAG";
    public static final String EXTRA_RSSI = ".LeProxy.EXTRA_RSSI";
    public static final String EXTRA_MTU = ".LeProxy.EXTRA_MTU";
    public static final String EXTRA_STATUS = ".LeProxy.EXTRA_STATUS";

    /**
     * Stays null until bindService runs. Every forwarding method checks it, and the broadcast
     * helpers use it as the Context for LocalBroadcastManager.
     */
    public BleService bleService;

    /**
     * Set only through setAddress and separate from the per-call address arguments. Status-133
     * reconnection and sendCommand read it.
     */
    public String address;

    /**
     * Filled on the first getInstance call and never reset afterwards.
     */
    public static LeProxy instance;

    /**
     * Passed into writeBytes, writeData and writeCharacteristic. bindService resets it to false.
     */
    public boolean encrypt = false;

    /**
     * Handed to the service in bindService. Each event is logged, and most are turned into a local
     * broadcast that carries the device address.
     */
    public final GattCallback gattCallback = new GattCallback() {

        @Override
        public void onConnected(String address) {
            Log.i(TAG, "onConnected() - " + address);
            broadcastAction(address, ACTION_GATT_CONNECTED);
        }

        @Override
        public void onConnectTimeout(String address) {
            Log.e(TAG, "onConnectTimeout() - " + address);
            broadcastAction(address, ACTION_CONNECT_TIMEOUT);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onConnectionError(String address, int status, int newState) {
            Log.e(TAG, "onConnectionError() - " + address + " error code: " + status + ", new state: " + newState);
            // With status 133 and a stored address, the callback address's GATT is closed and a
            // fresh non-auto connect is made to the stored address set by setAddress, which can
            // differ from the failing one, and no broadcast is sent. Every other status, including
            // 19 with new state 0, broadcasts ACTION_CONNECT_ERROR.
            if (status == 133 && LeProxy.this.address != null) {
                if (bleService != null && bleService.getBluetoothGatt(address) != null) {
                    BluetoothGatt gatt = bleService.getBluetoothGatt(address);
                    gatt.close();
                }
                //重新连接
                connect(LeProxy.this.address, false);
            } else if (status == 19 && newState == 0) {
                broadcastAction(address, ACTION_CONNECT_ERROR);
            } else {
                broadcastAction(address, ACTION_CONNECT_ERROR);
            }
        }

        @Override
        public void onDisconnected(String address) {
            Log.e(TAG, "onDisconnected() - " + address);
            broadcastAction(address, ACTION_GATT_DISCONNECTED);
        }

        @Override
        public void onServicesDiscovered(String address) {
            Log.i(TAG, "onServicesDiscovered() - " + address);
            // 通知设备开启通知。
            Timer timer = new Timer();
            // The timer first fires after 300 ms and then every 100 ms. The task enables the
            // default notification on its first run and broadcasts ACTION_GATT_SERVICES_DISCOVERED
            // on its second run, at about 400 ms, before cancelling itself.
            timer.schedule(new ServicesDiscoveredTask(address), 300, 100);
        }

        @Override
        public void onServicesUndiscovered(String address, int status) {
            Log.e(TAG, "onServicesUndiscovered() - " + address + ", status = " + status);
        }

        @SuppressLint("NewApi")
        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
            // The value can be null here; the log then reports length 0, and broadcastData still
            // sends the null value as EXTRA_DATA.
            byte[] data = characteristic.getValue();
            Log.i(TAG, "onCharacteristicChanged() - " + address + " uuid="
                    + characteristic.getUuid().toString() + "\n len=" + (data == null ? 0 : data.length)
                    + " [" + HexConverter.bytesToHex(data) + ']');
            broadcastData(address, characteristic);
        }

        @Override
        public void onCharacteristicRead(String address, BluetoothGattCharacteristic characteristic, int status) {
            // Failed reads are dropped silently: no log and no broadcast.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "onCharacteristicRead() - " + address + " uuid="
                        + characteristic.getUuid().toString() + "\n len=" + characteristic.getValue().length +
                        " [" + HexConverter.bytesToHex(characteristic.getValue()) + "]");
                broadcastData(address, characteristic);
            }
        }

        @Override
        public void onRegRead(String address, String regData, int regFlag, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Register results go out under their own action, with the flag and data as
                // extras, and only when the status is GATT_SUCCESS.
                final Intent intent = new Intent(ACTION_REG_DATA_AVAILABLE);
                intent.putExtra(EXTRA_ADDRESS, address);
                intent.putExtra(EXTRA_REG_FLAG, regFlag);
                intent.putExtra(EXTRA_REG_DATA, regData);
                LocalBroadcastManager.getInstance(LeProxy.this.bleService).sendBroadcast(intent);
            }
        }

        @Override
        public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String uuid = characteristic.getUuid().toString();
                Log.i(TAG, "onCharacteristicWrite() - " + address + ", " +
                        uuid + "\n len=" + characteristic.getValue().length
                        + " [" + HexConverter.bytesToHex(characteristic.getValue()) + "]");
                // Only the action and address are broadcast; the written bytes appear only in the
                // log.
                broadcastAction(address, ACTION_GATT_CHARACTER_WRITE);
            }
        }

        @Override
        public void onReadRemoteRssi(String address, int rssi, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                final Intent intent = new Intent(ACTION_RSSI_AVAILABLE);
                intent.putExtra(EXTRA_ADDRESS, address);
                intent.putExtra(EXTRA_RSSI, rssi);
                LocalBroadcastManager.getInstance(LeProxy.this.bleService).sendBroadcast(intent);
            }
        }

        @Override
        public void onMtuChanged(String address, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "onMtuChanged() - " + address + ", MTU has been " + mtu);
            } else {
                Log.e(TAG, "onMtuChanged() - " + address + ", MTU request failed: " + status);
            }
            // Unlike the other callbacks, this broadcast is sent even on failure. Receivers must
            // check EXTRA_STATUS before trusting EXTRA_MTU.
            final Intent intent = new Intent(ACTION_MTU_CHANGED);
            intent.putExtra(EXTRA_ADDRESS, address);
            intent.putExtra(EXTRA_MTU, mtu);
            intent.putExtra(EXTRA_STATUS, status);
            LocalBroadcastManager.getInstance(LeProxy.this.bleService).sendBroadcast(intent);
        }
    };

    public static LeProxy getInstance() {
        // Lazy creation with no synchronization, so the first call decides which instance all
        // later callers share.
        if (instance == null) {
            instance = new LeProxy();
        }
        return instance;
    }

    public void bindService(IBinder binder) {
        // The binder must be a BleService.LocalBinder, or the cast throws ClassCastException.
        // Passing gattCallback here is what routes GATT events into this class.
        this.bleService = ((BleService.LocalBinder) binder).getService(gattCallback);
        // The service is set to a maximum of 100 connections and a connect timeout of 5000, then
        // initialized before any request can reach it.
        bleService.setMaxConnections(100);
        bleService.setConnectTimeout(5000);
        bleService.initialize();
        // Every bind resets encryption to off and pushes that setting to the newly bound service.
        setEncryption(false);
    }

    public void setEncryption(boolean encrypt) {
        // The flag is stored even while unbound, so later writes still use it. The service is
        // updated only if it is already bound.
        this.encrypt = encrypt;
        if (this.bleService != null) {
            bleService.setEncryption(encrypt);
        }
    }

    public boolean isEncryption() {
        return encrypt;
    }

    /**
     * @param connectionListener 连接监听
     * @param requestType        请求类型
     * @return 请求对象，服务未绑定时为null
     */
    public BleRequest newRequest(ConnectionListener connectionListener, RequestType requestType) {
        if (bleService != null) {
            // RequestFactory builds the request against the bound service; while unbound, callers
            // get null, as the javadoc states.
            return RequestFactory.create(bleService, connectionListener, requestType);
        }
        return null;
    }


    /**
     * 尝试去连接设备
     *
     * @param address     地址
     * @param autoConnect 是否自动连接
     * @return success
     */
    public boolean connect(String address, boolean autoConnect) {
        if (bleService != null) {
            LogManager.getInstance().log("bleService not null");
            return bleService.connect(address, autoConnect);
        } else {
            LogManager.getInstance().log("bleService is null");
        }
        return false;
    }

    public void disconnect(String address) {
        if (bleService != null) {
            bleService.disconnect(address);
        }
    }

    public void release(String address) {
        if (bleService != null) {
            bleService.release(address);
        }
    }

    @SuppressLint("NewApi")
    public void close2(String address) {
        // A null or empty address is ignored.
        if (TextUtils.isEmpty(address)) {
            return;
        }

        BluetoothGatt gatt = getGatt(address);
        // An existing GATT is closed directly. If none is known, a normal disconnect is asked of
        // the service instead.
        if (gatt != null) {
            gatt.close();
        } else {
            disconnect(address);
        }
    }

    public BluetoothGatt getGatt(String address) {
        if (bleService != null) {
            return bleService.getBluetoothGatt(address);
        }
        return null;
    }

    public List<BluetoothDevice> getConnectedDevices() {
        if (bleService != null) {
            return bleService.getConnectedDevices();
        }
        // Returns a new empty list while unbound, never null.
        return new ArrayList<>();
    }

    public boolean writeBytes(String address, byte[] data) {
        if (bleService != null) {
            // writeBytes and writeData both pass the current encrypt flag; how they differ is up
            // to BleService.
            return bleService.writeBytes(address, data, encrypt);
        }
        return false;
    }

    public void setAddress(String address) {
        // This address drives the status-133 reconnect and sendCommand; other methods take their
        // own address arguments.
        this.address = address;
    }

    public boolean writeData(String address, byte[] data) {
        if (bleService != null) {
            return bleService.writeData(address, data, encrypt);
        }
        return false;
    }

    public boolean writeCharacteristic(String address, UUID servUuid, UUID charUuid, byte[] data) {
        if (bleService != null) {
            BluetoothGatt gatt = bleService.getBluetoothGatt(address);
            // The GATT or characteristic can be null if the device or UUIDs are unknown. They are
            // passed on unchecked, and the service decides the result.
            BluetoothGattCharacteristic characteristic = GattUtils.getCharacteristic(gatt, servUuid, charUuid);
            return bleService.writeCharacteristic(gatt, characteristic, data, encrypt);
        }
        return false;
    }

    @SuppressLint("NewApi")
    public boolean sendHandshake(String address) {
        // Returns false while unbound, when no GATT is known for the address, or when the GATT
        // lacks the fixed service UUID.
        if (bleService == null) {
            return false;
        }
        BluetoothGatt gatt = bleService.getBluetoothGatt(address);
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"));
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("00001005-0000-1000-8000-00805f9b34fb"));
        // A single-byte command is written first, with encryption forced on whatever the encrypt
        // field says.
        byte[] data = new byte[]{(byte) 0x0b};
        boolean writeRet = bleService.writeCharacteristic(gatt, characteristic, data, true);

        BluetoothGattCharacteristic characteristicSecret = service.getCharacteristic(UUID.fromString("00001003-0000-1000-8000-00805f9b34fb"));
        byte[] secret = new String("PLACEHOLDER_SECRET").getBytes();
        // A fixed byte string is then written to a second characteristic of the same service. Only
        // this second write's result is returned, because writeRet is overwritten.
        writeRet = bleService.writeCharacteristic(gatt, characteristicSecret, secret, true);

        return writeRet;
    }

    public boolean isConnected(String address) {
        if (bleService != null && address != null) {
            int state = bleService.getConnectionState(address);
            // Only STATE_CONNECTED counts; connecting, disconnecting and unknown states all give
            // false, as does a null address.
            return state == BluetoothProfile.STATE_CONNECTED;
        }
        return false;
    }

    public boolean enableNotification(String address, UUID servUuid, UUID charUuid) {
        if (this.bleService == null) {
            return false;
        }
        BluetoothGatt gatt = bleService.getBluetoothGatt(address);
        BluetoothGattCharacteristic characteristic = GattUtils.getCharacteristic(gatt, servUuid, charUuid);
        Log.e(TAG, "gatt=" + gatt + ", characteristic=" + characteristic);
        // Delegates to the overload below, which asks the service to turn on notification for this
        // characteristic.
        return enableNotification(gatt, characteristic);
    }

    /**
     * Each run bumps the counter i, so the first run (i == 0) enables notification and the second
     * run broadcasts discovery.
     */
    public class ServicesDiscoveredTask extends TimerTask {
        public String address;
        public int i;

        public ServicesDiscoveredTask(String address) {
            this.address = address;
        }


        public void runServicesDiscovered() {
            broadcastAction(address, ACTION_GATT_SERVICES_DISCOVERED);
            // The cancel() inside this log line already cancels the task, and the later call
            // repeats it; the logged value is true on the first call.
            Log.w(TAG, "Cancel ServicesDiscoveredTask: " + this.cancel() + ", i=" + i);
            this.cancel();
        }


        @Override
        public void run() {
            if (i == 0) {
                // Uses bleService directly with no null check; the task is only scheduled from a
                // callback on that service.
                boolean result = LeProxy.this.bleService.enableDefaultNotification(address);
                Log.i(TAG, "Enable 0x1002 notification: " + result);
            } else {
                runServicesDiscovered();
            }
            i++;
        }
    }

    @SuppressLint("NewApi")
    public boolean enableNotificationWithoutDescriptor(String address, UUID servUuid, UUID charUuid) {
        if (bleService == null) {
            return false;
        }
        BluetoothGatt gatt = bleService.getBluetoothGatt(address);
        BluetoothGattCharacteristic characteristic = GattUtils.getCharacteristic(gatt, servUuid, charUuid);
        Log.e(TAG, "enableNotificationWithoutWriteDescriptor() - gatt=" + gatt + ", characteristic=" + characteristic);
        // Only the local notification flag on the GATT is set; the client configuration descriptor
        // is not written. The result is false if the characteristic is missing.
        return characteristic != null && gatt.setCharacteristicNotification(characteristic, true);
    }

    public boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (bleService != null) {
            return bleService.setCharacteristicNotification(gatt, characteristic, true);
        }
        return false;
    }

    public void writeRegister(String address, int flag) {
        if (bleService != null) {
            // Despite its name, this forwards to the service's readRegister with the flag;
            // writeRegisterValue below is the one that writes.
            bleService.readRegister(address, flag);
        }
    }

    public void writeRegisterValue(String address, int flag, int value) {
        if (bleService != null) {
            bleService.writeRegister(address, flag, value);
        }
    }

    public boolean readCharacteristic(String address, UUID servUuid, UUID charUuid) {
        if (bleService != null) {
            BluetoothGatt gatt = bleService.getBluetoothGatt(address);
            BluetoothGattCharacteristic characteristic = GattUtils.getCharacteristic(gatt, servUuid, charUuid);
            // Success only means the read was issued; the value arrives later through
            // onCharacteristicRead as ACTION_DATA_AVAILABLE.
            return bleService.readCharacteristic(gatt, characteristic);
        }
        return false;
    }

    public boolean requestMtu(String address, int mtu) {
        if (bleService != null) {
            // The result only says whether the request was issued; the outcome arrives through
            // onMtuChanged as ACTION_MTU_CHANGED.
            return bleService.requestMtu(address, mtu);
        }
        return false;
    }


    /**
     * 发送区别于数据发送指令，比如蓝牙连接过程中的一些状态
     */
    private void broadcastAction(String address, String action) {
        // Needs bleService to be bound, because it serves as the Context that
        // LocalBroadcastManager needs.
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_ADDRESS, address);
        LocalBroadcastManager.getInstance(LeProxy.this.bleService).sendBroadcast(intent);
    }

    /**
     * 发送特征值数据通知
     */
    private void broadcastData(String address, BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_UUID, characteristic.getUuid().toString());
        // The value is sent as a byte array under EXTRA_DATA, with the characteristic UUID as a
        // string beside it.
        intent.putExtra(EXTRA_DATA, characteristic.getValue());
        LocalBroadcastManager.getInstance(LeProxy.this.bleService).sendBroadcast(intent);
    }

    private void sendCommand(String sendValue, int isHexString) {
        byte[] data;
        // An isHexString of 0 means sendValue is hex text. Any other value sends it as text with
        // line endings normalized: "a\r\nb\nc" first becomes "a\nb\nc" and then "a\r\nb\r\nc".
        // Skipping the first replace would turn an existing "\r\n" into "\r\r\n".
        if (isHexString == 0) {
            data = HexConverter.hexToBytes(sendValue);
        } else {
            // 统一换行符为"\r\n"
            sendValue = sendValue.replaceAll("\r\n", "\n").replaceAll("\n", "\r\n");
            // String.getBytes() uses the platform default charset.
            data = sendValue.getBytes();
        }
        // The command is written only to the stored address, and it is dropped if none has been
        // set.
        if (!TextUtils.isEmpty(address)) {
            writeBytes(address, data);
        }
    }


}
