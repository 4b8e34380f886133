package unnamed;

import io.reactivex.annotations.NonNull;

/**
 * Loads and returns a value.
 */
public interface Loader2<T> {
    /**
     * Must return a non-null value. Failures are reported by throwing.
     */
    @NonNull
    T load(int depth) throws Exception;
}
