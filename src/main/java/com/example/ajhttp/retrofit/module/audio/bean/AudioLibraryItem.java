/*
 * Holds one audio entry's data, combining audio fields (id, length, title, cover, live address)
 * with the program and topic the audio belongs to. The two constructors fill the same fields from
 * either a Topic or a TopicItem, plus an AudioAttach, so both sources end up in one shape. Most
 * String getters turn null into "". The is... methods derive the kind of entry from topicType, the
 * video attachment list and number-coded strings.
 */
package com.example.ajhttp.retrofit.module.audio.bean;

import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.retrofit.module.user.bean.User;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 音频数据
 */
public class AudioLibraryItem implements Serializable
{
    public long phId; //声音ID
    public int subType;     //音频类型
    public int audioTime; //音频时长
    private String listenCount1; //听友数
    private String videoType; //视频类型
    private String skipHead; //是否跳过片头

    /**
     * Returns "" for a missing count, so callers can display it without a null check.
     */
    public String getListenCount1() {
        return listenCount1 == null ? "" : listenCount1;
    }

    public String demoUrl; //音频试听地址
    public String demoAudioTime; //试听文件时长

    public AudioLibraryItem() {
    }

    /**
     * Both arguments are dereferenced, so neither may be null. Program and topic fields come from
     * the Topic and audio fields from the attachment. The share info passes through
     * ShareInfo.fromShareInfo rather than being assigned directly.
     */
    public AudioLibraryItem(Topic topic, AudioAttach audioAttach) {
        this.programId = topic.getProgramId();
        this.programName = topic.getName();
        this.producer = topic.getProducer();
        this.programImgpath = topic.getImgPath();
        this.programPresenter = topic.getPresenter();
        this.audioTime = NumberUtil.stringToInt(audioAttach.getAudioTime());
        this.phId = audioAttach.getPhId();
        this.content = topic.getContent();
        this.topicId = topic.getTopicId();
        this.shareInfo = ShareInfo.fromShareInfo(topic.getShareInfo());
        this.topicType = topic.getTopicType();
        // skipHead is stored as text and parsed back to int by getSkipHead.
        skipHead = String.valueOf(audioAttach.getSkipHead());
        setSubject(audioAttach.getSubject());
        setLiveUrl(audioAttach.getLiveUrl());
        setImgPath(audioAttach.getImgPath());
        setDescription(audioAttach.getDescription());
    }

    /**
     * Does the same mapping from a TopicItem, whose program id and topic type are strings.
     * programId goes through Long.parseLong, so a null or non-numeric id throws
     * NumberFormatException. topicType goes through NumberUtil.stringToInt instead, and the share
     * info is assigned as is.
     */
    public AudioLibraryItem(TopicItem topic, AudioAttach audioAttach) {
        this.programId = Long.parseLong(topic.getProgramId());
        this.programName = topic.getProgramName();
        this.producer = topic.getProducer();
        this.programImgpath = topic.getProgramImgpath();
        this.programPresenter = topic.getPresenter();
        this.audioTime = NumberUtil.stringToInt(audioAttach.getAudioTime());
        this.phId = audioAttach.getPhId();
        this.content = topic.getContent();
        this.topicId = topic.getTopicId();
        this.shareInfo = topic.getShareInfo();
        this.topicType = NumberUtil.stringToInt(topic.getTopicType());
        skipHead = String.valueOf(audioAttach.getSkipHead());
        setSubject(audioAttach.getSubject());
        setLiveUrl(audioAttach.getLiveUrl());
        setImgPath(audioAttach.getImgPath());
        setDescription(audioAttach.getDescription());
    }

    /**
     * True only when the video type equals "1", ignoring case. Because getVideoType maps null to
     * "", a missing type yields false rather than a NullPointerException.
     */
    public boolean isH5Video() {
        return getVideoType().equalsIgnoreCase("1");
    }

    public String getVideoType() {
        return videoType == null ? "" : videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * isChargeable and purchased arrive as number strings, and only a value that parses to 1 means
     * yes; for example, purchased "0" gives false.
     */
    public boolean isChargeable() {
        return NumberUtil.stringToInt(isChargeable) == 1;
    }

    public boolean isPurchased() {
        return NumberUtil.stringToInt(purchased) == 1;
    }

    public String getDemoUrl() {
        return demoUrl;
    }

    /**
     * demoAudioTime is kept as text and parsed to long on every call.
     */
    public long getDemoAudioTime() {
        return NumberUtil.stringToLong(demoAudioTime);
    }

    public String postTime; //声音更新时间 yyyy-MM-dd HH:mm:ss
    public String getPostTime() {
        return postTime == null ? "" : postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    //主播信息
    public User user;

    /**
     * When no user is set, this returns a fresh empty User that is not stored, so changes made to
     * it are lost; call setUser to attach one.
     */
    public User getUser() {
        return user == null ? new User() : user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String subject; //音频标题

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public String imgPath; //音频图标

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public String description; //描述

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String tags; //标签

    public String getTags() {
        return tags == null ? "" : tags;
    }

    public String liveUrl; //手机直播地址

    public String getLiveUrl() {
        return liveUrl == null ? "" : liveUrl;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public int getSkipHead() {
        return NumberUtil.stringToInt(skipHead);
    }

    /**
     * Video attachments; isVideo requires topicType 0 and that ListUtil.exist accepts this list.
     */
    public ArrayList<VideoAttach> videoAttachList;

    public long programId; //程序ID
    public String programName; //程序名
    public String programImgpath; //程序封面
    public String programPresenter; //节目主播
    public String producer; //导演
    public String speaker; //主播
    public String isChargeable; //是否付费
    public String purchased; //购买状态 1:已购买 0:未购买
    public int playSource; //播放器来源

    public String content; //话题的内容
    public long topicId; //话题ID
    public ShareInfo shareInfo; //话题分享信息
    public int topicType; //话题类

    public boolean isFirst; //是否是第一条

    /** 评论数 */
    public int replyCount;
    /** 喜欢次数 */
    public int likeCount;
    public int audioCount;
    /** 判断当前用户是否点赞，0：未点赞，1：已点赞 */
    public int isLike;
    /**
     * topicType codes as used here: 10 marks an album, 8 audio, and 0 with video attachments a
     * video. Each check reads topicType on its own, so the value alone decides which of these is
     * true.
     */
    public boolean isAlbum() {
        return topicType == 10;
    }

    /*判断为音频的依据，topicType=8*/
    public boolean isAudio(){
        return topicType==8;
    }

    public boolean isVideo() {
        return topicType == 0 && ListUtil.exist(videoAttachList);
    }

    /**
     * A phone live stream needs a non-empty liveUrl containing one of two live-host strings. The
     * test is a plain substring match anywhere in the URL, not a parse of its host.
     */
    public boolean isPhoneLive() {
        return liveUrl != null && !liveUrl.isEmpty() && (liveUrl.contains("media.live.example") || liveUrl.contains("static.live.example"));
    }
}
