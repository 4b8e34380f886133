/*
 * Delivers the result of one HTTP request made through HttpEngine to an HttpRequestListener.
 * onNext reads the parsed BaseModel's code and picks a listener callback: token expired, success
 * or failure. It checks the token-expired code first, then the api's own success code when the
 * api's custom base URL equals the environment base URL, and otherwise the environment success
 * code or "-1" with isSuccess true. onError turns each exception type into a toast or log entry.
 * In two cases it re-sends the same api through httpEngine with the same listener instead of
 * reporting the error: a failed cache-only response, and an IOException about a failed rename.
 */
package com.galmelix.iot.hrc.library.subscribers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galmelix.iot.hrc.library.EnvironmentManager;
import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.base.BaseApi;
import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.base.RetrofitFactory;
import com.galmelix.iot.hrc.library.listener.HttpRequestListener;
import com.galmelix.iot.hrc.library.log.HRCLog;
import com.galmelix.iot.hrc.library.log.HRCLogger;
import com.galmelix.iot.hrc.library.utils.HRCUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import android.accounts.NetworkErrorException;

import com.fasterxml.jackson.core.JsonParseException;

import retrofit2.HttpException;

/**
 * The fields are public and set once in the constructor, and errorDo reuses the same api and
 * listener when it re-sends a request, so a retried call reports to the original listener.
 */
public class TaskForceRequestSubscriber<T extends BaseModel>  extends CacheSubscriber<T> {
    public HttpRequestListener<T> mSubscriberOnNextListener;
    public Context mApplicationContext;
    public BaseApi api;
    public HttpEngine httpEngine;

    /**
     * httpEngine may be null, and then every retry path is skipped and the error is reported
     * directly.
     */
    public TaskForceRequestSubscriber(HttpEngine httpEngin, BaseApi api, HttpRequestListener<T> mSubscriberOnNextListener,
                                      Context mApplicationContext) {
        this.api = api;
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.mApplicationContext = mApplicationContext;
        httpEngine = httpEngin;
    }

    /**
     * Left empty; the listener learns that a request has ended only through onAfter, which is
     * called from onNext or errorDo.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        errorDo(e);
    }

    /**
     * 错误回调
     */
    private void errorDo(Throwable e) {
        //true：跳过所有错误Toast提示
        if (!api.isSkipErrToast()) {
            // Timeouts and refused connections always show the disconnect message, because
            // showNetErrorToast(false) selects getNetDisconnectMsg.
            if (e instanceof SocketTimeoutException) {
                showNetErrorToast(false);
            } else if (e instanceof ConnectException) {
                showNetErrorToast(false);
            } else if (e instanceof HttpException) {
                HttpException exception=(HttpException)e;

                // A response is needed to read headers, so an HttpException without one goes
                // straight to the connectivity-based toast below.
                if (exception.response() != null && exception.response().headers() != null) {
                    // A header value of "cache" marks a request that was sent to read the cache,
                    // so its failure is treated as a cache miss.
                    String taskRequest = exception.response().headers().get("android_request");
                    if (HRCUtil.notEmpty(taskRequest) && taskRequest.equals("cache")) {
                        HRCLogger.ZZ().w("http_engine", "cache miss, clear cache and request http");
                        // The Retrofit entry and the engine's cache hit are cleared before
                        // re-sending, so the retry does not take the same cache path again.
                        RetrofitFactory.removeNoCacheRetrofit(api);
                        if (httpEngine != null) {
                            httpEngine.removeCacheHit(api);
                            httpEngine.doHttpRequest(api, mSubscriberOnNextListener);
                        }



                        // Offline, the listener is given the error at once, even if a retry was
                        // already sent.
                        boolean connected = HRCUtil.isNetworkConnected(mApplicationContext);
                        if(!connected){
                            showNetErrorToast(false);
                            if (mSubscriberOnNextListener != null) {
                                mSubscriberOnNextListener.onError(e);
                                mSubscriberOnNextListener.onAfter();
                            }
                        }


                        // Skips the toast and listener calls below, so an online miss reaches the
                        // listener only through the retried request; without an engine it falls through.
                        if (httpEngine != null || !connected) {
                            return;
                        }

                    }else if(exception.code()==504&&exception.message().contains("only-if-cached")){
                        HRCLogger.ZZ().w("http_engine", "cache miss, clear cache");

                        if (httpEngine != null) {
                            httpEngine.removeCacheHit(api);
                        }
                    }
                    // When connected this shows the net-error message, and when offline the
                    // disconnect message, because showNetErrorToast(true) selects getNetErrorMsg.
                    showNetErrorToast(HRCUtil.isNetworkConnected(mApplicationContext));
                }else {
                    showNetErrorToast(HRCUtil.isNetworkConnected(mApplicationContext));
                }

            } else if (e instanceof UnknownHostException) {
                showNetErrorToast(HRCUtil.isNetworkConnected(mApplicationContext));

            } else if (e instanceof NetworkErrorException) {
                // Always treated as a network error while connected, so the net-error message is
                // shown.
                showNetErrorToast(true);
            } else if (e instanceof JsonParseException) {
                // JSON parse failures are only logged with no toast, but the listener still gets
                // onError below.
                HRCLogger.ZZ().e("http_engine", "Json Error : " + e.getMessage());
            } else {
                // The raw message is shown as a toast only while HRCLog.isDebugging is on.
                if (HRCLog.isDebugging) {
                    Toast.makeText(mApplicationContext, "发生错误" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if (e instanceof IOException) {
                    // After a failed rename of a cache file, the request is re-sent. The early
                    // return happens only when an engine exists; otherwise the error is logged and
                    // reported like any other.
                    if (HRCUtil.notEmpty(e.getMessage()) && e.getMessage().contains("failed to rename")) {
                        RetrofitFactory.removeNoCacheRetrofit(api);
                        if (httpEngine != null) {
                            HRCLogger.ZZ().i("http_engine", "get rename cache file error, try to recover... url is " + api.getCompleteUrl());
                            httpEngine.doHttpRequest(api, mSubscriberOnNextListener);
                            return;
                        }
                    }
                }

                HRCLogger.ZZ().e("http_engine", "Http Request Error : " + e.getMessage());
            }
        }

        // Reached by every error path that did not return early: the listener gets onError and
        // then onAfter.
        if (mSubscriberOnNextListener != null) {
            mSubscriberOnNextListener.onError(e);
            mSubscriberOnNextListener.onAfter();
        }

    }

    @Override
    public void onNext(T baseModel) {
        if (mSubscriberOnNextListener != null) {
            // The token-expired code is checked first and takes priority. This path does not call
            // onAfter.
            if (!TextUtils.isEmpty(baseModel.getCode())
                    && baseModel.getCode().equals(EnvironmentManager.getCustomTokenExpiredCode())) {
                //token过期，重新登录
                mSubscriberOnNextListener.onTokenExpired(baseModel, api != null ? api.getApiUrl() : "");
            } else if (HRCUtil.notEmpty(api.getCustomBaseUrl())
                    && api.getCustomBaseUrl().equals(EnvironmentManager.getBaseUrl())) {

                // For an api whose custom base URL equals the environment base URL, success means
                // the api's own succeed code, not the environment's.
                if (baseModel.getCode().equals(api.getCustomSucceedCode())) {
                    //请求成功
                    if (api.isNeedKnownSource()) {
                        // When isNeedKnownSource is set, the three-argument onSuccess also passes
                        // isCache() from CacheSubscriber, so the listener can tell cached data
                        // from network data.
                        mSubscriberOnNextListener.onSuccess(baseModel,
                                api != null ? api.getApiUrl() : "",
                                isCache());
                        mSubscriberOnNextListener.onAfter();

                    } else {
                        mSubscriberOnNextListener.onSuccess(baseModel,
                                api != null ? api.getApiUrl() : "");
                        mSubscriberOnNextListener.onAfter();

                    }
                } else {
                    // Any other code for this kind of api is a failure, still followed by onAfter.
                    mSubscriberOnNextListener.onFailed(baseModel,
                            api != null ? api.getApiUrl() : "");
                    mSubscriberOnNextListener.onAfter();
                }

            } else {
                // Other apis count as successful when the code equals the environment's HTTP
                // success code.
                if (baseModel.getCode().equals(EnvironmentManager.getHttpStatusSuccessCode())) {
                    //请求成功
                    if (api.isNeedKnownSource()) {
                        mSubscriberOnNextListener.onSuccess(baseModel,
                                api != null ? api.getApiUrl() : "",
                                isCache());
                        mSubscriberOnNextListener.onAfter();
                    } else {
                        mSubscriberOnNextListener.onSuccess(baseModel,
                                api != null ? api.getApiUrl() : "");
                        mSubscriberOnNextListener.onAfter();
                    }
                } else if (baseModel.getCode().equals("-1") && baseModel.isSuccess()) {
                    // A code of "-1" counts as success only if isSuccess() is also true.
                    if (api.isNeedKnownSource()) {
                        mSubscriberOnNextListener.onSuccess(baseModel,
                                api != null ? api.getApiUrl() : "",
                                isCache());
                        mSubscriberOnNextListener.onAfter();
                    } else {
                        mSubscriberOnNextListener.onSuccess(baseModel,
                                api != null ? api.getApiUrl() : "");
                        mSubscriberOnNextListener.onAfter();
                    }
                } else {
                    // Every remaining code goes to onFailed and then onAfter.
                    mSubscriberOnNextListener.onFailed(baseModel,
                            api != null ? api.getApiUrl() : "");
                    mSubscriberOnNextListener.onAfter();
                }
            }

        }
    }

    /**
     * Shows nothing when api is null, when the api turns off net-error toasts, or when the chosen
     * message is empty. true selects the net-error message and false the disconnect message.
     */
    private void showNetErrorToast(boolean isNetError) {

        if(api==null||!api.isNeedNetErrorToast()){

            return;
        }

        if (isNetError) {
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
