/*
 * Asks HttpService.cancelBlock to cancel a block, passing the id given to the constructor.
 */
package com.galmelix.iot.component.community.http.api;

import com.galmelix.iot.component.community.base.CommunityBaseApi;

import io.reactivex.Observable;
import unnamed.HttpService;

public class CancelBlockApi extends CommunityBaseApi {

    public String blockId;

    public CancelBlockApi(String blockId) {
        this.blockId = blockId;
    }

    /**
     * Returns a raw Observable, so callers get no compile-time element type.
     */
    @Override
    public Observable createObservable(HttpService httpService) {
        return httpService.cancelBlock(blockId);
    }
}
