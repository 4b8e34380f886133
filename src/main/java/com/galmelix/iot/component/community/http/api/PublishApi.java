/*
 * Publishes a zone by passing a PublishZoneRequest to HttpService.publish and returning its raw
 * Observable.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.model.request.PublishZoneRequest;

import io.reactivex.Observable;
import unnamed.HttpService;

public class PublishApi extends CommunityBaseApi {

    /**
     * Public and mutable, so the bean held when createObservable runs is the one sent.
     */
    public PublishZoneRequest publishRequest;

    public PublishApi(PublishZoneRequest request) {
        this.publishRequest = request;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.publish(publishRequest);
    }

}
