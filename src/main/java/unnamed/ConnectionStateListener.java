/*
 * Callback that receives a connection state change as its new and previous boolean values.
 */
package unnamed;

public interface ConnectionStateListener {
    void onStateChanged(boolean current, boolean old);
}
