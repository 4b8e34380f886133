/*
 * Like GetPicDetailInfoApi, this class builds its own request body. The constructor packs the face
 * id and photo id into one DelFaceRequestBean, and request sends that bean through deleteFace.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.model.component.DelFaceRequestBean;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class DeleteFaceApi extends DetailHttpApi {

    public DelFaceRequestBean faceRequest;

    public DeleteFaceApi(String faceId, String photoId){
        faceRequest = new DelFaceRequestBean(faceId, photoId);
    }

    @Override
    public Observable request(DetailHttpService service) {
        return service.deleteFace(faceRequest);
    }
}
