/*
 * Passes the ids string from the constructor straight to deletePicture. Unlike
 * DeleteCloudPictureApi, it sends a plain string rather than a DeletePictureBean.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class DeletePictureApi extends DetailHttpApi {

    public String ids;
    public DeletePictureApi(String ids){
        super();
        this.ids = ids;
    }

    @Override
    public Observable request(DetailHttpService service) {
        return service.deletePicture(ids);
    }
}
