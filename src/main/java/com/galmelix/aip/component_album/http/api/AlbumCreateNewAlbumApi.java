/*
 * Builds the request that creates an album. The constructor copies title, category id and user id
 * into a NewAlbumRequest, and getObservable passes that object to createNewAlbum.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

public class AlbumCreateNewAlbumApi extends AlbumHttpApi {
    public NewAlbumRequest request = new NewAlbumRequest();

    public AlbumCreateNewAlbumApi(String title, int albumCategoryId, String uId) {
        request.title = title;
        request.albumCategoryId = albumCategoryId;
        request.uId = uId;
    }

    @Override
    public Observable getObservable(AlbumHttpService httpService) {
        return httpService.createNewAlbum(request);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public class NewAlbumRequest {
        public String title;
        public Integer albumCategoryId;
        public String uId;
    }
}
