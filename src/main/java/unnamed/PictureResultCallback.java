package unnamed;

/**
 * Answers a check or request of the picture side with success or failure.
 */
public interface PictureResultCallback {
    void onResult(boolean result);
}
