/*
 * Describes one playable item with flags, a start time, a duration and up to three QualityItems,
 * one per QualityLevel. The current qualityLevel picks which item getQualityItem returns and which
 * slot setQualityItem fills, so the level must be set before an item is set or read. getMediaId
 * builds a key from the URLs of all three slots and caches it until setQualityItem clears it.
 * isEqual compares these keys.
 */
package com.belnoro.android.media.player.core;

import android.text.TextUtils;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum QualityLevel {
        High,
        Middle,
        Low,
    }

    public boolean isVideo;
    public boolean isLive;
    public boolean isLoop;
    public boolean isSecret; //是否私密
    public int liveStartCacheCount;
    /**
     * Starts at High; changing it changes which slot the accessors below read and write.
     */
    public QualityLevel qualityLevel = QualityLevel.High;

    public double startTime;
    public double duration;

    private QualityItem highItem;
    private QualityItem middleItem;
    private QualityItem lowItem;

    private String mediaId;

    public String getMediaId() {
        // Built and cached until an item is set: if none of the three items is set, the key is made from empty
        // URLs, giving "high=&middle=&low=".
        if (TextUtils.isEmpty(mediaId)) {
            if (highItem == null && middleItem == null && lowItem == null) {
                getQualityItem();
            }
            String high = highItem == null ? "" : highItem.getUrl();
            String middle = middleItem == null ? "" : middleItem.getUrl();
            String low = lowItem == null ? "" : lowItem.getUrl();
            mediaId = "high=" + high + "&middle=" + middle + "&low=" + low;
        }
        return mediaId;
    }

    public String getMediaUrl() {
        QualityItem item = getQualityItem();
        // Uses the selected item's media URL, which prefers the local URL. The result is empty
        // when the current level's slot is unset.
        return item != null ? item.getMediaUrl().trim() : "";
    }

    public QualityItem getQualityItem() {
        switch (qualityLevel) {
            case High:
            default:
                return highItem;
            case Middle:
                return middleItem;
            case Low:
                return lowItem;
        }
    }

    public void setQualityItem(QualityItem url) {
        mediaId = null;
        switch (qualityLevel) {
            case High:
            default:
                highItem = url;
                break;
            case Middle:
                middleItem = url;
                break;
            case Low:
                lowItem = url;
                break;
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(getMediaUrl());
    }

    /**
     * The other item must have a non-empty URL at its own current level. The keys then compared
     * cover all three slots, whichever level either item has selected.
     */
    public boolean isEqual(MediaInfo mediaInfo) {
        return mediaInfo != null
                && mediaInfo.getMediaUrl().length() > 0
                && TextUtils.equals(getMediaId(), mediaInfo.getMediaId());
    }

    public boolean isLocal() {
        QualityItem item = getQualityItem();
        return item != null && item.getLocalUrl().length() > 0;
    }
}
