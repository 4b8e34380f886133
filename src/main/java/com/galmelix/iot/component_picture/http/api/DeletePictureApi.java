/*
 * Puts an ids string into a DeletePictureBean, a type imported from the bottom-bar logic package,
 * and sends it through deletePictures on build.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_bottom_bar_logic.bean.request.DeletePictureBean;
import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class DeletePictureApi extends PictureHttpApi {
    /**
     * Created with the field so the constructor can call setIds on it; the public field can still
     * be altered before buildObservable reads it.
     */
    public DeletePictureBean deleteBean = new DeletePictureBean();

    public DeletePictureApi(String ids){
        deleteBean.setIds(ids);
    }

    @Override
    public Observable buildObservable(PictureCloudApi httpService) {
        return httpService.deletePictures(deleteBean);
    }
}
