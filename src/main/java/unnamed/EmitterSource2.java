/*
 * Callback that receives an Emitter to push values into, and may throw any exception.
 */
package unnamed;

import io.reactivex.annotations.NonNull;

public interface EmitterSource2<T> {
    void subscribe(@NonNull Emitter<T> emitter) throws Exception;
}
