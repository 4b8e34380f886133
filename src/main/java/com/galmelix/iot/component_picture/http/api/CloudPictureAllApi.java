/*
 * Wraps the paged all-pictures request as a PictureHttpApi that forwards page number, page size
 * and a string to getAllCloudPictures.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class CloudPictureAllApi extends PictureHttpApi {
    public int pageNum;
    public int pageSize;
    /**
     * Filled from the constructor's type parameter and sent as the third argument, after pageNum
     * and pageSize, so the field name and parameter name differ for the same value.
     */
    public String start;
    public CloudPictureAllApi(int pageNum ,int pageSize,String type){
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.start = type;
    }
    @Override
    public Observable buildObservable(PictureCloudApi httpService) {
        return httpService.getAllCloudPictures(pageNum,pageSize,start);
    }
}
