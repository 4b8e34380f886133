package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.model.DeletePictureBean;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

/**
 * Forwards the DeletePictureBean given to the constructor to deleteCloudPicture. PutReApi and
 * ReNewMediasFormReApi take the same bean type, so one selection can feed any of these calls.
 */
public class DeleteCloudPictureApi extends DetailHttpApi {

    public DeletePictureBean deletePicture;

    public DeleteCloudPictureApi(DeletePictureBean list){
        this.deletePicture = list;
    }

    @Override
    public Observable request(DetailHttpService service) {
        return service.deleteCloudPicture(deletePicture);
    }
}
