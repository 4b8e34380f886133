/*
 * Wraps the paged cloud-picture request for a date value as a PictureHttpApi that forwards it to
 * getCloudPictures.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class CloudPictureApi extends PictureHttpApi{
    public int pageNum;
    public int pageSize;
    /**
     * Boxed Long, so it can hold null; it is passed to getCloudPictures as it stands.
     */
    public Long dateTime;
    /**
     * dateTime is the first constructor argument and also the first call argument, followed by
     * pageNum then pageSize; swapping the two ints at a call site still compiles.
     */
    public CloudPictureApi(Long dateTime ,int pageNum ,int pageSize){
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.dateTime = dateTime;
    }
    @Override
    public Observable buildObservable(PictureCloudApi httpService) {
        return httpService.getCloudPictures(dateTime,pageNum,pageSize);
    }
}
