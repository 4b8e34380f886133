/*
 * Callback that receives a SingleEmitter to signal one value or an error, and may throw.
 */
package unnamed;

import io.reactivex.SingleEmitter;
import io.reactivex.annotations.NonNull;

public interface SingleEmitterSource<T> {

    void subscribe(@NonNull SingleEmitter<T> singleEmitter) throws Exception;

}
