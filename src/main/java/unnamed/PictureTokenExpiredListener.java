/*
 * When a token expires, runs the base handling, then clears the stored token and lets
 * AccountManager handle the expiry.
 */
package unnamed;

import com.galmelix.iot.hrc.library.listener.HttpRequestListener;

public abstract class PictureTokenExpiredListener<T> extends HttpRequestListener<T> {
    @Override
    public void onTokenExpired(T result, String method) {
        super.onTokenExpired(result, method);
        AccountManager.token = "";
        AccountManager.handleTokenExpired();
    }
}
