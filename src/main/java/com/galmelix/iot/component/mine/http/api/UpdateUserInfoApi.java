/*
 * Builds a profile update: the constructor fills a UserInfoUpdate from the login component with an
 * image and a nike value, and buildObservable passes that object to updateUserInfo.
 */
package com.galmelix.iot.component.mine.http.api;

import com.galmelix.iot.component.mine.base.MineBaseApi;
import com.galmelix.iot.component.mine.base.MineHttpResult;
import com.galmelix.iot.component.login.model.component.UserInfoUpdate;

import io.reactivex.Observable;
import unnamed.MineApi;

/**
 * Discription: 更新用户信息
 */
public class UpdateUserInfoApi extends MineBaseApi {
    /**
     * Initialised at declaration so the constructor's setters never act on a null reference.
     */
    public UserInfoUpdate userInfoRequest = new UserInfoUpdate();

    public UpdateUserInfoApi(String image, String nike) {
        userInfoRequest.setImage(image);
        userInfoRequest.setNike(nike);
    }

    @Override
    public Observable<MineHttpResult<Object>> buildObservable(MineApi mMineHttpService) {
        return mMineHttpService.updateUserInfo(userInfoRequest);
    }
}
