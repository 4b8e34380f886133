package unnamed;

import com.galmelix.iot.hrc.library.HttpEngine;

/**
 * Engine of the community component, bound to its HttpService.
 */
public class CommunityHttpClient {

    public static HttpEngine getInstance() {
        return HttpEngine.getInstance(HttpService.class);
    }
}
