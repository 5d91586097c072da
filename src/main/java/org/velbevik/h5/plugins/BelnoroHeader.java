/*
 * Connects the web page to a native header fragment. Page actions to show, hide or configure the
 * header run on the UI thread against the fragment passed to setFragment. Selection events flow
 * back through the callback saved by the "messageChannel" action. Until setFragment is called, and
 * again after onDestroy, header commands are dropped without any reply.
 */
package org.velbevik.h5.plugins;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelnoroHeader extends BasePlugin {
    /**
     * Set only by setFragment and cleared in onDestroy; each UI-thread task re-checks it, so a
     * command queued before destruction does nothing.
     */
    private IBelnoroHeader mfragment;

    public void setFragment(IBelnoroHeader mfragment) {
        this.mfragment = mfragment;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        super.execute(action, args, callbackContext);
        // Returning false for any other action tells Cordova the action is not handled.
        switch (action){
            case "setSetting":
                setSetting(args, callbackContext);
                return true;
            case "hideHeader":
                hideHeader(args, callbackContext);
                return true;
            case "showHeader":
                showHeader(args, callbackContext);
                return true;
            case "messageChannel":
                // No result is sent here, so the page's callback stays pending and later pushes
                // from sendSelectMessage arrive on it.
                this.messageChannel = callbackContext;
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mfragment = null;
    }

    private void showHeader(final JSONArray args, final CallbackContext callbackContext) {
        getCurrentActivity().runOnUiThread(() -> {
            if(mfragment != null)
                mfragment.showHeader();
        });
    }

    private void hideHeader(final JSONArray args, final CallbackContext callbackContext) {
        getCurrentActivity().runOnUiThread(() -> {
            if(mfragment != null)
                mfragment.hideHeader();
        });
    }

    private void setSetting(final JSONArray args, final CallbackContext callbackContext) {
        getCurrentActivity().runOnUiThread(() -> {
            try {
                if (mfragment != null) {
                    // The first argument is read on the UI thread; if it is missing or not a
                    // string, the JSONException is dropped and the page gets no reply.
                    mfragment.setSetting(args.getString(0));
                }
            } catch (JSONException e) {
            }
        });
    }

    /**
     * Pushes an event shaped like
     * {"action":"onSelect","onSelect":{"tag":"News","position":2,"item":5}} for title "News",
     * position 2, index 5.
     */
    public void sendSelectMessage(String title, int position, int index){
        JSONObject jsonObject = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("tag", title);
            object.put("position", position);
            object.put("item", index);
            jsonObject.put("onSelect", object);
            jsonObject.put("action", "onSelect");
        } catch (JSONException e) {
        }

        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, jsonObject);
        // Keeping the callback lets the same channel carry further events instead of closing after
        // this one.
        pluginResult.setKeepCallback(true);
        if(messageChannel != null)
            messageChannel.sendPluginResult(pluginResult);
    }
}
