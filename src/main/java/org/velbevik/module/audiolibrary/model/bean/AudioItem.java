/*
 * Playable audio model built from a Topic or a TopicItem plus an AudioAttach, or filled in field
 * by field. convertToPlayListItem and convertToPlayList map it into player models. In those
 * conversions, audioTime is seconds, and phId and topicId are passed as numbers or as strings. The
 * private text fields have getters that return "" for null. The conversions read the raw fields,
 * so a null value passes through as null.
 */
package org.velbevik.module.audiolibrary.model.bean;

import com.google.gson.Gson;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.services.communuty.model.topiclist.AudioAttach;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import org.velbevik.entity.PlayInfo;
import org.velbevik.entity.PlayList;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Topic;
import org.velbevik.utils.TimeUtils;

public class AudioItem {
    public long programId;
    public String programName;
    public String producer;
    public String programImgpath;
    public String programPresenter;
    public String speaker;
    public int audioTime;
    public long audioId;
    /**
     * Private fields are read through the null-safe getters below; the public fields are written
     * directly by the conversions in this package.
     */
    private String listenCount1;
    private String subject;
    private String imgPath;
    private String description;
    public int isLike;
    public long phId;
    public String content;
    public long topicId;
    public ShareInfo shareInfo;
    private String tags;
    public int topicType;
    private String liveUrl;
    public int replyCount;              //评论数
    public int likeCount;               //点赞数
    public int audioCount;
    public int subType;

    /**
     * Wrapped in a PlayInfo on every play list item, so set it before converting.
     */
    public  int playSource ;
    public  boolean isFirst;

    public String getListenCount1() {
        return listenCount1 == null ? "" :listenCount1;
    }

    public String getSubject() {
        return subject == null ? "" :subject;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public String getDescription() {
        return description == null? "":description;
    }

    public String getTags() {
        return tags == null ? "" : tags;
    }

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

    public AudioItem(){

    }

    /**
     * Program fields come from the topic, and audio fields come from the attachment. Unlike the
     * TopicItem variant, it needs no parsing for ids or topicType.
     */
    public AudioItem(Topic topic,AudioAttach audioAttach){
        this.programId = topic.getProgramId();
        this.programName = topic.getName();
        this.producer = topic.getProducer();
        this.programImgpath = topic.getImgPath();
        this.programPresenter = topic.getPresenter();
        this.audioTime = NumberUtil.stringToInt(audioAttach.getAudioTime());
        this.phId = audioAttach.getPhId();
        this.content = topic.getContent();
        this.topicId = topic.getTopicId();
        this.shareInfo = topic.getShareInfo();
        this.topicType = topic.getTopicType();
        //音频属性设置
        setSubject(audioAttach.getSubject());
        setLiveUrl(audioAttach.getLiveUrl());
        setImgPath(audioAttach.getImgPath());
        setDescription(audioAttach.getDescription());
    }

    /**
     * TopicItem carries ids as strings. programId uses Long.parseLong, which throws
     * NumberFormatException on non-numeric input, while topicType uses NumberUtil.
     */
    public AudioItem(TopicItem topic,AudioAttach audioAttach){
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
        //音频属性设置
        setSubject(audioAttach.getSubject());
        setLiveUrl(audioAttach.getLiveUrl());
        setImgPath(audioAttach.getImgPath());
        setDescription(audioAttach.getDescription());
    }

    /**
     * Defaults to album phId 0 and passes a null shareInfo, so the item's own shareInfo is used.
     */
    public PlayListItem convertToPlayListItem(){
        return convertToPlayListItem(0,null);
    }

    public PlayListItem convertToPlayListItem(long albumPhId, ShareInfo shareInfo){
        PlayListItem playListItem = new PlayListItem();
        playListItem.programId = programId;
        playListItem.name = programName;
        playListItem.imgPath = programImgpath;
        playListItem.producer = producer;
        playListItem.presenter = programPresenter;
        playListItem.liveUrl = liveUrl;
        // Seconds are scaled to milliseconds for formatting, so 125 becomes 125000; musicTime
        // keeps the raw seconds as text.
        playListItem.liveTime = TimeUtils.parsePlayTime(audioTime*1000);
        playListItem.musicTime = StringUtils.getStringData(audioTime);
        playListItem.skipHead = 0;
        playListItem.schedule = "";
        // phId is a long but the player field is an int, so the cast keeps only the low 32 bits.
        playListItem.phid = (int)phId;
        playListItem.intro = description;
        playListItem.programType = "";
        playListItem.shareUrl = liveUrl;
        playListItem.type = "t";
        playListItem.subject = subject;
        playListItem.content = content;
        playListItem.subTitle = subject;
        playListItem.url = imgPath;
        playListItem.id = 0;
        playListItem.live = 0;
        playListItem.isLiveRoom = 0;
        playListItem.topicId = topicId;
        // A shareInfo passed in by the caller takes precedence over this item's own. The Gson
        // round trip converts it into the base share ShareInfo class.
        playListItem.shareInfo = new Gson().fromJson(new Gson().toJson(shareInfo == null ? this.shareInfo : shareInfo), com.belnoro.android.base.share.model.bean.ShareInfo.class);
        playListItem.audioId = audioId;
        playListItem.albumPhId = albumPhId;
        playListItem.topicType = topicType;
        playListItem.setPlayInfo(new PlayInfo(playSource));
        return playListItem;
    }

    /**
     * Builds a lighter PlayList with a fixed id "0" and type "t". Numbers are stored as strings
     * where the target expects text, and the topic is referenced only by topicId.
     */
    public PlayList convertToPlayList(){
        PlayList playList = new PlayList();
        playList.id = "0";
        playList.subject = subject;
        playList.liveUrl = liveUrl;
        playList.shareUrl = liveUrl;
        playList.url = imgPath;
        playList.phid = String.valueOf(phId);
        playList.subTitle = subject;
        playList.musicTime = String.valueOf(audioTime);
        playList.type = "t";
        playList.topic = new com.example.ajhttp.retrofit.module.topic.bean.Topic(topicId);
        playList.audioTime = audioTime;
        playList.likeCount = likeCount;
        playList.replyCount = replyCount;
        return playList;
    }

    /**
     * Returns true only when topicType equals 10.
     */
    public boolean isAlbum(){
        return topicType == 10;
    }

    /**
     * Same host check as in AudioDetail.isPhoneLive: true only for a non-empty liveUrl that
     * contains one of the two live-media hostnames.
     */
    public boolean isPhoneLive() {
        if(liveUrl != null && !liveUrl.isEmpty() && (liveUrl.contains("media.live.radio.example") || liveUrl.contains("static.live.radio.example"))){
            return true;
        }
        return false;
    }

}
