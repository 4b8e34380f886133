package unnamed;

/**
 * The kinds of Bluetooth request LeProxy.newRequest can build.
 */
public enum RequestType {
    READ_CHARACTERISTIC, WRITE_CHARACTERISTIC, ENABLE_NOTIFICATION, READ_RSSI, CHANGE_MTU
}
