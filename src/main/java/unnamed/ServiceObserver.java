package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Passes the router's online registrations to a ServiceRouter, on the main thread, as the same
 * online event that a service broadcasts when it starts.
 */
public class ServiceObserver implements RouterMessageBus {
    public ServiceRouter router;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public ServiceObserver(ServiceRouter router) {
        this.router = router;
    }

    @Override
    public void onServiceOnline(final String url, int pid, String address) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                router.returnObserver.onChanged(new ServiceReturnEvent(url, true));
            }
        });
    }
}
