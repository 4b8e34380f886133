/*
 * Wraps the service's collection call. The MemoryMediaInfoBean list given to the constructor is
 * kept by reference and passed unchanged to collection when request runs.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;
import com.galmelix.iot.component.detail.model.MemoryMediaInfoBean;

import java.util.List;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class CollectionApi extends DetailHttpApi {

    public List<MemoryMediaInfoBean> memoryMediaInfos;

    public CollectionApi(List<MemoryMediaInfoBean> memoryMediaInfos){
        this.memoryMediaInfos = memoryMediaInfos;
    }

    @Override
    public Observable request(DetailHttpService service) {
        return service.collection(memoryMediaInfos);
    }
}
