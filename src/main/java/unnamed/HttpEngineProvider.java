package unnamed;

import com.galmelix.iot.hrc.library.HttpEngine;

/**
 * The HTTP engine of the VIP component, on its service interface VipApi.
 */
public class HttpEngineProvider {
    public static HttpEngine getHttpEngine() {
        return HttpEngine.getInstance(VipApi.class);
    }
}
