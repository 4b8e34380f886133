/*
 * Turns an error from the source into one last value built from that error. Items pass straight
 * through. On error, the supplier's result is handed to the base class's complete method instead
 * of the error. A normal completion is passed on as it is. Subscribing wraps each downstream
 * subscriber in an OnErrorReturnSubscriber holding the same supplier.
 */
package unnamed;

public final class OnErrorReturnFlowable<T> extends AbstractFlowableOperator<T, T> {
    public final Function<? super Throwable, ? extends T> valueSupplier;

    public OnErrorReturnFlowable(FlowableSource<T> source, Function<? super Throwable, ? extends T> valueSupplier) {
        super(source);
        this.valueSupplier = valueSupplier;
    }

    @Override
    public void subscribeActual(ReactiveSubscriber<? super T> s) {
        source.subscribe(new OnErrorReturnSubscriber<T>(s, valueSupplier));
    }

    public static final class OnErrorReturnSubscriber<T> extends PostCompleteSubscriber<T, T> {

        public static final long serialVersionUID = -3740826063558713822L;

        public final Function<? super Throwable, ? extends T> valueSupplier;

        public OnErrorReturnSubscriber(ReactiveSubscriber<? super T> actual, Function<? super Throwable, ? extends T> valueSupplier) {
            super(actual);
            this.valueSupplier = valueSupplier;
        }

        @Override
        public void onNext(T t) {
            // Counts each item forwarded, in the base-class field, before handing it downstream.
            produced++;
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            T v;

            try {
                // A null from the supplier is rejected by the null check and handled the same way
                // as a supplier that throws.
                v = NullChecks.requireNonNull(valueSupplier.apply(t), "The valueSupplier returned a null value");
            } catch (Throwable ex) {
                // Fatal errors go to throwIfFatal first. Any other failure reaches downstream as a
                // CompositeException of the source error followed by the supplier error, and no
                // replacement value is sent.
                Exceptions.throwIfFatal(ex);
                downstream.onError(new CompositeException(t, ex));
                return;
            }

            complete(v);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
