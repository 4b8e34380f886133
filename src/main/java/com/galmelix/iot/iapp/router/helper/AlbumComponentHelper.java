/*
 * Builds navigation messages for the pages of "AlbumComponent", one per action name. Each public
 * static getter starts a builder with BCenter.obtainBuilder and the component name, sets the
 * action type to PAGE and the action name, and returns it unbuilt. The caller can then add a
 * context or other fields before calling build and post. Each private instance method runs the
 * same chain to the end, adding the given Context and posting at once. The component and action
 * names are string literals repeated in every method, so a rename must be made in each copy.
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

public final class AlbumComponentHelper {

  /**
   * Sets the Context before build. The method returns void, so the caller gets no handle on the
   * built message.
   */
  private final void postAlbumChoiceActivity(Context activity) {
    BCenter.obtainBuilder("AlbumComponent").setActionType(ActionType.PAGE).setActionName("AlbumChoiceActivity").setContext(activity).build().post();
  }

  private final void postNewAlbumFragment(Context activity) {
    BCenter.obtainBuilder("AlbumComponent").setActionType(ActionType.PAGE).setActionName("NewAlbumFragment").setContext(activity).build().post();
  }

  private final void postAlbumDetailActivity(Context activity) {
    BCenter.obtainBuilder("AlbumComponent").setActionType(ActionType.PAGE).setActionName("AlbumDetailActivity").setContext(activity).build().post();
  }

  private final void postAlbumListAlbumActivity(Context activity) {
    BCenter.obtainBuilder("AlbumComponent").setActionType(ActionType.PAGE).setActionName("AlbumListAlbumActivity").setContext(activity).build().post();
  }

  private final void postShareAlbumActivity(Context activity) {
    BCenter.obtainBuilder("AlbumComponent").setActionType(ActionType.PAGE).setActionName("ShareAlbumActivity").setContext(activity).build().post();
  }

  /**
   * Leaves setContext, build and post to the caller, unlike the private methods, which end the
   * chain themselves.
   */
  public static final BCenter.BMessageBuilder getAlbumChoiceActivityBuilder() {
    return BCenter.obtainBuilder("AlbumComponent").setActionType(ActionType.PAGE).setActionName("AlbumChoiceActivity");
  }

  public static final BCenter.BMessageBuilder getNewAlbumFragmentBuilder() {
    return BCenter.obtainBuilder("AlbumComponent").setActionType(ActionType.PAGE).setActionName("NewAlbumFragment");
  }

  public static final BCenter.BMessageBuilder getAlbumDetailActivityBuilder() {
    return BCenter.obtainBuilder("AlbumComponent").setActionType(ActionType.PAGE).setActionName("AlbumDetailActivity");
  }

  public static final BCenter.BMessageBuilder getAlbumListAlbumActivityBuilder() {
    return BCenter.obtainBuilder("AlbumComponent").setActionType(ActionType.PAGE).setActionName("AlbumListAlbumActivity");
  }

  public static final BCenter.BMessageBuilder getShareAlbumActivityBuilder() {
    return BCenter.obtainBuilder("AlbumComponent").setActionType(ActionType.PAGE).setActionName("ShareAlbumActivity");
  }
}
