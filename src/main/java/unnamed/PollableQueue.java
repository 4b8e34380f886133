package unnamed;

public interface PollableQueue<T> extends Fusable<T> {
    /**
     * poll may return null, so callers must handle that.
     */
    @Override
    @MaybeNull
    T poll();
}
