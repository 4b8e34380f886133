/*
 * Handles push-library broadcasts: every intent is logged with all of its extras turned into text,
 * and when the user opens a notification the app's index screen is started by action string. The
 * NotificationManager is looked up on the first broadcast and kept in a field for later calls on
 * the same instance. extrasToString reads notification ids and connection flags with typed getters
 * and expands the EXTRA_EXTRA JSON payload key by key. The static isTopActivity helpers compare
 * the most recent task's top activity with a fully qualified class name.
 */
package com.galmelix.iot.push_component.push;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PushLogger;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Fixed log tag used by every log line in this receiver.
     */
    public static final String myReceiverTag = "pushlog";

    /**
     * Cached service, filled lazily inside onReceive.
     */
    public NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (null == notificationManager) {
            // Looked up once per receiver instance; later broadcasts to the same instance reuse
            // it.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        String actionName = intent.getAction();

        checkConnectionAction(actionName);

        // The extras dump is built for every broadcast, before the action is examined, so even
        // actions with no handling are logged in full.
        PushLogger.getInstance().log(myReceiverTag, "228-[MyReceiver] onReceive - " + actionName + ", extras: " + extrasToString(bundle));

        boolean noty = false;

        // Each test calls equals on the library constant, so a null action matches no branch and
        // falls through to the empty else.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(actionName)) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(actionName)) {
            // A custom message is the only action that sets this flag, so handleNotification runs
            // only for that action.
            noty = true;
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(actionName)) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(actionName)) {
            PushLogger.getInstance().log(myReceiverTag, "[MyReceiver] 用户点击打开了通知");
            openIndexActivity(context, bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(actionName)) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(actionName)) {

        } else {

        }
        if (noty) {
            handleNotification(context);
        }
    }


    private void handleNotification(Context context) {
    }

    private void openIndexActivity(Context context, Bundle bundle) {
        // An implicit intent whose action string is the index activity's class name, so the target
        // must declare an intent filter with that action.
        Intent intent = new Intent("com.galmelix.iot.component.index.IndexActivity");
        // NEW_TASK is needed because the context belongs to a broadcast receiver, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        PushLogger.getInstance().log(myReceiverTag, "[MyReceiver] 接收到推送下来的通知: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
    }

    // 将所有的 intent extra 数据拼成字符串
    public static String extrasToString(Bundle bundle) {
        // Each key adds one line that starts with a newline; for example a notification id of 5
        // adds "\n EXTRA_NOTIFICATION_ID key:<key>, value:5".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Ids and connection flags use getInt and getBoolean because Bundle.getString gives
            // null for values that are not strings.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\n EXTRA_NOTIFICATION_ID key:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\n EXTRA_CONNECTION_CHANGE key:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty payload is logged at debug level and skipped, adding nothing to the
                // result.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    PushLogger.getInstance().debug(myReceiverTag, "This message has no Extra data");
                    continue;
                }
                try {
                    // Each top-level JSON key becomes its own line; for example {"id":"7"} adds
                    // "value: [id - 7]".
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\n EXTRA_EXTRA key:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Invalid JSON throws in the constructor, so no lines are added for this key
                    // and the loop carries on with the next one.
                    PushLogger.getInstance().log(myReceiverTag, "Get message extra JSON error!");
                }
            } else {
                // Any other key is read as a string, so a non-string value shows as "null" in the
                // text.
                sb.append("\n ***** key:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Passes the fully qualified class name, the form ComponentName.getClassName reports, on to
     * isTopActivity.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean isActivityOnTop(Context mContext, Class className) {
        return isTopActivity(mContext, className.getName());
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean isTopActivity(Context context, String activityName) {
        // A null context or a null or empty name gives false before any system service is touched.
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is requested; its top activity is the one compared
        // below.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // Exact, case-sensitive match on the fully qualified name, so a simple name such as
            // "IndexActivity" never matches.
            return activityName.equals(cpn.getClassName());
        }
        // A null or empty task list counts as not on top.
        return false;
    }

    // 当前始终返回 false
    private boolean isAppRunning(Context mContext) {
        int count = 0;
        return count > 0;
    }


    private void checkConnectionAction(String actionName) {
        if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(actionName)) {
        }
    }

}
