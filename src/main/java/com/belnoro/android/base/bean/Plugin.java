/*
 * Describes one plugin entry whose kind comes from pluginType, which isAudioCalendar and
 * isMstoreCoupon compare as exact strings. Most getters pass their value through
 * StringUtils.getStringData. getAudioTime uses its own null check, and getSubject prefers content
 * over subject. isPlaying is a plain flag with a getter and setter and no other logic here.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

public class Plugin implements Serializable {


    private String pluginType;
    private String recordUrl;
    private String linkUrl;
    private String audioCalendarId;
    private String username;
    private String imgPath;
    private String subject;
    private String calendarDate;
    private String audioTime;
    private String content;
    /**
     * Changed within this class only through setPlaying.
     */
    private boolean isPlaying;

    /**
     * Does its null check inline rather than through StringUtils, giving "" for null.
     */
    public String getAudioTime() {
        return audioTime == null ? "" : audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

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


    /**
     * Returns content whenever StringUtils.isEmptyData reports it non-empty, so a stored subject
     * is hidden once content is set. Subject is shown only when content is empty.
     */
    public String getSubject() {
        return StringUtils.isEmptyData(content) ? StringUtils.getStringData(subject) : getContent();
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * getSubject also reads this, so changing content changes what getSubject returns.
     */
    public String getContent () {
        return StringUtils.getStringData(content);
    }

    public void setContent (String content) {
        this.content = content;
    }

    public String getCalendarDate() {
        return StringUtils.getStringData(calendarDate);
    }

    public void setCalendarDate(String calendarDate) {
        this.calendarDate = calendarDate;
    }

    /**
     * 是否为语音日历插件
     */
    public boolean isAudioCalendar () {
        // Case-sensitive match; a pluginType of "AudioCalendar" would not count.
        return getPluginType().equals("audioCalendar");
    }

    public boolean isMstoreCoupon () {
        return  getPluginType().equals("mstoreCoupon");
    }
}
