package com.web.library.groups.webviewsdk.core;

/**
 * Entry of the web view SDK copy: init takes the host of the SDK's web pages.
 */
public class WebViewSdk {
    private static volatile WebViewSdk sInstance;

    private volatile String mHost;

    private WebViewSdk() {
    }

    public static WebViewSdk getInstance() {
        if (sInstance == null) {
            synchronized (WebViewSdk.class) {
                if (sInstance == null) {
                    sInstance = new WebViewSdk();
                }
            }
        }
        return sInstance;
    }

    public void init(String host) {
        mHost = host;
    }
}
