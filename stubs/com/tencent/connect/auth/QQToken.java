/*
 * Stand-in for the QQ SDK's QQToken, written from the app's callers: it names the app id only;
 * the stand-in keeps no access token or open id.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
