/*
 * Stamps each outgoing request with fixed client headers and the current DetailSession user id and
 * token.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 详情组件请求头拦截器: adds the session headers of the detail component.
 */
public class DetailInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String uId = DetailSession.getInstance().getUserId();
        String uToken = DetailSession.getInstance().getUserToken();
        // header replaces any value of the same name, and nulls are sent as empty strings because
        // OkHttp rejects null header values.
        builder.header("osType", "android")
                .header("sysFrom", "7")
                .header("uId", uId == null ? "" : uId)
                .header("uToken", uToken == null ? "" : uToken);
        return chain.proceed(builder.build());
    }
}
