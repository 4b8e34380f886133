package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/** Stand-in for JPush's receiver of operation results; the stand-in SDK sends it alias results. */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This stub dispatches only alias results and ignores the action, whereas JPush's receiver
        // also reports tag results.
        if (intent.hasExtra("alias")) {
            onAliasOperatorResult(context, new JPushMessage(intent.getIntExtra("code", 0), intent.getStringExtra("alias"), null));
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
