package unnamed;

import io.reactivex.annotations.NonNull;

/**
 * onNext delivers items, and onError or onComplete reports the end. Neither items nor errors are
 * ever null.
 */
public interface ValueObserver<T> {
    /**
     * Provides the observer with the next item.
     *
     * @param t
     *            the emitted item
     */
    void onNext(@NonNull T t);

    /**
     * Notifies the observer of an error.
     *
     * @param e
     *            the exception encountered
     */
    void onError(@NonNull Throwable e);

    /**
     * Notifies the observer that the source has finished.
     */
    void onComplete();
}
