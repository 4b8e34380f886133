package unnamed;

import com.galmelix.iot.hrc.library.HttpEngine;

/**
 * The HTTP engine of the devices component, bound to its Retrofit service HttpService.
 */
public class HttpClient {

    public static HttpEngine getInstance() {
        return HttpEngine.getInstance(HttpService.class);
    }
}
