/*
 * Adds fixed headers and account headers to each OkHttp request that passes through: an Android OS
 * type, a sysFrom of 7, and the token, user id and channel. The last three are read from
 * AccountManager's static fields at call time, and each is sent as an empty string when null.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器 of the picture component (header tag "picture_header"): the signed-in user of
 * AccountManager and the app's channel.
 */
public class PictureHeaderInterceptor implements Interceptor {

    public Context mContext;

    public PictureHeaderInterceptor(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // header() replaces any value of the same name already set on the request, so these values
        // override earlier ones.
        builder.header("osType", "android").
                header("sysFrom", "7").
                header("uToken", AccountManager.token == null ? "" : AccountManager.token).
                header("uId", AccountManager.userId == null ? "" : AccountManager.userId).
                header("channel", AccountManager.channel == null ? "" : AccountManager.channel);
        return chain.proceed(builder.build());
    }
}
