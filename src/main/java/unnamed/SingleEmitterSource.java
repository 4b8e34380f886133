package unnamed;

public interface SingleEmitterSource<T> {

    /**
     * Called for each subscription with the single emitter; may throw.
     */
    void subscribe(@NonNull2 SingleEmitter<T> singleEmitter) throws Exception;

}
