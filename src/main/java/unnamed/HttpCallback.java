package unnamed;

import com.galmelix.iot.hrc.library.listener.HttpRequestListener;

/**
 * The device screens' request listener: HttpRequestListener whose outcomes do nothing unless
 * overridden, so a screen overrides only those it handles and may call super.
 */
public abstract class HttpCallback<T> extends HttpRequestListener<T> {

    @Override
    public void onSuccess(T t, String apiUrl) {
    }

    @Override
    public void onFailed(T t, String apiUrl) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
