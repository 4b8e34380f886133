/*
 * Wraps the parameterless cloud-picture-info request as a PictureHttpApi whose buildObservable
 * returns the result of getCloudPictureInfo.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class CloudPictureInfoApi extends PictureHttpApi{

    @Override
    public   Observable buildObservable(PictureCloudApi httpService) {
        return httpService.getCloudPictureInfo();
    }
}
