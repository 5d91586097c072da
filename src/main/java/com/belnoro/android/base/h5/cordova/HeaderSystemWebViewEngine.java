package com.belnoro.android.base.h5.cordova;

import android.content.Context;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.HashMap;

/**
 * Cordova's system web view engine that also sends the request headers given by setHeader with
 * every page it loads (cordova 10's own engine loads pages without extra headers).
 */
public class HeaderSystemWebViewEngine extends SystemWebViewEngine {

    private final HashMap<String, String> headers = new HashMap<>();

    public HeaderSystemWebViewEngine(Context context, CordovaPreferences preferences) {
        super(context, preferences);
    }

    /**
     * Replaces the headers; an empty or null map sends none.
     */
    public void setHeader(HashMap<String, String> map) {
        headers.clear();
        if (map != null) {
            headers.putAll(map);
        }
    }

    @Override
    public void loadUrl(String url, boolean clearNavigationStack) {
        if (headers.isEmpty()) {
            super.loadUrl(url, clearNavigationStack);
        } else {
            webView.loadUrl(url, new HashMap<>(headers));
        }
    }
}
