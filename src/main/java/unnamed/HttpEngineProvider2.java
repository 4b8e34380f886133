/*
 * Obtains an HttpEngine from HttpEngine.getInstance, passing the WallpaperApi class.
 */
package unnamed;

import com.galmelix.iot.hrc.library.HttpEngine;

public class HttpEngineProvider2 {
    public static HttpEngine getHttpEngine() {
        return HttpEngine.getInstance(WallpaperApi.class);
    }
}
