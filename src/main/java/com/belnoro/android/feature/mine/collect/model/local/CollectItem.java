/*
 * Local, serializable form of one collected entry. Fields common to all kinds are copied from a
 * Topic, and the Builder attaches exactly one detail object (topic, album, audio or video) per
 * item. The kind checks require both the numeric topicType and the matching detail object, so a
 * type code paired with the wrong builder falls back to isTopic or to no kind at all. CollectModel
 * reads getAudioPhId, getTopicId and getTopicType when sending a collect request.
 */
package com.belnoro.android.feature.mine.collect.model.local;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.feature.mine.collect.model.bean.Topic;
import com.belnoro.android.feature.mine.collect.model.bean.User;

import java.io.Serializable;

/**
 * 单个收藏的话题实体（含专辑话题）
 * 整合
 */
public class CollectItem implements Serializable {

    // 是否收藏
    private boolean isCollected = true;

    private String phId;

    // 话题类型
    private String topicType;

    private String topicId;
    //标题
    private String subject;
    //名称
    private String name;
    //图片
    private String imgPath;
    // 子类型
    private String subType;
    // 来源类型
    private String fromType;
    // 节目编号
    private String programId;
    // 更新时间
    private String updateTime;

    private User publisher;

    // 主播话题
    private CollectTopic collectTopic;

    // 专辑
    private CollectAlbum collectAlbum;

    //声音
    private CollectAudio collectAudio;

    // 专辑视频
    private CollectVideo collectVideo;

    /**
     * Only the exact value "1" counts; the case-insensitive comparison makes no difference for a
     * digit.
     */
    public boolean isFromManagerBackstage() {
        return fromType != null && fromType.equalsIgnoreCase("1");
    }

    public String getFromType() {
        return fromType == null ? "" : fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    /**
     * A missing publisher yields a new, unstored User, so callers need no null check.
     */
    public User getPublisher() {
        return publisher == null ? new User() : publisher;
    }

    public void setPublisher(User publisher) {
        this.publisher = publisher;
    }

    public CollectVideo getCollectVideo() {
        return collectVideo;
    }

    public void setCollectVideo(CollectVideo collectVideo) {
        this.collectVideo = collectVideo;
    }

    public int getSubType() {
        return NumberUtil.stringToInt(subType);
    }

    public long getPhId() {
        return NumberUtil.stringToLong(phId);
    }

    public void setPhId(String phId) {
        this.phId = phId;
    }

    public long getTopicId() {
        return NumberUtil.stringToLong(topicId);
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getTopicType() {
        return NumberUtil.stringToInt(topicType);
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public long getProgramId() {
        return NumberUtil.stringToLong(programId);
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public CollectTopic getCollectTopic() {
        return collectTopic;
    }

    public CollectAlbum getCollectAlbum() {
        return collectAlbum;
    }

    public CollectAudio getCollectAudio() {
        return collectAudio;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setIsCollected(boolean collected) {
        isCollected = collected;
    }

    /**
     * Builds an id-only item with no type, text or detail object. Every kind check therefore
     * returns false, and getShareInfo returns null.
     */
    public CollectItem(long phId, long topicId, boolean isCollect) {
        this.phId = String.valueOf(phId);
        this.topicId = String.valueOf(topicId);
        this.isCollected = isCollect;
    }

    /**
     * There is no null check here, so bean must not be null. Ids and type codes go through Topic's
     * numeric parsing and are stored back as decimal text. Text fields arrive already mapped from
     * null to "".
     */
    public CollectItem(Topic bean) {
        this.phId = String.valueOf(bean.getPhId());
        this.topicId = String.valueOf(bean.getTopicId());
        this.subject = bean.getSubject();
        this.topicType = String.valueOf(bean.getTopicType());
        this.programId = String.valueOf(bean.getProgramId());
        this.name = bean.getName();
        this.imgPath = bean.getImgPath();
        this.subType = String.valueOf(bean.getSubType());
        this.updateTime = bean.getUpdateTime();
        this.fromType = bean.getFromType();
        this.publisher = bean.getPublisher();
    }

    /**
     * Example: an item from createCollectTopicItem whose topicType is 10 has no collectAlbum, so
     * isAlbum is false and it counts as a topic.
     */
    public boolean isTopic() {
        return collectTopic != null && !isAlbum() && !isReview() && !isVoice() && !isAlbumVideo();
    }

    public boolean isAlbum() {
        return getTopicType() == 10 && collectAlbum != null;
    }

    public boolean isReview() {
        return getTopicType() == 7 && collectAudio != null;
    }

    public boolean isVoice() {
        return getTopicType() == 8 && collectAudio != null;
    }

    /**
     * Video items are not counted by isAudioTopic and get no share info here.
     */
    public boolean isAlbumVideo() {
        return getTopicType() == 21 && collectVideo != null;
    }

    public boolean isAudioTopic() {
        return isAlbum() || isReview() || isVoice();
    }

    /**
     * Returns null for topics, videos and id-only items.
     */
    public ShareInfo getShareInfo() {
        if (isAlbum()) {
            return collectAlbum.getShareInfo();
        } else if (isReview() || isVoice()) {
            return collectAudio.getShareInfo();
        }
        return null;
    }

    /**
     * Example: a voice item (type 8) whose first attachment has phId 42 returns 42, whatever its
     * own phId. Otherwise, or when there are no attachments, the item's own phId is used.
     */
    public long getAudioPhId() {
        if (isVoice() || isReview()) {
            if (collectAudio.hasAudioAttach()) {
                return collectAudio.getAudioAttach().get(0).getPhId();
            }
        }
        return getPhId();
    }

    /**
     * Compares in whole seconds. It is true when updateTime parses to within 172800 seconds (2
     * days) before now, and also when it lies in the future, since the difference is then
     * negative.
     */
    public boolean isTwoDayLater() {
        return (System.currentTimeMillis() / 1000) - TimeUtils.getLongTime(getUpdateTime()) < 2 * 24 * 60 * 60;
    }

    public String getUpdateTime() {
        return updateTime == null ? "" : updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Each method copies the common fields and sets one detail object. Being nested, the Builder
     * can write the private detail fields, three of which have no setters.
     */
    public static class Builder {

        public CollectItem createCollectTopicItem(Topic bean) {
            CollectItem item = new CollectItem(bean);
            item.collectTopic = new CollectTopic(bean);
            return item;
        }

        public CollectItem createCollectAlbumItem(Topic bean) {
            CollectItem item = new CollectItem(bean);
            item.collectAlbum = new CollectAlbum(bean);
            return item;
        }

        public CollectItem createCollectAudioItem(Topic bean) {
            CollectItem item = new CollectItem(bean);
            item.collectAudio = new CollectAudio(bean);
            return item;
        }

        public CollectItem createCollectVideoItem(Topic bean) {
            CollectItem item = new CollectItem(bean);
            item.collectVideo = new CollectVideo(bean);
            return item;
        }


    }
}
