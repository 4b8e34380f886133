/*
 * Entry points through which an InnerSubscriber reports its items, errors and completion, each
 * tagged with the reporting subscriber, plus a separate drain().
 */
package unnamed;

public interface InnerSubscriberHost<T> {

    void innerNext(InnerSubscriber<T> innerSubscriber, T item);

    void innerError(InnerSubscriber<T> innerSubscriber, Throwable t);

    void innerComplete(InnerSubscriber<T> innerSubscriber);

    void drain();

}
