/*
 * Builds and caches Retrofit instances per API in two kinds: a normal one whose client may use an
 * HTTP cache, and a cache-only one. Both kinds are looked up by generateRetrofitKey, so APIs with
 * the same complete URL, header tag and cache flag share one instance. createRetrofitInternal
 * records its OkHttpClient in okHttpClientsCache. createCacheRetrofitInternal derives from that
 * client when it exists, so calling createRetrofit first gives the cache-only client the same
 * timeouts, cookies and interceptors. The base URL prefers EnvironmentManager.mGlobalUrl, then the
 * API's custom URL, then its default.
 */
package com.galmelix.iot.hrc.library.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.galmelix.iot.hrc.library.EnvironmentManager;
import com.galmelix.iot.hrc.library.convert.JacksonConverterFactory;
import com.galmelix.iot.hrc.library.interceptor.CustomiseLog;
import com.galmelix.iot.hrc.library.interceptor.InterceptorFactory;
import com.galmelix.iot.hrc.library.interceptor.ServerRedirectInterceptor;
import com.galmelix.iot.hrc.library.interceptor.TaskForceCacheInterceptor;
import com.galmelix.iot.hrc.library.interceptor.TaskForceCacheOnlyInterceptor;
import com.galmelix.iot.hrc.library.log.HRCLog;
import com.galmelix.iot.hrc.library.log.HRCLogger;
import com.galmelix.iot.hrc.library.ssl.SSLManager;
import com.galmelix.iot.hrc.library.utils.HRCUtil;
import com.galmelix.iot.hrc.library.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * @description: 维护 BaseUrl 的实例对象
 */
public class RetrofitFactory {
    /**
     * Set by the constructor; because the field is static, each new instance replaces the shared
     * value.
     */
    public static SSLManager.SSLParams sslParams;
    /**
     * Normal Retrofit instances keyed by generateRetrofitKey; this class never removes entries.
     */
    public static SparseArray<Retrofit> retrofitMap = new SparseArray<>(5);
    /**
     * Client of each normal Retrofit, stored under the same key, so the cache-only builder can
     * start from it.
     */
    public static Map<Integer, OkHttpClient> okHttpClientsCache = new HashMap<>(5);
    /**
     * Cache-only Retrofit instances under the same key scheme; removeNoCacheRetrofit drops them.
     */
    public static SparseArray<Retrofit> retrofitCacheMap = new SparseArray<>(5);
    /**
     * Every cache-only client built is appended here and is removed again by removeNoCacheRetrofit.
     */
    public static List<OkHttpClient> okHttpClientsCache2 = new ArrayList<>(5);

    public static final String TAG = "http_engine";

    /**
     * Loads SSL parameters into the static field; the methods here are static and do not need an
     * instance.
     */
    public RetrofitFactory() {
        sslParams = SSLManager.getSSLParams(1);
    }


    /**
     * 正常 Retrofit
     *
     * @param context 上下文
     * @return Retrofit
     */
    public static Retrofit createRetrofit(BaseApi baseApi, @NonNull Context context) {
        // The first call for a key builds and stores the Retrofit. Later calls with an equal key
        // get the stored one, even if mGlobalUrl or the custom base URL changed in between.
        int key = generateRetrofitKey(baseApi);
        Retrofit retrofit = retrofitMap.get(key);
        if (retrofit == null) {
            retrofit = createRetrofitInternal(baseApi, context);
            retrofitMap.put(key, retrofit);
        }
        return retrofit;
    }

    /**
     * 创建 Retrofit
     *
     * @param context 上下文
     * @return Retrofit
     */
    public static Retrofit createCacheRetrofit(BaseApi baseApi, @NonNull Context context) {
        // Same lazy lookup as createRetrofit, but in the separate cache-only map, so one API can
        // hold both kinds at once.
        int key = generateRetrofitKey(baseApi);
        Retrofit retrofit = retrofitCacheMap.get(key);
        if (retrofit == null) {
            retrofit = createCacheRetrofitInternal(baseApi, context);
            retrofitCacheMap.put(key, retrofit);
        }
        return retrofit;
    }

    /**
     * 移除 无 缓存的 Retrofit 请求
     *
     * @param baseApi Retrofit 服务接口
     */
    public static void removeNoCacheRetrofit(BaseApi baseApi) {
        // retrofit.callFactory() is the OkHttpClient passed to client(), so this removes the exact
        // client that createCacheRetrofitInternal appended. If no cache-only Retrofit exists for
        // the key, nothing happens.
        int key = generateRetrofitKey(baseApi);
        Retrofit retrofit = retrofitCacheMap.get(key);
        if (retrofit != null) {
            retrofitCacheMap.remove(key);
            okHttpClientsCache2.remove(retrofit.callFactory());
        }
    }

    /**
     * 创建正常 Retrofit
     *
     * @param baseApi 基地址接口
     * @param context application context
     * @return 正常 Retrofit
     */
    public static Retrofit createRetrofitInternal(BaseApi baseApi, @NonNull Context context) {
        // Starts from the shared defaults: timeouts, cookie jar, redirect interceptor and the tag
        // interceptors.
        OkHttpClient.Builder okHttpBuilder = getDefaultBuilder(baseApi);

        // For cacheable APIs, TaskForceCacheInterceptor is added at both application and network
        // level. The cache is per user when isCacheBindToUser is true, and app-wide otherwise.
        if (baseApi.isCache()) {
            okHttpBuilder
                    .addInterceptor(new TaskForceCacheInterceptor())
                    .addNetworkInterceptor(new TaskForceCacheInterceptor())
                    .cache(baseApi.isCacheBindToUser() ? NetUtil.getUserCache(context) : NetUtil.getOkHttpCache(context));
        }
         //logger
        if (HRCLog.isDebugging) {
            // Body-level logging only while debugging. It is added last among application
            // interceptors, so it sees the request after the earlier ones have changed it.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new CustomiseLog());
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpBuilder.addInterceptor(httpLoggingInterceptor);
        }

        OkHttpClient okHttp = okHttpBuilder.build();
        // Stored under the retrofitMap key so createCacheRetrofitInternal can find and copy this
        // client.
        okHttpClientsCache.put(generateRetrofitKey(baseApi), okHttp);
        String baseUrl;
        // Precedence example: with mGlobalUrl empty and getCustomBaseUrl() empty, getBaseUrl() is
        // used; any non-empty mGlobalUrl overrides both API values.
        if (TextUtils.isEmpty(EnvironmentManager.mGlobalUrl)) {
            if (HRCUtil.isEmpty(baseApi.getCustomBaseUrl())) {
                baseUrl = baseApi.getBaseUrl();
            } else {
                baseUrl = baseApi.getCustomBaseUrl();
            }
        } else {
            baseUrl = EnvironmentManager.mGlobalUrl;
        }
        HRCLogger.ZZ().d(TAG, "create retrofit : [baseUrl] : " + baseUrl + "  [cache] : " + baseApi.isCache());
        // Retrofit throws IllegalArgumentException for a base URL whose path does not end in "/".
        return new Retrofit.Builder()
                .client(okHttp)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * 创建带缓存的 Retrofit
     *
     * @param baseApi 基地址接口
     * @param context application context
     * @return 带缓存的 Retrofit
     */
    public static Retrofit createCacheRetrofitInternal(BaseApi baseApi, @NonNull Context context) {
        OkHttpClient.Builder okHttpBuilder;

        // newBuilder copies the normal client's interceptors, cache and settings, so they run
        // before the cache-only interceptors added below. Without a normal client, the defaults
        // are used.
        if (okHttpClientsCache.get(generateRetrofitKey(baseApi)) != null) {
            okHttpBuilder = okHttpClientsCache.get(generateRetrofitKey(baseApi)).newBuilder();
        } else {
            okHttpBuilder = getDefaultBuilder(baseApi);
        }

        // A failed connection is reported at once instead of being retried silently.
        okHttpBuilder.retryOnConnectionFailure(false);
        // The cache-only interceptor is added at both levels, like the normal client's cache
        // interceptor.
        okHttpBuilder.addInterceptor(new TaskForceCacheOnlyInterceptor());
        okHttpBuilder.addNetworkInterceptor(new TaskForceCacheOnlyInterceptor());

        // A cache is set even when isCache() is false, because a cache-only client needs somewhere
        // to answer from.
        okHttpBuilder.cache(baseApi.isCacheBindToUser() ? NetUtil.getUserCache(context) : NetUtil.getOkHttpCache(context));

        //logger
        if (HRCLog.isDebugging && okHttpClientsCache.get(generateRetrofitKey(baseApi)) == null) {
            // Added only when no normal client was copied; a copied builder already carries that
            // client's logging interceptor if debugging was on when it was built.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new CustomiseLog());
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpBuilder.addInterceptor(httpLoggingInterceptor);
        }

        OkHttpClient okHttp = okHttpBuilder.build();
        // Kept in okHttpClientsCache2 until removeNoCacheRetrofit removes it.
        okHttpClientsCache2.add(okHttp);
        String baseUrl;
        if (TextUtils.isEmpty(EnvironmentManager.mGlobalUrl)) {
            if (HRCUtil.isEmpty(baseApi.getCustomBaseUrl())) {
                baseUrl = baseApi.getBaseUrl();
            } else {
                baseUrl = baseApi.getCustomBaseUrl();
            }
        } else {
            baseUrl = EnvironmentManager.mGlobalUrl;
        }
        HRCLogger.ZZ().d(TAG, "create cache retrofit : [baseUrl] : " + baseUrl + "  [cache] : " + baseApi.isCache());
        return new Retrofit.Builder()
                .client(okHttp)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    /**
     * 生成 RetrofitKey
     *
     * @param baseApi BaseApi
     * @return retrofit key
     */
    public static int generateRetrofitKey(BaseApi baseApi) {
        // Example: two APIs with the same URL and tag, hash h, get key h when uncached and h+1
        // when cached. Distinct strings can share a hashCode and would then map to the same entry.
        String domainUrl = baseApi.getCompleteUrl() + baseApi.getHeaderTag();
        return domainUrl.hashCode() + (baseApi.isCache() ? 1 : 0);
    }

    /**
     * 生成 retrofit key
     *
     * @param baseApi BaseApi
     * @return retrofit key
     */
    public static int generateCacheKey(BaseApi baseApi) {
        // Like generateRetrofitKey but leaves out the header tag, so APIs that differ only by
        // header tag share this key.
        String domainUrl = baseApi.getCompleteUrl();
        return domainUrl.hashCode() + (baseApi.isCache() ? 1 : 0);
    }

    /**
     * @param baseApi BaseApi
     * @return client
     */
    public static OkHttpClient.Builder getDefaultBuilder(BaseApi baseApi) {
        // 20-second connect and read timeouts. ServerRedirectInterceptor runs first, then the
        // interceptors chosen by header tag and by tag; the tag interceptor is also registered at
        // network level.
        return new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cookieJar(NetUtil.getInstance().getCookieJar())
                .addInterceptor(new ServerRedirectInterceptor())
                .addInterceptor(InterceptorFactory.getInterceptor((baseApi.getHeaderTag())))
                .addInterceptor(InterceptorFactory.getInterceptor((baseApi.getTag())))
                .addNetworkInterceptor(InterceptorFactory.getInterceptor(baseApi.getTag()));
    }

    /**
     * 获取 HostnameVerifier
     *
     * @param hostUrls 待验证的 hosts
     * @return HostnameVerifier
     */
    public static HostnameVerifier getHostnameVerifier(final String[] hostUrls) {
        // Returns true only when the hostname equals one of hostUrls, ignoring case; an empty
        // array rejects every host. The loop keeps going after a match without changing the
        // result.
        HostnameVerifier TRUSTED_VERIFIER = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                boolean ret = false;
                for (String host : hostUrls) {
                    if (host.equalsIgnoreCase(hostname)) {
                        ret = true;
                    }
                }
                return ret;
            }
        };
        return TRUSTED_VERIFIER;
    }

    /**
     * Returns the live shared map itself, so changes by the caller affect later cache-only builds.
     */
    public static Map<Integer, OkHttpClient> getOkHttpClientCache() {
        return okHttpClientsCache;
    }

    /**
     * Returns the live shared list, which removeNoCacheRetrofit also changes.
     */
    public static List<OkHttpClient> getOkHttpClientCache2() {
        return okHttpClientsCache2;
    }
}
