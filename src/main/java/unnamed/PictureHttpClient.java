/*
 * Hands out the shared HttpEngine bound to PictureCloudApi, and can turn off HTTP logging first.
 * getEngineWithoutLogging walks every OkHttpClient in RetrofitFactory's shared cache and sets each
 * HttpLoggingInterceptor it finds to Level.NONE.
 */
package unnamed;

import com.galmelix.iot.hrc.library.HttpEngine;
import com.galmelix.iot.hrc.library.base.RetrofitFactory;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class PictureHttpClient {

    /**
     * 获取HttpEngine实例
     *
     * @return HttpEngine实例
     */
    public static HttpEngine getEngine() {
        return HttpEngine.getInstance(PictureCloudApi.class);
    }

    /**
     * 获取HttpEngine实例，并关闭所有缓存的OkHttpClient的日志打印
     *
     * @return 禁止打印log的HttpEngine实例
     */
    public static HttpEngine getEngineWithoutLogging() {
        HttpEngine instance = HttpEngine.getInstance(PictureCloudApi.class);
        Map<Integer, OkHttpClient> okHttpClientCache = RetrofitFactory.getOkHttpClientCache();
        Set<Integer> integers = okHttpClientCache.keySet();
        Iterator<Integer> iterator = integers.iterator();
        while (iterator.hasNext()) {
            int next = iterator.next();
            OkHttpClient okHttpClient = okHttpClientCache.get(next);
            if (okHttpClient != null) {
                // Only application interceptors from interceptors() are checked; network
                // interceptors are left unchanged.
                List<Interceptor> interceptors = okHttpClient.interceptors();
                for (Interceptor interceptor : interceptors) {
                    if (interceptor instanceof HttpLoggingInterceptor) {
                        HttpLoggingInterceptor tfLog = (HttpLoggingInterceptor) interceptor;
                        // This changes the shared interceptor object itself, so logging stays off
                        // for these clients, including when they are later reached through
                        // getEngine.
                        tfLog.setLevel(HttpLoggingInterceptor.Level.NONE);
                    }
                }
            }
        }
        return instance;
    }

}
