package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;

import unnamed.ApiCall;
import unnamed.MineApi;

/**
 * Discription: 获取版本
 */
public class CheckVersionApi extends MineBaseApi {


    /**
     * Needs no request data; every call asks for the latest version.
     */
    @Override
    public ApiCall buildObservable(MineApi mMineHttpService) {
        return mMineHttpService.getLatestVersion();
    }
}
