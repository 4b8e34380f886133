package unnamed;

/**
 * Events of one download task: start, progress, and its end in success or failure.
 */
public interface DownloadTaskCallback<T> {

    default void onStart(T request) {
    }

    default void onProgress(T request) {
    }

    void onSuccess(T request);

    void onFailure(T request);
}
