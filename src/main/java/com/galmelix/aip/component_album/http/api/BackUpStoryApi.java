/*
 * Backs up a story album. The caller fills a RequestBody with id, title and type, and
 * getObservable passes it to backUpStoryAlbum, whose result is a BaseResult of Object.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;

import io.reactivex.Observable;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

public class BackUpStoryApi extends AlbumHttpApi {

    public RequestBody mRequestBody;

    public BackUpStoryApi(RequestBody body) {
        this.mRequestBody = body;
    }

    @Override
    public Observable<BaseResult<Object>> getObservable(AlbumHttpService httpService) {
        return httpService.backUpStoryAlbum(mRequestBody);
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class RequestBody {
        public int id;
        public String title;
        public int type;

    }
}
