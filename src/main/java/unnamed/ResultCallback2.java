package unnamed;

public interface ResultCallback2 {
    /**
     * Reports one outcome as the isBlack flag plus a message.
     */
    void onResult(boolean isBlack, String message);
}
