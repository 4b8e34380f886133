package unnamed;

import com.galmelix.iot.component.device.bluetooth.bleservice.ble.BleService;

/**
 * Builds the Bluetooth requests of LeProxy.newRequest.
 */
public class RequestFactory {

    public static Request2 create(BleService service, ConnectionListener listener, RequestType type) {
        return new Request2(service, listener, type);
    }
}
