/*
 * Stand-in for the JPush SDK's WakedResultReceiver (push host, not served): onWake is the hook the
 * SDK calls when the app was woken; the stand-in never wakes it.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    public void onWake(Context context, int resultCode) {
    }
}
