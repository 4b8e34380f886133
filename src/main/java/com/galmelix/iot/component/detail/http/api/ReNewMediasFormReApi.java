/*
 * Passes the DeletePictureBean from the constructor to restoreFromRecycle. It pairs with PutReApi,
 * which sends the same bean type to putToRecycle, while ReAllMediasFormReApi makes the call that
 * takes no selection.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.model.DeletePictureBean;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class ReNewMediasFormReApi extends DetailHttpApi{
    
    public DeletePictureBean pictureBean ;
    
    public ReNewMediasFormReApi(DeletePictureBean pictureBean){
        this.pictureBean = pictureBean;
    }
    
    @Override
    public Observable request(DetailHttpService httpService) {
        return httpService.restoreFromRecycle(pictureBean);
    }
}
