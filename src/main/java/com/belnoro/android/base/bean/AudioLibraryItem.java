/*
 * Describes one library entry with public fields plus getters that turn nulls into "" or a new
 * User and parse text fields into numbers through NumberUtil. It can be built empty, or from a
 * Topic and an AudioAttach: program and topic data come from the Topic and per-audio data from the
 * attachment. isAlbum, isAudio and isVideo classify the entry from topicType, and isVideo also
 * needs video attachments to exist.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioLibraryItem implements Serializable {
    // 名称
    public String subject;

    // 说明
    public String description;

    //图文的话题类型=0  音频的话题类型=8  专辑的话题类型=10 ,
    public int topicType;

    // 封面图
    public String imgPath;

    //节目标签
    public String tags;

    //scheme
    public String liveUrl;

    //节目名称
    public String programName;

    // 节目id
    public long programId;

    public String producer;

    //节目图片
    public String programImgpath;

    //所属节目的主持人
    public String programPresenter;

    // 主播
    public String speaker;

    // 时长
    public int audioTime;

    public int audioCount;

    public long phId;

    //专辑说明
    public String content;

    public long topicId;

    //分享内容实体
    public ShareInfo shareInfo;

    //播放源
    public int playSource;

    public String isChargeable;//节目是否对于用户收费(0 否; 1 是)
    private String mustVip;
    public int subType;
    public int isNews;
    public String purchased;// 1表示已购
    public int isLike;
    public int likeCount;// 点赞总数
    public int replyCount;// 评论总数

    //视频相关字段
    public String demoUrl;//试听链接
    private String videoType;//1:h5直播视频
    public String demoType;
    public String demoAudioTime;
    public String demoDuration;
    public ArrayList<VideoAttach> videoAttachList;

    public String brand_id;//广告品牌id
    public String ownerId;//号主id

    public String author_id;//作者id
    public String author_name;//作者名字

    /**
     * Only a purchased value that NumberUtil.stringToInt parses to 1 counts as bought, so null or
     * other text reads as false.
     */
    public boolean isPurchased() {
        return NumberUtil.stringToInt(purchased) == 1;
    }

    /**
     * demoDuration and demoAudioTime are kept as text and parsed to long on each call.
     */
    public long getDemoDuration() {
        return NumberUtil.stringToLong(demoDuration);
    }

    /**
     * mustVip is private with no getter. This compare with "1", ignoring case, is its only read.
     */
    public boolean isVipAudio() {

        return StringUtils.getStringData(mustVip).equalsIgnoreCase("1");
    }

    public int getDemoType() {
        return NumberUtil.stringToInt(demoType);
    }

    public void setDemoType(String demoType) {
        this.demoType = demoType;
    }

    /**
     * getVideoType maps null to "", so an unset type reads as not H5.
     */
    public boolean isH5Video() {
        return getVideoType().equalsIgnoreCase("1");
    }

    public String getVideoType() {
        if (videoType == null) {
            return "";
        }
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public boolean isChargeable() {
        return NumberUtil.stringToInt(isChargeable) == 1;
    }

    public String getDemoUrl() {
        return demoUrl == null ? "" : demoUrl;
    }
    /**
     * isFirst is public with no accessor and neither constructor sets it, so it starts false.
     */
    public boolean isFirst;


    public long getDemoAudioTime() {
        return NumberUtil.stringToLong(demoAudioTime);
    }

    public String postTime;

    public String getPostTime() {
        return postTime == null ? "" : postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public User user;

    /**
     * A null user gives a new User on each call. That object is not stored, so edits to it are
     * lost.
     */
    public User getUser() {
        return user == null ?  new User() : user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTags() {
        return tags == null ? "" :tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLiveUrl() {
        return liveUrl == null ? "" : liveUrl;
    }

    public String getBrand_id() {
        return brand_id == null ? "" : brand_id;
    }

    public String getOwnerId() {
        return ownerId == null ? "" : ownerId;
    }

    public String getAuthor_id() {
        return author_id == null ? "" : author_id;
    }

    public String getAuthor_name() {
        return author_name == null ? "" : author_name;
    }

    /**
     * Program fields, content, topic id, share info and topic type come from topic. Audio time,
     * phId, subject, live URL, image and description come from audioAttach. The time is narrowed
     * with an (int) cast. Both arguments are dereferenced, so neither may be null.
     */
    public AudioLibraryItem(Topic topic, AudioAttach audioAttach) {
        this.programId = topic.getProgramId();
        this.programName = topic.getName();
        this.producer = topic.getProducer();
        this.programImgpath = topic.getImgPath();
        this.programPresenter = topic.getPresenter();
        this.audioTime = (int) audioAttach.getTime();
        this.phId = audioAttach.getPhId();
        this.content = topic.getContent();
        this.topicId = topic.getTopicId();
        this.shareInfo = topic.getShareInfo();
        this.topicType = topic.getTopicType();
        // These four go through setters and the rest are assigned directly. The setters only store
        // the value, so the result is the same.
        setSubject(audioAttach.getSubject());
        setLiveUrl(audioAttach.getLiveUrl());
        setImgPath(audioAttach.getImgPath());
        setDescription(audioAttach.getDescription());
    }

    /**
     * Leaves every field at its default, so topicType is 0 until set. isVideo treats 0 as video
     * once attachments exist.
     */
    public AudioLibraryItem() {

    }

    public boolean isAlbum() {
        return topicType == 10;
    }

    public boolean isAudio() {
        return topicType == 8;
    }

    /**
     * Needs topicType 0 and ListUtil.exist to accept videoAttachList. topicType 0 alone gives
     * false.
     */
    public boolean isVideo() {
        return topicType == 0 && ListUtil.exist(videoAttachList);
    }
}
