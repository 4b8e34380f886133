package unnamed;

/**
 * Four-argument function; apply may throw any exception, and every parameter is annotated
 * NonNull2.
 */
public interface QuadFunction<T1, T2, T3, T4, R> {

    @NonNull2
    R apply(@NonNull2 T1 t1, @NonNull2 T2 t2, @NonNull2 T3 t3, @NonNull2 T4 t4)
            throws Exception;

}
