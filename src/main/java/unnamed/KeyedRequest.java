/*
 * Base for RxJava Observables that also carry a key, fixed at construction and read through
 * getKey.
 */
package unnamed;

import androidx.annotation.NonNull;
import io.reactivex.Observable;

/**
 * An Observable that carries a key.
 */
public abstract class KeyedRequest<K, T> extends Observable<T> {
    public final K mKey;

    public KeyedRequest(@NonNull K key) {
        mKey = key;
    }

    @NonNull
    public K getKey() {
        return mKey;
    }
}
