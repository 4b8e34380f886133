/*
 * Process-wide registry of OkHttp interceptors keyed by tag, backed by a static ConcurrentHashMap
 * so calls from several threads need no extra locking.
 */
package com.galmelix.iot.hrc.library.interceptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;

public class InterceptorFactory {

    // 如果需要多url，可以添加一个baseurl参数，将其放入map的key使用
    public static Map<String, Interceptor> mInterceptorCacheMap = new ConcurrentHashMap<>();

    /**
     * 添加拦截器
     */
    public static void addInterceptor(String tag, Interceptor interceptor) {
        // ConcurrentHashMap rejects nulls, so a null tag or a null interceptor throws
        // NullPointerException.
        mInterceptorCacheMap.remove(tag);
        mInterceptorCacheMap.put(tag, interceptor);
    }

    /**
     * 获取拦截器
     */
    public static Interceptor getInterceptor(String tag) {
        // Returns null for a tag that was never added or was removed by clearFactory.
        return mInterceptorCacheMap.get(tag);
    }

    /**
     * 清除拦截器工厂
     */
    public static void clearFactory() {
        mInterceptorCacheMap.clear();
    }

}
