/*
 * Links the web page to the native header. execute passes setSetting, hideHeader and showHeader to
 * the UI thread, where they are forwarded to the IBelnoroHeader given to setFragment. It answers
 * success straight away. The messageChannel action keeps its callback context open instead.
 * sendStatusChange and sendEventMessage later push events through that context as kept results, so
 * the page must call messageChannel first to receive them.
 */
package org.velbevik.cordova.plugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelnoroHeader extends BasePlugin {

    private IBelnoroHeader mfragment;
    private CallbackContext messageChannel;

    public BelnoroHeader() {
    }

    public void setFragment(IBelnoroHeader fragment) {
        mfragment = fragment;
    }


    @Override
    public boolean execute(String action, final JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Known actions report as handled; an unknown action returns false, which Cordova
        // reports back to the page as an invalid action.
        switch (action) {
            case "setSetting":
                setSetting(args, callbackContext);
                break;
            case "hideHeader":
                hideHeader(args, callbackContext);
                break;
            case "showHeader":
                showHeader(args, callbackContext);
                break;
            case "messageChannel":
                // The context is stored without being answered, so it can carry repeated events. A
                // later messageChannel call replaces it.
                messageChannel = callbackContext;
                return true;
            default:
                return false;
        }
        // Sent as soon as the runnable is posted, so success does not mean the header has already
        // changed.
        callbackContext.success();
        return true;
    }

    private void showHeader(final JSONArray args, CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Until setFragment is called the request is dropped silently.
                if (mfragment != null) {
                    mfragment.showHeader();
                }
            }
        });
    }

    private void hideHeader(final JSONArray args, CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (mfragment != null) {
                    mfragment.hideHeader();
                }
            }
        });
    }

    private void setSetting(final JSONArray args, CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (mfragment != null) {
                        // Only the first argument is read, as a string. A missing argument, or a
                        // JSONException from setSetting, is swallowed here on the UI thread.
                        mfragment.setSetting(args.getString(0));
                    }
                } catch (JSONException e) {

                }
            }
        });
    }


    void sendEventMessage(String action, JSONObject actionData) {
        JSONObject eventMessage = new JSONObject();
        try {
            if (eventMessage != null) {
                eventMessage.put("action", action);
                if (actionData != null) {
                    // The payload is keyed by the action name itself. For example,
                    // sendStatusChange yields
                    // {"action":"onSelect","onSelect":{"tag":..,"position":..,"item":..}}.
                    eventMessage.put(action, actionData);
                }
            }
        } catch (JSONException e) {

        }

        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, eventMessage);
        // Keeping the callback lets the same messageChannel context receive further events.
        // Without it, Cordova closes the callback after this one result.
        pluginResult.setKeepCallback(true);

        // Events sent before the page registers messageChannel are lost.
        if (messageChannel != null) {
            messageChannel.sendPluginResult(pluginResult);
        }
    }

    public void sendStatusChange(String target, int postion, int item) {

        JSONObject status = new JSONObject();
        try {
            status.put("tag", target);
            status.put("position", postion);
            status.put("item", item);
        } catch (JSONException e) {

        }

        sendEventMessage("onSelect", status);
    }

}
