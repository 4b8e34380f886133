/*
 * Stores a page number and page size, then passes both unchanged to getTotalMessages in
 * buildObservable; that Observable emits a MineHttpResult wrapping a PushMsgBean.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.model.response.PushMsgBean;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription:获取推送消息
 */
public class GetPushMsgApi extends MineBaseApi {
    /**
     * No range check is made here, so zero or negative values are passed on exactly as given.
     */
    public int pageNum;
    public int pageSize;

    public GetPushMsgApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Observable<MineHttpResult<PushMsgBean>> buildObservable(MineApi mMineHttpService) {
        return mMineHttpService.getTotalMessages(pageNum,pageSize);
    }
}
