/*
 * Callback given an RxJava SingleEmitter; subscribe may throw checked exceptions.
 */
package unnamed;

import io.reactivex.SingleEmitter;
import io.reactivex.annotations.NonNull;

public interface ThrowingEmitter<T> {
    void subscribe(@NonNull SingleEmitter<T> emitter) throws Exception;
}
