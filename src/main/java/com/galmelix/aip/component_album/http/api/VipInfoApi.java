package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;

/**
 * Request with no parameters. The raw Observable leaves the result type unchecked.
 */
public class VipInfoApi extends AlbumHttpApi {

    @Override
    public Observable getObservable(AlbumHttpService service) {
        return service.getVipInfo();
    }
}
