/*
 * Starts NetStateListenerService on every broadcast this receiver gets, whatever the intent's
 * action.
 */
package com.belnedex.netconn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LaunchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent tIntent=new Intent(context, NetStateListenerService.class);
        context.startService(tIntent);
    }

}
