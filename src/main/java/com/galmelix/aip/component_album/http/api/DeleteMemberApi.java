/*
 * Removes a member from a shared album. The constructor stores the album id, user id and a clear
 * type, and getObservable passes them in that order to removeShareAlbumMember.
 */
package com.galmelix.aip.component_album.http.api;

import com.galmelix.aip.component_album.http.AlbumHttpApi;
import com.galmelix.aip.component_album.http.AlbumHttpService;
import com.galmelix.aip.component_album.http.BaseResult;

import io.reactivex.Observable;

public class DeleteMemberApi extends AlbumHttpApi {

    /**
     * Holds the constructor's albumId argument.
     */
    public int mAlbumManageId;
    public int mUserId;
    public int mClearType;

    public DeleteMemberApi(int albumId, int userId, int clearType) {
        mAlbumManageId = albumId;
        mUserId = userId;
        mClearType = clearType;
    }

    @Override
    public Observable<BaseResult<Object>> getObservable(AlbumHttpService httpService) {
        return httpService.removeShareAlbumMember(mAlbumManageId, mUserId, mClearType);
    }
}
