/*
 * Runs each component's BaseApi requests through RxJava, keeping one engine per Retrofit service
 * interface in ENGINES. initApplicationContext must run first, because it stores the shared
 * context used to build Retrofit instances and registers the default interceptors. doHttpRequest
 * wraps the listener in a subscriber and hands it to execute, which does the work on the io
 * scheduler and delivers results on the main thread. For apis marked cache, mCacheHits records
 * which requests have already had a network reply, so later runs emit the cached copy before the
 * network one.
 */
package com.galmelix.iot.hrc.library;

import android.content.Context;

import com.galmelix.iot.hrc.library.base.BaseApi;
import com.galmelix.iot.hrc.library.base.BaseMappingModel;
import com.galmelix.iot.hrc.library.base.RetrofitFactory;
import com.galmelix.iot.hrc.library.interceptor.InterceptorFactory;
import com.galmelix.iot.hrc.library.interceptor.TaskForceDefaultHeaderInterceptor;
import com.galmelix.iot.hrc.library.listener.HttpRequestListener;
import com.galmelix.iot.hrc.library.listener.HttpRequestMappingListener;
import com.galmelix.iot.hrc.library.log.HRCLogger;
import com.galmelix.iot.hrc.library.subscribers.CacheSubscriber;
import com.galmelix.iot.hrc.library.subscribers.TaskForceCacheSubscriberWrapper;
import com.galmelix.iot.hrc.library.subscribers.TaskForceRequestMappingSubscriber;
import com.galmelix.iot.hrc.library.subscribers.TaskForceRequestSubscriber;
import com.galmelix.iot.hrc.library.utils.HRCPreferenceUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

/**
 * 网络请求引擎：每个 Retrofit 服务接口一个实例，执行各组件的 *Api 请求
 */
public class HttpEngine {

    public static final String TAG = "http_engine";

    /**
     * One engine per service interface.
     */
    public static final Map<Class<?>, HttpEngine> ENGINES = new ConcurrentHashMap<>();

    /**
     * Application context shared by all engines; set by whichever component inits first.
     */
    public static Context sApplicationContext;

    public final Class<?> mServiceClass;

    /**
     * Cache keys (RetrofitFactory.generateCacheKey) whose responses are in the http cache.
     */
    public final Set<Integer> mCacheHits = Collections.synchronizedSet(new HashSet<Integer>());

    public HttpEngine(Class<?> serviceClass) {
        mServiceClass = serviceClass;
    }

    /**
     * Double-checked creation: the lock is taken only on a miss, and the second lookup inside it
     * stops two threads from each making an engine for the same interface.
     */
    public static HttpEngine getInstance(Class<?> serviceClass) {
        HttpEngine engine = ENGINES.get(serviceClass);
        if (engine == null) {
            synchronized (ENGINES) {
                engine = ENGINES.get(serviceClass);
                if (engine == null) {
                    engine = new HttpEngine(serviceClass);
                    ENGINES.put(serviceClass, engine);
                }
            }
        }
        return engine;
    }

    /**
     * 初始化上下文，默认拦截器和下载目录
     */
    public void initApplicationContext(Context context) {
        // Storing the application context rather than the caller's avoids holding an activity in a
        // static field.
        sApplicationContext = context.getApplicationContext();
        HRCPreferenceUtil.init(sApplicationContext);
        new RetrofitFactory();
        // Apis that set no tag use the default tags, so these must have an interceptor.
        if (InterceptorFactory.getInterceptor(HRCConstants.HTTP_REQUEST_DEFAULT_HEADER_TAG) == null) {
            // Registered only when the tag is empty, so an interceptor that a component put under
            // the same tag earlier is kept.
            InterceptorFactory.addInterceptor(HRCConstants.HTTP_REQUEST_DEFAULT_HEADER_TAG, new TaskForceDefaultHeaderInterceptor());
        }
        if (InterceptorFactory.getInterceptor(HRCConstants.HTTP_REQUEST_DEFAULT_TAG) == null) {
            InterceptorFactory.addInterceptor(HRCConstants.HTTP_REQUEST_DEFAULT_TAG, new TaskForceDefaultHeaderInterceptor());
        }
    }

    public Context getApplicationContext() {
        return sApplicationContext;
    }

    /**
     * 发起请求，结果为 BaseModel
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> void doHttpRequest(BaseApi api, HttpRequestListener<T> listener) {
        // A fresh subscriber is built per call, so each listener is tied to one request.
        execute(api, new TaskForceRequestSubscriber(this, api, listener, sApplicationContext));
    }

    /**
     * 发起请求，结果 DTO 转为 VO
     */
    public <DTO extends BaseMappingModel<VO>, VO> void doHttpRequest(BaseApi api, HttpRequestMappingListener<DTO, VO> listener) {
        execute(api, new TaskForceRequestMappingSubscriber<DTO, VO>(this, api, listener, sApplicationContext));
    }

    /**
     * 缓存失效，下次请求走网络
     */
    public void removeCacheHit(BaseApi api) {
        // The next execute for this api then goes only to the network, and that reply adds the key
        // back.
        mCacheHits.remove(RetrofitFactory.generateCacheKey(api));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void execute(final BaseApi api, CacheSubscriber subscriber) {
        // This key must match the one removeCacheHit computes for the same api.
        final int cacheKey = RetrofitFactory.generateCacheKey(api);
        // Built even when a cached copy will be read, because the network reply always follows it.
        Observable network = getObservable(api, RetrofitFactory.createRetrofit(api, sApplicationContext));
        if (api.isCache()) {
            // Once a response is stored, later requests are answered from the cache first.
            network = network.doOnNext(o -> mCacheHits.add(cacheKey));
        }
        // On the first call of a cache api the key is absent, so only the network runs and its
        // reply adds the key. On a later call the cached copy is emitted first and then the
        // network one, both to the same wrapped subscriber.
        if (api.isCache() && mCacheHits.contains(cacheKey)) {
            HRCLogger.ZZ().d(TAG, "cache hit : " + api.getCompleteUrl());
            Observable cached = getObservable(api, RetrofitFactory.createCacheRetrofit(api, sApplicationContext));
            // concat subscribes to the network source only after the cached one completes, so the
            // cached item always arrives first.
            Observable.concat(cached, network)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TaskForceCacheSubscriberWrapper(subscriber));
        } else {
            // The request runs on io and the listener callbacks on the main thread.
            network.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    /**
     * The api builds its call from the service proxy of this engine's interface.
     */
    private Observable<?> getObservable(BaseApi api, Retrofit retrofit) {
        Observable<?> observable = api.getObservable(retrofit.create(mServiceClass));
        // A null from the api becomes an error item, so the subscriber's error path runs rather
        // than a NullPointerException at subscribe time.
        if (observable == null) {
            return Observable.error(new IllegalArgumentException(api.getClass().getName()
                    + " has no call on " + mServiceClass.getName()));
        }
        return observable;
    }
}
