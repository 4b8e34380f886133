/*
 * Sends service calls to the PushComponent through BCenter, using ActionType.SERVICE with the
 * action name JPushAction and a service API name. The private methods fill a fresh HashMap of
 * parameters, attach a Callback, set the Context and post. Results come back through the
 * Callback's onResult or onError, not as a return value. The public static getters return a
 * builder that has only the component, type, action and service API set.
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.callback.Callback;
import com.galmelix.iot.iapp.br.model.ActionType;
import com.galmelix.iot.iapp.br.model.CenterResult;

import java.util.HashMap;
import java.util.Map;

public final class PushComponentHelper {

    /**
     * Params are keyed by string, with loggerMode as the only entry here. A new map is built on
     * each call, so calls share no parameter state.
     */
    private final void initJPush(Context activity) {
		Map<String, Object> params = new HashMap<>();
		params.put("loggerMode","customString");

        BCenter.obtainBuilder("PushComponent")
                .setActionType(ActionType.SERVICE)
                 .setActionName("JPushAction")
                 .setServiceApi("InitJPush")
       			.setParams(params).setCallback(new Callback() {
            @Override
            public void onResult(CenterResult result) {
            }

            @Override
            public void onError(String error) {
            }
        })
                .setContext(activity)
                .build()
                .post();
    }

    /**
     * SetAlias sends two entries, alias and tags, in the same map, and uses the same JPushAction
     * action name as InitJPush.
     */
    private final void setJPushAlias(Context activity) {
		Map<String, Object> params = new HashMap<>();
		params.put("alias","customString");
		params.put("tags","customString");

        BCenter.obtainBuilder("PushComponent")
                .setActionType(ActionType.SERVICE)
                 .setActionName("JPushAction")
                 .setServiceApi("SetAlias")
       			.setParams(params).setCallback(new Callback() {
            @Override
            public void onResult(CenterResult result) {
            }

            @Override
            public void onError(String error) {
            }
        })
                .setContext(activity)
                .build()
                .post();
    }


    /**
     * 极光
     * InitJPush
     */

    public static final BCenter.BMessageBuilder getJPushActionInitJPushBuilder() {
    	  // The returned builder has no params, callback or context. A caller must add setParams
    	  // with the keys used by initJPush, a Callback and setContext before build().post().
    	  return BCenter.obtainBuilder("PushComponent")
    		.setActionType(ActionType.SERVICE)
    		 .setActionName("JPushAction")
    		 .setServiceApi("InitJPush");
    	}

    /**
     * 极光
     * SetAlias
     */

    public static final BCenter.BMessageBuilder getJPushActionSetAliasBuilder() {
    	  return BCenter.obtainBuilder("PushComponent")
    		.setActionType(ActionType.SERVICE)
    		 .setActionName("JPushAction")
    		 .setServiceApi("SetAlias");
    	}

}
