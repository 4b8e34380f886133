package unnamed;

/** The outcomes DeleteHelper reports, as the ResultCode values its callers compare with. */
public class DeleteResult {
    public static final int SUCCESS = ResultCode.SUCCESS;
    public static final int FAILED = ResultCode.FAILED;
    public static final int ERROR = ResultCode.ERROR;
    public static final int FINISHED = ResultCode.FINISH;
    public static final int INVALID_PARAMS = ResultCode.PARAM_ERROR;
    public static final int CANCELLED = ResultCode.CANCELED;
}
