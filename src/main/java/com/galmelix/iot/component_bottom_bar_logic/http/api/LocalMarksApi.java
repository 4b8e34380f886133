/*
 * Parameterless request object with no state of its own. Its getObservable returns whatever the
 * service's getLocalMarks call produces.
 */
package com.galmelix.iot.component_bottom_bar_logic.http.api;

import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpApi;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpService;

import io.reactivex.Observable;

public class LocalMarksApi extends PictureHttpApi {

    @Override
    public Observable getObservable(PictureHttpService httpService) {
        return httpService.getLocalMarks();
    }

}
