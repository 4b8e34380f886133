/*
 * Produces page messages for "DevicesComponent" under five action names, such as
 * "AddDevicesActivity" and "ScanActivity". Each name gets a private method that takes a Context
 * and runs build and post right away. It also gets a public static getter that returns the builder
 * once the component, PAGE type and action name are set. The getters let callers attach their own
 * context or other fields before sending.
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

public final class DevicesComponentHelper {

  /**
   * Accepts any Context, not only an Activity, despite the parameter name, and passes it unchanged
   * to setContext.
   */
  private final void postAddDevicesActivity(Context activity) {
    BCenter.obtainBuilder("DevicesComponent").setActionType(ActionType.PAGE).setActionName("AddDevicesActivity").setContext(activity).build().post();
  }

  private final void postDeviceDetailActivity(Context activity) {
    BCenter.obtainBuilder("DevicesComponent").setActionType(ActionType.PAGE).setActionName("DeviceDetailActivity").setContext(activity).build().post();
  }

  private final void postMyDeviceActivity(Context activity) {
    BCenter.obtainBuilder("DevicesComponent").setActionType(ActionType.PAGE).setActionName("MyDeviceActivity").setContext(activity).build().post();
  }

  private final void postPicPushActivity(Context activity) {
    BCenter.obtainBuilder("DevicesComponent").setActionType(ActionType.PAGE).setActionName("PicPushActivity").setContext(activity).build().post();
  }

  private final void postScanActivity(Context activity) {
    BCenter.obtainBuilder("DevicesComponent").setActionType(ActionType.PAGE).setActionName("ScanActivity").setContext(activity).build().post();
  }

  /**
   * Returns the partly filled builder; build and post are left to the caller.
   */
  public static final BCenter.BMessageBuilder getAddDevicesActivityBuilder() {
    return BCenter.obtainBuilder("DevicesComponent").setActionType(ActionType.PAGE).setActionName("AddDevicesActivity");
  }

  public static final BCenter.BMessageBuilder getDeviceDetailActivityBuilder() {
    return BCenter.obtainBuilder("DevicesComponent").setActionType(ActionType.PAGE).setActionName("DeviceDetailActivity");
  }

  public static final BCenter.BMessageBuilder getMyDeviceActivityBuilder() {
    return BCenter.obtainBuilder("DevicesComponent").setActionType(ActionType.PAGE).setActionName("MyDeviceActivity");
  }

  public static final BCenter.BMessageBuilder getPicPushActivityBuilder() {
    return BCenter.obtainBuilder("DevicesComponent").setActionType(ActionType.PAGE).setActionName("PicPushActivity");
  }

  /**
   * These action names are page names, separate from the "ComponentDevicesService" key in the same
   * component's service map.
   */
  public static final BCenter.BMessageBuilder getScanActivityBuilder() {
    return BCenter.obtainBuilder("DevicesComponent").setActionType(ActionType.PAGE).setActionName("ScanActivity");
  }
}
