/*
 * Stand-in for the Alibaba Cloud push SDK's vivo channel registration, written from the app's
 * callers: no vivo push here, the call does nothing.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class VivoRegister {
    private VivoRegister() {
    }

    public static void register(Context context) {
    }
}
