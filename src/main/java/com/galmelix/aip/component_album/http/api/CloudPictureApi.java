/*
 * Requests cloud pictures by passing a nullable Long timestamp, plus page number and page size as
 * strings, to getCloudPicture. Values are forwarded unchanged, with no parsing or checks here.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;

public class CloudPictureApi extends AlbumHttpApi {
    public String pageNum;
    public String pageSize;

    public Long dateTime;

    public CloudPictureApi(Long dateTime, String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.dateTime = dateTime;
    }


    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        return httpService.getCloudPicture(dateTime, pageNum, pageSize);
    }
}
