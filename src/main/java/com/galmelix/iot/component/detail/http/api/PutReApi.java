/*
 * Hands the DeletePictureBean from the constructor to putToRecycle. ReNewMediasFormReApi sends the
 * same bean type to restoreFromRecycle, so one selection can go to either call.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.model.DeletePictureBean;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class PutReApi extends DetailHttpApi{

    public DeletePictureBean pictureBean;

    public PutReApi(DeletePictureBean pictureBean){
        this.pictureBean = pictureBean;
    }

    @Override
    public Observable request(DetailHttpService httpService) {
        return httpService.putToRecycle(pictureBean);
    }
}
