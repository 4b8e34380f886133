package unnamed;

/**
 * An ApiCall that carries a key.
 */
public abstract class KeyedRequest<K, T> extends ApiCall<T> {
    public final K mKey;

    /**
     * The key is set once and getKey returns it unchanged.
     */
    public KeyedRequest(@NonNullMark K key) {
        mKey = key;
    }

    @NonNullMark
    public K getKey() {
        return mKey;
    }
}
