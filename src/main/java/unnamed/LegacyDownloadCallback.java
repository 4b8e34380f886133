package unnamed;

/**
 * Older download result callback: the result code only.
 */
public interface LegacyDownloadCallback {
    void onResult(int code);
}
