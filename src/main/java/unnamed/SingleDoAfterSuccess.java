/*
 * RxJava Single operator that passes each success downstream and only then runs a side-effect
 * consumer with the same value. subscribeActual wraps the downstream observer in
 * DoAfterSuccessObserver, which forwards subscription, errors and disposal unchanged.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class SingleDoAfterSuccess<T> extends Single<T> {

    public final SingleSource<T> source;
    public final Consumer<? super T> onAfterSuccess;

    public SingleDoAfterSuccess(SingleSource<T> source, Consumer<? super T> onAfterSuccess) {
        this.source = source;
        this.onAfterSuccess = onAfterSuccess;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> downstream) {
        // Each subscription gets its own wrapper, so the upstream field is never shared between
        // subscribers.
        source.subscribe(new DoAfterSuccessObserver<T>(downstream, onAfterSuccess));
    }

    public static final class DoAfterSuccessObserver<T> implements SingleObserver<T>, Disposable {
        public final SingleObserver<? super T> downstream;

        public final Consumer<? super T> onAfterSuccess;

        public Disposable upstream;

        public DoAfterSuccessObserver(SingleObserver<? super T> actual, Consumer<? super T> onAfterSuccess) {
            this.downstream = actual;
            this.onAfterSuccess = onAfterSuccess;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe and disposes the new Disposable, so only the
            // first upstream is kept.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            // Downstream receives the value before the consumer runs, so the consumer can neither
            // change nor hold back the result.
            downstream.onSuccess(t);

            try {
                onAfterSuccess.accept(t);
            } catch (Throwable ex) {
                // Downstream has already received its success, so a non-fatal consumer error can
                // only go to the global RxJavaPlugins handler; fatal errors are rethrown.
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void onError(Throwable e) {
            // On error the consumer is skipped entirely.
            downstream.onError(e);
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

    }

}
