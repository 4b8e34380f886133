/*
 * Wraps the device-list request as a PictureHttpApi that passes one type string to getEquList when
 * built.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class GetCloudDevicesListApi extends PictureHttpApi {
    /**
     * Passed unchanged as the only argument of getEquList.
     */
    public String type;

    public GetCloudDevicesListApi(String type){
        this.type = type;
    }
    @Override
    public   Observable  buildObservable(PictureCloudApi httpService) {
        return httpService.getEquList(type);
    }
}
