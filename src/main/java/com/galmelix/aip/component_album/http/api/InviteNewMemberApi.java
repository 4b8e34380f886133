/*
 * Sends an invitation body to the service's inviteNewMember call; the method returns a raw
 * Observable, so the result type is left unchecked for callers.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import io.reactivex.Observable;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

public class InviteNewMemberApi extends AlbumHttpApi {
    public InviteRequestBody mRequestBody;

    public InviteNewMemberApi(InviteRequestBody requestBody) {
        this.mRequestBody = requestBody;
    }

    @Override
    public Observable getObservable(AlbumHttpService service) {
        return service.inviteNewMember(mRequestBody);
    }

    /**
     * NON_NULL drops a null refIdOrPhone when serialized, while albumManageId, a primitive, is
     * always written, as 0 if unset.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class InviteRequestBody {
        public String refIdOrPhone;
        public int albumManageId;
    }
}
