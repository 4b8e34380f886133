/*
 * Requests the cloud device list by passing the type string from the constructor to getEquList
 * unchanged.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;

public class GetCloudDevicesListApi extends AlbumHttpApi {

    public String type;

    public GetCloudDevicesListApi(String type) {
        this.type = type;
    }
    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        return httpService.getEquList(type);
    }
}
