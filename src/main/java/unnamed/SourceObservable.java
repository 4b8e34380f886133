/*
 * Completable that subscribes to a source through an ObserverWrapper. The wrapper relays
 * onSubscribe, onError and onComplete to the downstream observer and hands itself to it as the
 * Disposable. After a terminal event or dispose, upstream holds DISPOSED and downstream is null,
 * so isDisposed then reports true and any further signals go nowhere.
 */
package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class SourceObservable extends Completable {
    public final CompletableSource source;

    public SourceObservable(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe(new ObserverWrapper(observer));
    }

    /** Drops the reference to the downstream once disposed or terminated. */
    public static final class ObserverWrapper implements CompletableObserver, Disposable {
        public CompletableObserver downstream;
        public Disposable upstream;

        public ObserverWrapper(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription while one is held: RxJava disposes the new
            // Disposable and reports the error, so the downstream only sees the first.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onError(Throwable e) {
            // CompletableObserver is nulled before the signal, so a repeated terminal event reaches no one.
            this.upstream = DisposableHelper.DISPOSED;
            CompletableObserver observer = this.downstream;
            if (observer != null) {
                this.downstream = null;
                observer.onError(e);
            }

        }

        @Override
        public void onComplete() {
            this.upstream = DisposableHelper.DISPOSED;
            CompletableObserver observer = this.downstream;
            if (observer != null) {
                this.downstream = null;
                observer.onComplete();
            }

        }

        @Override
        public void dispose() {
            // Nulling downstream first means a terminal signal arriving after dispose is dropped.
            this.downstream = null;
            this.upstream.dispose();
            // Storing DISPOSED keeps isDisposed true; disposing DISPOSED again does nothing.
            this.upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
