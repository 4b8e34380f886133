package com.galmelix.aip.component_album.http;

/**
 * The state of one album request as posted to LiveData: {@link Status#LOADING}, {@link Status#SUCCESS}
 * with the reply's data, {@link Status#FAILURE} with the server's message, or {@link Status#ERROR}
 * with the thrown error. {@link #handle} hands it to the matching callback method.
 */
public class Resource<T> {
    public final int status;
    public final T data;
    public final String message;
    public Throwable error;

    public Resource(int status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, null);
    }

    /** A reply the server accepted gives its data; a refused one its message. */
    public static <T> Resource<T> response(BaseResult<T> result) {
        if (result != null && result.isSuccess()) {
            return new Resource<>(Status.SUCCESS, result.getData(), result.getMsg());
        }
        return failure(result == null ? null : result.getMsg());
    }

    public static <T> Resource<T> failure(String message) {
        return new Resource<>(Status.FAILURE, null, message);
    }

    public static <T> Resource<T> error(Throwable error) {
        Resource<T> resource = new Resource<>(Status.ERROR, null, error == null ? null : error.getMessage());
        resource.error = error;
        return resource;
    }

    /** Calls the callback method for this state; every state but loading then completes. */
    public void handle(OnHandleCallback<T> callback) {
        switch (status) {
            case Status.LOADING:
                callback.onLoading();
                return;
            case Status.SUCCESS:
                callback.onSuccess(data);
                break;
            case Status.FAILURE:
                callback.onFailure(message);
                break;
            default:
                callback.onError(error);
                break;
        }
        callback.onCompleted();
    }

    /** What a screen does with each state of a request. */
    public interface OnHandleCallback<T> {
        void onLoading();

        void onSuccess(T data);

        void onFailure(String msg);

        void onError(Throwable e);

        void onCompleted();
    }
}
