/*
 * Wraps the cloud-sync content request for one content id as a PictureHttpApi that forwards it to
 * getCloudSyncContent.
 */
package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import io.reactivex.Observable;
import unnamed.PictureCloudApi;

public class GetCloudContentApi extends PictureHttpApi {
    public String contentId;

    /**
     * The id is stored unchanged and read only when buildObservable runs.
     */
    public GetCloudContentApi(String id){
        this.contentId = id;
    }
    @Override
    public   Observable  buildObservable(PictureCloudApi httpService) {
        return httpService.getCloudSyncContent(contentId);
    }
}
