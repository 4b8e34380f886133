/*
 * Receives the push library's results for tag and alias operations and reports them through the
 * shared PushLogger singleton. Each handler passes the call to the library's base receiver first,
 * then branches on the error code. Zero logs the returned value and a success line. A fixed set of
 * five codes is handled on its own, and any other code is logged as a failure under this class's
 * simple name. The check-tag and mobile-number callbacks only call the base receiver.
 */
package com.galmelix.iot.push_component.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import java.util.Set;

import unnamed.PushLogger;

public class AppJPushMessageReceiver extends JPushMessageReceiver {
    /**
     * Simple class name, "AppJPushMessageReceiver", used as the log tag on the failure branches
     * only; the success lines use the logger's untagged log.
     */
    public static final String appReceiverTag = AppJPushMessageReceiver.class.getSimpleName();

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The base receiver runs before the result is inspected, so its own handling is kept
        // whatever branch follows.
        super.onTagOperatorResult(context, jPushMessage);
        int errorCode = jPushMessage.getErrorCode();
        if (errorCode == 0) {
            // Zero counts as success here; the tag set is logged through its toString, for example
            // "[a, b]", followed by a fixed success line.
            PushLogger.getInstance().log(jPushMessage.getTags().toString());
            PushLogger.getInstance().log("set tag success!");
        } else if (errorCode == 6002 || errorCode == 6014 || errorCode == 6019
                || errorCode == 6020 || errorCode == 6024) {
            // For these listed codes the original tags are set again under sequence 2, and
            // nothing is logged.
            Set<String> tags = jPushMessage.getTags();
            JPushInterface.setTags(context, 2, tags);
        } else {
            // The message carries the raw code, for example errorCode 7 gives "set tags Failed
            // with errorCode = 7".
            String logs = "set tags Failed with errorCode = " + errorCode;
            PushLogger.getInstance().log(appReceiverTag, logs);
        }
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        int errorCode = jPushMessage.getErrorCode();
        if (errorCode == 0) {
            // On success the alias string itself is logged, then a fixed success line, mirroring
            // the tag handler.
            PushLogger.getInstance().log(jPushMessage.getAlias());
            PushLogger.getInstance().log("set alias success!");
        } else if (errorCode == 6002 || errorCode == 6014 || errorCode == 6019
                || errorCode == 6020 || errorCode == 6024) {

        } else {
            // Same failure format as for tags, with "alias" in place of "tags".
            String logs = "set alias Failed with errorCode = " + errorCode;
            PushLogger.getInstance().log(appReceiverTag, logs);
        }
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
