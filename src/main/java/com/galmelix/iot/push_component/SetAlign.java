/*
 * Service method "SetAlias" under the host "JPushAction" that sets a JPush alias and tags. execute
 * collects the "tags" list into the shared tags field, checks that "alias" is not empty, and posts
 * a SET_ALIAS_WHAT message carrying the alias to a main-looper Handler. The handler calls
 * JPushInterface.setAliasAndTags with that alias, the current tags field and callback. The
 * callback logs the result; on code 6002 it posts the same message again after 60 seconds, so a
 * retry uses whatever tags the field then holds, and each further 6002 schedules another retry.
 */
package com.galmelix.iot.push_component;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.galmelix.iot.iapp.bcs.annotation.Api;
import com.galmelix.iot.iapp.bcs.annotation.RequestParam;
import com.galmelix.iot.iapp.bcs.api.ServiceMethod;
import com.galmelix.iot.iapp.br.utils.SafeHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.PushLogger;

@Api(host = "JPushAction",
    name = "SetAlias",keepAlive = false)
@RequestParam(value = {"alias","tags"})
public class SetAlign extends ServiceMethod {

  public final static String TAG = "SetAlign";

  // Message code the handler matches to know a message carries an alias to register.
  public static final int SET_ALIAS_WHAT = 1001;
  // Replaced on every execute call and read when the handler runs, so a later call changes the
  // tags used by a still-pending or retried request.
  public Set<String> tags;

  // 调用 Handler 来异步设置别名
  @SuppressLint("HandlerLeak")
  public final Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message message) {
      // The handler runs on the main looper, so the JPush call happens on the main thread
      // whichever thread called execute.
      super.handleMessage(message);
      switch (message.what) {
        case SET_ALIAS_WHAT:
          PushLogger.getInstance().debug(TAG , "Set alias in handler.");
          // message.obj is always the alias String from setAlias or the retry in callback, so the
          // cast holds.
          JPushInterface.setAliasAndTags(PushComponent.application, (String) message.obj, tags, callback);
          break;
        default:

      }
    }
  };

  // Reacts to JPush's result for one alias-and-tags request; the switch handles only codes 0 and
  // 6002 specially and logs any other code.
  public final TagAliasCallback callback = new TagAliasCallback() {
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
      String logs;
      switch (responseCode) {
        case 0:
          logs = "Set tag and alias success";
          PushLogger.getInstance().info(TAG, logs);
          PushLogger.getInstance().info("SET TAG LANGUAGE", logs);
          break;
        // Timeout: 1000 * 60 = 60000 ms, so the same alias is posted again one minute later, with
        // no limit on the number of retries.
        case 6002:
          logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
          PushLogger.getInstance().info(TAG, logs);
          // "延迟60秒来调用 Handler 设置别名"
          handler.sendMessageDelayed(handler.obtainMessage(SET_ALIAS_WHAT, alias), 1000 * 60);
          break;
        default:
          logs = "Failed with errorCode = " + responseCode;
          PushLogger.getInstance().info(TAG, logs);
      }
    }
  };

  @Override
  public String execute(String s, Map<String, String> dataMap,
      Map<String, List<String>> parasMap, byte[] data) {
    PushLogger.getInstance().info(TAG,"设置极光推送别名入口");
    String alias = SafeHelper.getServiceSingleValue(parasMap,"alias");
    // Reads the tags list directly, since it may carry several values; a null parasMap leaves it
    // null.
    List<String> Tags = null;
    if (parasMap!= null){
      Tags = parasMap.get("tags");
    }

    // A new empty set is assigned even with no tags, so JPush then receives an empty set, not the
    // previous call's tags.
    tags = new HashSet<>();
    if ((Tags != null) && (Tags.size() !=0)){
      tags.addAll(Tags);
      PushLogger.getInstance().info("打印出的tags不为空："+Tags);
    }
    // The tags field is already updated before this check, so a call rejected for an empty alias
    // still replaces the tags of any pending retry.
    if (TextUtils.isEmpty(alias)) {
      return "Warning :alias can not be null";
    }
    setAlias(alias);
    // Success is reported when the message is queued; the real outcome arrives later in callback
    // and is only logged.
    return "Alias set successfully";
  }

  // 设置别名
  private void setAlias(String alias) {
    // Posting, not calling JPush directly, moves the work onto the main looper and reuses the same
    // message path as the timeout retry.
    handler.sendMessage(handler.obtainMessage(SET_ALIAS_WHAT, alias));
  }
}
