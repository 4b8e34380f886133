package unnamed;

import com.galmelix.iot.hrc.library.HttpEngine;

/**
 * Engine of the mine component, bound to its MineApi.
 */
public class MineHttpClient {

    public static HttpEngine getInstance() {
        return HttpEngine.getInstance(MineApi.class);
    }
}
