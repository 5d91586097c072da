package org.velbevik.cordova.plugin;

import org.json.JSONException;

/**
 * Implemented by the screen that owns the header; BelnoroHeader calls these on the UI thread.
 */
public interface IBelnoroHeader {
    void showHeader();

    void hideHeader();

    void setSetting(String json) throws JSONException;
}
