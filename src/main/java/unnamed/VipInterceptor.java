package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截器 of the VIP component (header tag "vip"): the signed-in user of VipSession and the
 * app's channel of ChannelHolder.
 */
public class VipInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("osType", "android").
                header("sysFrom", "7").
                header("uToken", VipSession.userToken == null ? "" : VipSession.userToken).
                header("uId", VipSession.userId == null ? "" : VipSession.userId).
                header("channel", ChannelHolder.channel == null ? "" : ChannelHolder.channel);
        return chain.proceed(builder.build());
    }
}
