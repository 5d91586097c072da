/*
 * One quality variant of a media item: a remote URL, an optional local URL, and width, height and
 * other numeric fields. Both URL getters and getMediaUrl return "" instead of null.
 */
package com.belnoro.android.media.player.core;

import android.text.TextUtils;

import java.io.Serializable;

public class QualityItem implements Serializable {
    private String url;
    private String localUrl;

    public int width;
    public int height;

    public int videoSarDen;
    public int videoSarNum;
    public long bitRate;
    public int size;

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

    /**
     * A non-empty local URL wins over the remote one.
     */
    public String getMediaUrl() {
        return !TextUtils.isEmpty(localUrl) ? localUrl
                : !TextUtils.isEmpty(url) ? url
                : "";
    }
}
