package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A {@link Observer3} that wraps lambdas
 * @param <T> the type of the value to consume
 */
public final class CallbackObserver<T> extends AtomicReference<Disposable> implements Observer3<T>, Disposable, CustomErrorHandler {

    public static final long serialVersionUID = -7012088219455310787L;

    public final Consumer<? super T> onSuccess;

    public final Consumer<? super Throwable> onError;

    public CallbackObserver(Consumer<? super T> onSuccess,
                            Consumer<? super Throwable> onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Goes through setOnce, so only the first Disposable should be kept.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(T value) {
        // Marked disposed before the callback, so isDisposed is already true inside the consumer.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onSuccess.accept(value);
        } catch (Throwable ex) {
            // Consumer failures go to the global handler instead of the caller.
            Exceptions.throwIfFatal(ex);
            ErrorPlugins.onError(ex);
        }
    }

    @Override
    public void onError(Throwable e) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onError.accept(e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // The original error and the consumer's failure are reported together.
            ErrorPlugins.onError(new CompositeException(e, ex));
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public boolean hasCustomOnError() {
        // True only when an error consumer other than the missing-handler default was given.
        return onError != Functions.ON_ERROR_MISSING;
    }
}
