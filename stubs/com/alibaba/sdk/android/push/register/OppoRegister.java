/*
 * Stand-in for the Alibaba Cloud push SDK's OPPO channel registration, written from the app's
 * callers: no OPPO push here, the call does nothing and keeps no key or secret.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class OppoRegister {
    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
    }
}
