/*
 * Requests the location albums without parameters. getObservable calls getAllLocationAlbum and
 * returns its Observable of a BaseResult wrapping a list of LocationAlbumBean.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.bean.LocationAlbumBean;
import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;

import java.util.List;

import io.reactivex.Observable;

public class AllLocationAlbumApi extends AlbumHttpApi {

    @Override
    public Observable<BaseResult<List<LocationAlbumBean>>> getObservable(AlbumHttpService httpService) {
        return httpService.getAllLocationAlbum();
    }
}
