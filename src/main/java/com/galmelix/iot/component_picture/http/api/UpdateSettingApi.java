/*
 * Wraps the member-settings update as a PictureHttpApi that forwards three int flags to
 * setMemberSettings on build.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class UpdateSettingApi extends PictureHttpApi{
    public int filterFlag;
    public int uploadFlag;
    public int netFlag;

    /**
     * Constructor order matches the call order (filterFlag, uploadFlag, netFlag); the flags have
     * the same type, so a reordered call compiles without error.
     */
    public UpdateSettingApi(int filterFlag, int uploadFlag,int netFlag ){
        this.filterFlag = filterFlag;
        this.uploadFlag = uploadFlag;
        this.netFlag = netFlag;
    }
    @Override
    public Observable buildObservable(PictureCloudApi httpService) {
        return httpService.setMemberSettings(filterFlag, uploadFlag, netFlag);
    }
}
