/*
 * One play-history record held as strings plus a ShareInfo. Its getters replace null with "" or a
 * new ShareInfo, so callers never receive null. isAudio, isReview and isVoice read topicType
 * through its getter and compare it with the codes "7" and "8".
 */
package com.example.ajhttp.retrofit.module.mypage.bean;

import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.io.Serializable;

public class PlayHistory implements Serializable {

    /**
     * Every field, ids and times included, is a string, so anything that needs a number must parse
     * it.
     */
    private String phId;
    private String programId;
    private String subject;
    private String programName;
    private String topicType;
    private String subType;
    private String topicId;
    private String audioTime;
    private String liveUrl;
    private String playedTime;
    private String imgPath;
    private String playTime;
    private ShareInfo shareInfo;

    public String getPhId() {
        return phId == null ? "" : phId;
    }

    public void setPhId(String phId) {
        this.phId = phId;
    }

    public String getProgramId() {
        return programId == null ? "" : programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getTopicType() {
        return topicType == null ? "" : topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getSubType() {
        return subType == null ? "" : subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getTopicId() {
        return topicId == null ? "" : topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getAudioTime() {
        return audioTime == null ? "" : audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public String getLiveUrl() {
        return liveUrl == null ? "" : liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getPlayedTime() {
        return playedTime == null ? "" : playedTime;
    }

    public void setPlayedTime(String playedTime) {
        this.playedTime = playedTime;
    }

    public String getPlayTime() {
        return playTime == null ? "" : playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public ShareInfo getShareInfo() {
        // When shareInfo is null, a new empty ShareInfo is built on every call and not stored, so
        // changes made to it are lost; call setShareInfo to keep one.
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public boolean isAudio() {
        boolean result = false;
        // Going through getTopicType makes a null topicType compare as "" and yield false instead
        // of throwing. "7" or "8" gives true, and anything else, such as "9", gives false.
        if (getTopicType().equals("7") || getTopicType().equals("8")) {
            result = true;
        }
        return result;
    }

    public boolean isReview() {
        boolean result = false;
        // True only for "7", so every review record also counts as audio.
        if (getTopicType().equals("7")) {
            result = true;
        }
        return result;
    }

    public boolean isVoice() {
        boolean result = false;
        // True only for "8". Together with isReview it splits the two codes isAudio accepts, and
        // no record can be both.
        if (getTopicType().equals("8")) {
            result = true;
        }
        return result;
    }
}
