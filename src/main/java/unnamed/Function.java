package unnamed;

import io.reactivex.Completable;
import io.reactivex.annotations.NonNull;

/**
 * Maps a Completable to a result; argument and result are annotated NonNull.
 */
public interface Function<R> {
    @NonNull
    R apply(@NonNull Completable observable);
}
