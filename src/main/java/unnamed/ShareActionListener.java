package unnamed;

/**
 * Swipe gestures of the viewer: up pushes to a frame, down deletes.
 */
public interface ShareActionListener {
    /** Swipe up started. */
    void onPushGifStart();

    /** Swipe up ended. */
    void onPushIdle();

    /** Swipe down started. */
    void onEmpty();

    /** Swipe down ended. */
    void onDelete();
}
