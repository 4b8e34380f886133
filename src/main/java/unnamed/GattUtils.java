package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * Finds a characteristic of a connected GATT by service and characteristic UUID; null when the
 * gatt, the service or the characteristic is missing.
 */
public class GattUtils {

    public static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID servUuid, UUID charUuid) {
        if (gatt == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(servUuid);
        return service == null ? null : service.getCharacteristic(charUuid);
    }
}
