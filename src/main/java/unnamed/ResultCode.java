/*
 * Defines eight distinct codes, 0 to 7, plus aliases that reuse those values. Because aliases
 * share values, a receiver cannot tell, for example, NO_SELECTION from PARAMS_EMPTY.
 */
package unnamed;

/**
 * Result codes handed to ActionResultCallback.
 */
public class ResultCode {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int FAILURE = FAILED;
    public static final int PARAM_ERROR = 2;
    public static final int PARAMS_EMPTY = 3;

    // The bottom-bar helpers' names for these results (CollectionHelper, PictureDeleteHelper,
    // MediaOptionsDialog, MediaPushHelper, RemoveHelper).
    public static final int ERROR = 4;
    public static final int FINISH = 5;
    public static final int CANCELED = 6;
    /**
     * STARTED (7) is the only base code without an alias.
     */
    public static final int STARTED = 7;
    /**
     * Each alias below equals one base code, so RC_CANCEL, CANCEL_CLICKED and DIALOG_CANCELED are
     * all 6.
     */
    public static final int RC_SUCCESS = SUCCESS;
    public static final int SUCCEEDED = SUCCESS;
    public static final int RC_FAILED = FAILED;
    public static final int RC_PARAM_ERROR = PARAM_ERROR;
    public static final int INVALID_ARGS = PARAM_ERROR;
    public static final int PARAM_EMPTY = PARAMS_EMPTY;
    public static final int NO_SELECTION = PARAMS_EMPTY;
    public static final int RC_ERROR = ERROR;
    public static final int RC_ON_AFTER = FINISH;
    public static final int COMPLETE = FINISH;
    public static final int RC_CANCEL = CANCELED;
    public static final int CANCEL_CLICKED = CANCELED;
    public static final int DIALOG_CANCELED = CANCELED;

    /** A word for the code, for log lines. */
    public static String getMessage(int code) {
        // Only the eight base values have cases. An alias lands in its base case, so NO_SELECTION
        // (3) gives "params empty", and any other int gives "unknown".
        switch (code) {
            case SUCCESS:
                return "success";
            case FAILED:
                return "failed";
            case PARAM_ERROR:
                return "param error";
            case PARAMS_EMPTY:
                return "params empty";
            case ERROR:
                return "error";
            case FINISH:
                return "finish";
            case CANCELED:
                return "canceled";
            case STARTED:
                return "started";
            default:
                return "unknown";
        }
    }
}
