package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import unnamed.ApiCall;
import unnamed.IgnoreUnknownProperties;
import unnamed.Inclusion;

public class AlbumCreateNewAlbumApi extends AlbumHttpApi {
    public NewAlbumRequest request = new NewAlbumRequest();

    /**
     * All three values are stored in the request once, here. The int category is boxed, so
     * albumCategoryId is never null.
     */
    public AlbumCreateNewAlbumApi(String title, int albumCategoryId, String uId) {
        request.title = title;
        request.albumCategoryId = albumCategoryId;
        request.uId = uId;
    }

    @Override
    public ApiCall getObservable(AlbumHttpService httpService) {
        return httpService.createNewAlbum(request);
    }

    /**
     * NewAlbumRequest is an inner class, not a static one, so each instance belongs to an
     * AlbumCreateNewAlbumApi.
     */
    @IgnoreUnknownProperties(ignoreUnknown = true)
    @Inclusion(Inclusion.Include.NON_NULL)
    public class NewAlbumRequest {
        public String title;
        public Integer albumCategoryId;
        public String uId;
    }
}
