/*
 * HTTP request listener that reacts to token expiry by clearing the stored session tokens and
 * posting a page action that opens the login screen; its success, failure and error callbacks do
 * nothing.
 */
package unnamed;

import android.util.Log;

import com.galmelix.iot.hrc.library.listener.HttpRequestListener;
import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

public class LoginRedirectListener<T> extends HttpRequestListener<T> {

    @Override
    public void onTokenExpired(T result, String method) {
        super.onTokenExpired(result, method);
        // Both tokens become empty strings rather than null.
        UserSession.token = "";
        UserSession.refreshToken = "";
        Log.e( "TOKEN","token expired");
        BCenter.obtainBuilder("LoginComponent")
                .setActionName("LoginActivity")
                .setActionType(ActionType.PAGE)
                .build()
                .post();
    }

    /**
     * No handling for this callback here.
     */
    @Override
    public void onSuccess(T t, String msg) {

    }

    @Override
    public void onFailed(T t, String msg) {

    }

    @Override
    public void onError(Throwable throwable) {

    }
}
