package unnamed;

import org.reactivestreams.Subscriber;

/**
 * Source that a subscriber can subscribe to.
 *
 * @param <T> the element type
 */
public interface ObservableSource2<T> {
    /**
     * Subscribes the given subscriber to this source.
     *
     * @param observer the ReactiveSubscriber
     */
    void subscribe(Subscriber<? super T> observer);
}
