package unnamed;

import com.galmelix.iot.hrc.library.HttpEngine;

/**
 * Engine of the mine component, bound to its MineApi.
 */
public class HttpClient4 {

    public static HttpEngine getInstance() {
        return HttpEngine.getInstance(MineApi.class);
    }
}
