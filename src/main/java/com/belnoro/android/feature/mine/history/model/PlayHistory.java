/*
 * Holds one play-history record as serializable data, with most values kept as strings. String
 * getters turn null into "", and object getters return a new empty object, so callers do not need
 * null checks. Flag and number fields are parsed on each read, so a malformed or missing value is
 * handled by the parsing helpers. The type predicates compare the type code with "0" to "6", and
 * isDefault catches every other code.
 */
package com.belnoro.android.feature.mine.history.model;

import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

/**
 * 播放历史
 */
public class PlayHistory implements Serializable {
    /**
     * Kept as an int, unlike the other flags; only the value 1 counts as playable in isCanPlay.
     */
    private int can_play;

    /**
     * Stored as text and read through isChargeable(), which shares its name with this field but
     * returns a boolean.
     */
    private String isChargeable;
    private String hot_radio_id;
    private String hot_radio_name;
    private String brand_id;
    private String phId;
    private String programId;
    private String subject;
    private String type;
    private String imgPath;
    private String programName;
    private String subType;
    private String topicType;
    private String topicId;
    private String audioSubject;
    private VideoAttach videoAttachList;
    private String videoSubject;
    private String audioTime;
    private String videoTime;
    private String liveUrl;
    private String playedTime;
    private String playTime;
    private String isHome;
    /**
     * Stored as text but exposed as an int through both the getter and the setter.
     */
    private String channelType;
    private ShareInfo shareInfo;

    /**
     * True only for "1" in any letter case, after the value passes through
     * StringUtils.getStringData; "0", "true" or null all give false.
     */
    public boolean isChargeable() {
        return StringUtils.getStringData(isChargeable).equalsIgnoreCase("1");
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAudioSubject() {
        return audioSubject == null ? "" : audioSubject;
    }

    public void setAudioSubject(String audioSubject) {
        this.audioSubject = audioSubject;
    }

    /**
     * When the field is null, each call returns a fresh VideoAttach, so changes made to that
     * object are not kept on this record.
     */
    public VideoAttach getVideoAttachList() {
        return videoAttachList == null ? new VideoAttach() : videoAttachList;
    }

    public void setVideoAttachList(VideoAttach videoAttachList) {
        this.videoAttachList = videoAttachList;
    }

    public String getVideoSubject() {
        return videoSubject == null ? "" : videoSubject;
    }

    public void setVideoSubject(String videoSubject) {
        this.videoSubject = videoSubject;
    }

    public String getVideoTime() {
        return videoTime == null ? "" : videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getHotRadioId() {
        return hot_radio_id == null ? "" : hot_radio_id;
    }

    public void setHot_radio_id(String hot_radio_id) {
        this.hot_radio_id = hot_radio_id;
    }

    public String getHotRadioName() {
        return hot_radio_name == null ? "" : hot_radio_name;
    }

    public void setHot_radio_name(String hot_radio_name) {
        this.hot_radio_name = hot_radio_name;
    }

    /**
     * Parsed from the string field on every call and not cached.
     */
    public long getBrandId() {
        return NumberUtil.stol(brand_id);
    }

    public boolean isCanPlay() {
        return can_play == 1;
    }

    /**
     * Needs both a positive parsed brand id and can_play equal to 1; for example, brand_id "12"
     * with can_play 1 gives true, but brand_id "12" with can_play 0 gives false.
     */
    public boolean isBrandCanPlay() {
        return getBrandId() > 0 && isCanPlay();
    }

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

    public String getIsHome() {
        return isHome == null ? "" : isHome;
    }

    public void setIsHome(String isHome) {
        this.isHome = isHome;
    }

    /**
     * As with the video attachment, a null field yields a new ShareInfo on each call that is not
     * stored back.
     */
    public ShareInfo getShareInfo() {
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Parses the stored text on each read, so a value set through the setter round-trips as the
     * same int.
     */
    public int getChannelType() {
        return NumberUtil.stoi(channelType);
    }

    /**
     * Stores the decimal text, so 3 is kept as "3".
     */
    public void setChannelType(int channelType) {
        this.channelType = String.valueOf(channelType);
    }

    /**
     * All type checks go through getType(), so a null type becomes "" and matches none of them.
     */
    public boolean isProgramFreq() {
        return getType().equalsIgnoreCase("0");
    }

    /**
     * Two codes, "1" and "2", both count as audio.
     */
    public boolean isAudio() {
        return getType().equalsIgnoreCase("1") || getType().equalsIgnoreCase("2");
    }

    public boolean isAudioAlbum() {
        return getType().equalsIgnoreCase("3");
    }

    public boolean isVideo() {
        return getType().equalsIgnoreCase("4");
    }

    public boolean isVideoAlbum() {
        return getType().equalsIgnoreCase("5");
    }

    public boolean isHotRadio() {
        return getType().equalsIgnoreCase("6");
    }

    /**
     * True when the type matches none of the codes "0" to "6", for example a null type, "" or "7".
     */
    public boolean isDefault() {
        if (isProgramFreq() || isAudio() || isAudioAlbum() || isVideo() || isVideoAlbum() || isHotRadio()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the topic type, not the type, with an exact comparison; "7" marks a review and "8"
     * marks voice.
     */
    public boolean isReview() {
        return getTopicType().equals("7");
    }

    public boolean isVoice() {
        return getTopicType().equals("8");
    }

    /**
     * Reads the home flag rather than any type code, and only the exact string "1" gives true.
     */
    public boolean isFrequency() {
        return getIsHome().equals("1");
    }
}
