package unnamed;

import com.galmelix.iot.component.device.bluetooth.bleservice.ble.BleService;

/**
 * One Bluetooth request to a frame: the bound service that runs it, its listener and its kind.
 */
public class BleRequest {

    public final BleService service;
    public final ConnectionListener listener;
    public final RequestType type;

    public BleRequest(BleService service, ConnectionListener listener, RequestType type) {
        this.service = service;
        this.listener = listener;
        this.type = type;
    }
}
