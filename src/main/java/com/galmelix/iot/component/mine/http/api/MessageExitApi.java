/*
 * Has the same shape as MessageEnterApi, but the stored message id goes to exitMessage, and the
 * result is the same MineHttpResult with an Object payload.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;
import com.galmelix.iot.component.mine.base.MineHttpResult;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription:退出消息
 */
public class MessageExitApi extends MineBaseApi {
    public int messageId;

    public MessageExitApi(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public Observable<MineHttpResult<Object>> buildObservable(MineApi mMineHttpService) {
        return mMineHttpService.exitMessage(messageId);
    }
}
