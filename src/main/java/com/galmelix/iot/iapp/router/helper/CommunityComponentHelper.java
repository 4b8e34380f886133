/*
 * Creates page-navigation messages for "CommunityComponent", covering six action names from
 * "BeZanActivity" to "ZoneDetailActivity". Each name appears twice. A private method takes a
 * Context, then builds and posts the message in one chain. A public static getter stops after the
 * action name and hands the builder back. Callers of the getters must set any context and call
 * build and post themselves.
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

public final class CommunityComponentHelper {

  /**
   * The method returns void, so it gives the caller no handle on the message it posts.
   */
  private final void postBeZanActivity(Context activity) {
    BCenter.obtainBuilder("CommunityComponent").setActionType(ActionType.PAGE).setActionName("BeZanActivity").setContext(activity).build().post();
  }

  private final void postCommunityFragment(Context activity) {
    BCenter.obtainBuilder("CommunityComponent").setActionType(ActionType.PAGE).setActionName("CommunityFragment").setContext(activity).build().post();
  }

  private final void postSelfZoneActivity(Context activity) {
    BCenter.obtainBuilder("CommunityComponent").setActionType(ActionType.PAGE).setActionName("SelfZoneActivity").setContext(activity).build().post();
  }

  private final void postTopicDetailActivity(Context activity) {
    BCenter.obtainBuilder("CommunityComponent").setActionType(ActionType.PAGE).setActionName("TopicDetailActivity").setContext(activity).build().post();
  }

  private final void postUserRelationActivity(Context activity) {
    BCenter.obtainBuilder("CommunityComponent").setActionType(ActionType.PAGE).setActionName("UserRelationActivity").setContext(activity).build().post();
  }

  private final void postZoneDetailActivity(Context activity) {
    BCenter.obtainBuilder("CommunityComponent").setActionType(ActionType.PAGE).setActionName("ZoneDetailActivity").setContext(activity).build().post();
  }

  public static final BCenter.BMessageBuilder getBeZanActivityBuilder() {
    return BCenter.obtainBuilder("CommunityComponent").setActionType(ActionType.PAGE).setActionName("BeZanActivity");
  }

  /**
   * Same chain as the other getters, with only the action name different. "CommunityFragment"
   * names a fragment, yet the action type is still PAGE.
   */
  public static final BCenter.BMessageBuilder getCommunityFragmentBuilder() {
    return BCenter.obtainBuilder("CommunityComponent").setActionType(ActionType.PAGE).setActionName("CommunityFragment");
  }

  public static final BCenter.BMessageBuilder getSelfZoneActivityBuilder() {
    return BCenter.obtainBuilder("CommunityComponent").setActionType(ActionType.PAGE).setActionName("SelfZoneActivity");
  }

  public static final BCenter.BMessageBuilder getTopicDetailActivityBuilder() {
    return BCenter.obtainBuilder("CommunityComponent").setActionType(ActionType.PAGE).setActionName("TopicDetailActivity");
  }

  public static final BCenter.BMessageBuilder getUserRelationActivityBuilder() {
    return BCenter.obtainBuilder("CommunityComponent").setActionType(ActionType.PAGE).setActionName("UserRelationActivity");
  }

  /**
   * The component name and action name are repeated literals, so changing either means editing
   * both this getter and postZoneDetailActivity.
   */
  public static final BCenter.BMessageBuilder getZoneDetailActivityBuilder() {
    return BCenter.obtainBuilder("CommunityComponent").setActionType(ActionType.PAGE).setActionName("ZoneDetailActivity");
  }
}
