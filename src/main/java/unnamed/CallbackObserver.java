/*
 * Bridges an RxJava Single to two consumer callbacks. onSubscribe stores the upstream Disposable
 * in the object itself, and the terminal signal, onSuccess or onError, marks it disposed and runs
 * the matching consumer. Failures thrown by a consumer are not rethrown but sent to
 * RxJavaPlugins.onError.
 */
package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.observers.LambdaConsumerIntrospection;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A {@link SingleObserver} that wraps lambdas
 * @param <T> the type of the value to consume
 */
public final class CallbackObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable, LambdaConsumerIntrospection {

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
        // setOnce keeps only the first upstream; a later one is disposed rather than stored.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(T value) {
        // Marking disposed before the consumer runs means isDisposed is already true inside the
        // callback and a later dispose touches nothing.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onSuccess.accept(value);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public void onError(Throwable e) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onError.accept(e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Wrapping both throwables keeps the original error alongside the handler's own
            // failure.
            RxJavaPlugins.onError(new CompositeException(e, ex));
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
        return onError != Functions.ON_ERROR_MISSING;
    }
}
