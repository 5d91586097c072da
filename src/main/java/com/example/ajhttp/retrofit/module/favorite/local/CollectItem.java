/*
 * Wraps one favourited entry: the shared ids and text, plus exactly one detail object chosen by
 * the Builder (topic, album or audio). The numeric ids and types are kept as text and parsed in
 * the getters. The is* methods classify an entry only when its topicType agrees with the detail
 * object that is attached. getShareInfo and getAudioPhId build on that classification. CollectFunc
 * picks the Builder method from the topic type, which keeps the two consistent.
 */
package com.example.ajhttp.retrofit.module.favorite.local;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.io.Serializable;

/**
 *
 * 本地收藏实体
 */

public class CollectItem implements Serializable {

    /**
     * Stored as text in the form delivered by TopicItem; getPhId() parses it to a long on each
     * call.
     */
    private String phId;                                //电台专辑或卧听phId    个人精听phId
    private String topicId;                             //收藏内容视频/文字/图文topicId
    private String subject;                             //收藏内容标题
    private String topicType;                           //topicType
    private String programId;                           //电台主id
    private String name;                                //专辑名称
    private String imgPath;                             //帖子图片
    private String subType;                             //专辑子类型

    private CollectTopic collectTopic;                  //视频/文字/图文 信息
    private CollectAlbum collectAlbum;                  //电台主专辑信息
    private CollectAudio collectAudio;                  //个人精听/卧听 信息

    /**
     * Defaults to true for items built from a TopicItem; only the id-based constructor or
     * setIsCollected can clear it.
     */
    private boolean isCollected = true;                 //是否收藏

    /**
     * Builds an id-only entry with no detail object, so isTopic, isAlbum, isReview and isVoice all
     * return false for it.
     */
    public CollectItem(long phId, long topicId, boolean isCollected){
        this.phId = String.valueOf(phId);
        this.topicId = String.valueOf(topicId);
        this.isCollected = isCollected;
    }

    /**
     * Dereferences topicItem at once, so a null argument throws NullPointerException. The detail
     * objects stay null until a Builder method sets one.
     */
    public CollectItem(TopicItem topicItem){
        this.phId = topicItem.getPhId();
        this.topicId = String.valueOf(topicItem.getTopicId());
        this.subject = topicItem.getSubject();
        this.topicType = topicItem.getTopicType();
        this.programId = topicItem.getProgramId();
        this.name = topicItem.getName();
        this.imgPath = topicItem.getImgPath();
        this.subType = topicItem.getSubType();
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

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    /**
     * Requires a topic detail object and excludes the audio kinds. An entry built by
     * createCollectTopicItem whose topicType is 7, 8 or 10 therefore still counts as a topic,
     * because the audio checks need their own detail object.
     */
    public boolean isTopic() {
        return collectTopic != null && !isAlbum() && !isReview() && !isVoice();
    }

    //topicType 10: 专辑
    public boolean isAlbum() {
        return getTopicType() == 10 && collectAlbum != null;
    }

    //topicType 7: 精听
    public boolean isReview() {
        return getTopicType() == 7 && collectAudio != null;
    }

    //topicType 8: 卧听
    public boolean isVoice() {
        return getTopicType() == 8 && collectAudio != null;
    }

    public boolean isAudioTopic() {
        return isAlbum()
                || isReview()
                || isVoice();
    }

    public ShareInfo getShareInfo() {
        // Album entries return the album's share info, which is never null. Review and voice
        // entries convert the audio's share info through ShareInfo.fromShareInfo. Any other entry,
        // including plain topics, gets null.
        return  isAlbum() ? collectAlbum.getShareInfo() : (isReview() || isVoice()) ? ShareInfo.fromShareInfo(collectAudio.getShareInfo()) : null;
    }

    public long getAudioPhId() {
        if (isVoice() || isReview()){
            // Prefers the phId of the first audio attachment. For example, a voice entry with phId
            // "12" whose first attachment has phId 34 returns 34. The same entry without
            // attachments returns 12.
            return collectAudio.hasAudioAttach() ? ((AudioAttach) collectAudio.getAudioAttach().get(0)).getPhId() : getPhId();
        }
        return getPhId();
    }

    /**
     * Each method wraps the TopicItem and attaches exactly one detail object by writing the
     * private field directly; there are no setters for these fields. The caller must choose the
     * method that matches the topic type, or the is* checks will not recognise the entry.
     */
    public static class Builder{

        public CollectItem createCollectTopicItem(TopicItem topicItem){
            CollectItem collectItem = new CollectItem(topicItem);
            collectItem.collectTopic = new CollectTopic(topicItem);
            return collectItem;
        }

        public CollectItem createCollectAlbumItem(TopicItem topicItem){
            CollectItem collectItem = new CollectItem(topicItem);
            collectItem.collectAlbum = new CollectAlbum(topicItem);
            return collectItem;
        }

        public CollectItem createCollectAudioItem(TopicItem topicItem){
            CollectItem collectItem = new CollectItem(topicItem);
            collectItem.collectAudio = new CollectAudio(topicItem);
            return collectItem;
        }

    }

}
