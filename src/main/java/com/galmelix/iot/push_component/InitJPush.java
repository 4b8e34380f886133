/*
 * Service method "InitJPush" under the host "JPushAction" that starts the JPush SDK. execute reads
 * the optional "loggerMode" parameter, turns it into a boolean, and passes it with the Application
 * saved in PushComponent.application to initJPush. That method sets JPush debug mode and
 * PushLogger to the same flag, initialises JPush, and logs the registration ID.
 * PushComponent.onComponentInit must have run first, so the static application field is set.
 */
package com.galmelix.iot.push_component;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.galmelix.iot.iapp.bcs.annotation.Api;
import com.galmelix.iot.iapp.bcs.annotation.RequestParam;
import com.galmelix.iot.iapp.bcs.api.ServiceMethod;
import com.galmelix.iot.iapp.br.utils.SafeHelper;

import java.util.List;
import java.util.Map;

import unnamed.PushLogger;

@Api(host = "JPushAction",
    name = "InitJPush", keepAlive = false)
@RequestParam(value = {"loggerMode"})
public class InitJPush extends ServiceMethod {

  @Override
  public String execute(String server, Map<String, String> dataMap, Map<String, List<String>> parasMap,
      byte[] data) {
    boolean loggerMode = false;
    // Only the exact lowercase string "true" enables logging; a missing parameter, "TRUE" or "1"
    // all leave loggerMode false.
    String en = SafeHelper.getServiceSingleValue(parasMap,"loggerMode");
    if ("true".equals(en)) {
      loggerMode = true;
    }
    // Reads the static field written by PushComponent.onComponentInit; if that has not run, a null
    // Application is passed in.
    initJPush(PushComponent.application,loggerMode);
    PushLogger.getInstance().info("设置日志的开启方式为："+loggerMode);
    return "Init JPush Successful";
  }

private void initJPush(Application application, boolean loggerMode){
  // Debug mode is set before init so that the SDK's own startup logging already follows the chosen
  // mode.
  JPushInterface.setDebugMode(loggerMode);
  PushLogger.setEnabled(loggerMode);
  JPushInterface.init(application);
  // The registration ID is read right after init, so it may still be empty on a first launch
  // before the SDK has registered.
  String Registration_id = JPushInterface.getRegistrationID(application.getApplicationContext());
  PushLogger.getInstance().debug(" Registration_id : ", Registration_id);
  String Rid = JPushInterface.getRegistrationID(application.getApplicationContext());
  PushLogger.getInstance().debug("Jpush","getRegistrationID = " + Rid);
}

}
