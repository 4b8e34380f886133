package unnamed;

/**
 * Subscribe callback whose body may throw checked exceptions.
 */
public interface ThrowingEmitter<T> {
    void subscribe(@NonNull2 SingleEmitter<T> emitter) throws Exception;
}
