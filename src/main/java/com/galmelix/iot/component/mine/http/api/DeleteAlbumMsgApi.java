/*
 * Captures an album message id at construction and passes it to the service's getShareAlbumMessage
 * when buildObservable runs, returning an Observable of a MineHttpResult with an Object payload.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;
import com.galmelix.iot.component.mine.base.MineHttpResult;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription:删除消息
 */
public class DeleteAlbumMsgApi extends MineBaseApi {

    public int albumMsgId;

    public DeleteAlbumMsgApi(int albumMsgId){
        this.albumMsgId = albumMsgId;
    }

    @Override
    public Observable<MineHttpResult<Object>> buildObservable(MineApi mMineHttpService) {
        return mMineHttpService.getShareAlbumMessage(albumMsgId);
    }
}
