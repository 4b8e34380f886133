/*
 * Wraps the open-sync request as a PictureHttpApi that forwards an OpenDevicesBean to
 * openCloudSync on build.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.bean.OpenDevicesBean;
import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class OpenSyncApi extends PictureHttpApi{
    /**
     * The caller's bean is kept by reference, so edits to it after construction but before
     * buildObservable are sent with the request.
     */
    public OpenDevicesBean openDevices;

    public OpenSyncApi(OpenDevicesBean openDevicesBean){
        this.openDevices = openDevicesBean;
    }
    @Override
    public   Observable  buildObservable(PictureCloudApi httpService) {
        return httpService.openCloudSync(openDevices);
    }
}
