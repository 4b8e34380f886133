package unnamed;

/**
 * Result of a share made through ShareManager: "-2" for a cancel, "-3" for a failure, else a
 * success.
 */
public interface ShareCallBack {
    void onShareResult(String key, String value);
}
