/*
 * Broadcast receiver with an empty onReceive: any intent it is given is accepted and nothing is
 * done with it.
 */
package com.galmelix.iot.push_component.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyAlertReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
