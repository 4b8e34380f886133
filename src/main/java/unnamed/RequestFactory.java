/*
 * Wraps a BleService, a listener and a request type into a new BleRequest on each call.
 */
package unnamed;

import com.galmelix.iot.component.device.bluetooth.bleservice.ble.BleService;

/**
 * Builds the Bluetooth requests of LeProxy.newRequest.
 */
public class RequestFactory {

    public static BleRequest create(BleService service, ConnectionListener listener, RequestType type) {
        return new BleRequest(service, listener, type);
    }
}
