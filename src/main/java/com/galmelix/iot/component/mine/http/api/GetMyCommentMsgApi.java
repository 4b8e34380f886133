/*
 * Carries paging arguments for the user's comment list and hands them to getMineComments, pageNum
 * first and then pageSize, when buildObservable is called.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.model.response.CommentMsgBean;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription:获取个人评论
 */
public class GetMyCommentMsgApi extends MineBaseApi {
    /**
     * Public and mutable, so a caller can change the page on one instance before building the next
     * Observable.
     */
    public int pageNum;
    public int pageSize;

    public GetMyCommentMsgApi(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public Observable<MineHttpResult<CommentMsgBean>> buildObservable(MineApi mMineHttpService) {
        return mMineHttpService.getMineComments(pageNum,pageSize);
    }
}
