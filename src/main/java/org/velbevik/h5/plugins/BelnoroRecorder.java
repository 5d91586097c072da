/*
 * Records, replays and uploads a voice clip for the page through RecorderHelper. Recording and
 * validateMicrophoneAccess first run a permission chain: microphone, then storage. The isRecord
 * flag decides whether the final grant starts recording or only reports success. The pending
 * permission answer goes to backContext. Stop, play and upload calls go straight to the helper,
 * which is released and cleared in onDestroy.
 */
package org.velbevik.h5.plugins;

import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.dialog.PermissionManager;
import com.belnoro.android.base.input.presenter.RecorderHelper;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelnoroRecorder extends BasePlugin implements PermissionManager.PermissionFeedBackListener {
    private static final String TAG = "BelnoroRecorder";
    /**
     * Holds the callback of the latest permission request; a newer request replaces it, so only
     * that one is answered.
     */
    private CallbackContext backContext;
    private RecorderHelper mRecorderHelper;
    /**
     * validateMicrophoneAccess sets isRecord false and doRecord sets it true; permissionGranted
     * reads it once both permissions are granted.
     */
    private boolean isRecord;
    /**
     * Length in seconds from the page, multiplied by 1000 when passed to startRecord.
     */
    private int maxTime;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        mRecorderHelper = new RecorderHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecorderHelper != null) {
            mRecorderHelper.release();
            mRecorderHelper = null;
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        super.execute(action, args, callbackContext);

        if (action.equals("validateMicrophoneAccess")) {
            validateMicrophoneAccess(callbackContext);
            return true;
        } else if (action.equals("doRecord")) {
            doRecord(args, callbackContext);
            return true;
        } else if (action.equals("stopRecord")) {
            stopRecord(callbackContext);
            return true;
        } else if (action.equals("playFile")) {
            playFile(callbackContext);
            return true;
        } else if (action.equals("stopPlay")) {
            stopPlay(callbackContext);
            return true;
        } else if (action.equals("uploadFile")) {
            uploadFile(callbackContext);
            return true;
        }
        return false;
    }

    @Override
    public void permissionGranted(PermissionDialog.AJPermissionType ajPermissionType, boolean result) {
        // For example, doRecord(30) needs a microphone grant, then a storage grant, then
        // startRecord(30000, ...) runs. Any denial at either step sends failure to backContext.
        if (result && ajPermissionType == PermissionDialog.AJPermissionType.AJStoragePermission) {
            if (isRecord){
                if (mRecorderHelper != null)
                    mRecorderHelper.startRecord(maxTime * 1000, new RecorderHelper.RecordListener() {
                        @Override
                        public void onStopped() {
                            // For a recording, success is sent only when recording stops, not when
                            // it starts.
                            callbackSuccess(backContext);
                        }
                    });
            }else
                callbackSuccess(backContext);
        } else  if (result && ajPermissionType == PermissionDialog.AJPermissionType.AJMicrophonePermission) {
            // Asks for storage next, with this plugin as listener again, so the answer re-enters
            // this method.
            PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission,this);
        }else {
            callbackFailure(backContext);
        }
    }

    private void validateMicrophoneAccess(CallbackContext callbackContext) {
        isRecord = false;
        backContext = callbackContext;
        // The permission manager is given the current activity before each request.
        PermissionManager.getInstance().setContext(getCurrentActivity());
        PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJMicrophonePermission,this);
    }

    private void doRecord(JSONArray args, CallbackContext callbackContext) {
        try {
            // A missing or non-integer length is logged and reported to the page as a failure.
            this.maxTime = args.getInt(0);
            isRecord = true;

            // The permission request runs on the UI thread, and backContext is assigned there just
            // before it.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    backContext = callbackContext;
                    PermissionManager.getInstance().setContext(getCurrentActivity());
                    PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJMicrophonePermission,BelnoroRecorder.this);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callbackFailure(callbackContext);
        }

    }

    private void stopRecord(CallbackContext callbackContext) throws JSONException {
        if (mRecorderHelper != null)
            mRecorderHelper.stopRecord();
        // Success is sent even when the helper has already been released.
        callbackSuccess(callbackContext);
    }

    private void playFile(CallbackContext callbackContext) throws JSONException {
        // The reply comes only when playback stops; if the helper is null, the page gets no reply
        // at all.
        if (mRecorderHelper != null)
            mRecorderHelper.startPlay(new RecorderHelper.PlayListener() {
                @Override
                public void onStopped() {
                    callbackSuccess(callbackContext);
                }
            });
    }

    private void stopPlay(CallbackContext callbackContext) throws JSONException {
        if (mRecorderHelper != null)
            mRecorderHelper.stopPlay();
        callbackSuccess(callbackContext);
    }

    private void uploadFile(CallbackContext callbackContext) throws JSONException {
        if (mRecorderHelper != null)
            mRecorderHelper.upload(new RecorderHelper.UploadListener() {
                @Override
                public void uploadSuccess(String url, long duration) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("url", url);
                        jsonObject.put("duration", duration);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackSuccess(callbackContext, jsonObject);
                }

                @Override
                public void uploadFailure() {
                    callbackFailure(callbackContext);
                }
            });
    }

}
