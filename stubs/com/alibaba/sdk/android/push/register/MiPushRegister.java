/*
 * Stand-in for the Alibaba Cloud push SDK's Xiaomi channel registration, written from the app's
 * callers: no Xiaomi push here, the call does nothing and keeps no id or key.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class MiPushRegister {
    private MiPushRegister() {
    }

    public static void register(Context context, String xiaomiId, String xiaomiKey) {
    }
}
