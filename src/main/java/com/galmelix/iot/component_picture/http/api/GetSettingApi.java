package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import unnamed.ApiCall;
import unnamed.PictureCloudApi;

/**
 * No parameters; reads through getMemberSettings on the given service.
 */
public class GetSettingApi extends PictureHttpApi{

    @Override
    public ApiCall buildObservable(PictureCloudApi httpService) {
        return httpService.getMemberSettings();
    }
}
