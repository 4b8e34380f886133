/*
 * Sends the albumIds list from the constructor to savePic2MyCloud, passing the same reference
 * without copying. The response is typed as a DetailHttpResult holding a list of Integer.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.http.DetailHttpResult;

import java.util.List;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class SaveShareAlbumPic2CloudApi extends DetailHttpApi {

    public List<Integer> albumIds;

    public SaveShareAlbumPic2CloudApi(List<Integer> albumIds){
        super();
        this.albumIds = albumIds;
    }

    @Override
    public Observable<DetailHttpResult<List<Integer>>> request(DetailHttpService service) {
        return service.savePic2MyCloud(albumIds);
    }
}
