/*
 * Passes a list of album ids straight to the service's savePic2MyCloud call and returns its
 * BaseResult of Object; the constructor holds the list by reference and does not copy it.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;

import java.util.List;

import io.reactivex.Observable;

public class SavePic2MyCloudApi extends AlbumHttpApi {

    public List<Integer> mAlbumIdsList;

    public SavePic2MyCloudApi(List<Integer> albumIdsList) {
        this.mAlbumIdsList = albumIdsList;
    }

    @Override
    public Observable<BaseResult<Object>> getObservable(AlbumHttpService service) {
        return service.savePic2MyCloud(mAlbumIdsList);
    }
}
