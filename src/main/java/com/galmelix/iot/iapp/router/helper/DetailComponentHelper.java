/*
 * Builds the one page message for "DetailComponent" with the action "RecycleBinActivity", the same
 * key the detail page map registers. The static getter returns the builder unbuilt; the private
 * method adds a Context and posts it.
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

public final class DetailComponentHelper {

  private final void postRecycleBinActivity(Context activity) {
    BCenter.obtainBuilder("DetailComponent").setActionType(ActionType.PAGE).setActionName("RecycleBinActivity").setContext(activity).build().post();
  }

  public static final BCenter.BMessageBuilder getRecycleBinActivityBuilder() {
    return BCenter.obtainBuilder("DetailComponent").setActionType(ActionType.PAGE).setActionName("RecycleBinActivity");
  }
}
