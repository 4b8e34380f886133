package unnamed;

/**
 * Callback for state changes, carrying a success flag and an error code.
 */
public interface StateListener {
    /**
     * State change callback.
     * @param success whether the new state is a success state
     * @param errorCode error code
     */
    void onStateChanged(boolean success, int errorCode);
}
