/*
 * Listens for phone call state broadcasts and forwards each reported state string to the default
 * EventBus as a MyEventBean with code 56.
 */
package com.belnoro.android.base.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.belnoro.android.base.event.MyEventBean;
import com.belnoro.android.support.frame.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class PhoneStateReceiver extends BroadcastReceiver {
    private static final String TAG = "PhoneStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (StringUtils.getStringData(intent.getAction()).equalsIgnoreCase(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // Broadcasts without a state extra are dropped.
            if (phoneState != null) {
                // 56: phone state event
                EventBus.getDefault().post(new MyEventBean(56, phoneState));
            }
        }
    }

}
