package unnamed;

import com.galmelix.iot.hrc.library.HttpEngine;

/**
 * Engine of the detail component, bound to DetailHttpService.
 */
public class HttpClient6 {

    public static HttpEngine getInstance() {
        return HttpEngine.getInstance(DetailHttpService.class);
    }
}
