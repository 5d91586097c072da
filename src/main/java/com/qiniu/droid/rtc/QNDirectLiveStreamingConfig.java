/*
 * Extends the live streaming config with a local audio track, a local video track and an
 * internal-forward flag, and turns them into a JSON object. The JSON holds the stream id, the
 * publish URL with the flag appended, an audioOnly flag and a list of track ids. hashCode uses
 * only the stream id and URL.
 */
package com.qiniu.droid.rtc;

import rtc.sdk.internal.core.util.HashUtils;
import rtc.sdk.internal.core.util.JsonUtils;
import rtc.sdk.internal.core.util.RtcLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class QNDirectLiveStreamingConfig extends QNLiveStreamingConfig {
    public static final String TAG = "QNDirectLiveStreamingConfig";
    /**
     * Defaults to true and is written into the publish URL as the text true or false.
     */
    public boolean mInternalForward = true;
    public QNLocalAudioTrack mAudioTrack;
    public QNLocalVideoTrack mVideoTrack;

    private String getPublishUrlInternal() {
        String internal = getUrl().contains("?") ? "&internal=" : "?internal=";
        return getUrl() + internal + mInternalForward;
    }

    public QNLocalAudioTrack getAudioTrack() {
        return mAudioTrack;
    }

    public void setAudioTrack(QNLocalAudioTrack audioTrack) {
        this.mAudioTrack = audioTrack;
    }

    public QNLocalVideoTrack getVideoTrack() {
        return mVideoTrack;
    }

    public void setVideoTrack(QNLocalVideoTrack videoTrack) {
        this.mVideoTrack = videoTrack;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "id", getStreamID());

        JsonUtils.put(json, "publishUrl", getPublishUrlInternal());
        // True only with audio set and video null; both null gives false.
        JsonUtils.put(json, "audioOnly", getAudioTrack() != null && getVideoTrack() == null);

        // When neither track is set, the tracks key is left out entirely; otherwise audio's entry
        // comes before video's.
        if (mAudioTrack != null || mVideoTrack != null) {
            JSONArray tracks = new JSONArray();
            if (mAudioTrack != null) {
                JSONObject trackJson = new JSONObject();
                JsonUtils.put(trackJson, "trackid", mAudioTrack.getTrackID());
                tracks.put(trackJson);
            }
            if (mVideoTrack != null) {
                JSONObject trackJson = new JSONObject();
                JsonUtils.put(trackJson, "trackid", mVideoTrack.getTrackID());
                tracks.put(trackJson);
            }
            JsonUtils.put(json, "tracks", tracks);
        }

        // Logs the full JSON on every call.
        RtcLog.info(TAG, "QNDirectLiveStreamingConfig json : " + json.toString());
        return json;
    }

    @Override
    public int hashCode() {
        // Starts from 23 and mixes in the stream id, then the URL; the tracks and the internal
        // flag are left out, so configs that differ only in those get the same hash.
        int result = HashUtils.hash(23, mStreamID);
        return HashUtils.hash(result, mUrl);
    }
}
