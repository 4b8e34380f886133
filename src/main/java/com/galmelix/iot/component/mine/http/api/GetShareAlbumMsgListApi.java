package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription:获取同盟消息
 */
public class GetShareAlbumMsgListApi extends MineBaseApi {

    public int pageNum;
    public int pageSize;

    public GetShareAlbumMsgListApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * Raw Observable return, unlike the typed comment and push calls, so the caller decides how to
     * read the result.
     */
    @Override
    public Observable buildObservable(MineApi mMineHttpService) {
        return mMineHttpService.getMineMessages(pageNum, pageSize);
    }
}
