/*
 * Stand-in for the Tencent push SDK's XGPushRegisterResult, written from the app's callers: a
 * registration answer with its token (none is ever issued here).
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String token = "";

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
