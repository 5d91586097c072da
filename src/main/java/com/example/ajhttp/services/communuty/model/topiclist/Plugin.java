/*
 * Serializable model of a plugin entry with text, media and link fields, plus an isPlaying flag
 * that setPlaying changes. String getters return values through StringUtils.getStringData. Two
 * predicates classify the entry by its pluginType string.
 */
package com.example.ajhttp.services.communuty.model.topiclist;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class Plugin implements Serializable {

    private String subject;
    private String imgPath;
    private String username;
    private String calendarDate;
    private String pluginType;
    private String content;
    private String linkUrl;
    private String audioCalendarId;
    private String recordUrl;

    /**
     * This plain flag has no getStringData wrapping and stays false until setPlaying changes it.
     */
    private boolean isPlaying;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getRecordUrl() {
        return StringUtils.getStringData(recordUrl);
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getLinkUrl() {
        return StringUtils.getStringData(linkUrl);
    }


    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getAudioCalendarId() {
        return StringUtils.getStringData(audioCalendarId);
    }

    public void setAudioCalendarId(String audioCalendarId) {
        this.audioCalendarId = audioCalendarId;
    }

    public String getPluginType() {
        return StringUtils.getStringData(pluginType);
    }

    public void setPluginType(String pluginType) {
        this.pluginType = pluginType;
    }

    public String getUsername() {
        return StringUtils.getStringData(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImgPath() {
        return StringUtils.getStringData(imgPath);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getSubject() {
        // Content wins over subject whenever isEmptyData judges content non-empty. With content
        // "Hi" and subject "News" this returns "Hi"; with content judged empty, it falls back to
        // subject.
        if (StringUtils.isEmptyData(content)) {
            return StringUtils.getStringData(subject);
        }
        return getContent();
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return StringUtils.getStringData(content);
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getCalendarDate() {
        return StringUtils.getStringData(calendarDate);
    }


    public void setCalendarDate(String calendarDate) {
        this.calendarDate = calendarDate;
    }


    public boolean isAudioCalendar() {
        // This is an exact, case-sensitive match on the type string: "audioCalendar" gives true
        // and "AudioCalendar" gives false.
        return getPluginType().equals("audioCalendar");
    }

    public boolean isMstoreCoupon() {
        // The same exact comparison is made against "mstoreCoupon". Any other type makes both
        // predicates false.
        return getPluginType().equals("mstoreCoupon");
    }

}
