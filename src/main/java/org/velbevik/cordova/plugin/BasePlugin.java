/*
 * Shared reply helpers for the Cordova plugins. Every reply is a JSON object with a "code" field,
 * sent once through the given callback context. The success overloads chain down to the String
 * form, which adds "data" only for non-empty text. callbackFailure sends the same shape with ERROR
 * status. A null callback context makes each helper send nothing.
 */
package org.velbevik.cordova.plugin;

import android.text.TextUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

abstract class BasePlugin extends CordovaPlugin {

    protected void callbackSuccess(CallbackContext callbackContext) {
        callbackSuccess(callbackContext, null);
    }

    protected void callbackSuccess(CallbackContext callbackContext, JSONObject json) {
        callbackSuccess(callbackContext, json, 200);
    }

    protected void callbackSuccess(CallbackContext callbackContext, JSONObject json, int code) {
        // A JSON payload is sent as its string form, so the page receives "data" as text, not as a
        // nested object. A null payload becomes the empty string, which the next method leaves
        // out.
        callbackSuccess(callbackContext, json == null ? "" : json.toString(), code);
    }

    protected void callbackSuccess(CallbackContext callbackContext, String data, int code) {
        if (callbackContext != null) {
            try {
                JSONObject mJSONObject = new JSONObject();
                // Example: callbackSuccess(ctx) reaches here with data "" and code 200, so the
                // page gets just {"code":200}.
                if (!TextUtils.isEmpty(data)) {
                    mJSONObject.put("data", data);
                }
                mJSONObject.put("code", code);
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, mJSONObject);
                callbackContext.sendPluginResult(pluginResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void callbackFailure(CallbackContext callbackContext) {
        if (callbackContext != null) {
            try {
                JSONObject mJSONObject = new JSONObject();
                mJSONObject.put("code", 200);
                PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, mJSONObject);
                callbackContext.sendPluginResult(pluginResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
