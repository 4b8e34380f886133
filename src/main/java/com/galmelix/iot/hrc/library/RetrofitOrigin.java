/*
 * Sends one request per call and hands the raw response text, or the error, to a Callback.
 * BASE_URL is shared static state that doRequest reads each time it builds a Retrofit, so
 * setBaseUrl must run before the requests it should affect. The caller's BaseApi picks which call
 * to make on the created service interface. RequestSubscriber turns the RxJava stream into
 * Callback calls.
 */
package com.galmelix.iot.hrc.library;

import androidx.annotation.NonNull;

import com.galmelix.iot.hrc.library.base.BaseApi;
import com.galmelix.iot.hrc.library.convert.StringConverterFactory;
import com.galmelix.iot.hrc.library.interceptor.ServerRedirectInterceptor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RetrofitOrigin {
    public static String BASE_URL = "https://1223456";

    /**
     * Changes only requests started after this call; a request already in flight keeps the URL it
     * was built with.
     */
    public static void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
    }

    public static void doRequest(Class<?> clazz, BaseApi baseApi, @NonNull Callback callback) {

        // A new OkHttpClient and Retrofit are built on every call, so no connection pool or client
        // is shared between requests. StringConverterFactory makes every response arrive as its
        // body text.
        Retrofit retrofit = new Retrofit.Builder()
                .client(new OkHttpClient.Builder().addInterceptor(new ServerRedirectInterceptor()).build())
                .baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(StringConverterFactory.create())
                .build();
        RequestSubscriber requestSubscriber = new RequestSubscriber(callback);
        // The network call runs on the io scheduler, and results are handed over on the Android
        // main thread, so Callback methods run there.
        baseApi.getObservable(retrofit.create(clazz))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(requestSubscriber);

    }

    public interface Callback {
        void onSuccess(String response);

        void onError(Throwable t);
    }

    public static class RequestSubscriber extends DisposableObserver<String> {

        public Callback callback;

        public RequestSubscriber(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onNext(String response) {
            // With a null callback, results and errors are dropped without any exception.
            if (callback != null) {
                callback.onSuccess(response);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (callback != null) {
                callback.onError(e);
            }
        }

        /**
         * Nothing happens on completion; success is reported only through onNext, once for each
         * string emitted.
         */
        @Override
        public void onComplete() {

        }
    }
}
