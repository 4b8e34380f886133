/*
 * Calls getPicDetail with the single picture id given at construction. GetPicDetailInfoApi
 * differs: it sends an ids string inside a request body.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class GetPicDetailApi extends DetailHttpApi {
    public int picId;
    public GetPicDetailApi(int picId){
        this.picId = picId;
    }
    @Override
    public Observable request(DetailHttpService service) {
        return service.getPicDetail(picId);
    }
}
