/*
 * Request object that puts an ids string into a DeletePictureBean and passes the bean to the
 * service's deleteCloudPicture call.
 */
package com.galmelix.iot.component_bottom_bar_logic.http.api;

import com.galmelix.iot.component_bottom_bar_logic.bean.request.DeletePictureBean;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpApi;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpService;

import io.reactivex.Observable;

public class DeletePictureApi extends PictureHttpApi {
    public DeletePictureBean deletePictureBean = new DeletePictureBean();

    /**
     * Only the ids are set here. The bean was already created by the field initializer before this
     * body runs.
     */
    public DeletePictureApi(String ids) {
        deletePictureBean.setIds(ids);
    }

    @Override
    public Observable getObservable(PictureHttpService httpService) {
        return httpService.deleteCloudPicture(deletePictureBean);
    }
}
