/*
 * Holds no state and forwards buildObservable straight to the given service's getLatestVersion,
 * returning its untyped Observable.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription: 获取版本
 */
public class CheckVersionApi extends MineBaseApi {


    @Override
    public Observable buildObservable(MineApi mMineHttpService) {
        return mMineHttpService.getLatestVersion();
    }
}
