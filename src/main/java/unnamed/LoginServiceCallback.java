/*
 * Receives a login service result with a blacklist flag and a message.
 */
package unnamed;

public interface LoginServiceCallback {
    void onResult(boolean isBlack, String message);
}
