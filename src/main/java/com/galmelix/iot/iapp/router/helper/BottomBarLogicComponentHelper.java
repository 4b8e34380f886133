/*
 * Starts page messages for "BottomBarLogicComponent" with the action name
 * "BottomBarLogicActivity". The static getter returns the builder with the component, PAGE type
 * and action set. The private method also sets a Context, then builds and posts the message.
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

public final class BottomBarLogicComponentHelper {

  private final void postBottomBarLogicActivity(Context activity) {
    BCenter.obtainBuilder("BottomBarLogicComponent").setActionType(ActionType.PAGE).setActionName("BottomBarLogicActivity").setContext(activity).build().post();
  }

  public static final BCenter.BMessageBuilder getBottomBarLogicActivityBuilder() {
    return BCenter.obtainBuilder("BottomBarLogicComponent").setActionType(ActionType.PAGE).setActionName("BottomBarLogicActivity");
  }
}
