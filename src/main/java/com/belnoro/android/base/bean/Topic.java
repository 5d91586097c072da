/*
 * Holds one feed item (a plain post, audio, album, vote, activity or video) and turns its loosely
 * typed fields into values that screens, playback, sharing and stats can use. Most counts, flags
 * and ids are kept as strings and parsed on every read through NumberUtil, and most object and
 * string getters hand back an empty value instead of null. Nearly every kind check routes through
 * getTopicType, which merges the two type fields. The play list and the parsed media attachment
 * are built lazily on first access and then cached on the instance, so later field changes do not
 * reach them.
 */
package com.belnoro.android.base.bean;

import com.example.ajhttp.retrofit.module.home.bean.VoteSetting;
import com.example.ajhttp.retrofit.module.topic.bean.VoteTopicDetail;
import android.text.TextUtils;

import com.belnoro.android.base.mediaagent.audio.FeedListAgent;
import com.belnoro.android.base.mediaagent.model.ConvertHelper;
import com.belnoro.android.base.share.model.IShareMedia;
import com.belnoro.android.base.share.model.bean.CardImageBean;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.stat.StatUtil;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;
import com.belnoro.android.support.http.base.BaseBean;
import com.belnoro.android.support.social.share.ShareMedia;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Topic extends BaseBean implements IBusiness, IShareMedia, FeedListAgent.IContent  {

    /**
     * Only set and read through the plain accessors below; nothing else in this class looks at it.
     */
    protected String ownerId; // 板内容来自哪个板块

    protected String activity_begin;

    protected String activity_end;

    protected LikeInfo likeInfo;

    protected String gotoUrl;

    // 用来进入活动页面
    protected String phId; // ph_Id

    /**
     * Read back as an int by getRemindStatus, and stored as the decimal string of the int passed
     * to setRemindStatus.
     */
    protected String remindStatus;// 提醒状态 0提醒 1已提醒

    protected String likeCount;// 点赞数

    /**
     * Number of seconds read by getActivityleft and getShowTimeLeft; the separate activityLeft
     * field further down is not read by them.
     */
    protected String activityleft; // 活动结束的剩余时间

    protected String activity_state; // 活动结束剩余时间状态

    protected String activity_active; // 活动相关的

    protected String programId; // 跟program有关的id

    protected String topicId;// 表白、投票、活动的标示

    protected String imgPath; // 预览图

    /**
     * The "-1" default is the marker that getTopicType, getTopicTypeData and isTopicTypeIlleagle
     * treat as no usable type, so a topic built with the no-arg constructor starts as unknown
     * until one of the two type fields is filled.
     */
    protected String topicType = "-1"; // 消息类型

    protected String topic_type = "-1";

    protected String locked; // 活动结束的标示

    private String brandId;// 服务号id

    public String brandIsVip;// 该板块所属服务号是否为vip


    /**
     * When no brand info is set, returns a new empty BrandInfo that is not stored, so changes made
     * to that returned object are lost; several other getters here share this pattern.
     */
    public BrandInfo getBrandInfo() {

        if (brandInfo == null) {
            return new BrandInfo();
        }


        return brandInfo;
    }

    public void setBrandInfo(BrandInfo brandInfo) {
        this.brandInfo = brandInfo;
    }

    private BrandInfo brandInfo;

    protected String position;

    public String official;

    protected User user;

    protected String name;

    public String subType;

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    private int collectCount;//被收藏数

    public int getFavoritedCount() {
        return favoritedCount;
    }

    public void setFavoritedCount(int favoritedCount) {
        this.favoritedCount = favoritedCount;
    }

    private int favoritedCount;

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    private int shareCount;// 分享数

    protected String originContent = ""; // 原始内容
    protected String contentAttach = "";

    protected int isNews; // 头条专用的 此表示头条是1，其他是0
    protected LinkData linkData; // 小课堂专用
    protected String replyCount; // 回复次数
    protected String postTime; // 发布时间
    protected String viewCount; // 浏览次数
    public boolean isLoaded; // 做为壳子的话用于标志,是否从本地加载数据
    protected String isAudios = "0";
    public ArrayList<PlayListItem> playList; // 要播放的音频集合

    protected String subject; // 标题
    protected String content;
    protected String liveTime; // 开播日期
    protected String tcount;
    protected String totalVote;
    protected String intro;// 简介
    private String mustVip;// 是否vip音频

    private String title;
    private String count;
    private String albumBigImg;
    private String albumBigImgPath;
    private String albumImgPath;
    private String albumSmallImg;
    public boolean isVipUser;
    protected ShareInfo shareInfo;

    /**
     * Parses the raw mediaAttach string once through GsonMediaUtils and caches the result, falling
     * back to an empty MediaAttach when parsing yields null. Because the cache is never cleared,
     * calling setMediaAttach after the first call has no effect on what this returns.
     */
    public MediaAttach getLcMediaAttach() {
        if (lcMediaAttach == null) {
            lcMediaAttach = GsonMediaUtils.parseMediaAttach(getMediaAttach());

            if (lcMediaAttach == null)
                lcMediaAttach = new MediaAttach();
        }

        return lcMediaAttach;
    }

    /**
     * Lazy cache owned by getLcMediaAttach; null means the attachment has not been parsed yet.
     */
    private MediaAttach lcMediaAttach;

    /**
     * Builds the countdown label only for an unlocked topic whose state is 1. When active is 1 the
     * seconds left are rounded up to whole days above 86400 and to whole hours above 3600: 90000 s
     * gives 1.04 days and shows 2 days, while 3601 s gives 1.0003 hours and shows 2 hours. At or
     * under one hour the label is always the one-hour text. State 1 with active 0 and time left
     * shows not started; every other case gives an empty string.
     */
    public String getShowTimeLeft() {
        if (getLocked() == 0) {
            if (getActivity_state() == 1 && getActivity_active() == 1) {
                if (getActivityleft() > 86400) {
                    return "活动剩余" + ((long) Math.ceil(getActivityleft() / (double) 60 / 60 / 24)) + "天";
                }
                if (getActivityleft() > 60 * 60) {
                    long hours = (long) Math.ceil(getActivityleft() / (double) 60 / 60);
                    // The range 82801 to 86400 seconds rounds up to 24 hours, and is shown as one
                    // day so that it matches the day wording used above 86400.
                    if (hours == 24) { // 24小时译为1天
                        return "活动剩余1天";
                    } else {
                        return "活动剩余" + hours + "小时";
                    }
                }
                return "活动剩余1小时";

            } else if (getActivity_state() == 1 && getActivity_active() == 0 && getActivityleft() > 0) {
                return "活动未开始";
            } else {
                return "";
            }
        }

        return "";
    }

    public int getActivity_state() {
        return NumberUtil.stringToInt(activity_state);
    }

    public int getActivity_active() {
        return NumberUtil.stringToInt(activity_active);
    }

    public String getActivity_begin() {
        return activity_begin == null ? "" : activity_begin;
    }

    public String getActivity_end() {
        return activity_end == null ? "" : activity_end;
    }

    public long getActivityleft() {
        return NumberUtil.stringToLong(activityleft);
    }

    private String isFavoriteProgram; // 标识服务号是否关注（在服务号内容中有效）

    /**
     * Only the string "1" counts, compared ignoring case; any other value, or none at all, reads
     * as not followed.
     */
    public boolean isFavoriteProgram() {
        return StringUtils.getStringData(isFavoriteProgram).equalsIgnoreCase("1");
    }

    public String getIsFavoriteProgramString() {
        return isFavoriteProgram == null ? "" : isFavoriteProgram;
    }

    public void setIsFavoriteProgram(String isFavoriteProgram) {
        this.isFavoriteProgram = isFavoriteProgram;
    }

    public String getAuthor_name() {
        return author_name == null ? "" : author_name;
    }

    private String author_name;//发布者名

    public String getAuthor_id() {
        return author_id == null ? "" : author_id;
    }

    private String author_id;//发布者id

    public String getContent_subtype() {
        return content_subtype == null ? "" : content_subtype;
    }

    protected String content_subtype;// 内容子类型

    public String getContent_type() {
        return content_type == null ? "" : content_type;
    }

    protected String content_type;//创建类型

    public boolean isDivide() {
        return isDivide;
    }

    public void setDivide(boolean divide) {
        isDivide = divide;
    }

    private boolean isDivide;


    /**
     * An attachment counts only when its phId is positive, so an attached object with phId 0 is
     * ignored by getPlayList.
     */
    public boolean hasSpeechAttach() {
        return speechAttach != null && speechAttach.getPhId() > 0;
    }

    public AudioAttach getSpeechAttach() {
        if (speechAttach == null) return new AudioAttach();
        return speechAttach;
    }

    private AudioAttach speechAttach;

    /**
     * The album id is taken in this order: a positive originAlbumPhId (an audio taken from an
     * album), then the topic's own phId when the topic itself is an album (type 10), and otherwise
     * 0.
     */
    public long getAlbumPhId() {
        if (originAlbumPhId > 0) return originAlbumPhId;
        if (getTopicType() == 10) return getPhId();
        return 0;
    }

    /**
     * Reads the camel-case name first and uses the snake-case field only when the first is null or
     * empty.
     */
    public String getBrandName() {
        if (!TextUtils.isEmpty(brandName)) {
            return StringUtils.getStringData(brandName);
        }

        return StringUtils.getStringData(brand_name);
    }

    private String brandName; // 名称
    private String brand_name; // 名称
    protected String mediaAttach;

    /**
     * Returns null when there is no composed audio; otherwise it builds a new PlayListItem on each
     * call, copying the fields of the composed audio and taking isNews from this topic. An
     * audioType of 1 marks the item as intelligent voice.
     */
    public PlayListItem getComposeAudio() {
        if (composeAudio == null) return null;
        PlayListItem item = new PlayListItem();
        item.liveUrl = composeAudio.liveUrl;
        item.imgPath = composeAudio.imgPath;
        item.subject = composeAudio.subject;
        item.topicId = composeAudio.topicId;
        item.phid = composeAudio.phid;
        item.isNews = isNews;
        if (composeAudio.audioType == 1) item.setAudioType(PlayListItem.AudioType.INTELLIGENT_VOICE);
        return item;
    }

    private TopicComposeAudio composeAudio;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Prefers brand_id and falls back to brandId only when brand_id is null or empty, returning ""
     * when both are missing.
     */
    public String getBrand_id() {
        if (TextUtils.isEmpty(brand_id)) {
            return brandId != null ? brandId : "";
        } else {
            return brand_id != null ? brand_id : "";
        }
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    private String brand_id;

    public long getOriginAlbumPhId() {
        return originAlbumPhId;
    }

    public void setOriginAlbumPhId(long originAlbumPhId) {
        this.originAlbumPhId = originAlbumPhId;
    }

    private long originAlbumPhId;

    public String getAudioCount() {
        return StringUtils.getStringData(audioCount);
    }

    private String audioCount; // 专辑中的音频数量
    private String updateTime; // 音频更新时间

    /**
     * True only when fromType is "1", compared ignoring case.
     */
    public boolean isFromManagerBackstage() {
        return fromType != null && fromType.equalsIgnoreCase("1");
    }

    protected String fromType;

    public User getPublisher() {
        return publisher == null ? new User() : publisher;
    }

    public void setPublisher(User publisher) {
        this.publisher = publisher;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount() {
        return count == null ? "" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUserVoteNum() {
        return userVoteNum == null ? "" : userVoteNum;
    }

    /**
     * Same fallback order as the brand getters: topicTag when non-empty, then topic_tag, then "".
     */
    public String getTopicTag() {
        if (!TextUtils.isEmpty(topicTag)) {
            return topicTag;
        }
        return topic_tag != null ? topic_tag : "";
    }


    protected String topic_tag;
    protected String topicTag;

    protected String allow_repeat;
    protected ArrayList<VoteTopicDetail> voteDetail;
    private String userVoteNum;// 用户在投票中投票数
    protected ArrayList<AudioAttach> audioAttach;
    protected ArrayList<AudioAttach> albumAttach;
    protected ArrayList<Plugin> pluginAttach;

    protected String isLive = "-1";
    protected String isLike;// 是否点赞 0:未点赞 1:已点赞 （专属v2）
    protected String isFavorited;// 收藏状态，不要改字段名字，接口是这个
    protected String programType;
    protected String voteLimit;// 投票剩余次数
    protected String isOfficial;// 是否为官方
    protected String top;
    protected Program program;
    protected User publisher; // 发布者
    protected String allow_multiselect;// 是否允许多选 0:否; 1:是


    public VideoSpotBean getVideoSpotBean() {
        if (videoSpotBean == null) {
            return new VideoSpotBean();
        }
        return videoSpotBean;
    }

    public void setVideoSpotBean(VideoSpotBean videoSpotBean) {
        this.videoSpotBean = videoSpotBean;
    }

    private VideoSpotBean videoSpotBean;

    public Topic(long topicId) {
        this.topicId = String.valueOf(topicId);
    }

    public Topic() {

    }

    /**
     * Reports this topic to stats under the class's simple name, with a map holding the topic id
     * added through StatUtil.tryAddId. The viewTime argument is stored as the business position.
     */
    @Override
    public Business getSerializableBusiness(int viewTime, int[] args) {

        Business business = new Business();
        business.setModelName(Topic.class.getSimpleName());
        HashMap<String, Object> map = new HashMap<>();
        StatUtil.tryAddId(map, "topicId", topicId);
        business.setModelValue(map);
        business.setPosition(viewTime);

        return business;
    }

    public boolean isVipAudio() { // 是否Vip音频接口
        return StringUtils.getStringData(mustVip).equalsIgnoreCase("1");
    }

    /**
     * Built only on the first call and cached in the public playList field. A topic with audio
     * attachments contributes a single item; only when it has none is an album item used instead.
     * A speech attachment with a positive phId then appends a second entry. Attachments changed
     * later are not picked up unless playList is reset to null.
     */
    @Override
    public ArrayList<PlayListItem> getPlayList() {
        if (playList == null) {
            playList = new ArrayList<>();

            if (getAudioAttach().size() > 0) {
                playList.add(ConvertHelper.convertToItem(this));
            } else if (getAlbumAttach().size() > 0) {
                playList.add(ConvertHelper.convertToAlbum(this));
            }

            // 智能语音创建出来的音频处理
            if (hasSpeechAttach()) {
                PlayListItem speechItem = ConvertHelper.convertToItem(this, getSpeechAttach());
                // speechAttach is read directly here because hasSpeechAttach has already proved it
                // non-null.
                if (speechAttach.isSpeech()) {
                    speechItem.setAudioType(PlayListItem.AudioType.INTELLIGENT_VOICE);
                }
                playList.add(speechItem);
            }
        }

        return playList;
    }

    public int getSubType() {
        return NumberUtil.stringToInt(subType);
    }

    /**
     * The reply time wins when present, so a topic with recent replies sorts and shows by its last
     * reply rather than by its post time.
     */
    public String getNewTime() {
        if (TextUtils.isEmpty(replyTime)) {
            return postTime != null ? postTime : "";
        } else {
            return replyTime != null ? replyTime : "";
        }
    }

    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    /**
     * Falls back to the brand name when programName is null or empty, so small-window playback
     * still gets a label.
     */
    public String getRealProgramName() {
        return TextUtils.isEmpty(programName) ? getBrandName() : getProgramName();
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    protected String programName; // 板块内容的服务号, 小窗播放需要

    /**
     * The first video attachment's phId takes precedence; without videos, the topic's own phId is
     * parsed instead.
     */
    public long getVideoPhid() {
        if (hasVideo()) return getVideoAttachList().get(0).getPhId();
        return NumberUtil.stringToLong(phId);
    }

    /**
     * Reads the topic id of the first video attachment, or 0 when there are no videos.
     */
    public long getVideoTopicId() {
        return hasVideo() ? getVideoAttachList().get(0).topicId : 0;
    }

    public String getProgramImgpath() {
        return programImgpath == null ? "" : programImgpath;
    }

    public void setProgramImgpath(String programImgpath) {
        this.programImgpath = programImgpath;
    }

    protected String programImgpath; // 板块内容的服务号头像, 小窗播放需要

    public String getLiveTime() {
        return liveTime == null ? "" : liveTime;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    protected String location; // 是个json字符串,小课堂专属：类型子类型，分类



    public boolean isOfficial() { // 是否为官方
        return StringUtils.getStringData(isOfficial).equals("1");
    }

    public boolean isTop() {
        return StringUtils.getStringData(top).equals("1");
    }

    public boolean isAllowMultiselect() {
        return StringUtils.getStringData(allow_multiselect).equalsIgnoreCase("1"); // 是否允许多选 0:否; 1:是
    }

    /*
综合投票对应的该字段不为空，自由投票为空
     */
    public String getTotalVote() {
        return StringUtils.getStringData(totalVote);
    }




    /**
     * Stores the flag as a string through StringUtils.getStringData, and isFavorite reads it back
     * by comparing it with "1".
     */
    public void setIsFavorite(int isFavorited) {
        this.isFavorited = StringUtils.getStringData(isFavorited);
    }

    public boolean isFavorite() {
        return StringUtils.getStringData(isFavorited).equals("1");
    }

    /**
     * Filters the plugin list on every call, so this allocates a new list each time it is asked.
     */
    public boolean hasCalendarPlugin() {
        ArrayList<Plugin> pluginList = getCalendarPluginAttach();

        return ListUtil.exist(pluginList);
    }

    /**
     * 获取挂件中的日历挂件
     */
    public ArrayList<Plugin> getCalendarPluginAttach() {

        // A missing or empty plugin list returns a new empty list, so callers never receive null.
        if (pluginAttach == null || pluginAttach.size() == 0) {
            return new ArrayList<>();
        }

        ArrayList<Plugin> pluginAttachArrayList = new ArrayList<>();

        for (int i = 0; i < pluginAttach.size(); i++) {
            Plugin plugin = pluginAttach.get(i);

            // Null entries are skipped, and only plugins whose type equals the literal
            // audioCalendar are kept.
            if (plugin != null && plugin.getPluginType().equals("audioCalendar")) {
                pluginAttachArrayList.add(plugin);
            }
        }

        return pluginAttachArrayList;
    }

    public boolean hasMStoreCouponPlugin() {
        ArrayList<Plugin> pluginAttachArrayList = getMStoreCouponPluginAttach();

        return pluginAttachArrayList.size() > 0;
    }

    /**
     * 获取挂件中的优惠券挂件
     * <p>
     * 领取券
     */
    public ArrayList<Plugin> getMStoreCouponPluginAttach() {


        if (pluginAttach == null || pluginAttach.size() == 0) {
            return new ArrayList<>();
        }

        ArrayList<Plugin> pluginAttachArrayList = new ArrayList<>();

        for (int i = 0; i < pluginAttach.size(); i++) {
            Plugin plugin = pluginAttach.get(i);

            // Null entries are skipped, and which plugins count as coupons is decided by
            // Plugin.isMstoreCoupon.
            if (plugin != null && plugin.isMstoreCoupon()) {
                pluginAttachArrayList.add(plugin);
            }
        }

        return pluginAttachArrayList;
    }

    public LinkData getLinkData() {
        return linkData == null ? new LinkData() : linkData;
    }

    public boolean hasVideo() {
        return ListUtil.exist(videoAttachList);
    }

    /**
     * Returns a fresh empty list when unset; adding to that list does not attach videos to the
     * topic.
     */
    public ArrayList<VideoAttach> getVideoAttachList() {
        return videoAttachList == null ? new ArrayList<>() : videoAttachList;
    }

    public void setVideoAttachList(ArrayList<VideoAttach> videoAttachList) {
        this.videoAttachList = videoAttachList;
    }

    protected ArrayList<VideoAttach> videoAttachList; // 视频播放地址和封面

    protected String replyTime;

    /**
     * Topic ids are stored as strings; both the constructor taking a long and setTopicId write the
     * decimal form read back here.
     */
    public long getTopicId() {
        return NumberUtil.stringToLong(topicId);
    }

    public void setTopicId(long topicId) {
        this.topicId = String.valueOf(topicId);
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getUser() {
        return user == null ? new User() : user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getViewCount() {
        return NumberUtil.stringToInt(viewCount);
    }

    public int getReplyCount() {
        return NumberUtil.stringToInt(replyCount);
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = String.valueOf(replyCount);
    }

    public String getPostTime() {
        return postTime == null ? "" : postTime;
    }

    public String getReplyTime() {
        return replyTime == null ? "" : replyTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public int getTop() {
        return NumberUtil.stringToInt(top);
    }

    public void setTop(int top) {
        this.top = String.valueOf(top);
    }

    public int getLocked() {
        return NumberUtil.stringToInt(locked);
    }

    public Program getProgram() {
        return program == null ? new Program() : program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public int getIsLive() {
        return NumberUtil.stringToInt(isLive);
    }

    public void setIsLive(int isLive) {
        this.isLive = String.valueOf(isLive);
    }

    public ContentAttach getContentAttach() {
        return GsonMediaUtils.parseContentAttach(contentAttach);
    }

    public void setContentAttach(String contentAttach) {
        this.contentAttach = contentAttach;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public long getProgramId() {
        return NumberUtil.stringToLong(programId);
    }

    public void setProgramId(long programId) {
        this.programId = String.valueOf(programId);
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public int getTcount() {
        return NumberUtil.stringToInt(tcount);
    }

    // topicType 无效时取 topic_type
    public int getTopicType() {
        int type = NumberUtil.stringToInt(topicType);
        return type < 0 ? NumberUtil.stringToInt(topic_type) : type;
    }

    public void setTopicType(int topicType) {
        this.topicType = String.valueOf(topicType);
    }

    public int getVoteLimit() {
        return NumberUtil.stringToInt(voteLimit);
    }

    public ArrayList<VoteTopicDetail> getVoteDetail() {
        return voteDetail == null ? new ArrayList<>() : voteDetail;
    }

    public int getAllow_repeat() {
        return NumberUtil.stringToInt(allow_repeat);
    }

    public boolean isAllowRepeat() {
        return NumberUtil.stringToInt(allow_repeat) == 1;
    }

    public String getGotoUrl() {
        return gotoUrl == null ? "" : gotoUrl;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getLikeCount() {
        return NumberUtil.stringToInt(likeCount);
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = String.valueOf(likeCount);
    }

    public int getIsLike() {
        return NumberUtil.stringToInt(isLike);
    }

    public void setIsLike(int isLike) {
        this.isLike = String.valueOf(isLike);
    }

    public int getRemindStatus() {
        return NumberUtil.stringToInt(remindStatus);
    }

    public void setRemindStatus(int remindStatus) {
        this.remindStatus = String.valueOf(remindStatus);
    }

    public long getPhId() {
        return NumberUtil.stringToLong(phId);
    }

    public void setPhId(String phId) {
        this.phId = phId;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public ArrayList<AudioAttach> getAudioAttach() {
        return audioAttach == null ? new ArrayList<>() : audioAttach;
    }

    public void setAudioAttach(ArrayList<AudioAttach> audioAttach) {
        this.audioAttach = audioAttach;
    }

    public ArrayList<AudioAttach> getAlbumAttach() {
        return albumAttach == null ? new ArrayList<>() : albumAttach;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public LikeInfo getLikeInfo() {
        return likeInfo == null ? new LikeInfo() : likeInfo;
    }

    public String getProducerImg() {
        return producerImg == null ? "" : producerImg;
    }

    public void setProducerImg(String producerImg) {
        this.producerImg = producerImg; // 生产者头像
    }

    protected String producerImg;// 生产者头像

    public String getProducer() {
        return producer == null ? "" : producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    protected String producer;// 生产者

    public int getIsNews() {
        return isNews;
    }

    public void setIsNews(int isNews) {
        this.isNews = isNews;
    }

    /**
     * Type 0 is the plain post; isVideo, isClipAudio and getCreationCommonTopic also accept type 0
     * when their extra conditions hold.
     */
    public boolean isNormal() {
        return getTopicType() == 0;
    }

    /**
     * Excludes exactly the four types that getTopicTypeName gives a label to: live 1, welfare 2,
     * headline 3 and vote 5.
     */
    public boolean isCommonTopic() {
        int topicType = getTopicType();

        return topicType != 1 &&
                topicType != 2 &&
                topicType != 3 &&
                topicType != 5;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    protected String vote_setting;
    protected String presenter;
    protected String isChargeable; // 是否是付费内容,是付费在在audios字段中
    /**
     * Distinct from activityleft above; getActivityleft and getShowTimeLeft do not read this
     * field.
     */
    protected String activityLeft; // 活动结束剩余时间，单位是秒

    public void setMediaAttach(String mediaAttach) {
        this.mediaAttach = mediaAttach;
    }

    public String getMediaAttach() {
        return mediaAttach;
    }


    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getPresenter() {
        return presenter == null ? "" : presenter;
    }

    /**
     * Paid when the flag parses to 1, or when the first audio attachment reports itself as
     * chargeable, so an unset flag can still end up paid.
     */
    public boolean isChargeable() {
        return NumberUtil.stringToInt(isChargeable) == 1 || (ListUtil.exist(audioAttach) && audioAttach.get(0).isChargeable());
    }

    public void setIsChargeable(String isChargeable) {
        this.isChargeable = isChargeable;
    }

    /**
     * Returns an empty string for every type except 1, 2, 3 and 5.
     */
    public String getTopicTypeName() {
        String name = "";
        switch (getTopicType()) {
            case 1:
                name = "直播";
                break;
            case 2:
                name = "福利";
                break;
            case 3:
                name = "今日头条";
                break;
            case 5:
                name = "投票";
                break;
            default:
                break;

        }

        return name;
    }

    /**
     * Collectable only when the topic is not a vote-style plugin, is not paid, and
     * TopicType.isUnknow returns false for the merged type.
     */
    public boolean isCollectable() {
        return !isPlugin() && !isChargeable() && !TopicType.isUnknow(getTopicType());
    }

    /**
     * These five vote types are the ones the inline comments name; isHtmlTopic checks a different,
     * smaller set of types.
     */
    public boolean isPlugin() {
        int type = getTopicType();
        return type == 9 //自由投票
                || type == 15 //评分投票
                || type == 17 //pk投票
                || type == 23 //小选投票
                || type == 24; //大选投票
    }

    /**
     * An audio taken from an album, or an album itself, counts only when isChargeable also holds.
     */
    public boolean isPaidAlbum() {
        return (isAlbumAudio() || isAlbum()) && isChargeable();
    }

    public boolean isAlbumAudio() {
        return originAlbumPhId > 0;
    }

    public boolean isReview() {
        return getTopicType() == 7;
    }

    public boolean isVoice() {
        return getTopicType() == 8;
    }

    public boolean isAlbum() {
        return getTopicType() == 10;
    }

    /**
     * Covers album 10, voice 8 and review 7; getCreationCommonTopic uses 8 and 7 as well, but adds
     * plain type 0 instead of albums.
     */
    public boolean isAudio() {
        int topicType = getTopicType();

        return topicType == 10
                || topicType == 8
                || topicType == 7;
    }

    public String getIsAudios() {
        return isAudios == null ? "0" : isAudios;
    }


    /**
     * Falls back to the current content when originContent is empty, so a topic that has never
     * been edited returns its content unchanged.
     */
    public String getOriginContent() {
        return TextUtils.isEmpty(originContent) ? StringUtils.getStringData(content) : originContent;
    }


    /**
     * Parses vote_setting with a new Gson on every call. A null or empty string makes Gson return
     * null and a malformed one throws; both cases yield an empty VoteSetting, so callers never
     * receive null.
     */
    public VoteSetting getVoteSetting() {
        try {
            VoteSetting setting = new GsonBuilder().create().fromJson(vote_setting, new TypeToken<VoteSetting>() {
            }.getType());

            return setting == null ? new VoteSetting() : setting;
        } catch (Exception e) {
            return new VoteSetting();
        }
    }

    /**
     * Lookup order: a non-empty gotoUrl first, then the push url inside vote_setting. An empty
     * vote_setting returns "" before any parsing is attempted.
     */
    public String getH5Url() {
        if (!TextUtils.isEmpty(gotoUrl)) { // 投票h5链接,专属
            return gotoUrl;
        }

        if (StringUtils.isEmptyData(vote_setting)) { // 自由投票为空,跳转链接在字段vote_Setting中
            return "";
        }


        VoteSetting voteSetting = getVoteSetting();

        if (voteSetting.hasPushUrl()) {
            return voteSetting.getPushUrl();
        }

        return "";
    }

    /**
     * Requires the vote type 5 and at least one detail entry, so a vote with no details has no
     * options.
     */
    public boolean hasVoteOptions() {
        return getTopicType() == 5 && getVoteDetail().size() > 0;
    }

    /**
     * A clip is a voice (8) or plain (0) topic whose subType is 1, or any topic whose first audio
     * attachment is marked as cut.
     */
    public boolean isClipAudio() {
        int topicType = getTopicType();

        return ((topicType == 8 || topicType == 0) && NumberUtil.stringToInt(subType) == 1)
                || (ListUtil.exist(getAudioAttach()) && getAudioAttach().get(0).isCut());
    }

    public boolean isVote() {
        return getTopicType() == 5;
    }

    /**
     * The first audio attachment's phId replaces the topic's own phId for voice and review topics,
     * and also for any type whose own phId is 0 or less. For example, type 10 with phId "0" and
     * one audio attachment returns that attachment's phId.
     */
    public long getAudioPhId() {
        long phId = getPhId();
        int topicType = getTopicType();

        if (ListUtil.exist(audioAttach) && (topicType == 8 || topicType == 7 || phId <= 0)) {
            return audioAttach.get(0).getPhId();
        }

        return phId;
    }

    /**
     * Falls back to the first audio attachment's subject for types 8 and 7, or the first album
     * attachment's subject for type 10. For any other type with an empty subject, the empty string
     * from getSubject comes back.
     */
    public String getRealSubject() {
        String subject = getSubject();
        if (!TextUtils.isEmpty(subject)) {
            return subject;
        }

        int topicType = getTopicType();
        if (ListUtil.exist(getAudioAttach()) && (topicType == 8 || topicType == 7)) {
            subject = getAudioAttach().get(0).getSubject();
        } else if (ListUtil.exist(getAlbumAttach()) && topicType == 10) {
            subject = getAlbumAttach().get(0).getSubject();
        }

        return subject;
    }

    public boolean isVideo() {
        return getTopicType() == 0 && ListUtil.exist(videoAttachList);
    }

    public boolean isVideoTopic() {
        return getTopicType() == 28;
    }

    public boolean isVideoAlbum() {
        return getTopicType() == 21;
    }

    /**
     * For an album this gives the audio count of the first album attachment, or 0, followed by the
     * unit text. Otherwise the first audio's time is treated as seconds, multiplied by 1000 into
     * milliseconds and formatted with the pattern HH:mm:ss; a missing attachment or zero time
     * gives "".
     */
    public String getAudioInfo() {
        if (isAlbum()) {
            int count = 0;

            if (albumAttach != null && albumAttach.size() > 0) {
                count = albumAttach.get(0).getAudioCount();
            }

            // 专辑内的音频数量
            return String.format(Locale.CHINA, "%s个音频", count);
        } else {
            long time = 0;

            if (audioAttach != null && audioAttach.size() > 0) {
                time = audioAttach.get(0).getTime();
            }

            return time > 0 ? TimeUtils.parseTime("HH:mm:ss", time * 1000) : "";
        }
    }

    public boolean getCreationCommonTopic() { //是否是可编辑的话题content:内容 audios:音频 mediaAttach:图文灾音频的混合
        return getTopicType() == 8 || getTopicType() == 7 || getTopicType() == 0;
    }

    @Override
    public ShareMedia getShareMedia(int pos) {
        // Without share info this returns a bare ShareMedia that has no extra params.
        if (shareInfo == null) return new ShareMedia();

        ShareMedia media = new ShareMedia();
        media.setTitle(shareInfo.getTitle());
        media.setFriendTitle(shareInfo.friendTitle());
        media.setContent(shareInfo.getContent());
        media.setLink(shareInfo.getLink());

        media.setWxMiPath(shareInfo.getWxMiPath());
        media.setWxMiUserName(shareInfo.getWxMiUserName());
        media.setImageUrl(shareInfo.imgPath());
        media.setAac(shareInfo.getAacUrl());

        // These extra params go along with the shared media: the topic and program ids, the fixed
        // type marker "t", the share link, and the card image keyed by CardImageBean's simple
        // class name when one exists.
        HashMap<String, Object> params = new HashMap<>();
        params.put("topicId", getTopicId());
        params.put("type", "t");
        params.put("programId", getProgramId());
        params.put("shareUrl", shareInfo.getLink());
        if (shareInfo.getCardImgBean() != null) {
            params.put(CardImageBean.class.getSimpleName(), shareInfo.getCardImgBean());
        }
        media.setExtraParams(params);

        return media;
    }

    // The older callers' members
    private transient boolean hideLine;

    /**
     * The field is transient, so Java serialization skips it, and Gson also leaves transient
     * fields out by default.
     */
    public void setHideLine(boolean hideLine) {
        this.hideLine = hideLine;
    }

    public boolean isHideLine() {
        return hideLine;
    }

    /**
     * Same result as getTopicType, kept under a second name.
     */
    public int getTopicType2() {
        return getTopicType();
    }

    public boolean isAudioTopic() {
        return isAudio();
    }

    // topic_type 无效时取 topicType
    public int getTopicTypeData() {
        int type = NumberUtil.stringToInt(topic_type);
        return type == -1 ? NumberUtil.stringToInt(topicType) : type;
    }

    /**
     * Each raw type field is checked on its own, so a match in either field counts, whatever the
     * other field holds.
     */
    public boolean isHtmlTopic() {
        int type = NumberUtil.stringToInt(topicType);
        int type2 = NumberUtil.stringToInt(topic_type);
        return type == 9 || type == 15 || type == 17 || type2 == 9 || type2 == 15 || type2 == 17;
    }

    /**
     * True only when both raw type fields parse to -1, which is the case for the field defaults
     * until one of them is set.
     */
    public boolean isTopicTypeIlleagle() {
        return NumberUtil.stringToInt(topicType) == -1 && NumberUtil.stringToInt(topic_type) == -1;
    }
}
