package unnamed;

/**
 * Forwards each subscriber to the wrapped source, adding no state.
 */
public final class PublisherAdapter<T> extends FlowableSource<T> {
    public final ObservableSource2<? extends T> publisher;

    public PublisherAdapter(ObservableSource2<? extends T> publisher) {
        this.publisher = publisher;
    }

    @Override
    public void subscribeActual(ReactiveSubscriber<? super T> t) {
        this.publisher.subscribe(t);
    }
}
