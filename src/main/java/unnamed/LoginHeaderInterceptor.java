/*
 * Copies each request and appends the login gateway's headers: fixed app and device values, the
 * token and account id UserManager holds at call time, the channel from ChannelConfig and the
 * "login" tag. The copy then goes down the chain.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoginHeaderInterceptor implements Interceptor {
    /**
     * Sent as the headerTag value on every request this interceptor handles.
     */
    public static final String LOGIN_TAG = "login";
    public static final String LOGIN_IN_TAG = "login_in";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder1 = request.newBuilder();
        // addHeader appends, so a header already on the request gets a second value instead of
        // being replaced.
        builder1.addHeader("osType", "android")
                .addHeader("appVersion", "22")
                .addHeader("deviceId", "1111")
                .addHeader("vcode", "35")
                .addHeader("sysVersion", "6.4.0")
                .addHeader("deviceVersion", "1111")
                .addHeader("uToken", UserManager.getInstance().getToken())
                .addHeader("uId", UserManager.getInstance().getAccountId())
                .addHeader("sysFrom", "7")
                .addHeader("imei1", "")
                .addHeader("imei2", "")
                .addHeader("androidId", "")
                .addHeader("channel", ChannelConfig.channel)
                .addHeader("headerTag", LOGIN_TAG);
        // The built copy replaces the local reference only; the chain's own request object stays
        // unchanged.
        request = builder1.build();
        return chain.proceed(request);
    }

}
