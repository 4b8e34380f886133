package unnamed;

/**
 * Steps of a version check or an apk download: start, progress in percent, the result, and
 * onFinish for a failure.
 */
public interface ResultCallback<T> {

    void onStart();

    void onProgress(int progress);

    void onSuccess(T t);

    void onFinish();
}
