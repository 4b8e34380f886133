package com.galmelix.iot.hrc.library.subscribers;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer that knows whether the current item came from the http cache.
 */
public abstract class CacheSubscriber<T> extends DisposableObserver<T> {

    public boolean isCache = false;

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }
}
