package unnamed;

import org.reactivestreams.Publisher;

/**
 * Exposes a Publisher through source().
 */
public interface SourceHolder<T> {

    Publisher<T> source();
}
