/*
 * Runs a Callable when an observer subscribes and signals only completion or an error, discarding
 * the call's result.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableObservable extends BaseObservable {
    public final Callable<?> callable;

    public CallableObservable(final Callable<?> callable) {
        this.callable = callable;
    }
    @Override
    public void subscribeObserver(Downstream observer) {
        final Disposable d = DisposableFactory.newDisposable();
        observer.onSubscribe(d);
        try {
            callable.call();
        } catch (Throwable throwable) {
            Exceptions.throwIfFatal(throwable);
            // Disposal is checked after the call; a disposed observer gets no signal, and its
            // error goes to ErrorPlugins instead.
            if (!d.isDisposed()) {
                observer.onError(throwable);
            } else {
                ErrorPlugins.onError(throwable);
            }
            return;
        }
        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
