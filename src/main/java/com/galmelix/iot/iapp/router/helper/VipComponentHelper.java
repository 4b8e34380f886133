/*
 * Requests the single VipActivity page of the VipComponent. The private opener posts at once with
 * a Context, and the static getter returns the PAGE builder for the caller to complete with
 * setContext and build().post().
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

public final class VipComponentHelper {

    private final void openVipPage(Context activity) {
        BCenter.obtainBuilder("VipComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("VipActivity")
                .setContext(activity)
                .build()
                .post();
    }


    /**
     * VIP
     * VipActivity
     */

    public static final BCenter.BMessageBuilder getVipActivityBuilder() {
    	  return BCenter.obtainBuilder("VipComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("VipActivity");
    	}

}
