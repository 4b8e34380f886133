/*
 * Forwards a cover-update RequestBody to the service's updateAlbumCover call and returns a
 * BaseResult of Object; the body names the manage id, the album ids and the cover fields.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;

import io.reactivex.Observable;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

public class UpdateCoverApi extends AlbumHttpApi {

    public RequestBody mRequestBody;

    public UpdateCoverApi(RequestBody requestBody) {
        this.mRequestBody = requestBody;
    }

    @Override
    public Observable<BaseResult<Object>> getObservable(AlbumHttpService service) {
        return service.updateAlbumCover(mRequestBody);
    }

    /**
     * Uses an int array for albumIds, unlike the List in RemoveAlbumPicApi; NON_NULL omits the
     * array or coverUrlUpload when null, while the int fields are always sent.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RequestBody {
        public int manageId;
        public int[] albumIds;
        public String coverUrlUpload;
        public int coverUrlAlbumId;
    }
}
