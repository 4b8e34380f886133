package com.galmelix.iot.component_picture.http.api;

import com.galmelix.iot.component_picture.http.PictureHttpApi;

import unnamed.ApiCall;
import unnamed.PictureCloudApi;

public class AlbumListApi extends PictureHttpApi{

    /**
     * Public and mutable; the value here when buildObservable runs is what gets sent.
     */
    public String albumId;

    public AlbumListApi(String id){
        this.albumId = id;
    }

    @Override
    public   ApiCall  buildObservable(PictureCloudApi httpService) {
        return  httpService.getAlbumList(albumId);
    }
}
