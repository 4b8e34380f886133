package unnamed;

import com.galmelix.iot.hrc.library.listener.HttpRequestListener;

/**
 * Request listener of the detail component. An expired token clears the detail session.
 */
public abstract class DetailHttpCallback<T> extends HttpRequestListener<T> {

    @Override
    public void onTokenExpired(T t, String apiUrl) {
        super.onTokenExpired(t, apiUrl);
        DetailSession.getInstance().saveSession("", "");
    }
}
