package unnamed;

/**
 * Result of a bottom-bar action started for a caller (push, add to album); data is a ResultCode.
 */
public interface ResultCallback3 {
    void onResult(int data);
}
