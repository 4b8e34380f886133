package unnamed;

import com.galmelix.iot.component.detail.util.BaseResult;

/**
 * Outcome of a view-model request as posted to LiveData: status SUCCESS with data, ERROR with the
 * server message, or EXCEPTION with the thrown error.
 */
public class Resource2<T> {
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;
    public static final int EXCEPTION = 3;

    public final int status;
    public final T data;
    public final String message;
    public final Throwable error;

    private Resource2(int status, T data, String message, Throwable error) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.error = error;
    }

    public static <T> Resource2<T> success(BaseResult<T> result) {
        return new Resource2<>(SUCCESS, result == null ? null : result.getData(), null, null);
    }

    public static <T> Resource2<T> error(String message) {
        return new Resource2<>(ERROR, null, message, null);
    }

    public static <T> Resource2<T> exception(Throwable error) {
        return new Resource2<>(EXCEPTION, null, error == null ? null : error.getMessage(), error);
    }
}
