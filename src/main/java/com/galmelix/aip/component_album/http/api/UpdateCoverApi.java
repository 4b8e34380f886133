package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;

import unnamed.ApiCall;
import unnamed.Include;
import unnamed.IgnoreUnknownProperties;

public class UpdateCoverApi extends AlbumHttpApi {

    public RequestBody mRequestBody;

    public UpdateCoverApi(RequestBody requestBody) {
        this.mRequestBody = requestBody;
    }

    @Override
    public ApiCall<BaseResult<Object>> getObservable(AlbumHttpService service) {
        return service.updateAlbumCover(mRequestBody);
    }

    /**
     * Null albumIds or coverUrlUpload may be dropped. manageId and coverUrlAlbumId are primitives,
     * so they are always sent. albumIds is an int array here, not a List.
     */
    @Include(Include.Value.NON_NULL)
    @IgnoreUnknownProperties(ignoreUnknown = true)
    public static class RequestBody {
        public int manageId;
        public int[] albumIds;
        public String coverUrlUpload;
        public int coverUrlAlbumId;
    }
}
