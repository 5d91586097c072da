/*
 * Stand-in for the QQ SDK's Tencent entry point (QQ sign-in and QQ/QZone share), written from the
 * app's callers. There is no QQ client or QQ service here: login, shareToQQ and shareToQzone
 * never succeed; each reports onError ("QQ not available") on the main thread. Tokens the app
 * sets are accepted and dropped: no secret is kept.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** The code every call reports: the QQ SDK is not on hand. */
    public static final int ERROR_NOT_AVAILABLE = -6;
    static final String NOT_AVAILABLE = "QQ not available";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    /** Reports failure: there is no QQ sign-in here. Returns the error code. */
    public int login(Activity activity, String scope, IUiListener listener) {
        reportNotAvailable(listener, "login");
        return ERROR_NOT_AVAILABLE;
    }

    public void logout(Context context) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNotAvailable(listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportNotAvailable(listener, "shareToQzone");
    }

    /** Accepted and dropped: no token is kept. */
    public void setAccessToken(String accessToken, String expiresIn) {
    }

    /** Accepted and dropped. */
    public void setOpenId(String openId) {
    }

    public QQToken getQQToken() {
        return token;
    }

    /** No QQ activity is ever started, so no result belongs to it: always false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    static void reportNotAvailable(final IUiListener listener, final String what) {
        if (listener == null) return;
        MAIN.post(() -> listener.onError(new UiError(ERROR_NOT_AVAILABLE, NOT_AVAILABLE, what)));
    }
}
