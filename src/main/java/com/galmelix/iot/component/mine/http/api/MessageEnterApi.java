/*
 * Holds one message id and passes it to enterMessage on the given service in buildObservable,
 * returning an Observable of a MineHttpResult with an Object payload.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;
import com.galmelix.iot.component.mine.base.MineHttpResult;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription:进入消息
 */
public class MessageEnterApi extends MineBaseApi {

    public int messageId;

    public MessageEnterApi(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public Observable<MineHttpResult<Object>> buildObservable(MineApi mMineHttpService) {
        return mMineHttpService.enterMessage(messageId);
    }
}
