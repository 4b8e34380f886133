/*
 * Asks the LoginComponent, through BCenter, to run the getAliToken API of its
 * ComponentLoginService. Both callbacks are empty, so neither the result nor the error is read
 * here. TokenInfo only holds a token pair, and ResultCallback only declares a completion callback.
 */
package unnamed;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;

public class LoginBridge {

    public static class TokenInfo {
        public String accessToken;
        public String refreshToken;
    }

    public static void requestAliToken(Context context) {
        BCenter.obtainBuilder("LoginComponent")
                .setActionType(ActionType.SERVICE)
                .setActionName("ComponentLoginService")
                .setContext(context)
                .setServiceApi("getAliToken")
                .setCallback(new Callback() {
                    @Override
                    public void onResult(CenterResult centerResult) {
                    }

                    @Override
                    public void onError(String s) {
                    }

                }).keepAlive()
                .build()
                .post();
    }

    public interface ResultCallback{
        void onDone(boolean result,Object data);
    }
}
