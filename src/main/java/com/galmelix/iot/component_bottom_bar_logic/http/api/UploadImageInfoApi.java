/*
 * Request object that wraps one MemoryMediaInfoBean and passes it to the service's uploadImageInfo
 * call.
 */
package com.galmelix.iot.component_bottom_bar_logic.http.api;

import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpApi;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpService;

import io.reactivex.Observable;

public class UploadImageInfoApi extends PictureHttpApi {
    public MemoryMediaInfoBean uploadImageInfoBean;

    /**
     * The bean is held by reference, so changes made to it before getObservable is called are part
     * of the request.
     */
    public UploadImageInfoApi(MemoryMediaInfoBean uploadImageInfoBean) {
        this.uploadImageInfoBean = uploadImageInfoBean;
    }

    @Override
    public Observable getObservable(PictureHttpService httpService) {
        return httpService.uploadImageInfo(uploadImageInfoBean);
    }

}
