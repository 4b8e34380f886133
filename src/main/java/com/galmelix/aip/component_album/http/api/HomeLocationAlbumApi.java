/*
 * Parameterless request that returns the service's home-location album call, with a single
 * HomeLocationAlbumBean inside a BaseResult rather than a list.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.bean.HomeLocationAlbumBean;
import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;

import io.reactivex.Observable;

public class HomeLocationAlbumApi extends AlbumHttpApi {
    @Override
    public Observable<BaseResult<HomeLocationAlbumBean>> getObservable(AlbumHttpService service) {
        return service.getHomeLocationAlbum();
    }
}
