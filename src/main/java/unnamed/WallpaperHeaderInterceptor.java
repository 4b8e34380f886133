/*
 * OkHttp interceptor that copies each request and adds device, app version, user session and
 * channel headers before passing it on. The values are read on every call, so a changed userToken
 * applies from the next request.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class WallpaperHeaderInterceptor implements Interceptor {

    public static final String headerTag = "wallpaper";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        // addHeader appends, so a header already on the request keeps its value and gains a second
        // one.
        requestBuilder.addHeader("osType", "android");
        requestBuilder.addHeader("appVersion", ToastUtil2.getAppVersion());
        requestBuilder.addHeader("deviceId", ToastUtil2.getDeviceId());
        requestBuilder.addHeader("vcode", String.valueOf(ToastUtil2.getVersionCode()));
        requestBuilder.addHeader("sysVersion", ToastUtil2.getSysVersion());
        requestBuilder.addHeader("deviceVersion", ToastUtil2.getDeviceVersion());
        //手机登录令牌
        requestBuilder.addHeader("uToken", UserConfig.userToken);
        //用户ID
        requestBuilder.addHeader("uId", UserConfig.userId);
        //产品来源标识
        requestBuilder.addHeader("sysFrom", "7");
        // Both IMEI headers are always sent with empty values.
        requestBuilder.addHeader("imei1", "");
        requestBuilder.addHeader("imei2", "");
        //渠道名称
        requestBuilder.addHeader("channel", UserConfig.channel);
        requestBuilder.addHeader("androidId", ToastUtil2.getAndroidId());
        // Tags every request with the constant "wallpaper".
        requestBuilder.addHeader("headerTag", headerTag);
        return chain.proceed(requestBuilder.build());
    }
}
