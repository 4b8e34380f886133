package unnamed;

import com.galmelix.iot.hrc.library.HttpEngine;

/**
 * The HTTP engine of the login component, bound to LoginEngineConfig.
 */
public class HttpManager {

    public static HttpEngine getInstance() {
        return HttpEngine.getInstance(LoginEngineConfig.class);
    }
}
