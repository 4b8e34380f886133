package unnamed;

/**
 * Result codes handed to ResultCallback3.
 */
public class ResultCode {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int FAILURE = FAILED;
    public static final int PARAM_ERROR = 2;
    public static final int PARAMS_EMPTY = 3;
}
