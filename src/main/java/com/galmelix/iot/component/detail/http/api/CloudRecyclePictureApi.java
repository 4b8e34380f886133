/*
 * Requests one page through getRecyclePictures. The page number and size set at construction are
 * passed unchanged each time the base class invokes request.
 */
package com.galmelix.iot.component.detail.http.api;

import com.galmelix.iot.component.detail.http.DetailHttpApi;

import io.reactivex.Observable;
import unnamed.DetailHttpService;

public class CloudRecyclePictureApi extends DetailHttpApi {
    public int pageNum;
    public int pageSize;

    public CloudRecyclePictureApi(int pageNum, int pageSize){
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Observable request(DetailHttpService service) {
            return service.getRecyclePictures( pageNum, pageSize);
    }
}
