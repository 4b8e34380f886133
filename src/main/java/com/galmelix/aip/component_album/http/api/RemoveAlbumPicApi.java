package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;

import java.util.List;

import unnamed.ApiCall;
import unnamed.Include;
import unnamed.IgnoreUnknownProperties;

/**
 * Calls the service's removeAlbum with the body exactly as it was passed in.
 */
public class RemoveAlbumPicApi extends AlbumHttpApi {

    public RequestBody mRequestBody;

    public RemoveAlbumPicApi(RequestBody requestBody) {
        this.mRequestBody = requestBody;
    }

    @Override
    public ApiCall<BaseResult<Object>> getObservable(AlbumHttpService service) {
        return service.removeAlbum(mRequestBody);
    }

    /**
     * Null albumIds or coverUrlUpload may be left out of the body. The int fields are always
     * present and default to 0.
     */
    @Include(Include.Value.NON_NULL)
    @IgnoreUnknownProperties(ignoreUnknown = true)
    public static class RequestBody {
        public List<Integer> albumIds;
        public String coverUrlUpload;
        public int coverUrlAlbumId;
        public int manageId;
    }
}
