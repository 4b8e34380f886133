package com.galmelix.iot.hrc.library.listener;

/**
 * 网络请求监听
 *
 */

public abstract class HttpRequestMappingListener<DTO, VO> implements RequestListener {

    /**
     * Both onSuccess overloads are no-ops; the subscriber calls one of them depending on
     * api.isNeedKnownSource().
     */
    public void onSuccess(VO t, boolean isFromCache) {}
    public abstract void onError(Throwable e);
    public abstract void onFailed(DTO t, String apiUrl);

    public void onSuccess(VO t) {

    }
}
