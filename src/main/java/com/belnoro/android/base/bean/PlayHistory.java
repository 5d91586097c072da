/*
 * Records one play-history entry whose kind is decided by string codes. type picks program
 * frequency, audio, album, video or hot radio, playback_mode splits hot radio into two variants,
 * and topicType and isHome flag further cases. The string getters return "" in place of null, so
 * the is* checks compare codes without null checks. Several ids and codes are held as strings and
 * parsed on read through NumberUtil. The two live URL fields, live_url and liveUrl, have their own
 * accessors and never affect each other.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

public class PlayHistory implements Serializable {


    /**
     * 保存播放条目
     */
    private String channelType;
    private String channel_id;
    private String hot_radio_id;
    private String hot_radio_name;
    private String type;
    private String intro;
    private String playback_mode;
    /**
     * Independent of liveUrl further down; setting one leaves the other unchanged.
     */
    private String live_url;

    private String ownerId;
    private String isChargeable;
    private String mustVip;

    public boolean isVipUser;

    /**
     * True only when the value StringUtils.getStringData gives for mustVip equals "1", ignoring
     * case.
     */
    public boolean isVipAudio() {
        return StringUtils.getStringData(mustVip).equalsIgnoreCase("1");
    }

    public String getOwnerId() {
        return ownerId == null ? "" : ownerId;
    }

    private String author_id;

    public String getAuthor_id() {
        return author_id == null ? "" : author_id;
    }

    private String author_name;

    public String getAuthor_name() {
        return author_name == null ? "" : author_name;
    }

    private String postTime;

    public String getPostTime() {
        return postTime == null ? "" : postTime;
    }

    public String getLive_url() {
        return live_url == null ? "" : live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPlayback_mode() {
        return playback_mode == null ? "" : playback_mode;
    }

    public void setPlayback_mode(String playback_mode) {
        this.playback_mode = playback_mode;
    }

    public String getChannel_id() {
        return channel_id == null ? "" : channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    /**
     * Applies the same "1" test as isVipAudio to the isChargeable string field, which shares its
     * name with this method.
     */
    public boolean isChargeable () {
        return StringUtils.getStringData(isChargeable).equalsIgnoreCase("1");
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String audioSubject;

    public String getAudioSubject() {
        return audioSubject == null ? "" : audioSubject;
    }

    public void setAudioSubject(String audioSubject) {
        this.audioSubject = audioSubject;
    }

    private VideoAttach videoAttachList;

    public VideoAttach getVideoAttachList() {
        // When unset, returns a fresh empty VideoAttach that is not stored, so changes made to it
        // are lost; call setVideoAttachList to keep one.
        return videoAttachList == null ? new VideoAttach() : videoAttachList;
    }

    public void setVideoAttachList(VideoAttach videoAttachList) {
        this.videoAttachList = videoAttachList;
    }

    private String videoSubject;

    public String getVideoSubject() {
        return videoSubject == null ? "" : videoSubject;
    }

    public void setVideoSubject(String videoSubject) {
        this.videoSubject = videoSubject;
    }

    private String videoTime;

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
     * brand_id is kept as a string and parsed on each call; isBrandCanPlay relies on the result
     * being above zero.
     */
    public long getBrandId() {
        return NumberUtil.stol(brand_id);
    }

    private String brand_id;

    /**
     * Only the value 1 counts as playable in isCanPlay; any other int, including the default 0,
     * does not.
     */
    private int can_play;

    public boolean isCanPlay() {
        return can_play == 1;
    }

    /**
     * Needs both a brand id that parses above 0 and can_play == 1. For example, brand id 12 with
     * can_play 0 gives false.
     */
    public boolean isBrandCanPlay () {
        return  getBrandId() > 0 && isCanPlay();
    }

    private String phId;

    public String getPhId() {
        return phId == null ? "" : phId;
    }

    public void setPhId(String phId) {
        this.phId = phId;
    }

    private String programId;

    public String getProgramId() {
        return programId == null ? "" : programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    private String subject;

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    private String imgPath;

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    private String programName;

    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    private String topicType;

    public String getTopicType() {
        return topicType == null ? "" : topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    private String subType;

    public String getSubType() {
        return subType == null ? "" : subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    private String topicId;

    public String getTopicId() {
        return topicId == null ? "" : topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    private String audioTime;

    public String getAudioTime() {
        return audioTime == null ? "" : audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    private String liveUrl;

    public String getLiveUrl() {
        return liveUrl == null ? "" : liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    private String playedTime;

    public String getPlayedTime() {
        return playedTime == null ? "" : playedTime;
    }

    public void setPlayedTime(String playedTime) {
        this.playedTime = playedTime;
    }

    private String playTime;

    public String getPlayTime() {
        return playTime == null ? "" : playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    private String isHome;

    public String getIsHome() {
        return isHome == null ? "" : isHome;
    }

    public void setIsHome(String isHome) {
        this.isHome = isHome;
    }

    private ShareInfo shareInfo;

    public ShareInfo getShareInfo() {
        // Like getVideoAttachList, a missing ShareInfo yields a new object on each call, and that
        // object is not saved.
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * channelType is stored as text. The setter writes String.valueOf (3 becomes "3"), and this
     * getter parses it back with NumberUtil.stoi.
     */
    public int getChannelType() {
        return NumberUtil.stoi(channelType);
    }

    public void setChannelType(int channelType) {
        this.channelType = String.valueOf(channelType);
    }

    /**
     * Type codes: "0" program frequency, "1" or "2" audio, "3" audio album, "4" video, "5" video
     * album, "6" hot radio. A null type reads as "" and matches none of them.
     */
    public boolean isProgramFreq() {
        return getType().equalsIgnoreCase("0");
    }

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

    /**
     * Type "6" is split by playback_mode: "1" here and "2" in isHotRadioFlow. Type "6" with any
     * other mode, such as "3", matches neither and falls to isDefault.
     */
    public boolean isHotRadio() {
        return getType().equalsIgnoreCase("6") && getPlayback_mode().equalsIgnoreCase("1");
    }

    public boolean isHotRadioFlow() {
        return getType().equalsIgnoreCase("6") && getPlayback_mode().equalsIgnoreCase("2");
    }

    /**
     * True when no other kind check matches, for example an unset type or type "7". A new type
     * code needs its own check added here too, or it lands in the default group.
     */
    public boolean isDefault() {
        return !isProgramFreq() && !isAudio() && !isAudioAlbum() && !isVideo() && !isVideoAlbum() && !isHotRadio() && !isHotRadioFlow();
    }

    /**
     * 是否为广电通知
     */
    public boolean isReview () {
        // topicType is a separate code space from type, so topicType "7" and type "7" are
        // unrelated.
        return  getTopicType().equals("7");
    }

    /**
     * 心动电声音
     */
    public boolean isVoice () {
        return  getTopicType().equals("8");
    }

    /**
     * Reads isHome, not type, and is true only for the exact string "1".
     */
    public boolean isFrequency() {
        return getIsHome().equals("1");
    }
}
