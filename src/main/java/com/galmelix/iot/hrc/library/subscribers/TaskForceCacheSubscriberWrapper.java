/*
 * Wraps a CacheSubscriber and passes every event on to it, and before each item tells it whether
 * the item is the first one, flagged as cached, or a later one, flagged as from the network.
 */
package com.galmelix.iot.hrc.library.subscribers;

import io.reactivex.observers.DisposableObserver;

public class TaskForceCacheSubscriberWrapper<T> extends DisposableObserver<T > {

    public CacheSubscriber<T> innerSubscriber;

    public int onNextTime = 0;
    public boolean hasError = false;

    public TaskForceCacheSubscriberWrapper(CacheSubscriber<T> subscriber) {
        innerSubscriber = subscriber;
    }

    @Override
    public void onComplete() {
        if (innerSubscriber != null) {
            innerSubscriber.onComplete();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Set before forwarding; from then on onNext stops counting and leaves the cache flag as
        // it was.
        hasError = true;
        if (innerSubscriber != null) {
            innerSubscriber.onError(e);
        }
    }

    @Override
    public void onNext(T t) {
        if (!hasError){
            onNextTime++;
            // Item 1 gets setCache(true), while items 2, 3 and later get setCache(false).
            if (onNextTime == 1) {
                // 从缓存中数据
                innerSubscriber.setCache(true);
            } else {
                // 从网络来的数据!
                innerSubscriber.setCache(false);
            }
        }
        if (innerSubscriber != null) {
            innerSubscriber.onNext(t);
        }
    }
}
