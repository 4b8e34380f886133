/*
 * Wraps one reply to a shared-album invite as a deferred request. The constructor stores the
 * request body and a flag, and buildObservable later uses the flag to pick the accept or decline
 * call on whichever MineApi service it is handed.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.model.request.AgreeRequest;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription:同意或拒绝同盟邀请
 */
public class AgreeInterviewApi extends MineBaseApi {

    public AgreeRequest agreeRequest;
    public boolean agree;

    public AgreeInterviewApi(AgreeRequest agreeRequest, boolean isAgree){
        this.agree = isAgree;
        this.agreeRequest = agreeRequest;
    }

    @Override
    public Observable<MineHttpResult<Object>> buildObservable(MineApi mMineHttpService) {
        // true routes to agreeShareAlbumInvite and false to disagreeShareAlbumInvite; both receive
        // the same agreeRequest unchanged.
        if(agree){
            return mMineHttpService.agreeShareAlbumInvite(agreeRequest);
        }else{
            return mMineHttpService.disagreeShareAlbumInvite(agreeRequest);
        }

    }
}
