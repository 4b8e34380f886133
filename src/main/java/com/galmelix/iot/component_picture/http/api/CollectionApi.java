/*
 * Wraps the collection request for a list of MemoryMediaInfoBean items as a PictureHttpApi that
 * passes the list to collection.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_picture.http.PictureHttpApi;

import java.util.List;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class CollectionApi extends PictureHttpApi{

    /**
     * The caller's list reference is stored by assignment, so changes the caller makes to that
     * list before buildObservable runs are part of the request.
     */
    public List<MemoryMediaInfoBean>  beans;

    public CollectionApi(List<MemoryMediaInfoBean>  beans){
        this.beans = beans;
    }
    @Override
    public   Observable buildObservable(PictureCloudApi httpService) {
        return httpService.collection(beans);
    }
}
