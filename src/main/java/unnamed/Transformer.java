package unnamed;

/**
 * Turns one {@link FutureResult} into another.
 */
public interface Transformer {
    /**
     * Takes the upstream result and returns the one to use instead.
     */
    FutureResult transform(FutureResult upstream);
}
