/*
 * Stand-in for the Alibaba Cloud push SDK's PushServiceFactory, written from the app's callers.
 * There is no push service here: register always answers onFailed ("push not available") on the
 * main thread, and the device id is empty.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public final class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, final CommonCallback callback) {
            if (callback == null) return;
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onFailed("-1", "push not available"));
        }

        @Override
        public String getDeviceId() {
            return "";
        }
    };

    private PushServiceFactory() {
    }

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
