/*
 * subscribeActual hands the downstream a SequentialDisposable before subscribing to the main
 * source, so disposing it cancels whichever source is current. The same SwitchIfEmptyObserver then
 * observes both sources: empty clears on the first item, and a completion while still empty
 * subscribes it to other instead of completing.
 */
package unnamed;

/**
 * Switches to another source if the first source turns out to be empty.
 *
 * @param <T> the value type
 */
public final class SwitchIfEmptyObservable<T> extends Observable3<T, T> {

    public final ObservableSource<? extends T> other;

    public SwitchIfEmptyObservable(ObservableSource<T> source, ObservableSource<? extends T> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer2<? super T> t) {
        SwitchIfEmptyObserver<T> parent = new SwitchIfEmptyObserver<T>(t, other);
        // The downstream gets its handle before any source can emit.
        t.onSubscribe(parent.arbiter);
        source.subscribe(parent);
    }

    public static final class SwitchIfEmptyObserver<T> implements Observer2<T> {

        public final Observer2<? super T> downstream;

        public final ObservableSource<? extends T> other;

        public final SequentialDisposable arbiter;

        public boolean empty;

        public SwitchIfEmptyObserver(Observer2<? super T> actual, ObservableSource<? extends T> other) {
            this.downstream = actual;
            this.other = other;
            this.empty = true;
            this.arbiter = new SequentialDisposable();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // update replaces the previous Disposable, so the arbiter follows the switch from the
            // main source to other.
            arbiter.update(d);
        }

        @Override
        public void onNext(T t) {
            if (empty) {
                empty = false;
            }

            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (empty) {
                // Clearing empty before resubscribing makes an empty other complete the downstream
                // on its own completion rather than resubscribing again.
                empty = false;
                other.subscribe(this);
            } else {
                downstream.onComplete();
            }
        }
    }
}
