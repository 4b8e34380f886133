package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;

import unnamed.ApiCall;
import unnamed.IgnoreUnknownProperties;
import unnamed.Inclusion;

public class BackUpStoryApi extends AlbumHttpApi {

    /**
     * The body is held by reference, not copied, so changes to it before the call change the
     * request.
     */
    public RequestBody mRequestBody;

    public BackUpStoryApi(RequestBody body) {
        this.mRequestBody = body;
    }

    @Override
    public ApiCall<BaseResult<Object>> getObservable(AlbumHttpService httpService) {
        return httpService.backUpStoryAlbum(mRequestBody);
    }


    /**
     * id and type are primitive ints and always sent, while a null title is left out.
     */
    @IgnoreUnknownProperties(ignoreUnknown = true)
    @Inclusion(Inclusion.Include.NON_NULL)
    public static class RequestBody {
        public int id;
        public String title;
        public int type;

    }
}
