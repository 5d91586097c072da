/*
 * Holds one entry of a topic list: its text, author, counters, live, audio, activity and program
 * data. Nearly every field is a string, including the flags, and the flag checks compare the text
 * with "1". Most getters turn a null field into "", a fresh empty object or an empty list, so
 * callers can read values without null checks. A few getters derive values instead: getAudioPhId
 * picks an audio id by topic type, getContentAttach parses its JSON text with Gson on every call,
 * and getLcMediaAttach parses the media text once and caches the result.
 */
package com.example.ajhttp.services.communuty.model.topiclist;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.retrofit.bean.ContentAttach;
import com.example.ajhttp.retrofit.bean.MediaAttach;
import com.example.ajhttp.retrofit.util.GsonMediaUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicItem implements Serializable {
    private String topicId;
    private String subject;
    /**
     * Starts at "-1" rather than null, so isTop stays false until the value "1" is set.
     */
    private String top = "-1";
    private String vote_setting;
    private String locked;

    private String postTime;
    private String content = "";
    private String producer;

    private String topic_tag;

    //用户信息
    private User user;

    //默认回复
    private LastReply lastReply;

    /**
     * Starts at -1 and is changed only through setIsLiveRom.
     */
    private int isLiveRoom = -1;
    private String liveUrl;//直播地址
    private String isFavorited;
    private String viewCount;
    private String replyCount;
    private String replyTime;
    private String programName;
    private String programId;
    private String presenter;
    private String contentAttach;
    private String mediaAttach;
    private String contentType;
    private String topicType;
    /**
     * Starts at "0", so isClipAudio stays false until a subtype of 1 is set.
     */
    private String subType = "0";
    private List<Presenter> presenterList;//主持人
    //-----------------------语音部分------------------
    private String audioTime;

    private String albumSmallImg;
    private String albumBigImg;
    private String name;
    private String audioCount;
    private String imgPath;
    private List<AudioAttach> audioAttach;
    /**
     * A boxed flag kept apart from isPlaying; it must not be set to null, because isAudioPlaying
     * unboxes it into a primitive boolean.
     */
    private Boolean isAudioPlaying = false;
    private boolean isPlaying;

    private LinkData linkData;
    private List<Plugin> pluginAttach;

    //活动数据
    private String activity_state;
    private String activity_begin;
    private String activity_end;
    private String activity_active;
    private String activity_timerefesh;
    //节目数据
    private String programImgpath;
    private String isGreat;
    private String isOfficial;
    private String updateTime;

    private String intro;
    private String thread_imgpath;
    private ArrayList<String> allAnnouence;
    private ShareInfo shareInfo;
    //点赞数
    private String likeCount;
    private String isLike;
    private String down;

    public void setDown(String down) {
        this.down = down;
    }

    public String getDown() {
        return down == null ? "" : down;
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setisAudioPlaying(Boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }

    public List<AudioAttach> getAudioAttach() {
        // When the field is null, each call returns a new empty list, so anything added to that
        // list is not kept on this item.
        return audioAttach == null ? new ArrayList<AudioAttach>() : audioAttach;
    }

    public void setAudioAttach(List<AudioAttach> audioAttach) {
        this.audioAttach = audioAttach;
    }

    public void setIsLiveRom(int isLive) {
        this.isLiveRoom = isLive;
    }

    public int getIsLiveRoom() {
        return isLiveRoom;
    }

    public String getAlbumSmallImg() {
        return StringUtils.getStringData(albumSmallImg);
    }

    public String getAlbumBigImg() {
        return StringUtils.getStringData(albumBigImg);
    }

    public String getName() {
        return StringUtils.getStringData(name);
    }

    public String getAudioCount() {
        return StringUtils.getStringData(audioCount);
    }

    public String getImgPath() {
        return StringUtils.getStringData(imgPath);
    }

    /**
     * Chooses the audio id by topic type. Types 7 and 8 prefer the first attachment's id and fall
     * back to the parsed phId text. For example, topicType "8", one attachment with id 42 and phId
     * "7" give 42.
     */
    public long getAudioPhId() {
        if (NumberUtil.stringToInt(topicType) == 8 || NumberUtil.stringToInt(topicType) == 7) {
            return getAudioAttach().size() == 0 || getAudioAttach().get(0) == null ? NumberUtil.stringToLong(getPhId()) : getAudioAttach().get(0).getPhId();
        }
        // For all other types the order is reversed: phId wins when it is not empty, then the
        // first attachment, then 0. The same "3", 42 and "7" give 7, and an empty phId with no
        // attachments gives 0.
        return StringUtils.isEmptyData(getPhId()) ? getAudioAttach().size() == 0 || getAudioAttach().get(0) == null ? 0 : getAudioAttach().get(0).getPhId() : NumberUtil.stringToLong(getPhId());
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getUpdateTime() {
        return StringUtils.getStringData(updateTime);
    }

    public void setIsFavorite(int isFavorited) {
        // The int is stored as text, and isFavorite is true only when that text equals "1".
        this.isFavorited = StringUtils.getStringData(Integer.valueOf(isFavorited));
    }

    public boolean isFavorite() {
        return StringUtils.getStringData(isFavorited).equals("1");
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getViewCount() {
        return viewCount == null ? "" : viewCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getReplyCount() {
        return replyCount == null ? "" : replyCount;
    }

    public void setLastReply(LastReply lastReply) {
        this.lastReply = lastReply;
    }

    public LastReply getLastReply() {
        return lastReply == null ? new LastReply() : lastReply;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Stored as text but returned as a long parsed by NumberUtil, while the setter takes the raw
     * string.
     */
    public long getTopicId() {
        return NumberUtil.stringToLong(topicId);
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getPostTime() {
        return postTime == null ? "" : postTime;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user == null ? new User() : user;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getReplyTime() {
        return replyTime == null ? "" : replyTime;
    }

    public void setTopic_tag(String topic_tag) {
        this.topic_tag = topic_tag;
    }

    public String getTopic_tag() {
        return topic_tag == null ? "" : topic_tag;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    public void setProgramImgpath(String programImgpath) {
        this.programImgpath = programImgpath;
    }

    public String getProgramImgpath() {
        return programImgpath == null ? "" : programImgpath;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getProducer() {
        return producer == null ? "" : producer;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public boolean isTop() {
        // A null top reads as "", so only a value of "1" marks the topic as pinned.
        return getTop().equalsIgnoreCase("1");
    }

    public String getTop() {
        return top == null ? "" : top;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getLocked() {
        return locked == null ? "" : locked;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getPresenter() {
        return presenter == null ? "" : presenter;
    }

    public void setContentAttach(String contentAttach) {
        this.contentAttach = contentAttach;
    }

    /**
     * Parses the stored JSON again on every call, with no cache, unlike getLcMediaAttach.
     */
    public ContentAttach getContentAttach() {
        try {
            // Text of two characters or fewer, such as "{}", null or "", skips parsing and falls
            // through to an empty ContentAttach.
            if (contentAttach != null && contentAttach.length() > 2) {
                return new GsonBuilder().create().fromJson(contentAttach, new TypeToken<ContentAttach>() {
                }.getType());
            }
        } catch (Exception ex) {
            // A parse failure gives an empty object instead of throwing, so callers always receive
            // a ContentAttach.
            return new ContentAttach();
        }
        return new ContentAttach();
    }

    public void setMediaAttach(String mediaAttach) {
        this.mediaAttach = mediaAttach;
    }

    public String getMediaAttach() {
        return mediaAttach == null ? "" : mediaAttach;
    }

    /**
     * Cache filled on the first getLcMediaAttach call; a later setMediaAttach does not reset it.
     */
    private MediaAttach lcMediaAttach;

    public MediaAttach getLcMediaAttach() {
        if (lcMediaAttach == null) {
            // GsonMediaUtils receives "" rather than null when no media text is set; a null result
            // is replaced below with an empty MediaAttach.
            lcMediaAttach = GsonMediaUtils.parseMediaAttach(getMediaAttach());
            if (lcMediaAttach == null) {
                lcMediaAttach = new MediaAttach();
            }
        }
        return lcMediaAttach;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType == null ? "" : contentType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getTopicType() {
        return topicType == null ? "" : topicType;
    }

    public void setActivity_state(String activity_state) {
        this.activity_state = activity_state;
    }

    public String getActivity_state() {
        return activity_state == null ? "" : activity_state;
    }

    public void setActivity_begin(String activity_begin) {
        this.activity_begin = activity_begin;
    }

    public String getActivity_begin() {
        return activity_begin == null ? "" : activity_begin;
    }

    public void setActivity_end(String activity_end) {
        this.activity_end = activity_end;
    }

    public String getActivity_end() {
        return activity_end == null ? "" : activity_end;
    }

    public void setActivity_active(String activity_active) {
        this.activity_active = activity_active;
    }

    public String getActivity_active() {
        return activity_active == null ? "" : activity_active;
    }

    public void setActivity_timerefesh(String activity_timerefesh) {
        this.activity_timerefesh = activity_timerefesh;
    }

    public String getActivity_timerefesh() {
        return activity_timerefesh == null ? "" : activity_timerefesh;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramId() {
        // Unlike its neighbours, this returns null when the field is null, so callers must check
        // for it.
        return programId == null ? null : programId;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getLikeCount() {
        return likeCount == null ? "" : likeCount;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsLike() {
        return isLike == null ? "" : isLike;
    }

    private String phId;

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

    public List<Presenter> getPresenterList() {
        return presenterList == null ? new ArrayList<Presenter>() : presenterList;
    }

    public void setPresenterList(List<Presenter> presenterList) {
        this.presenterList = presenterList;
    }

    public String getThread_imgpath() {
        return thread_imgpath == null ? "" : thread_imgpath;
    }

    public void setThread_imgpath(String thread_imgpath) {
        this.thread_imgpath = thread_imgpath;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public ArrayList<String> getAllAnnouence() {
        return allAnnouence == null ? new ArrayList<String>() : allAnnouence;
    }

    public void setAllAnnouence(ArrayList<String> allAnnouence) {
        this.allAnnouence = allAnnouence;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public ShareInfo getShareInfo() {
        return this.shareInfo == null ? new ShareInfo() : this.shareInfo;
    }

    public String getVote_setting() {
        return vote_setting == null ? "" : vote_setting;
    }

    public void setVote_setting(String vote_setting) {
        this.vote_setting = vote_setting;
    }

    public String getIsOfficial() {
        return isOfficial == null ? "" : isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    /**
     * Returns the raw text, not a boolean, even though the name reads like a predicate.
     */
    public String isGreat() {
        return isGreat == null ? "" : isGreat;
    }

    public void setGreat(String great) {
        isGreat = great;
    }

    //是否是锁帖
    public Boolean isLock() {
        // Only the exact text "1" counts as locked; a null or any other value gives false.
        if (this.locked != null) {
            return this.locked.equals("1");
        } else {
            return false;
        }
    }

    /**
     * getAudioPhId reads phId here, so a missing value counts as "".
     */
    public String getPhId() {
        return phId == null ? "" : phId;
    }

    public String getSubType() {
        return subType == null ? "" : subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public LinkData getLinkData() {
        // Returned as is, so this can be null, unlike most getters here.
        return linkData;
    }

    public void setLinkData(LinkData linkData) {
        this.linkData = linkData;
    }

    public List<Plugin> getPluginAttach() {
        // May be null; no empty-list fallback is applied.
        return pluginAttach;
    }

    public void setPluginAttach(List<Plugin> pluginAttach) {
        this.pluginAttach = pluginAttach;
    }

    /**
     * Types 10, 7 and 8 count as audio; getAudioPhId treats only 7 and 8 specially, so type 10
     * takes its phId-first branch.
     */
    public boolean isAudioTopic() {
        final int topicType = NumberUtil.stringToInt(this.topicType);
        return topicType == 10 || topicType == 7 || topicType == 8;
    }

    /**
     * True only for topicType 8 together with subType 1; for example "8" with the default subType
     * "0" gives false.
     */
    public boolean isClipAudio() {
        final int topicType = NumberUtil.stringToInt(this.topicType);
        final int secondType = NumberUtil.stringToInt(this.subType);
        return topicType == 8 && secondType == 1;
    }
}
