/*
 * Stand-in for the Alibaba Cloud push SDK's OnPushParseFailedListener, written from the app's
 * callers.
 */
package com.alibaba.sdk.android.push.popup;

import android.content.Intent;

public interface OnPushParseFailedListener {
    void onParseFailed(Intent intent);

    void onNotPushData(Intent intent);
}
