package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * What BleService reports of each frame connection, keyed by the frame's Bluetooth address
 * (LeProxy turns each into a local broadcast).
 */
public abstract class GattCallback {

    public abstract void onConnected(String address);

    public abstract void onConnectTimeout(String address);

    public abstract void onConnectionError(String address, int status, int newState);

    public abstract void onDisconnected(String address);

    public abstract void onServicesDiscovered(String address);

    public abstract void onServicesUndiscovered(String address, int status);

    public abstract void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic);

    public abstract void onCharacteristicRead(String address, BluetoothGattCharacteristic characteristic, int status);

    public abstract void onRegRead(String address, String regData, int regFlag, int status);

    public abstract void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status);

    public abstract void onReadRemoteRssi(String address, int rssi, int status);

    public abstract void onMtuChanged(String address, int mtu, int status);
}
