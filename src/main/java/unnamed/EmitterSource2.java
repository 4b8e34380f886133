package unnamed;

public interface EmitterSource2<T> {
    /**
     * Called for each subscription with the emitter to push through; may throw.
     */
    void subscribe(@NonNull2 Emitter<T> emitter) throws Exception;
}
