/*
 * Updates a face's star value by sending a caller-filled RequestBody to updateFaceStar. The
 * no-argument constructor leaves body null, so body must be assigned before getObservable, or null
 * is passed to the service.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;

public class FaceStarApi extends AlbumHttpApi {


    public static class RequestBody {
        public int Uid;
        public int faceId;
        public String orderBy;
        public String orderType;
        public int pageNum;
        public int pageSize;
        public String photoId;
        public int star;
        public String title;
    }

    public RequestBody body;

    public FaceStarApi() {
    }

    public FaceStarApi(RequestBody body) {
        this.body = body;
    }

    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        return httpService.updateFaceStar(body);
    }

}
