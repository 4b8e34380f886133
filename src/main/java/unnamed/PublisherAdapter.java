/*
 * Adapts any Reactive Streams Publisher into an RxJava Flowable. Each subscriber is handed
 * straight to the wrapped publisher, with no extra operators.
 */
package unnamed;

import io.reactivex.Flowable;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

public final class PublisherAdapter<T> extends Flowable<T> {
    public final Publisher<? extends T> publisher;

    public PublisherAdapter(Publisher<? extends T> publisher) {
        this.publisher = publisher;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> t) {
        this.publisher.subscribe(t);
    }
}
