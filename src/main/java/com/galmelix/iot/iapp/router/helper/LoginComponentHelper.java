/*
 * Supplies page messages for "LoginComponent" under seven action names, from "LoginTestActivity"
 * to "WebViewActivity". For each name, a private method takes a Context and runs the full BCenter
 * chain through build and post. A public static getter stops after setActionName and returns the
 * builder. Both forms set the action type to PAGE.
 */
package com.galmelix.iot.iapp.router.helper;

import android.content.Context;

import com.galmelix.iot.iapp.br.api.BCenter;
import com.galmelix.iot.iapp.br.model.ActionType;

public final class LoginComponentHelper {

  private final void postLoginTestActivity(Context activity) {
    BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("LoginTestActivity").setContext(activity).build().post();
  }

  /**
   * The action name is the literal "LTestActivity", distinct from "LoginTestActivity" above; a
   * typo in either string would address a different name.
   */
  private final void postLTestActivity(Context activity) {
    BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("LTestActivity").setContext(activity).build().post();
  }

  private final void postRegisterOrForgetActivity(Context activity) {
    BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("RegisterOrForgetActivity").setContext(activity).build().post();
  }

  private final void postBindActivity(Context activity) {
    BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("BindActivity").setContext(activity).build().post();
  }

  private final void postLoginSuccessTestActivity(Context activity) {
    BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("LoginSuccessTestActivity").setContext(activity).build().post();
  }

  private final void postLoginActivity(Context activity) {
    BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("LoginActivity").setContext(activity).build().post();
  }

  /**
   * The message goes to "LoginComponent", since the component name is fixed for every method in
   * this class.
   */
  private final void postWebViewActivity(Context activity) {
    BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("WebViewActivity").setContext(activity).build().post();
  }

  /**
   * Public and static, unlike the private posting methods, so other classes can reach these pages
   * only through the getters.
   */
  public static final BCenter.BMessageBuilder getLoginTestActivityBuilder() {
    return BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("LoginTestActivity");
  }

  public static final BCenter.BMessageBuilder getLTestActivityBuilder() {
    return BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("LTestActivity");
  }

  public static final BCenter.BMessageBuilder getRegisterOrForgetActivityBuilder() {
    return BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("RegisterOrForgetActivity");
  }

  public static final BCenter.BMessageBuilder getBindActivityBuilder() {
    return BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("BindActivity");
  }

  public static final BCenter.BMessageBuilder getLoginSuccessTestActivityBuilder() {
    return BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("LoginSuccessTestActivity");
  }

  public static final BCenter.BMessageBuilder getLoginActivityBuilder() {
    return BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("LoginActivity");
  }

  /**
   * Returns the builder without a context; the caller adds one and calls build and post, as the
   * private methods do.
   */
  public static final BCenter.BMessageBuilder getWebViewActivityBuilder() {
    return BCenter.obtainBuilder("LoginComponent").setActionType(ActionType.PAGE).setActionName("WebViewActivity");
  }
}
