package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.bean.request.DeletePictureBean;
import com.galmelix.iot.component_picture.http.PictureHttpApi;

import unnamed.ApiCall;
import unnamed.PictureCloudApi;

public class DeletePictureApi extends PictureHttpApi {
    /**
     * Created at field initialization, before the constructor sets ids; the same bean is sent on
     * every call.
     */
    public DeletePictureBean deleteBean = new DeletePictureBean();

    public DeletePictureApi(String ids){
        deleteBean.setIds(ids);
    }

    @Override
    public ApiCall buildObservable(PictureCloudApi httpService) {
        return httpService.deletePictures(deleteBean);
    }
}
