package unnamed;

import com.galmelix.iot.hrc.library.listener.HttpRequestListener;

/**
 * Request listener of the mine component: each outcome does nothing unless overridden. An expired
 * token clears the component's copy of the user.
 */
public abstract class MineHttpCallback<T> extends HttpRequestListener<T> {

    @Override
    public void onSuccess(T t, String apiUrl) {
    }

    @Override
    public void onFailed(T t, String apiUrl) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onTokenExpired(T t, String apiUrl) {
        super.onTokenExpired(t, apiUrl);
        AgreementUrls.userId = "";
        AgreementUrls.userToken = "";
    }
}
