/*
 * RxJava simple queue whose poll is declared as able to return null.
 */
package unnamed;

import io.reactivex.annotations.Nullable;
import io.reactivex.internal.fuseable.SimpleQueue;

public interface PollableQueue<T> extends SimpleQueue<T> {
    @Override
    @Nullable
    T poll();
}
