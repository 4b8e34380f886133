/*
 * Wraps collectionCancel. The ids string from the constructor is forwarded as is, so the caller
 * must do any formatting it needs.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class CollectionCancelApi extends DetailHttpApi {

    public String ids;

    public CollectionCancelApi(String ids){
        this.ids = ids;
    }

    @Override
    public Observable request(DetailHttpService service) {
        return service.collectionCancel(ids);
    }
}
