/*
 * Requests the smart-album thumbnail list for one user. getObservable parses the stored uID string
 * into a ThumbnailList bean and passes it to getSmartThumbnailList.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

public class AlbumSmartThumbnailListApi extends AlbumHttpApi {


    public String uID;
    public AlbumSmartThumbnailListApi(String uID) {
        this.uID = uID;
    }

    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        ThumbnailList  bean = new ThumbnailList();
        // Integer.valueOf throws NumberFormatException if uID is null or not a decimal integer, so
        // getObservable fails before any request is built.
        bean.uId  = Integer.valueOf(uID);
        return httpService.getSmartThumbnailList(bean);
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class ThumbnailList {
        public Integer uId;
    }
}
