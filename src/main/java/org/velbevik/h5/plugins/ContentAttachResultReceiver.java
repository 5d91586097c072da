/*
 * Receives a result code and bundle from another component and turns them into one OK reply on the
 * stored Cordova callback. Code 3 forwards the bundle's contentAttach string parsed as a JSON
 * object, code 4 replies with an empty object, and other codes send nothing.
 */
package org.velbevik.h5.plugins;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

class ContentAttachResultReceiver extends ResultReceiver {

    final CDVBelnoroExtends outer;

    final CallbackContext callbackContext;

    ContentAttachResultReceiver(CDVBelnoroExtends outer, Handler handler, CallbackContext callbackContext) {
        super(handler);
        this.outer = outer;
        this.callbackContext = callbackContext;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 3) {
            String contentAttach = resultData.getString("contentAttach");
            // A missing or empty value, or one that fails JSON parsing, sends no reply, so the
            // callback gets nothing.
            if (contentAttach != null && !contentAttach.isEmpty()) {
                try {
                    PluginResult result = new PluginResult(PluginResult.Status.OK, new JSONObject(contentAttach));
                    callbackContext.sendPluginResult(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (resultCode == 4) {
            try {
                PluginResult result = new PluginResult(PluginResult.Status.OK, new JSONObject("{}"));
                callbackContext.sendPluginResult(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
