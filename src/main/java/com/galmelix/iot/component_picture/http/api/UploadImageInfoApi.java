/*
 * Wraps the media upload request as a PictureHttpApi that forwards one MemoryMediaInfoBean to
 * uploadMedia on build.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;
import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class UploadImageInfoApi extends PictureHttpApi{

    /**
     * Held by reference, so changes the caller makes to this bean before buildObservable runs are
     * part of the upload.
     */
    public MemoryMediaInfoBean  memoryMediaInfo;

    public UploadImageInfoApi(MemoryMediaInfoBean  bean){
        this.memoryMediaInfo = bean;
    }
    @Override
    public   Observable buildObservable(PictureCloudApi httpService) {
        return httpService.uploadMedia(memoryMediaInfo);
    }
}
