/*
 * Holds one BluetoothGatt per device address, with a parallel map of connection states, and
 * forwards Android's GATT callbacks to a single GattCallback keyed by address. A client binds,
 * passes its callback through LocalBinder.getService, calls initialize to get the adapter, and
 * then calls connect. A successful connection starts service discovery by itself. A delayed check
 * on the main looper reports connections still pending after connectTimeout. Writing a one-byte
 * register request is followed by a read, whose value reaches onRegRead. release closes a GATT and
 * frees its slot.
 */
package com.galmelix.iot.component.device.bluetooth.bleservice.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.GattCallback;
import unnamed.GattUtils;

/**
 * The bound service that holds the Bluetooth GATT connections to photo frames, one per address,
 * over Android's Bluetooth API, and reports each event to LeProxy's GattCallback. The frame's
 * serial service 0x1000 takes commands on 0x1001 and answers by notification on 0x1002.
 */
public class BleService extends Service {

    /**
     * Full 128-bit forms of the 16-bit ids on the Bluetooth base UUID. REGISTER_UUID is the
     * characteristic used by readRegister and writeRegister.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
    public static final UUID REGISTER_UUID = UUID.fromString("00001004-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration descriptor, written to switch notifications
     * on or off at the remote side.
     */
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Both maps are synchronized because GATT callbacks arrive from the Bluetooth stack while the
     * public methods and the timeout run on other threads. Each stored state is a BluetoothProfile
     * constant; an address with no entry reads as disconnected.
     */
    public final Map<String, BluetoothGatt> gatts = Collections.synchronizedMap(new HashMap<String, BluetoothGatt>());
    public final Map<String, Integer> states = Collections.synchronizedMap(new HashMap<String, Integer>());
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only one listener is held; each getService call replaces it.
     */
    public GattCallback callback;
    public BluetoothAdapter adapter;
    /**
     * Counts every address still in gatts, connected or not, until release removes it.
     */
    public int maxConnections = 1;
    public long connectTimeout = 10000;
    /**
     * Read only by readRegister and writeRegister, which pass it on to writeCharacteristic.
     */
    public boolean encrypt;

    public class LocalBinder extends Binder {
        public BleService getService(GattCallback callback) {
            BleService.this.callback = callback;
            return BleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets a new binder, but all of them return this same service instance.
        return new LocalBinder();
    }

    /**
     * connect returns false until this has found an adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? BluetoothAdapter.getDefaultAdapter() : manager.getAdapter();
        return adapter != null;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setEncryption(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public boolean connect(final String address, boolean autoConnect) {
        // The size check is skipped for an address already held, so reconnecting it is allowed
        // when full. Example: with maxConnections 1 and A held, connect(B) returns false, but
        // connect(A) goes ahead.
        if (adapter == null || address == null || gatts.size() >= maxConnections && !gatts.containsKey(address)) {
            return false;
        }
        // Closes any earlier GATT for this address first, so at most one stays open per address.
        BluetoothGatt old = gatts.remove(address);
        if (old != null) {
            old.close();
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // CONNECTING is stored before connectGatt, so a state change that arrives quickly
        // overwrites it and the timeout sees the real state.
        states.put(address, BluetoothProfile.STATE_CONNECTING);
        BluetoothGatt gatt = device.connectGatt(this, autoConnect, gattCallback);
        if (gatt == null) {
            states.remove(address);
            return false;
        }
        gatts.put(address, gatt);
        // The timeout only reports an address still connecting; it does not disconnect or release
        // it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Integer state = states.get(address);
                if (state != null && state == BluetoothProfile.STATE_CONNECTING && callback != null) {
                    callback.onConnectTimeout(address);
                }
            }
        }, connectTimeout);
        return true;
    }

    public void disconnect(String address) {
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) {
            // Keeps the GATT in the map. The state becomes DISCONNECTED through the callback, and
            // the slot stays counted until release.
            gatt.disconnect();
        }
    }

    public void release(String address) {
        BluetoothGatt gatt = gatts.remove(address);
        states.remove(address);
        if (gatt != null) {
            gatt.close();
        }
    }

    public BluetoothGatt getBluetoothGatt(String address) {
        return gatts.get(address);
    }

    public int getConnectionState(String address) {
        Integer state = states.get(address);
        return state == null ? BluetoothProfile.STATE_DISCONNECTED : state;
    }

    public List<BluetoothDevice> getConnectedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        // Iterating a synchronized map's entry set needs a manual lock on the map itself.
        synchronized (gatts) {
            for (Map.Entry<String, BluetoothGatt> e : gatts.entrySet()) {
                if (getConnectionState(e.getKey()) == BluetoothProfile.STATE_CONNECTED) {
                    devices.add(e.getValue().getDevice());
                }
            }
        }
        return devices;
    }

    public boolean writeBytes(String address, byte[] data, boolean encrypt) {
        BluetoothGatt gatt = gatts.get(address);
        // The write goes to the serial write characteristic. writeCharacteristic returns false for
        // a null GATT or characteristic.
        return writeCharacteristic(gatt, GattUtils.getCharacteristic(gatt, SERVICE_UUID, WRITE_UUID), data, encrypt);
    }

    public boolean writeData(String address, byte[] data, boolean encrypt) {
        return writeBytes(address, data, encrypt);
    }

    /** The frame's link is not encrypted: the flag is carried and the bytes go as given. */
    public boolean writeCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] data, boolean encrypt) {
        if (gatt == null || characteristic == null || data == null) {
            return false;
        }
        // gatt.writeCharacteristic returns true only if the write was started; the outcome arrives
        // later in onCharacteristicWrite.
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }

    public boolean readCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        return gatt != null && characteristic != null && gatt.readCharacteristic(characteristic);
    }

    public boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        // Turns on local delivery to onCharacteristicChanged first, then writes the remote
        // descriptor. The result is true once the local step succeeds, even if the descriptor is
        // absent or its write does not start.
        if (gatt == null || characteristic == null || !gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_UUID);
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
        return true;
    }

    public boolean enableDefaultNotification(String address) {
        BluetoothGatt gatt = gatts.get(address);
        // Enables the notify characteristic, through which the frame's answers arrive in
        // onCharacteristicChanged.
        return setCharacteristicNotification(gatt, GattUtils.getCharacteristic(gatt, SERVICE_UUID, NOTIFY_UUID), true);
    }

    /** Asks the frame for register flag; the answer comes back through onRegRead. */
    public void readRegister(String address, int flag) {
        BluetoothGatt gatt = gatts.get(address);
        // A single byte; a flag above 255 keeps only its low 8 bits, so 0x1A5 sends 0xA5.
        writeCharacteristic(gatt, GattUtils.getCharacteristic(gatt, SERVICE_UUID, REGISTER_UUID), new byte[]{(byte) flag}, encrypt);
    }

    public void writeRegister(String address, int flag, int value) {
        BluetoothGatt gatt = gatts.get(address);
        // Two bytes, flag then value. The length is 2, so onCharacteristicWrite does not read this
        // back.
        writeCharacteristic(gatt, GattUtils.getCharacteristic(gatt, SERVICE_UUID, REGISTER_UUID),
                new byte[]{(byte) flag, (byte) value}, encrypt);
    }

    public boolean requestMtu(String address, int mtu) {
        BluetoothGatt gatt = gatts.get(address);
        // The size the link settles on arrives later in onMtuChanged.
        return gatt != null && gatt.requestMtu(mtu);
    }

    /**
     * Called by the Bluetooth stack, not on the main handler. Each event is forwarded with the
     * device address in place of the GATT object.
     */
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            // The state is stored before the listener check, so getConnectionState stays correct
            // even with no listener set.
            states.put(address, newState);
            if (callback == null) {
                return;
            }
            // Any non-success status is reported as an error whatever newState is, and service
            // discovery does not start.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                callback.onConnectionError(address, status, newState);
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                callback.onConnected(address);
                // Discovery starts right after the connect report; its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                callback.onDisconnected(address);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            String address = gatt.getDevice().getAddress();
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onServicesDiscovered(address);
            } else {
                callback.onServicesUndiscovered(address, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (callback == null) {
                return;
            }
            String address = gatt.getDevice().getAddress();
            if (REGISTER_UUID.equals(characteristic.getUuid())) {
                byte[] v = characteristic.getValue();
                // A register read is reported as a hex string plus the first byte; a null or empty
                // value gives 0 for that byte.
                callback.onRegRead(address, unnamed.HexConverter.bytesToHex(v), v != null && v.length > 0 ? v[0] : 0, status);
            } else {
                callback.onCharacteristicRead(address, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] written = characteristic.getValue();
            // A successful one-byte write to the register characteristic is a read request, so the
            // value is read back. This happens even with no listener, and before the write is
            // reported.
            if (status == BluetoothGatt.GATT_SUCCESS && REGISTER_UUID.equals(characteristic.getUuid())
                    && written != null && written.length == 1) {
                gatt.readCharacteristic(characteristic);
            }
            if (callback != null) {
                callback.onCharacteristicWrite(gatt.getDevice().getAddress(), characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (callback != null) {
                // Notifications from the frame, including the answers on 0x1002, arrive here.
                callback.onCharacteristicChanged(gatt.getDevice().getAddress(), characteristic);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (callback != null) {
                callback.onReadRemoteRssi(gatt.getDevice().getAddress(), rssi, status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (callback != null) {
                // Reports the MTU agreed after requestMtu, with its status.
                callback.onMtuChanged(gatt.getDevice().getAddress(), mtu, status);
            }
        }
    };
}
