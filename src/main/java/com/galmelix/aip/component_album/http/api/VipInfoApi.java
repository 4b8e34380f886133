package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import unnamed.ApiCall;

/**
 * Request with no parameters. The raw ApiCall leaves the result type unchecked.
 */
public class VipInfoApi extends AlbumHttpApi {

    @Override
    public ApiCall getObservable(AlbumHttpService service) {
        return service.getVipInfo();
    }
}
