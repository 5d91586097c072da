/*
 * Serializable holder for an audio item's id, count and update time, all kept as strings.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;

public class AudioUpdateInfo implements Serializable {
    private String id;
    private String audioCount;
    private String audioUpdateTime;

    /**
     * Parses the stored string id to long through NumberUtil.stringToLong on every call.
     */
    public long getId() {
        return NumberUtil.stringToLong(id);
    }

    public String getAudioCount() {
        return audioCount;
    }

    public String getAudioUpdateTime() {
        return audioUpdateTime == null ? "" : audioUpdateTime;
    }
}
