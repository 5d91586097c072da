/*
 * Declares header control: apply a settings string, which may throw JSONException, and hide or
 * show.
 */
package org.velbevik.h5.plugins;

import org.json.JSONException;

public interface IBelnoroHeader {

    void setSetting(String setting) throws JSONException;

    void hideHeader();

    void showHeader();
}
