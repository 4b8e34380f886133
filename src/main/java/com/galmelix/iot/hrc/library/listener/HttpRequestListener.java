package com.galmelix.iot.hrc.library.listener;

/**
 * 网络请求监听
 *
 */

public abstract class HttpRequestListener<T> implements RequestListener {

    /**
     * This overload does nothing by default; override it to learn whether data came from cache.
     */
    public void onSuccess(T t, String apiUrl, boolean isFromCache) {
    }

    public abstract void onSuccess(T t, String apiUrl);

    public abstract void onFailed(T t, String apiUrl);

    public void onTokenExpired(T t, String apiUrl){}

    public abstract void onError(Throwable e);

    public void onAfter(){}
}
