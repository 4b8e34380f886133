/*
 * Has no fields; buildObservable returns whatever untyped Observable the supplied service's logout
 * call produces.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription: 退出登录
 */
public class LogOutApi extends MineBaseApi {


    @Override
    public Observable buildObservable(MineApi mMineHttpService) {
        return mMineHttpService.logout();
    }
}
