/*
 * Turns a result code and bundle from another component into an OK reply on the stored Cordova
 * callback. Code 3 wraps the bundle's url string as {"url": ...} by serializing a one-entry map
 * with Gson and parsing it again as a JSONObject. Code 4 sends an empty object, and other codes
 * send nothing.
 */
package org.velbevik.h5.plugins;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.gson.Gson;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

class UrlResultReceiver extends ResultReceiver {

    final CDVBelnoroExtends outer;

    final CallbackContext callbackContext;

    UrlResultReceiver(CDVBelnoroExtends outer, Handler handler, CallbackContext callbackContext) {
        super(handler);
        this.outer = outer;
        this.callbackContext = callbackContext;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 3) {
            HashMap<String, String> map = new HashMap<>();
            map.put("url", resultData.getString("url"));
            try {
                // JSON errors here are only printed, so the callback then gets no reply.
                PluginResult result = new PluginResult(PluginResult.Status.OK, new JSONObject(new Gson().toJson(map)));
                callbackContext.sendPluginResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (resultCode == 4) {
            try {
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONObject("{}")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
