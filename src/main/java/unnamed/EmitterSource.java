package unnamed;

/**
 * Receives an emitter on subscribe and may throw any exception.
 */
public interface EmitterSource<T> {

    void subscribe(@NonNull2 Emitter<T> emitter) throws Exception;
}
