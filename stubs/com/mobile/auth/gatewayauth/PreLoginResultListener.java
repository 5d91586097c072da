/*
 * Stand-in for the one-click sign-in (number authentication) SDK's PreLoginResultListener,
 * written from the app's callers. No such SDK is on hand, so nothing calls it.
 */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String error);
}
