/*
 * Describes one playable item with up to three quality variants. qualityLevel chooses the variant
 * that getMediaUrl, isLocal and setQualityItem work on, and the default branch covers High.
 * Equality goes through an id derived from all three variant URLs, so it ignores title, duration
 * and flags.
 */
package com.belnoro.media;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

public class MediaInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mediaId;
    private QualityItem highItem;
    private QualityItem middleItem;
    private QualityItem lowItem;
    public QualityLevel qualityLevel = QualityLevel.High;
    public String title;
    public double duration;

    /**
     * 是否视频
     */
    public boolean isVideo;
    public HashMap<String, Object> extra;
    /**
     * 是否直播流
     */
    public boolean isLive;
    /**
     * 直播流初始的缓存数量
     */
    public int liveStartCacheCount;
    public boolean isLoop;
    public boolean isSecret;
    public Double startTime;

    public boolean isReset;

    /**
     * Built from the three quality URLs and cached until an item is set; a missing item
     * contributes an empty string.
     */
    public String getMediaId() {
        if (TextUtils.isEmpty(mediaId)) {
            if (this.highItem == null && this.middleItem == null && this.lowItem == null) {
                getQualityItem();
            }
            String str1 = this.highItem == null ? "" : this.highItem.getUrl();
            String str2 = this.middleItem == null ? "" : this.middleItem.getUrl();
            String str3 = this.lowItem == null ? "" : this.lowItem.getUrl();
            // For example, with only a high variant whose getUrl returns a, the id is
            // high=a&middle=&low=.
            mediaId = "high=" + str1 + "&middle=" + str2 + "&low=" + str3;
        }
        return mediaId;
    }

    public String getMediaUrl() {
        QualityItem item = this.getQualityItem();
        if (item != null) {
            // Trimming means a whitespace-only URL counts as empty, so isValid rejects it.
            return item.getMediaUrl().trim();
        }
        return "";
    }

    public QualityItem getQualityItem() {
        switch (qualityLevel) {
            case Low:
                return this.lowItem;
            case Middle:
                return this.middleItem;
            default:
                return this.highItem;
        }
    }

    /**
     * Only the slot for the current qualityLevel is set, so filling all three means switching the
     * level between calls.
     */
    public void setQualityItem(QualityItem item) {
        mediaId = null;
        switch (qualityLevel) {
            case Low:
                this.lowItem = item;
                break;
            case Middle:
                this.middleItem = item;
                break;
            default:
                this.highItem = item;
                break;
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(getMediaUrl());
    }

    public boolean isEqual(MediaInfo mediaInfo) {
        // The other item's URL must be non-empty, so two items without variants, whose ids are
        // both high=&middle=&low=, never match.
        return mediaInfo != null && mediaInfo.getMediaUrl().length() > 0 && TextUtils.equals(getMediaId(), mediaInfo.getMediaId());
    }

    public boolean isLocal() {
        QualityItem item = this.getQualityItem();
        // Local only when the chosen variant has a non-empty local URL, whatever its media URL.
        return item != null && item.getLocalUrl().length() > 0;
    }

    public enum QualityLevel {
        High,
        Middle,
        Low
    }
}
