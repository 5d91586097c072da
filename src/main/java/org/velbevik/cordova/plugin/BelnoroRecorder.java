/*
 * Gives the page one RecorderHelper for recording, playing back and uploading a recording.
 * pluginInitialize creates it under the local memory path, and onDestroy releases it. Each action
 * skips the helper while it is null. doRecord, playFile and uploadFile answer only when a helper
 * listener fires, while stopRecord and stopPlay answer success at once. Replies use BasePlugin's
 * format, so success is {"code":200}, and an upload adds its data. Unknown actions return false.
 */
package org.velbevik.cordova.plugin;

import com.belnoro.recorder.RecorderHelper;

import com.belnoro.android.base.utils.SDUtils;
import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BelnoroRecorder extends BasePlugin {

    private static final String TAG = "BelnoroRecorder";
    private RecorderHelper mRecorderHelper;

    public BelnoroRecorder() {
    }

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        String path = SDUtils.getLocalMemoryPath();
        // One helper per plugin instance, created when Cordova initializes the plugin, so it
        // exists before any action runs.
        mRecorderHelper = new RecorderHelper(path, "/ajmd/recorder/music", "recorder");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecorderHelper != null) {
            mRecorderHelper.release();
            // Setting the helper to null after release makes later actions skip it instead of
            // reusing a released helper.
            mRecorderHelper = null;
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = true;
        switch (action) {
            //验证麦克风权限
            case "validateMicrophoneAccess":
                validateMicrophoneAccess(callbackContext);
                break;
            //录制
            case "doRecord":
                doRecord(args, callbackContext);
                break;
            //停止录制
            case "stopRecord":
                stopRecord(callbackContext);
                break;
            //播放
            case "playFile":
                playFile(callbackContext);
                break;
            //停止播放
            case "stopPlay":
                stopPlay(callbackContext);
                break;
            //上传
            case "uploadFile":
                uploadFile(callbackContext);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 验证麦克风权限
     */
    private void validateMicrophoneAccess(CallbackContext callbackContext) throws JSONException {
        // The reply is the plain success or failure shape from BasePlugin, with no data.
        if (RecorderHelper.isHasPermission()) {
            callbackSuccess(callbackContext);
        } else {
            callbackFailure(callbackContext);
        }
    }

    private void doRecord(JSONArray args, final CallbackContext callbackContext) {
        try {
            // maxTime arrives in seconds and is passed in milliseconds, so 60 becomes 60000. A
            // missing argument prints the exception and the callback is never answered.
            int maxTime = args.getInt(0);
            if (mRecorderHelper != null) {
                // The callback is answered only when the helper reports the recording has stopped.
                // With no helper, it is never answered.
                mRecorderHelper.startRecord(maxTime * 1000, new RecorderHelper.RecordListener() {
                    @Override
                    public void onStopped() {
                        callbackSuccess(callbackContext);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void stopRecord(CallbackContext callbackContext) throws JSONException {
        if (mRecorderHelper != null) {
            mRecorderHelper.stopRecord();
        }
        // Success is sent even when there is no helper to stop.
        callbackSuccess(callbackContext);
    }

    private void playFile(final CallbackContext callbackContext) throws JSONException {
        if (mRecorderHelper != null) {
            // As with recording, the reply waits for the helper's stop notice.
            mRecorderHelper.startPlay(new RecorderHelper.PlayListener() {
                @Override
                public void onStopped() {
                    callbackSuccess(callbackContext);
                }
            });
        }
    }

    private void stopPlay(CallbackContext callbackContext) throws JSONException {
        if (mRecorderHelper != null) {
            mRecorderHelper.stopPlay();
        }
        callbackSuccess(callbackContext);
    }

    private void uploadFile(final CallbackContext callbackContext) throws JSONException {
        if (mRecorderHelper != null) {
            mRecorderHelper.upload(new RecorderHelper.UploadListener() {
                @Override
                public void uploadSuccess(String recUrl, long duration) {
                    JSONObject json = new JSONObject();
                    try {
                        //音频地址
                        json.put("url", recUrl);
                        //音频时长
                        json.put("duration", duration);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callbackSuccess(callbackContext, json);
                }

                @Override
                public void uploadFailure() {
                    // Failure is an ERROR result whose body is {"code":200}.
                    callbackFailure(callbackContext);
                }
            });
        }
    }
}
