/*
 * Stand-in for the QQ SDK's UserInfo, written from the app's callers. There is no QQ service
 * here: getUserInfo reports onError ("QQ not available") on the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(Tencent.ERROR_NOT_AVAILABLE, "QQ not available", "getUserInfo")));
    }
}
