/*
 * Stand-in for the Alibaba Cloud push SDK's CloudPushService, written from the app's callers.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
