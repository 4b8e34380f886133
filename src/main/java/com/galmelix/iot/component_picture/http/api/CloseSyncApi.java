/*
 * Wraps the close-sync request as a PictureHttpApi that forwards one int to closeCloudSync when
 * buildObservable is called.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class CloseSyncApi  extends PictureHttpApi{
    /**
     * Filled from the constructor's id parameter and passed unchanged as the only argument of
     * closeCloudSync.
     */
    public int syncSwitchType;

    public CloseSyncApi(int id){
        this.syncSwitchType = id;
    }
    @Override
    public   Observable  buildObservable(PictureCloudApi httpService) {
        return httpService.closeCloudSync(syncSwitchType);
    }
}
