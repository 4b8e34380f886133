/*
 * Wraps a block request bean as a community API call: createObservable passes the stored bean to
 * HttpService.addBlock and returns that Observable as is.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;
import com.galmelix.iot.component.community.model.request.BlockRequestBean;

import io.reactivex.Observable;
import unnamed.HttpService;

public class AddBlockApi extends CommunityBaseApi {

    /**
     * Public and mutable, so whatever it holds when createObservable runs is what gets sent.
     */
    public BlockRequestBean blockRequest;

    public AddBlockApi(BlockRequestBean blockRequestBean) {
        this.blockRequest = blockRequestBean;
    }

    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.addBlock(blockRequest);
    }

}
