/*
 * Stand-in for the Alibaba Cloud push SDK's Honor channel registration, written from the app's
 * callers: no Honor push here, the call does nothing.
 */
package com.alibaba.sdk.android.push;

import android.app.Application;

public final class HonorRegister {
    private HonorRegister() {
    }

    public static void register(Application application) {
    }
}
