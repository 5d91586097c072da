/*
 * Serializable bean carrying radio, audio material and program fields, all stored as strings and
 * converted when read. Text getters turn null into "", flag getters parse with NumberUtil and
 * compare the result to 1, and numeric getters parse to int or long. Several getters fall back
 * between fields: getImageUrl prefers img over imgPath, getImgPath falls back to img, and getTime
 * prefers duration over audioTime.
 */
package com.belnoro.android.base.bean;

import android.text.TextUtils;

import com.belnoro.android.base.utils.NumberUtil;

import java.io.Serializable;

public class AudioAttach implements Serializable {
    // ----------------------------电台----------------------------
    // 电台ID
    private String phId;
    // 标题
    private String subject;
    // 电台直播流地址
    private String liveUrl;
    // 音频时长
    private String audioTime;
    // 音频素材的简介
    private String description;
    // 图片
    private String img;
    // ----------------------------音频素材----------------------------
    private String imgPath;
    private String fromType;
    private String isChargeable;
    private String is_speech;
    private String isCut;
    private String audioCount;
    private String schedule;
    private String author_id;
    private String author_name;
    // ----------------------------节目----------------------------
    // 节目收听次数
    private String count;
    private String thumbImgPath;
    private String duration;

    private String publisher;
    // 跳过片头时长 (the older player reads it)
    private String skipHead;
    // ----------------------------扩展字段----------------------------
    // 是否是音频素材
    private boolean isAudioMaterial;
    /**
     * Public and mutable, unlike the other fields; no method of this class reads or writes it.
     */
    public boolean isPlaying = false;

    public String getAuthor_id() {
        return author_id == null ? "" : author_id;
    }

    public String getAuthor_name() {
        return author_name == null ? "" : author_name;
    }

    public boolean isAudioMaterial() {
        return isAudioMaterial;
    }

    public boolean isSpeech() {
        // A flag counts as set only when its string parses to exactly 1, so "0", "2" or unparsable
        // text all give false.
        return NumberUtil.stringToInt(is_speech) == 1;
    }

    public boolean isCut() {
        return NumberUtil.stringToInt(isCut) == 1;
    }

    public int getAudioCount() {
        return NumberUtil.stringToInt(audioCount);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        // Falls back to img only when imgPath is null; an empty imgPath is returned as it is,
        // unlike getImageUrl, which skips empty strings.
        return imgPath == null ? getImg() : imgPath;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setPhId(String phId) {
        this.phId = phId;
    }

    /**
     * The id is kept as text and parsed to a long on every read.
     */
    public long getPhId() {
        return NumberUtil.stringToLong(phId);
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLiveUrl() {
        return liveUrl == null ? "" : liveUrl;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCount() {
        return count == null ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getThumbImgPath() {
        return thumbImgPath == null ? "" : thumbImgPath;
    }

    public boolean isChargeable() {
        return NumberUtil.stringToInt(isChargeable) == 1;
    }

    public String getSchedule() {
        return schedule == null ? "" : schedule;
    }

    /**
     * 获取封面图
     */
    public String getImageUrl() {
        // TextUtils.isEmpty treats both null and "" as missing: img "" with imgPath "a.jpg" gives
        // "a.jpg", and both missing gives "".
        if (!TextUtils.isEmpty(img)) {
            return img;
        } else {
            if (!TextUtils.isEmpty(imgPath)) {
                return imgPath;
            } else {
                return "";
            }
        }
    }

    public long getTime() {
        // Duration wins only when it parses to a positive value; for example, duration "0" with
        // audioTime "180" returns 180.
        long time = NumberUtil.stringToLong(duration);
        if (time > 0) {
            return time;
        } else {
            return NumberUtil.stringToLong(audioTime);
        }
    }

    // The older callers' getters
    public String getAudioTime() {
        // Returns the raw string, which may be null, unlike getTime, which parses it.
        return audioTime;
    }

    public int getSkipHead() {
        return NumberUtil.stringToInt(skipHead);
    }

    /**
     * Parses duration alone with no audioTime fallback; getTime applies the fallback.
     */
    public long getDuration() {
        return NumberUtil.stringToLong(duration);
    }
}
