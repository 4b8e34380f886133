package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;

import unnamed.ApiCall;
import unnamed.Include;
import unnamed.IgnoreUnknownProperties;

public class InviteNewMemberApi extends AlbumHttpApi {
    public InviteRequestBody mRequestBody;

    public InviteNewMemberApi(InviteRequestBody requestBody) {
        this.mRequestBody = requestBody;
    }

    @Override
    public ApiCall getObservable(AlbumHttpService service) {
        return service.inviteNewMember(mRequestBody);
    }

    /**
     * NON_NULL can drop a null refIdOrPhone from the body. albumManageId is a primitive, so it is
     * always sent, as 0 if unset.
     */
    @Include(Include.Value.NON_NULL)
    @IgnoreUnknownProperties(ignoreUnknown = true)
    public static class InviteRequestBody {
        public String refIdOrPhone;
        public int albumManageId;
    }
}
