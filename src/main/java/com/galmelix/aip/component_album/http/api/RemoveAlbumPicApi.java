/*
 * Wraps a RequestBody in a call to the service's removeAlbum method, yielding a BaseResult of
 * Object; the body carries the album ids plus cover and manage fields.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;

import java.util.List;

import io.reactivex.Observable;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

public class RemoveAlbumPicApi extends AlbumHttpApi {

    public RequestBody mRequestBody;

    public RemoveAlbumPicApi(RequestBody requestBody) {
        this.mRequestBody = requestBody;
    }

    @Override
    public Observable<BaseResult<Object>> getObservable(AlbumHttpService service) {
        return service.removeAlbum(mRequestBody);
    }

    /**
     * With NON_NULL, a null albumIds list or coverUrlUpload is left out of the JSON, but
     * coverUrlAlbumId and manageId are primitives and always sent, defaulting to 0.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RequestBody {
        public List<Integer> albumIds;
        public String coverUrlUpload;
        public int coverUrlAlbumId;
        public int manageId;
    }
}
