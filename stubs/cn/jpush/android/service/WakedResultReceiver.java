/*
 * Stand-in for the JPush SDK's WakedResultReceiver, written from the app's callers: the receiver
 * base told when the SDK has woken the app (onWake with the wake type).
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class WakedResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onWake(Context context, int resultCode) {
    }
}
