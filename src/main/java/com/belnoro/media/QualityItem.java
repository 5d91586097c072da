/*
 * Describes one quality variant of a media item. Its width and height are written by
 * MediaPlayer.onVideoSizeChanged, and it holds a remote and a local address. getMediaUrl prefers a
 * non-empty local address, then the remote one, and otherwise returns an empty string; the plain
 * getters map null to an empty string.
 */
package com.belnoro.media;

import android.text.TextUtils;

import java.io.Serializable;

public class QualityItem implements Serializable {

    public int width;
    public int height;
    public int size;
    public int videoSarNum;
    public int videoSarDen;
    private String url;
    private String localUrl;

    public long bitRate = 0;

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUrl() {
        return localUrl == null ? "" : localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getMediaUrl() {
        if (!TextUtils.isEmpty(localUrl)) {
            return localUrl;
        }
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return "";
    }
}
