package unnamed;

import com.galmelix.iot.component.detail.util.BaseResult;

/**
 * Outcome of a view-model request as posted to LiveData: status SUCCESS with data, ERROR with the
 * server message, or EXCEPTION with the thrown error.
 */
public class DetailResource<T> {
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;
    public static final int EXCEPTION = 3;

    public final int status;
    public final T data;
    public final String message;
    public final Throwable error;

    private DetailResource(int status, T data, String message, Throwable error) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.error = error;
    }

    public static <T> DetailResource<T> success(BaseResult<T> result) {
        return new DetailResource<>(SUCCESS, result == null ? null : result.getData(), null, null);
    }

    public static <T> DetailResource<T> error(String message) {
        return new DetailResource<>(ERROR, null, message, null);
    }

    public static <T> DetailResource<T> exception(Throwable error) {
        return new DetailResource<>(EXCEPTION, null, error == null ? null : error.getMessage(), error);
    }
}
