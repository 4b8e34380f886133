/*
 * Creates page messages for "IndexComponent" with two action names, "IndexActivity" and
 * "LauncherActivity". The private methods set a Context and post at once. The static getters
 * return the builder after the PAGE type and action name are set, leaving context, build and post
 * to the caller.
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

public final class IndexComponentHelper {

  private final void postIndexActivity(Context activity) {
    BCenter.obtainBuilder("IndexComponent").setActionType(ActionType.PAGE).setActionName("IndexActivity").setContext(activity).build().post();
  }

  private final void postLauncherActivity(Context activity) {
    BCenter.obtainBuilder("IndexComponent").setActionType(ActionType.PAGE).setActionName("LauncherActivity").setContext(activity).build().post();
  }

  public static final BCenter.BMessageBuilder getIndexActivityBuilder() {
    return BCenter.obtainBuilder("IndexComponent").setActionType(ActionType.PAGE).setActionName("IndexActivity");
  }

  public static final BCenter.BMessageBuilder getLauncherActivityBuilder() {
    return BCenter.obtainBuilder("IndexComponent").setActionType(ActionType.PAGE).setActionName("LauncherActivity");
  }
}
