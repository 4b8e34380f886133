/*
 * Ignores every HTTP outcome except an expired token. On an expired token it clears the stored
 * access and refresh tokens, logs the event, and posts a request that opens LoginActivity of
 * LoginComponent.
 */
package unnamed;

import android.util.Log;

import com.galmelix.iot.hrc.library.listener.HttpRequestListener;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

public class TokenExpiredListener<T> extends HttpRequestListener<T> {
    @Override
    public void onSuccess(T result, String method) {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onFailed(T result, String method) {
    }

    @Override
    public void onTokenExpired(T result, String method) {
        super.onTokenExpired(result, method);
        // Both tokens are cleared before the login page is requested.
        TokenStore.token = "";
        TokenStore.refreshToken = "";
        Log.e("TOKEN", "token expired");
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .build().post();
    }
}
