/*
 * Describes a forward job: an id, a publish URL, an internal-forward flag and optional audio and
 * video tracks, turned into a JSON object by toJsonObject. The track setters check each track's
 * kind, so each slot holds either a track of the matching kind or null.
 */
package com.qiniu.droid.rtc.model;

import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.cWbN6pumKk.HashUtils;
import com.qiniu.droid.rtc.cWbN6pumKk.Logger;
import com.qiniu.droid.rtc.cWbN6pumKk.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class QNForwardJob {
  private static final String TAG = "QNForwardJob";

  private String mForwardJobId;
  private String mPublishUrl;
  private QNTrackInfo mAudioTrack;
  private QNTrackInfo mVideoTrack;
  /**
   * Defaults to true, so the published URL carries internal=true unless changed.
   */
  private boolean mInternalForward = true;

  public String getForwardJobId() {
    return mForwardJobId;
  }

  public void setForwardJobId(String id) {
    mForwardJobId = id;
  }

  public String getPublishUrl() {
    return mPublishUrl;
  }

  public void setPublishUrl(String url) {
    mPublishUrl = url;
  }

  public QNTrackInfo getAudioTrack() {
    return mAudioTrack;
  }

  public void setAudioTrack(QNTrackInfo audioTrack) {
    // A track that is not audio is logged and ignored, keeping the previous audio track; null is
    // accepted and clears it.
    if (audioTrack != null && !audioTrack.isAudio()) {
      Logger.error(TAG, "Can not set video track by setAudioTrack !");
      return;
    }
    mAudioTrack = audioTrack;
  }

  public QNTrackInfo getVideoTrack() {
    return mVideoTrack;
  }

  public void setVideoTrack(QNTrackInfo videoTrack) {
    if (videoTrack != null && !videoTrack.isVideo()) {
      Logger.error(TAG, "Can not set audio track by setVideoTrack !");
      return;
    }
    mVideoTrack = videoTrack;
  }

  public boolean getInternalForward() {
    return mInternalForward;
  }

  public void setInternalForward(boolean isInternal) {
    mInternalForward = isInternal;
  }

  private String getPublishUrlInternal() {
    String param;
    // Picks the separator from whether the URL already has a query: a URL ending in ?a=1 gets
    // &internal=true appended, and one without a query gets ?internal=true.
    if (getPublishUrl().contains("?")) {
      param = "&internal=";
    } else {
      param = "?internal=";
    }
    return getPublishUrl() + param + getInternalForward();
  }

  @Override
  public int hashCode() {
    // Only the id and URL feed the hash; the tracks and the internal flag do not.
    int result = 23;
    result = HashUtils.hash(result, mForwardJobId);
    result = HashUtils.hash(result, mPublishUrl);

    return result;
  }

  public JSONObject toJsonObject() {
    JSONObject data = new JSONObject();
    JsonUtils.put(data, "id", getForwardJobId());
    JsonUtils.put(data, "publishUrl", getPublishUrlInternal());
    // True only with an audio track and no video track; with neither track set it is false.
    boolean audioOnly = getAudioTrack() != null && getVideoTrack() == null;
    JsonUtils.put(data, "audioOnly", audioOnly);

    // The tracks array is left out when no track is set, and it lists audio before video.
    if (mAudioTrack != null || mVideoTrack != null) {
      JSONArray tracks = new JSONArray();
      if (mAudioTrack != null) {
        JSONObject audio = new JSONObject();
        JsonUtils.put(audio, "trackid", mAudioTrack.getTrackId());
        tracks.put(audio);
      }
      if (mVideoTrack != null) {
        JSONObject video = new JSONObject();
        JsonUtils.put(video, "trackid", mVideoTrack.getTrackId());
        tracks.put(video);
      }
      JsonUtils.put(data, "tracks", tracks);
    }
    Logger.debug(TAG, "QNForwardJob json : " + data.toString());
    return data;
  }
}
