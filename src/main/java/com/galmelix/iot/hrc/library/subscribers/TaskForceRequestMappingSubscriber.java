/*
 * Receives one mapped API response or error for a BaseApi call and turns it into
 * HttpRequestMappingListener callbacks. onNext picks the success code to compare against, then
 * hands the listener either the DTO's transformed VO or the raw DTO. errorDo sorts errors by type,
 * shows a disconnect or net-error toast, clears cache state and can re-issue the request through
 * HttpEngine with the same listener. It then passes the error to the listener unless a retry path
 * returned early, and when api.isSkipErrToast() is true all of that is skipped and the error goes
 * straight to the listener.
 */
package com.galmelix.iot.hrc.library.subscribers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galmelix.iot.hrc.library.EnvironmentManager;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.base.BaseApi;
import com.galmelix.iot.hrc.library.base.BaseMappingModel;
import com.galmelix.iot.hrc.library.base.RetrofitFactory;
import com.galmelix.iot.hrc.library.listener.HttpRequestMappingListener;
import com.galmelix.iot.hrc.library.log.HRCLog;
import com.galmelix.iot.hrc.library.log.HRCLogger;
import com.galmelix.iot.hrc.library.utils.HRCUtil;
import com.galmelix.iot.hrc.library.utils.NetUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import android.accounts.NetworkErrorException;

import com.fasterxml.jackson.core.JsonParseException;

import retrofit2.HttpException;

public class TaskForceRequestMappingSubscriber<DTO extends BaseMappingModel<VO>, VO> extends CacheSubscriber<DTO> {

    /**
     * onNext calls it without a null check, so it must be set before items arrive; errorDo checks
     * for null before each call.
     */
    public HttpRequestMappingListener<DTO, VO> mSubscriberOnNextListener;

    public BaseApi api;

    public Context mApplicationContext;
    /**
     * May be null; then the rename-error path cannot re-request and falls through to the
     * listener's onError like other errors.
     */
    public HttpEngine httpEngine;


    public TaskForceRequestMappingSubscriber(HttpEngine httpEngine, BaseApi api, HttpRequestMappingListener<DTO, VO> listenerSoftReference, Context applicationContext) {
        this.api = api;
        this.mSubscriberOnNextListener = listenerSoftReference;
        this.mApplicationContext = applicationContext;
        this.httpEngine = httpEngine;
    }

    @Override
    public void onStart() {
    }

    /**
     * Completion is ignored; the listener learns of results only through onNext and onError.
     */
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        errorDo(e);
    }

    private void errorDo(Throwable e) {
        // With skipping on, no toast, log or retry happens.
        if (!api.isSkipErrToast()) {
            // Timeouts and refused connections both show the disconnect text.
            if (e instanceof SocketTimeoutException) {
                showNetErrorToast(false);
            } else if (e instanceof ConnectException) {
                showNetErrorToast(false);
            } else if (e instanceof HttpException) {
                HttpException exception = ((HttpException) e);

                if (exception != null && exception.response() != null && exception.response().headers() != null) {

                    // Only the value "cache" in the android_request response header leads to the
                    // network retry below; any other value, or no header, skips it.
                    String taskRequest = exception.response().headers().get("android_request");

                    // 如果标识来自缓存
                    if (HRCUtil.notEmpty(taskRequest)) {
                        if (taskRequest.equals("cache")) {
                            // 强制从网络获取
                            HRCLogger.ZZ().w("http_engine", "cache miss, clear cache and request http");

                            // Clears RetrofitFactory's and the engine's cache state for this api,
                            // then re-issues the request with the same listener, which gets the
                            // retried result.
                            RetrofitFactory.removeNoCacheRetrofit(api);
                            if (httpEngine != null) {
                                httpEngine.removeCacheHit(api);
                                httpEngine.doHttpRequest(api, mSubscriberOnNextListener);
                            }
                            // When offline the listener also gets onError at once, so with an
                            // engine present and no network it gets both the re-request and this
                            // error.
                            boolean connected = NetUtil.isNetworkAvailable(mApplicationContext);
                            if (!connected) {
                                showNetErrorToast(false);
                                if (mSubscriberOnNextListener != null) {
                                    mSubscriberOnNextListener.onError(e);
                                }
                            }
                            // Returning skips the common onError below, so the cache miss reaches
                            // the listener only when offline; without an engine it falls through.
                            if (httpEngine != null || !connected) {
                                return;
                            }
                        }
                    }
                    // A 504 whose status message contains "only-if-cached" means a cache-only
                    // request found no cached copy, so the engine's cache hit for this api is
                    // cleared; the error still reaches the listener.
                    if (exception.code()==504&& exception.message().contains("only-if-cached")){
                        HRCLogger.ZZ().w("http_engine", "cache miss, clear cache");
                        if (httpEngine != null) {
                            httpEngine.removeCacheHit(api);
                        }
                    }
                    // Connected shows the net-error text, while offline shows the disconnect text.
                    showNetErrorToast(HRCUtil. isNetworkConnected(mApplicationContext));
                }else{
                    showNetErrorToast(HRCUtil. isNetworkConnected(mApplicationContext));
                }


            } else if (e instanceof UnknownHostException) {
                showNetErrorToast(false);
            } else if (e instanceof NetworkErrorException) {
                // NetworkErrorException shows the net-error text, not the disconnect text.
                showNetErrorToast(true);
            } else if (e instanceof JsonParseException) {
                // Parse failures are only logged, with no toast; the listener still gets onError.
                HRCLogger.ZZ().e("http_engine", "Json Error : " + e.getMessage());
            } else {
                if (HRCLog.isDebugging)
                    HRCLogger.ZZ().e("发生错误" + e.getMessage());

                // An IOException whose message contains "failed to rename" is taken as a
                // cache-file error: the api's Retrofit entry is removed and, with an engine, the
                // request is retried and the listener is not sent this error.
                if (e instanceof IOException) {
                    if (HRCUtil.notEmpty(e.getMessage())
                            && e.getMessage().contains("failed to rename")) {
                        RetrofitFactory.removeNoCacheRetrofit(api);
                        if (httpEngine != null) {
                            HRCLogger.ZZ().i("http_engine", "get rename cache file error, try to recover... url is " + api.getCompleteUrl());
                            httpEngine.doHttpRequest(api, mSubscriberOnNextListener);
                            return;
                        }
                    }
                }

                // Any other error is logged with no toast.
                HRCLogger.ZZ().e("http_engine", "Http Request Error : " + e.getMessage());
            }
        }
        // Reached by every path that did not return early, including when toasts are skipped.
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onError(e);
        }

    }


    @Override
    public void onNext(DTO o) {

        // A custom base URL that differs from the environment's means success is
        // EnvironmentManager's custom success code; an empty URL, or one equal to the
        // environment's, uses the standard HTTP status success code.
        if (HRCUtil.notEmpty(api.getCustomBaseUrl()) && !api.getCustomBaseUrl().equals(EnvironmentManager.getBaseUrl())) {
            //Using custom base url
            if (o.getCode().equals(EnvironmentManager.getCustomRequestSucceedCode())) {
                // When the source must be known, onSuccess also gets isCache(), the flag that
                // TaskForceCacheSubscriberWrapper sets on a subscriber it wraps.
                if (api.isNeedKnownSource()) {
                    mSubscriberOnNextListener.onSuccess(o.transform(), isCache());
                } else {
                    mSubscriberOnNextListener.onSuccess(o.transform());
                }

            } else {
                // A code other than success passes the DTO untransformed, so the listener can read
                // its code, together with the api URL, or "" when there is no api.
                mSubscriberOnNextListener.onFailed(o, api != null ? api.getApiUrl() : "");
            }
        } else {
            if (o.getCode().equals(EnvironmentManager.getHttpStatusSuccessCode())) {
                if (api.isNeedKnownSource()) {
                    mSubscriberOnNextListener.onSuccess(o.transform(), isCache());
                } else {
                    mSubscriberOnNextListener.onSuccess(o.transform());
                }

            } else {
                mSubscriberOnNextListener.onFailed(o, api != null ? api.getApiUrl() : "");
            }
        }

    }

    /**
     * true picks the net-error text and false the disconnect text; an empty configured text shows
     * no toast.
     */
    private void showNetErrorToast(boolean ServerError) {
        if (ServerError) {
            if (!TextUtils.isEmpty(EnvironmentManager.getNetErrorMsg())) {
                Toast.makeText(mApplicationContext, EnvironmentManager.getNetErrorMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (!TextUtils.isEmpty(EnvironmentManager.getNetDisconnectMsg())) {
                Toast.makeText(mApplicationContext, EnvironmentManager.getNetDisconnectMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
