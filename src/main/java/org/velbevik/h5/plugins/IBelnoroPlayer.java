/*
 * Declares the playback operations a player bridge exposes to JavaScript: single and list
 * playback, voice control, seeking and media listener registration. Each method takes the raw
 * Cordova argument array and the caller's callback. Parsing the arguments and replying, including
 * whether the callback is kept for later results, are left to the implementation.
 */
package org.velbevik.h5.plugins;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public interface IBelnoroPlayer {

    void playBBS(JSONArray args, CallbackContext callbackContext);

    void playBBSList(JSONArray args, CallbackContext callbackContext);

    void playBBSForMultipleAudio(JSONArray args, CallbackContext callbackContext);

    void playBBSForMultipleAudioWithPhId(JSONArray args, CallbackContext callbackContext);

    void playProgram(JSONArray args, CallbackContext callbackContext);

    void playProgramList(JSONArray args, CallbackContext callbackContext);

    void playUniversallyAudio(JSONArray args, CallbackContext callbackContext);

    void playKeywordStation(JSONArray args, CallbackContext callbackContext);

    void playVoice(JSONArray args, CallbackContext callbackContext);

    void stopVoice(JSONArray args, CallbackContext callbackContext);

    void getVoiceStatus(JSONArray args, CallbackContext callbackContext);

    void messageChannel(JSONArray args, CallbackContext callbackContext);

    void onStatus(JSONArray args, CallbackContext callbackContext);

    void seek(JSONArray args, CallbackContext callbackContext);

    void addMediaListener(JSONArray args, CallbackContext callbackContext);

    void removeMediaListener(JSONArray args, CallbackContext callbackContext);
}
