package unnamed;

/**
 * Maps a BaseObservable to a result; argument and result are annotated NonNull2.
 */
public interface Function<R> {
    @NonNull2
    R apply(@NonNull2 BaseObservable observable);
}
