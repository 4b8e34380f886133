/*
 * Adds a fixed set of device, app and user headers to every outgoing OkHttp request, then passes
 * the rebuilt request down the chain. Values are read from ToastUtil2 and DeviceAppInfo each time
 * a request is intercepted, so a changed user token or id applies to the next request.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DeviceHeaderInterceptor implements Interceptor {
    public static final String DEVICE_TAG = "device";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // addHeader appends rather than replaces, so a same-named header already on the request is
        // sent twice; imei1 and imei2 are always sent empty.
        builder.addHeader("osType", "android")
                .addHeader("appVersion", ToastUtil2.getAppVersion())
                .addHeader("deviceId", ToastUtil2.getDeviceId())
                .addHeader("vcode", String.valueOf(ToastUtil2.getVersionCode()))
                .addHeader("sysVersion", ToastUtil2.getSysVersion())
                .addHeader("deviceVersion", ToastUtil2.getDeviceVersion())
                .addHeader("uToken", DeviceAppInfo.userToken)
                .addHeader("uId", DeviceAppInfo.userId)
                .addHeader("sysFrom", "7")
                .addHeader("imei1", "")
                .addHeader("imei2", "")
                .addHeader("channel", DeviceAppInfo.channel)
                .addHeader("androidId", ToastUtil2.getAndroidId())
                .addHeader("headerTag",DEVICE_TAG);
        return chain.proceed(builder.build());
    }
}
