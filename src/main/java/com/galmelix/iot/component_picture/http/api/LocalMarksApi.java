/*
 * Wraps the local-marks request as a PictureHttpApi whose buildObservable returns the result of
 * getLocalMarks, taking no arguments.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class LocalMarksApi extends PictureHttpApi {

    @Override
    public Observable buildObservable(PictureCloudApi httpService) {
        return httpService.getLocalMarks();
    }
}
