/*
 * Stand-in for the Alibaba Cloud push SDK's CommonCallback, written from the app's callers.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
