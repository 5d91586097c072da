/*
 * Stand-in for the Alibaba Cloud push SDK's Huawei channel registration, written from the app's
 * callers: no Huawei push here, the call does nothing.
 */
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public final class HuaWeiRegister {
    private HuaWeiRegister() {
    }

    public static void register(Application application) {
    }
}
