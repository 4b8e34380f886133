/*
 * Returns the library HttpEngine instance typed for this package's HttpService interface.
 */
package com.galmelix.iot.update_version;

public final class HttpEngine {

    public static com.galmelix.iot.hrc.library.HttpEngine getInstance() {
        return com.galmelix.iot.hrc.library.HttpEngine.getInstance(HttpService.class);
    }
}
