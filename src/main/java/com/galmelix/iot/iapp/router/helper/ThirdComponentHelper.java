/*
 * Builds router messages that request two pages of the ThirdComponent. The private openers post
 * immediately with a given Context, while the static getters return a PAGE builder for the caller
 * to finish with setContext and build().post().
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

public final class ThirdComponentHelper {

    private final void openThirdLoginPage(Context activity) {
        BCenter.obtainBuilder("ThirdComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("ThirdLoginActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openSharePage(Context activity) {
        BCenter.obtainBuilder("ThirdComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("ShareActivity")
                .setContext(activity)
                .build()
                .post();
    }


    /**
     * 三方SDK
     * ThirdLoginActivity
     */

    public static final BCenter.BMessageBuilder getThirdLoginActivityBuilder() {
    	  // This getter keeps the same component and action strings as openThirdLoginPage. Only
    	  // setContext, build and post remain for the caller.
    	  return BCenter.obtainBuilder("ThirdComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("ThirdLoginActivity");
    	}

    /**
     * 三方SDK
     * ShareActivity
     */

    public static final BCenter.BMessageBuilder getShareActivityBuilder() {
    	  return BCenter.obtainBuilder("ThirdComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("ShareActivity");
    	}

}
