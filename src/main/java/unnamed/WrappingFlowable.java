/*
 * Subscribes to the source with each downstream subscriber wrapped in a WrappingSubscriber, and
 * adds nothing else.
 */
package unnamed;

public final class WrappingFlowable<T> extends AbstractFlowableOperator<T, T> {

    public WrappingFlowable(FlowableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(ReactiveSubscriber<? super T> s) {
        source.subscribe(new WrappingSubscriber<>(s));
    }

}
