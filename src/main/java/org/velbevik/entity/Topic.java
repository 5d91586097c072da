/*
 * Holds one community topic, covering ordinary posts, votes, live and activity entries, audio
 * posts and sharing data, mostly as public fields with plain getters and setters. Its kind sits in
 * two fields, topicType and topic_type, both starting at -1. isHtmlTopic, isVoteTopic,
 * isAudioTopic and hasVoteOptions accept a match in either field; getTopicTypeName,
 * getTopicTypeTextBack and isCommonTopic read only topic_type; isVoice, isAlbum and isAudio read
 * only topicType. Several getters swap null for "" or for a fresh empty object that is not stored
 * back. getVoteSetting parses the vote_setting JSON on every call, and getH5Url takes its URL from
 * that parse.
 */
package org.velbevik.entity;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.favorite.bean.VoteSetting;
import com.example.ajhttp.retrofit.module.login.bean.User;
import com.example.ajhttp.services.communuty.model.topiclist.AudioAttach;
import com.example.ajhttp.services.communuty.model.topiclist.LinkData;
import com.example.ajhttp.services.communuty.model.topiclist.Plugin;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;

import org.velbevik.R;
import org.velbevik.data.UserCenter;
import org.velbevik.module.audiolibrary.model.bean.LikeInfo;
import org.velbevik.utils.TimeUtils;

/**
 * Serializable, so writing an instance out succeeds only if every non-null field it reaches, such
 * as user, program or the attachment lists, is itself serializable.
 */
public class Topic implements Serializable {

    /**
     * Read through getHot, which passes it through StringUtils.getStringData instead of returning
     * it raw.
     */
    public String hot;
    public int subType;

    public long topicId;
    public String subject;
    public String content;
    /**
     * Starts as an empty string, so getOriginContent returns "" until something else is assigned.
     */
    public String originContent = "";//投票去掉问卷h5的内容
    public User user;
    public Reply lastReply;
    public int viewCount;
    public int replyCount;
    public String postTime;
    public String shareLink; // h5分享链接
    public String replyTime;
    /**
     * getTop returns the int as stored, while isTop passes it through StringUtils.getStringData
     * and compares the result with "1".
     */
    public int top;
    /**
     * isLock treats exactly 1 as locked; 0, negatives and any other value count as unlocked.
     */
    public int locked;
    public int loveState;
    // 直播
    public int liveState;
    public Program program;
    /**
     * Starts at -1 rather than 0, so a topic that never had this set can be told apart from one
     * set to 0.
     */
    public int isLive = -1;
    public int unread;
    /**
     * Tested by isAnnouncement() through the same string comparison with "1" that isTop uses.
     */
    public int isAnnouncement;
    /** The audios of an on-demand topic, as the oldest lists show them. */
    public ArrayList<AudioListItem> audioList;

    public Topic() {
    }

    /**
     * Sets only the id; every other field keeps its declared default, so both type fields stay -1
     * and isTopicTypeIlleagle returns true until one of them is set.
     */
    public Topic(long topicId) {
        this.topicId = topicId;
    }

    // 文章正文
    public String contentAttach = "";

    public String contentType = "";

    /**
     * Secondary type code; getTopicTypeData falls back to it only when topic_type is -1, and
     * isVoice, isAlbum and isAudio read nothing else.
     */
    public int topicType = -1;

    public String isGreat;

    public String isOfficial;

    public ShareInfo shareInfo;

    /**
     * 大图封面url.
     */
    public String coverImg;
    /**
     * 是否显示封面:1-显示，0-不显示.
     */
    public int display_mark;

    /**
     * 1允许多选 0不允许多选
     */
    public String allow_multiselect;
    /**
     * "1开启热门收藏，0不开启"
     */
    public int allow_favorite;
    /**
     * 允许重复投票，数据返回1为重复投，0为不允许重复投票
     */
    public int allow_repeat;
    /**
     * 已收藏1，未收藏0
     */
    public String isFavorited;
    /**
     * [{"item":"选项1","total_vote":"10"},{"item":"选项2","total_vote":"5"}]
     */
    public ArrayList<VoteTopicDetail> voteDetail;
    /**
     * Preferred type code: getTopicTypeData returns it unless it is -1, and getTopicTypeName,
     * getTopicTypeTextBack and isCommonTopic look at this field alone.
     */
    public int topic_type = -1;
    public int tutype;
    /**
     * 投票允许的选项数量
     */
    public int voteLimit;
    public int allow_amount;//投票总人数

    public String liveTime;//直播时间
    public String location;//地点
    public String programName;
    public String programImgpath;
    public String programPresenter;
    public String votedUserNum;
    public String totalVote;

    /**
     * Raw JSON text, not an object; getVoteSetting parses it on each call, so edits to a returned
     * VoteSetting never change this string.
     */
    public String vote_setting;

    public ArrayList<Presenter> presenterList;

    /**
     * Compares with "1" ignoring case after StringUtils.getStringData; "0" or any other text means
     * single choice.
     */
    public boolean isAllowMultiselect() {
        return StringUtils.getStringData(allow_multiselect).equalsIgnoreCase("1") ? true : false;
    }

    public String getVotedUserNum() {
        return StringUtils.getStringData(votedUserNum);
    }

    public String getTotalVote() {
        return StringUtils.getStringData(totalVote);
    }

    /**
     * Stores the int in string form through StringUtils.getStringData so that isFavorite can
     * compare it with "1".
     */
    public void setIsFavorite(int isFav) {
        isFavorited = StringUtils.getStringData(isFav);
    }

    public boolean isFavorite() {
        return StringUtils.getStringData(isFavorited).equals("1") ? true : false;
    }

    public LinkData linkData;

    /**
     * Builds the whole filtered list only to test its size, so each call costs one pass over
     * pluginAttach.
     */
    public boolean hasCalendarPlugin() {
        return getCalendarPluginAttach().size() != 0;
    }

    /**
     * Returns a new list on each call, never null. It holds the pluginAttach entries whose plugin
     * type equals "audioCalendar", kept in their original order; null entries are skipped, and a
     * null or empty pluginAttach gives an empty list. Example: entries [calendar, null, other]
     * yield [calendar]. Adding to or removing from the result leaves pluginAttach unchanged.
     */
    public ArrayList<Plugin> getCalendarPluginAttach() {
        ArrayList<Plugin> array;
        if (pluginAttach == null || pluginAttach.size() == 0) {
            array = new ArrayList<Plugin>();
        } else {
            array = new ArrayList<Plugin>();
            for (int i = 0; i < pluginAttach.size(); i++) {
                Plugin plugin = pluginAttach.get(i);
                if (plugin == null) continue;
                if (plugin.getPluginType().equals("audioCalendar")) {
                    array.add(plugin);
                }
            }
        }
        return array;
    }

    public String sharetitle;

    public String sharecontent;

    public String shareFriendTitle;

    public String gotoUrl;

    public String position;

    public int likeCount;

    public int isLike;
    /**
     * 是否推送消息
     */
    public int remindStatus;
    /**
     * 推送的类型
     */
    public String pushType;

    /**
     * 推送的目标id
     */
    public String pushUser;
    /**
     * 帖子大图
     */
    public String threadImgpath;

    /**
     * When linkData is null a new LinkData is returned without being stored, so each call yields a
     * different object and changes made to it are lost.
     */
    public LinkData getLinkData() {
        return linkData == null ? new LinkData() : linkData;

    }

    public String getHot() {
        return StringUtils.getStringData(hot);
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    /**
     * Getters of this form map null to "" so callers need no null check; the field itself stays
     * null.
     */
    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    public String getProgramImgpath() {
        return programImgpath == null ? "" : programImgpath;
    }

    public String getProgramPresenter() {
        return programPresenter == null ? "" : programPresenter;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public String getLiveTime() {
        return liveTime == null ? "" : liveTime;
    }

    public void setIsGreat(String isGreat) {
        this.isGreat = isGreat;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    /**
     * True only when the value, after StringUtils.getStringData, equals "1" exactly; isGreat
     * follows the same rule.
     */
    public boolean isOfficial() {
        return StringUtils.getStringData(isOfficial).equals("1") ? true : false;
    }

    public boolean isGreat() {
        return StringUtils.getStringData(isGreat).equals("1") ? true : false;
    }

    public boolean isTop() {
        return StringUtils.getStringData(top).equals("1") ? true : false;
    }

    public boolean isAnnouncement() {
        return StringUtils.getStringData(isAnnouncement).equals("1") ? true : false;
    }

    /**
     * Unlike isTop, compares the int directly instead of going through a string.
     */
    public boolean isLock() {
        return locked == 1;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Unlike getSubject, returns the field as stored, so the result may be null.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Gives an empty User when none is set; isDeleteAble reads the field directly instead, so a
     * topic without an author fails that check.
     */
    public User getUser() {
        return user == null ? new User() : user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Reply getLastReply() {
        return lastReply;
    }

    /**
     * Package-private, so only classes in org.velbevik.entity can call it, although the public
     * field can still be written directly.
     */
    void setLastReply(Reply lastReply) {
        this.lastReply = lastReply;
    }

    public int getViewCount() {
        return viewCount;
    }

    void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int count) {
        replyCount = count;
    }

    /**
     * Maps null to "", but isDeleteAble passes the raw field, which may still be null.
     */
    public String getPostTime() {
        return postTime == null ? "" : postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getReplyTime() {
        return replyTime;
    }

    void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLoveState() {
        return loveState;
    }

    public void setLoveState(int loveState) {
        this.loveState = loveState;
    }

    public int getLocked() {
        return locked;
    }

    void setLocked(int locked) {
        this.locked = locked;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public String getContentAttach() {
        return contentAttach;
    }

    public void setContentAttach(String contentAttach) {
        this.contentAttach = contentAttach;
    }

    public String getContentType() {
        return contentType;
    }

    void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /*************************************************************/
    // APP 活动

    public String name; // 活动名称
    public int activity_state; // 活动状态
    public int activity_active; // 活动状态是否有效
    public String activity_begin; // 活动开始时间
    public String activity_end; // 活动结束时间
    public String activity_timerefesh; // 活动服务器时间
    public long activityLeft; // 本地倒计时间
    public long activityleft;

    public String imgPath;

    public long programId;// 节目id


    public long actId;// 活动id

    public String actName;
    public int actType;


    /**
     * "push_user": "",
     * "push_type": "",
     * "push_url": "",
     * "programDesc": "节目详情"
     */

    public String push_user;
    public String push_type;
    public String push_url;
    public String programDesc;


    public String actImgPath;

    public String programType;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getActivity_state() {
        return activity_state;
    }

    public void setActivity_state(int activity_state) {
        this.activity_state = activity_state;
    }

    public int getActivity_active() {
        return activity_active;
    }

    public void setActivity_active(int activity_active) {
        this.activity_active = activity_active;
    }

    public String getActivity_begin() {
        return activity_begin;
    }

    public void setActivity_begin(String activity_begin) {
        this.activity_begin = activity_begin;
    }

    public String getActivity_end() {
        return activity_end;
    }

    public void setActivity_end(String activity_end) {
        this.activity_end = activity_end;
    }

    public String getActivity_timerefesh() {
        return activity_timerefesh;
    }

    public void setActivity_timerefesh(String activity_timerefesh) {
        this.activity_timerefesh = activity_timerefesh;
    }

    public long getActivityLeft() {
        return activityLeft;
    }

    public void setActivityLeft(long activityLeft) {
        this.activityLeft = activityLeft;
    }

    public long getActivityleft() {
        return activityleft;
    }

    public void setActivityleft(long activityleft) {
        this.activityleft = activityleft;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getProgramId() {
        return programId;
    }

    public void setProgramId(long programId) {
        this.programId = programId;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getTcount() {
        return tcount;
    }

    public void setTcount(int tcount) {
        this.tcount = tcount;
    }

    public int tcount;

    public int getTutype() {
        return tutype;
    }

    public void setTutype(int tutype) {
        this.tutype = tutype;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    /**
     * -1是错误数据
     *
     * @return
     */
    public int getTopic_type() {
        return topic_type;
    }

    public void setTopic_type(int topic_type) {
        this.topic_type = topic_type;
    }

    /**
     * Overwrites topicType with topic_type so that both fields agree for every predicate that
     * checks either one; if topic_type is -1, topicType becomes -1 as well.
     */
    public void resetTopicType() {
        topicType = topic_type;
    }

    public int getVoteLimit() {
        return voteLimit;
    }

    public void setVoteLimit(int voteLimit) {
        this.voteLimit = voteLimit;
    }

    /**
     * A null field gives a new empty list that is not stored, so adding options to that result
     * does not attach them to the topic.
     */
    public ArrayList<VoteTopicDetail> getVoteDetail() {
        return voteDetail == null ? new ArrayList<VoteTopicDetail>() : voteDetail;
    }

    public void setVoteDetail(ArrayList<VoteTopicDetail> voteDetail) {
        this.voteDetail = voteDetail;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getDisplay_mark() {
        return display_mark;
    }

    public void setDisplay_mark(int display_mark) {
        this.display_mark = display_mark;
    }

    public int getAllow_amount() {
        return allow_amount;
    }

    public void setAllow_amount(int allow_amount) {
        this.allow_amount = allow_amount;
    }

    public int getAllow_favorite() {
        return allow_favorite;
    }

    public void setAllow_favorite(int allow_favorite) {
        this.allow_favorite = allow_favorite;
    }

    public int getAllow_repeat() {
        return allow_repeat;
    }

    /**
     * Only exactly 1 allows repeat voting; any other value, including unset 0, does not.
     */
    public boolean isAllowRepeat() {
        return allow_repeat == 1 ? true : false;
    }

    public void setAllow_repeat(int allow_repeat) {
        this.allow_repeat = allow_repeat;
    }

    public String getThread_imgpath() {
        return thread_imgpath;
    }

    public void setThread_imgpath(String thread_imgpath) {
        this.thread_imgpath = thread_imgpath;
    }

    public String getPush_user() {
        return push_user;
    }

    public void setPush_user(String push_user) {
        this.push_user = push_user;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getPush_url() {
        return push_url;
    }

    public void setPush_url(String push_url) {
        this.push_url = push_url;
    }

    public String getProgramDesc() {
        return programDesc;
    }

    public void setProgramDesc(String programDesc) {
        this.programDesc = programDesc;
    }

    /**
     * Separate from threadImgpath; getThread_imgpath and getThreadImgpath each read and write only
     * their own field.
     */
    public String thread_imgpath;

    public String getVote_setting() {
        return vote_setting;
    }

    public void setVote_setting(String vote_setting) {
        this.vote_setting = vote_setting;
    }

    public String getLatestReply() {
        return latestReply;
    }

    public void setLatestReply(String latestReply) {
        this.latestReply = latestReply;
    }

    public String latestReply;

    public int getActType() {
        return actType;
    }

    public void setActType(int actType) {
        this.actType = actType;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public long getActId() {
        return actId;
    }

    public void setActId(long actId) {
        this.actId = actId;
    }

    public String getActImgPath() {
        return actImgPath;
    }

    public void setActImgPath(String actImgPath) {
        this.actImgPath = actImgPath;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(int remindStatus) {
        this.remindStatus = remindStatus;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getPushUser() {
        return pushUser;
    }

    public void setPushUser(String pushUser) {
        this.pushUser = pushUser;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getPhId() {
        return phId;
    }

    public void setPhId(String phId) {
        this.phId = phId;
    }

    public String phId;

    public ArrayList<Presenter> getPresenterList() {
        return presenterList;
    }

    public void setPresenterList(ArrayList<Presenter> presenterList) {
        this.presenterList = presenterList;
    }

    public ArrayList<Plugin> pluginAttach;

    public ArrayList<AudioAttach> audioAttach;

    /**
     * Same null-to-empty rule as getVoteDetail: the substitute list is new on each call and never
     * stored.
     */
    public ArrayList<AudioAttach> getAudioAttach() {
        return audioAttach == null ? new ArrayList<AudioAttach>() : audioAttach;
    }

    public void setAudioAttach(ArrayList<AudioAttach> audioAttach) {
        this.audioAttach = audioAttach;
    }

    public String topic_tag;

    public String getTopic_tag() {
        return topic_tag;
    }

    public void setTopic_tag(String topic_tag) {
        this.topic_tag = topic_tag;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public LikeInfo likeInfo; // 打赏

    /**
     * A missing likeInfo yields a fresh LikeInfo on each call, not stored, so callers always get a
     * non-null object.
     */
    public LikeInfo getLikeInfo() {
        return likeInfo == null ? new LikeInfo() : likeInfo;
    }

    public String getProducer() {
        return producer == null ? "" : producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String producer;

    public void setLikeInfo(LikeInfo likeInfo) {
        this.likeInfo = likeInfo;
    }


    public String getShareFriendTitle() {
        return shareFriendTitle;
    }

    public void setShareFriendTitle(String shareFriendTitle) {
        this.shareFriendTitle = shareFriendTitle;
    }

    public String shareAacUrl;

    public String getShareAacUrl() {
        return shareAacUrl;
    }

    public void setShareAacUrl(String shareAacUrl) {
        this.shareAacUrl = shareAacUrl;
    }

    public String getThreadImgpath() {
        return threadImgpath;
    }

    public void setThreadImgpath(String threadImgpath) {
        this.threadImgpath = threadImgpath;
    }

    public String intro;

    /**
     * Maps null to "", the same as getSubject and getProducer.
     */
    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /**
     * Standalone flag; no method in this class reads or changes it apart from its getter and
     * setter.
     */
    public boolean isPlaying;

    public void setMediaAttach(String mediaAttach) {
        this.mediaAttach = mediaAttach;
    }

    public String getMediaAttach() {
        return mediaAttach;
    }

    public String mediaAttach;

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getPresenter() {
        return presenter;
    }

    public String presenter;

    public String getIsLiveRoom() {
        return isLiveRoom;
    }

    public void setIsLiveRoom(String isLiveRoom) {
        this.isLiveRoom = isLiveRoom;
    }

    /**
     * A string kept apart from the int isLive; no method here links the two.
     */
    public String isLiveRoom;

    public String getProgramSlider() {
        return programSlider;
    }

    public void setProgramSlider(String programSlider) {
        this.programSlider = programSlider;
    }

    public String programSlider;//节目配图,节目详情用

    /**
     * Looks only at topic_type: codes 1, 2, 3 and 5 are not common, and every other code is,
     * including the unset -1. So a topic whose topicType alone is 5 still counts as common here,
     * while isVoteTopic reports it as a vote.
     */
    public boolean isCommonTopic() {
        if (topic_type == 1) {
            return false;
        } else if (topic_type == 2) {
            return false;
        } else if (topic_type == 3) {
            return false;
        } else if (topic_type == 5) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Maps the same four topic_type codes that isCommonTopic excludes to fixed display labels, 5
     * being the vote label; any other code gives an empty string.
     */
    public String getTopicTypeName() {
        switch (topic_type) {
            case 1:
                return "直播";
            case 2:
                return "福利";
            case 3:
                return "今日头条";
            case 5:
                return "投票";
            default:
                return "";

        }
    }

    /**
     * Returns the same white colour resource for every type, whatever topic_type holds.
     */
    public int getTopicTypeTextColor() {
        return R.color.white;
    }

    /**
     * Picks a badge background drawable for topic_type 1, 2, 3 or 5 and returns 0 for all other
     * codes; 0 is never a valid Android resource id, so it marks the no-badge case.
     */
    public int getTopicTypeTextBack() {
        switch (topic_type) {
            case 1:
                return R.drawable.live_stork_back;
            case 2:
                return R.drawable.violet_stork_back;
            case 3:
                return R.drawable.today_stork_back;
            case 5:
                return R.drawable.green_stork_back;
            default:
                return 0;

        }
    }

    /**
     * All five conditions must hold and are checked left to right. The null tests on user and on
     * the logged-in user come before the userId comparison, so neither is dereferenced when null.
     * The raw postTime, possibly null, goes to TimeUtils.isFiveMinuteTime, which decides the final
     * condition.
     */
    public boolean isDeleteAble() {
        return UserCenter.getInstance().isLogin()
                && user != null
                && UserCenter.getInstance().getUser() != null
                && UserCenter.getInstance().getUser().userId == user.userId
                && TimeUtils.isFiveMinuteTime(postTime);
    }

    /**
     * 宝宝活动、活动、文辑发现的都是html帖子
     *
     * @return
     */
    public boolean isHtmlTopic() {
        // Either field may carry the code: with topicType -1 and topic_type 15 the second branch
        // returns true, and a topicType of 9, 15 or 17 matches before topic_type is read.
        if (topicType == 9 || topicType == 15 || topicType == 17) {
            return true;
        } else if (topic_type == 9 || topic_type == 15 || topic_type == 17) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when either field is 5, so it disagrees with isCommonTopic when only topicType is 5.
     */
    public boolean isVoteTopic() {
        if (topicType == 5) {
            return true;
        } else if (topic_type == 5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts 7, 8 or 10 in either field, whereas isAudio checks topicType alone; with topicType
     * -1 and topic_type 8 this returns true and isAudio returns false.
     */
    public boolean isAudioTopic() {
        return topicType == 8 || topicType == 7 || topicType == 10
                || topic_type == 8 || topic_type == 7 || topic_type == 10;
    }

    /**
     * 单独处理修改后tutype为数字-1时的获取
     * 受tutype的属性则由topic_type字段的属性决定
     *
     * @return
     */
    public int getTopicTypeData() {
        // Prefers topic_type and falls back to topicType only when topic_type is -1. Example:
        // topic_type -1 and topicType 8 gives 8; topic_type 5 and topicType 8 gives 5.
        return getTopic_type() == -1 ? getTopicType() : getTopic_type();
    }

    public boolean isTopicTypeIlleagle() {
        // Both fields start at -1, so any topic whose type was never set in either field is
        // reported here.
        return topicType == -1 && topic_type == -1;
    }

    /**
     * Reads only topicType, so a topic with topic_type 8 and topicType -1 is not a voice topic,
     * although isAudioTopic accepts it.
     */
    public boolean isVoice() {
        return topicType == 8;
    }

    public boolean isAlbum() {
        return topicType == 10;
    }

    public boolean isAudio() {
        return (topicType == 10 || topicType == 8 || topicType == 7);
    }

    /**
     * Defaults to "0", and getIsAudios also turns a null assigned later back into "0".
     */
    public String isAudios = "0";

    public String getIsAudios() {
        return isAudios == null ? "0" : isAudios;
    }

    public void setIsAudios(String isAudios) {
        this.isAudios = isAudios;
    }

    public String getOriginContent() {
        return originContent;
    }

    public void setOriginContent(String originContent) {
        this.originContent = originContent;
    }

    /**
     * Never returns null: the parsed object, or a new default VoteSetting when the text is null or
     * cannot be parsed. Every call parses again, so the returned object is not cached.
     */
    public VoteSetting getVoteSetting() {

        try {
            // A new Gson is built on each call; for null input Gson returns null, which the check
            // below turns into a default VoteSetting.
            VoteSetting item = new GsonBuilder().create().fromJson(vote_setting,
                    new TypeToken<VoteSetting>(){}.getType());
            if(item != null){

                return item;
            }else {
                return new VoteSetting();
            }

        }catch (Exception e){
            // Malformed JSON or any other exception during parsing ends up here instead of
            // reaching the caller.
            return new VoteSetting();
        }
    }

    /**
     * 获取h5连接
     * @return  H5地址，如果没有就返回空
     */
    public String getH5Url() {
        // Skips parsing when StringUtils.isEmptyData reports vote_setting as empty; otherwise the
        // push URL is used only when the parsed setting says one is present, and "" is returned in
        // every other case.
        if (StringUtils.isEmptyData(vote_setting)) {
            return "";
        } else {
            VoteSetting voteSetting = getVoteSetting();
            if (voteSetting.hasPushUrl()) {
                return voteSetting.getPushUrl();
            } else {
                return "";
            }
        }
    }

    public boolean hasVoteOptions(){
        // Requires a vote code, 5, in either type field and at least one option; getVoteDetail
        // swaps a null list for an empty one, so a null voteDetail gives false instead of
        // throwing.
        return (topic_type == 5 || topicType == 5 )  && getVoteDetail().size() > 0;
    }

}
