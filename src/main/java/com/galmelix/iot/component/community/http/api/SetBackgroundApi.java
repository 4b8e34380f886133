/*
 * Sends a zone background bean through HttpService.setBackground, typed as CommunityHttpResult
 * wrapping ComponentCommunityBaseModel.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.base.CommunityHttpResult;
import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.model.request.ZoneBackgroundBean;

import io.reactivex.Observable;
import unnamed.HttpService;

public class SetBackgroundApi extends CommunityBaseApi {

    /**
     * Final, unlike the fields of the sibling request classes, so the reference can't be swapped
     * after construction; final doesn't freeze the bean's own fields.
     */
    public final ZoneBackgroundBean background;

    public SetBackgroundApi(ZoneBackgroundBean zoneBackgroundBean) {
        this.background = zoneBackgroundBean;
    }

    @Override
    public Observable<CommunityHttpResult<ComponentCommunityBaseModel>> createObservable(HttpService httpService) {
        return httpService.setBackground(background);
    }
}
