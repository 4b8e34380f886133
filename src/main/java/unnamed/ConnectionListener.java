package unnamed;

/**
 * Listener handed with a Bluetooth request to a frame (LeProxy.newRequest); told of the frame's
 * connection state.
 */
public interface ConnectionListener {

    void onConnectionStateChanged(String address, int state);
}
