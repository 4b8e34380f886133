/*
 * Receives an Emitter on subscription and may throw any Exception.
 */
package unnamed;

import io.reactivex.annotations.NonNull;

public interface EmitterSource<T> {

    void subscribe(@NonNull Emitter<T> emitter) throws Exception;
}
