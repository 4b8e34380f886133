/*
 * Supplies the HttpEngine instance obtained for the PictureHttpService interface.
 */
package com.galmelix.iot.component_bottom_bar_logic.http;

import com.galmelix.iot.hrc.library.HttpEngine;

public class PicHttpEngine {
    public static HttpEngine getInstance() {
        return HttpEngine.getInstance(PictureHttpService.class);
    }

}
