/*
 * Copies each outgoing request through newBuilder, appends one header per device fact, user field
 * and constant, and hands the copy to the next interceptor in the chain. The request that came in
 * is not altered.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common request headers of the index component (device facts and the user from SpKeys),
 * registered under the tag "index".
 */
public class IndexInterceptor implements Interceptor {

    public static final String headerTag = "index";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("osType", "android");
        requestBuilder.addHeader("appVersion", ToastUtil2.getAppVersion());
        requestBuilder.addHeader("deviceId", ToastUtil2.getDeviceId());
        requestBuilder.addHeader("vcode", String.valueOf(ToastUtil2.getVersionCode()));
        requestBuilder.addHeader("sysVersion", ToastUtil2.getSysVersion());
        requestBuilder.addHeader("deviceVersion", ToastUtil2.getDeviceVersion());
        // The token and the id are read from SpKeys on every call, so a changed login applies to
        // the next request without rebuilding the client.
        requestBuilder.addHeader("uToken", SpKeys.userToken);
        requestBuilder.addHeader("uId", SpKeys.userId);
        requestBuilder.addHeader("sysFrom", "7");
        requestBuilder.addHeader("androidId", ToastUtil2.getAndroidId());
        requestBuilder.addHeader("headerTag", headerTag);
        return chain.proceed(requestBuilder.build());
    }
}
