package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;

import unnamed.ApiCall;
import unnamed.DetailHttpService;

/**
 * Parameterless request for the recycle count.
 */
public class GetReCount extends DetailHttpApi{
    @Override
    public ApiCall request(DetailHttpService service) {
        return service.getRecycleCount();
    }
}
