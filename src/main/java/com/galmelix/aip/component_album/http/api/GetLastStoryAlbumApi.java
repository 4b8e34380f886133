/*
 * Request object with no parameters whose getObservable returns the service's last-story-album
 * call, typed as a BaseResult wrapping a list of StoryAlbumBean.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.bean.StoryAlbumBean;
import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;

import java.util.List;

import io.reactivex.Observable;

public class GetLastStoryAlbumApi extends AlbumHttpApi {

    @Override
    public Observable<BaseResult<List<StoryAlbumBean>>> getObservable(AlbumHttpService service) {
        return service.getLastStoryAlbum();
    }
}
