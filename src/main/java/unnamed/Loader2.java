package unnamed;

/**
 * Loads and returns a value.
 */
public interface Loader2<T> {
    /**
     * Must return a non-null value. Failures are reported by throwing.
     */
    @NeverNull
    T load(int depth) throws Exception;
}
