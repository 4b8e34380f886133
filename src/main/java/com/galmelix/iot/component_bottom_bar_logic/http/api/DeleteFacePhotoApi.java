/*
 * Request object for the service's deleteFacePhotos call. It stores a face id and an ids string,
 * and wraps them in its nested RequestBody.
 */
package com.galmelix.iot.component_bottom_bar_logic.http.api;

import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpApi;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpService;

import io.reactivex.Observable;

public class DeleteFacePhotoApi extends PictureHttpApi {
    public int faceId;
    public String ids;

    public DeleteFacePhotoApi(int faceId, String ids) {
        this.faceId = faceId;
        this.ids = ids;
    }

    @Override
    public Observable getObservable(PictureHttpService httpService) {
        // A fresh body is built from the current fields on every call, and ids goes into photoId.
        return httpService.deleteFacePhotos( new DeleteFacePhotoApi.RequestBody(faceId, ids));
    }

    /**
     * Plain holder whose public fields form the payload handed to the service.
     */
    public static class RequestBody {
        public int faceId;
        public String photoId;

        public RequestBody(int faceId, String photoId) {
            this.faceId = faceId;
            this.photoId = photoId;
        }
    }
}
