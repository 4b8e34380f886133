/*
 * Holds no state: buildObservable delegates to getCommonQuestions on the supplied MineApi and
 * returns its Observable, which emits a MineHttpResult wrapping a list of CommonQuestionBean
 * entries.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.mine.model.response.CommonQuestionBean;

import java.util.List;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription: 获取常见问题
 */
public class CommonQuestionApi extends MineBaseApi {


    @Override
    public Observable<MineHttpResult<List<CommonQuestionBean>>> buildObservable(MineApi mMineHttpService) {
        return mMineHttpService.getCommonQuestions();
    }
}
