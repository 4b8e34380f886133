package unnamed;

import com.galmelix.iot.hrc.library.HttpEngine;

/**
 * Engine of the detail component, bound to DetailHttpService.
 */
public class DetailHttpClient {

    public static HttpEngine getInstance() {
        return HttpEngine.getInstance(DetailHttpService.class);
    }
}
