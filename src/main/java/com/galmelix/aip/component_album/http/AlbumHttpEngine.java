/*
 * Gets the library's shared HttpEngine for AlbumHttpService.
 */
package com.galmelix.aip.component_album.http;

import com.galmelix.iot.hrc.library.HttpEngine;

public class AlbumHttpEngine {

    public static HttpEngine getInstance() {
        return HttpEngine.getInstance(AlbumHttpService.class);
    }
}
