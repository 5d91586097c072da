/*
 * Base class for Cordova plugins. It replies to JavaScript in a JSON envelope with a code and an
 * optional string data field, and pushes or pops fragments on the current activity. Subclasses
 * finish a call once through the callbackSuccess and callbackFailure overloads. They push repeated
 * results through sendMessage over messageChannel, which onDestroy clears.
 */
package org.velbevik.h5.plugins;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.support.frame.app.navigation.NavigationStack;
import com.belnoro.android.support.frame.utils.L;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class BasePlugin extends CordovaPlugin {

    /**
     * The envelope's code field gets these values; CODE_CANCEL is package-visible so subclasses
     * can pass it to the int overloads.
     */
    private static final int CODE_SUCCESS = 200;
    private static final int CODE_ERROR = 500;
    static final int CODE_CANCEL = 501;

    /**
     * Long-lived callback for unsolicited messages; sendMessage drops messages while it is null.
     */
    CallbackContext messageChannel;

    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        // In Cordova, null means no opinion, so bridge access is decided by other plugins or the
        // default policy.
        return null;
    }

    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        // The instance hash in the log tells apart calls that reach different instances of the
        // same plugin class.
        L.d(getClass().toString() + ":" + hashCode() + " : " + action);
        return super.execute(action, args, callbackContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageChannel = null;
    }

    public void onSupportVisible(boolean hidden) {

    }

    final void sendMessage(String message) {
        PluginResult result = new PluginResult(PluginResult.Status.OK, message);
        // Keeping the callback lets the same JavaScript callback receive further messages instead
        // of completing after this one.
        result.setKeepCallback(true);

        try {
            if (messageChannel != null) {
                messageChannel.sendPluginResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void sendMessage(JSONObject obj) {
        PluginResult result = new PluginResult(PluginResult.Status.OK, obj);
        result.setKeepCallback(true);

        try {
            if (messageChannel != null) {
                messageChannel.sendPluginResult(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void callbackSuccess(CallbackContext callbackContext) {
        // An empty JSONObject becomes the string "{}", which is not empty, so the reply is
        // {"data":"{}","code":200}.
        callbackSuccess(callbackContext, new JSONObject());
    }

    final void callbackSuccess(CallbackContext callbackContext, JSONObject json) {
        // A null json yields "", so the data field is left out and the reply is {"code":200};
        // otherwise data holds the JSON as a string, not a nested object.
        callbackSuccess(callbackContext, json == null ? "" : json.toString(), CODE_SUCCESS);
    }

    final void callbackSuccess(CallbackContext callbackContext, String data) {
        callbackSuccess(callbackContext, data, CODE_SUCCESS);
    }

    final void callbackSuccess(CallbackContext callbackContext, int code) {
        callbackSuccess(callbackContext, null, code);
    }

    /**
     * Does nothing for a null callback; without the keep-callback flag the result completes the
     * JavaScript call, and JSON or send errors are only printed.
     */
    private void callbackSuccess(CallbackContext callbackContext, String data, int code) {
        if (callbackContext == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(data)) {
                json.put("data", data);
            }
            json.put("code", code);
            PluginResult result = new PluginResult(PluginResult.Status.OK, json);
            callbackContext.sendPluginResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void callbackFailure(CallbackContext callbackContext) {
        // Replies with ERROR status and {"code":500}, with no data field.
        callbackFailure(callbackContext, CODE_ERROR);
    }

    final void callbackFailure(CallbackContext callbackContext, int code) {
        callbackFailure(callbackContext, null, code);
    }

    private void callbackFailure(CallbackContext callbackContext, String data, int code) {
        if (callbackContext == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(data)) {
                json.put("data", data);
            }
            json.put("code", code);
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, json);
            callbackContext.sendPluginResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently when cordova is unset, when AppManager reports the app in the background,
     * or when the current activity has no NavigationStack.
     */
    final void pushFragment(Fragment fragment) {
        if (cordova == null || AppManager.getInstance().isBackground) {
            return;
        }
        if (NavigationStack.hasInstance(getCurrentActivity())) {
            NavigationStack.getInstance(getCurrentActivity()).pushFragment(fragment);
        }
    }

    final void popFragment() {
        if (cordova == null || AppManager.getInstance().isBackground) {
            return;
        }
        if (NavigationStack.hasInstance(getCurrentActivity())) {
            NavigationStack.getInstance(getCurrentActivity()).popFragment();
        }
    }

    /**
     * Prefers the Cordova activity and falls back to AppManager's current one; cordova must be
     * non-null, which pushFragment and popFragment check first.
     */
    public Activity getCurrentActivity() {
        return cordova.getActivity() != null ? cordova.getActivity() : AppManager.INSTANCE.getCurrentActivity();
    }
}
