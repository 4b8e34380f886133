/*
 * Network helpers shared by the HTTP stack: connectivity checks, two size-limited OkHttp disk
 * caches in separate directories, and one in-memory CookieJar. getInstance returns the single
 * NetUtil that owns the cookie map. The caches are static and are created on the first call, from
 * that call's context. Cookies are held only in memory, so they last as long as the process.
 */
package com.galmelix.iot.hrc.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 网络工具：网络状态、OkHttp 缓存目录和共享的 Cookie
 */
public class NetUtil {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes for each cache.
     */
    public static final long CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * volatile so that double-checked getInstance never hands another thread a partly built
     * instance.
     */
    public static volatile NetUtil sInstance;
    public static Cache sOkHttpCache;
    public static Cache sUserCache;

    /**
     * Cookies kept in memory per host.
     */
    public final Map<String, List<Cookie>> mCookies = new ConcurrentHashMap<>();

    /**
     * Cookies are keyed by exact host, so a subdomain and its parent keep separate lists even when
     * a cookie's domain covers both.
     */
    public final CookieJar mCookieJar = new CookieJar() {
        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            // Merge rule: a stored cookie survives unless the response sets one with the same
            // name. Example: stored a=1 and b=2 plus a new b=3 give a=1 and b=3.
            List<Cookie> kept = new ArrayList<>();
            List<Cookie> old = mCookies.get(url.host());
            if (old != null) {
                for (Cookie cookie : old) {
                    boolean replaced = false;
                    for (Cookie c : cookies) {
                        if (c.name().equals(cookie.name())) {
                            replaced = true;
                            break;
                        }
                    }
                    if (!replaced) {
                        kept.add(cookie);
                    }
                }
            }
            kept.addAll(cookies);
            // The whole list is replaced at once, so a reader never sees a half-merged list.
            mCookies.put(url.host(), kept);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            List<Cookie> cookies = mCookies.get(url.host());
            if (cookies != null) {
                // Expired cookies are skipped but stay in the map; matches checks the domain, the
                // path and the https-only flag.
                long now = System.currentTimeMillis();
                for (Cookie cookie : cookies) {
                    if (cookie.expiresAt() > now && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            // A new list on each call, empty when the host has no cookies.
            return result;
        }
    };

    public static NetUtil getInstance() {
        if (sInstance == null) {
            synchronized (NetUtil.class) {
                if (sInstance == null) {
                    sInstance = new NetUtil();
                }
            }
        }
        return sInstance;
    }

    public CookieJar getCookieJar() {
        return mCookieJar;
    }

    /**
     * 公共的 http 缓存
     */
    public static synchronized Cache getOkHttpCache(Context context) {
        // Created once; later calls ignore their context and return the same cache.
        if (sOkHttpCache == null) {
            sOkHttpCache = new Cache(new File(context.getCacheDir(), "http_cache"), CACHE_SIZE);
        }
        return sOkHttpCache;
    }

    /**
     * 用户数据的 http 缓存，与公共缓存分开存放
     */
    public static synchronized Cache getUserCache(Context context) {
        if (sUserCache == null) {
            // Kept in a directory separate from http_cache, so each cache has its own 10 MiB
            // limit.
            sUserCache = new Cache(new File(context.getCacheDir(), "http_user_cache"), CACHE_SIZE);
        }
        return sUserCache;
    }

    public static boolean isNetworkAvailable(Context context) {
        return HRCUtil.isNetworkConnected(context);
    }

    /**
     * 当前是否在用移动网络
     */
    public static boolean isMobile(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when the active connected network is of the mobile type; Wi-Fi, Ethernet and
        // the others give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
