/*
 * Takes no parameters and returns the service's getRecycleCount observable on each request call.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class GetReCount extends DetailHttpApi{
    @Override
    public Observable request(DetailHttpService service) {
        return service.getRecycleCount();
    }
}
