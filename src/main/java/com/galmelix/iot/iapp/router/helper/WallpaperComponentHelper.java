/*
 * Builds router messages for three pages of the WallpaperComponent. Each private opener runs the
 * full chain through post with the Context it receives. Each static getter stops after the action
 * name and returns the builder, and every action string appears once in each group.
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

public final class WallpaperComponentHelper {

    private final void openPushWallpaperPage(Context activity) {
        BCenter.obtainBuilder("WallpaperComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("PushWallpaperActivity")
                .setContext(activity)
                .build()
                .post();
    }

    /**
     * The action string is WallPaperMainActivity, with a capital P, while the component string is
     * WallpaperComponent. The getter repeats the same spelling.
     */
    private final void openWallPaperMainPage(Context activity) {
        BCenter.obtainBuilder("WallpaperComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("WallPaperMainActivity")
                .setContext(activity)
                .build()
                .post();
    }

    private final void openWallPaperManagePage(Context activity) {
        BCenter.obtainBuilder("WallpaperComponent")
                .setActionType(ActionType.PAGE)
                 .setActionName("WallPaperManageActivity")
                .setContext(activity)
                .build()
                .post();
    }


    /**
     * 壁纸
     * PushWallpaperActivity
     */

    public static final BCenter.BMessageBuilder getPushWallpaperActivityBuilder() {
    	  // Returns a builder without context. A caller must call setContext and then
    	  // build().post(), in the same order as openPushWallpaperPage, before the request is
    	  // sent.
    	  return BCenter.obtainBuilder("WallpaperComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("PushWallpaperActivity");
    	}

    /**
     * 壁纸
     * WallPaperMainActivity
     */

    public static final BCenter.BMessageBuilder getWallPaperMainActivityBuilder() {
    	  return BCenter.obtainBuilder("WallpaperComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("WallPaperMainActivity");
    	}

    /**
     * 壁纸
     * WallPaperManageActivity
     */

    public static final BCenter.BMessageBuilder getWallPaperManageActivityBuilder() {
    	  return BCenter.obtainBuilder("WallpaperComponent")
    		.setActionType(ActionType.PAGE)
    		 .setActionName("WallPaperManageActivity");
    	}

}
