package unnamed;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.annotations.NonNull;

/**
 * Converts an upstream into a source.
 */
public interface Converter2 {

    /**
     * Turns a non-null Completable upstream into a non-null CompletableSource.
     */
    @NonNull
    CompletableSource convert(@NonNull Completable upstream);
}
