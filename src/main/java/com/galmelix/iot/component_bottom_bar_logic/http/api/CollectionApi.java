/*
 * Request object that carries a list of media info beans to the service's collection call.
 */
package com.galmelix.iot.component_bottom_bar_logic.http.api;

import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpApi;
import com.galmelix.iot.component_bottom_bar_logic.http.PictureHttpService;

import java.util.List;

import io.reactivex.Observable;

public class CollectionApi extends PictureHttpApi {
    public List<MemoryMediaInfoBean> images;
    /**
     * Keeps the caller's list reference rather than a copy, so edits to that list before
     * getObservable runs are part of the request.
     */
    public CollectionApi(List<MemoryMediaInfoBean> infos) {
        images=infos;
    }

    @Override
    public Observable getObservable(PictureHttpService httpService) {
        return httpService.collection(images);
    }
}
