/*
 * Extends the Topic bean with the author, brand, display-style and vote data of a brand topic,
 * kept as the raw strings, lists and objects they arrive as. Getters shield callers from missing
 * data: null strings come back as "", null lists and nested beans as fresh empty ones, and flag
 * strings become booleans by comparing with "1". Numeric strings are parsed through NumberUtil.
 * getSerializableBusiness builds on the parent's stat record, and the album overrides let the
 * first album attachment decide before falling back to Topic.
 */
package com.belnoro.android.feature.content.topic.model.bean;

import com.belnoro.android.base.bean.AudioAttach;
import com.belnoro.android.base.bean.MediaAttach;
import com.belnoro.android.base.bean.RecommendModule;
import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.base.bean.User;
import com.belnoro.android.base.stat.StatUtil;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.feature.content.comment.model.bean.Reply;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 栏目主话题对象
 */
public class BrandTopic extends Topic {

    private String topicUserId;
    private String topicUserNick;
    private String topicUserImgpath;
    private String topicUserIsFav; //话题用户是否收藏

    private String brandName;
    private String brandImgPath;

    private String showStyle;

    private String topTag;

    private String isOwner; // 是否作者

    private String isLiked;  // 是否点过赞

    private String schema;

    private String userId; //作者id

    private String nick;

    private String url;

    private String is_fav;

    private String voteCount; //投票数据

    private String voteTitle; //投票标题

    /**
     * Still read by isBrandTopic and isOldTopic, where 1 marks a brand topic and 0 an older
     * small-station topic; unlike the other getters, its getter hands back null unchanged.
     */
    @Deprecated
    private String contentType; // 内容类型，0小站话题，1栏目主话题

    public static final int SHOW_TYPE_TEXT = 0; // 纯文本
    public static final int SHOW_TYPE_IMAGE_SMALL = 1; // 小图
    public static final int SHOW_TYPE_IMAGE_BIG = 2; // 大图
    public static final int SHOW_TYPE_IMAGE_THREE = 3; // 三图
    public static final int SHOW_TYPE_AUDIO = 4; // 音频
    public static final int SHOW_TYPE_VIDEO = 5; // 视频
    public static final int SHOW_TYPE_VOTE = 6; // 投票
    public static final int SHOW_TYPE_AUDIO_ALBUM = 7; // 音频专辑
    public static final int SHOW_TYPE_VIDEO_ALBUM = 8; // 视频专辑
    public static final int SHOW_TYPE_PLUGIN = 9; // 插件
    public static final int SHOW_TYPE_SUBJECT_BLOCK = 10; // 话题街区

    public boolean isHeader;

    public boolean isHideLine;

    /**
     * Kept as a string; getShowType parses it so it can be compared with the SHOW_TYPE_* ints, for
     * example "6" gives SHOW_TYPE_VOTE.
     */
    private String showType; // 显示类型，取值见 SHOW_TYPE_*

    private String producerSchema; // 专辑schema

    @Override
    public Business getSerializableBusiness(int level, int[] levelArray) {
        // The parent record is built first, so this class only adds to it. Its model name gets
        // ".BrandTopic" appended, so a parent name of Topic becomes Topic.BrandTopic. Then userId,
        // schema and liveList are added through StatUtil's try helpers, with userId sent in its
        // stored string form.
        Business business = super.getSerializableBusiness(level, levelArray);
        business.setModelName(business.getModelName() + "." + BrandTopic.class.getSimpleName());
        StatUtil.tryAddId(business.getModelValue(), "userId", userId);
        StatUtil.tryAddValue(business.getModelValue(), "schema", schema);
        StatUtil.tryAddBusinesses(business.getModelValue(), "liveList", liveList, levelArray);
        return business;
    }

    public BrandTopic() {
    }

    public BrandTopic(long topicId) {
        setTopicId(topicId);
    }

    /**
     * 是否点赞
     */
    public boolean isLiked() {
        // Only the text "1" counts, case-insensitively; "0", "true" or any other value reads as
        // not liked.
        return StringUtils.getStringData(isLiked).equalsIgnoreCase("1");
    }

    /**
     * 设置是否点赞
     */
    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    /**
     * 作者信息
     */
    private User author_info;

    public User getAuthorInfo() {
        // A missing author yields a new empty User that is not stored, so edits made to it are
        // lost; call setAuthorInfo to keep one.
        return author_info == null ? new User() : author_info;
    }

    public void setAuthorInfo(User authorInfo) {
        this.author_info = authorInfo;
    }

    /**
     * 最新评论
     */
    private ArrayList<Reply> latelyReply;

    public ArrayList<Reply> getLatelyReply() {
        // Same pattern as the author: an absent list gives a fresh empty list on each call, and
        // items added to it never reach this object.
        return latelyReply == null ? new ArrayList<>() : latelyReply;
    }

    public void setLatelyReply(ArrayList<Reply> latelyReply) {
        this.latelyReply = latelyReply;
    }

    /**
     * Community style is reported only when showStyle is "1"; a null style has already become ""
     * through getShowStyle and so gives false.
     */
    public boolean isCommunityStyle() {
        return getShowStyle().equalsIgnoreCase("1");
    }

    public String getShowStyle() {
        return showStyle == null ? "" : showStyle;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    private SubjectBlockBean subjectBlock;

    public SubjectBlockBean getSubjectBlock() {
        // When none was set, a fresh SubjectBlockBean is returned but not kept, matching the other
        // nested getters.
        return subjectBlock == null ? new SubjectBlockBean() : subjectBlock;
    }

    public void setSubjectBlock(SubjectBlockBean subjectBlock) {
        this.subjectBlock = subjectBlock;
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandImgPath() {
        return brandImgPath == null ? "" : brandImgPath;
    }

    public void setBrandImgPath(String brandImgPath) {
        this.brandImgPath = brandImgPath;
    }

    public long getTopicUserId() {
        return NumberUtil.stringToLong(topicUserId);
    }

    public void setTopicUserId(String topicUserId) {
        this.topicUserId = topicUserId;
    }

    public String getTopicUserNick() {
        return topicUserNick == null ? "" : topicUserNick;
    }

    public void setTopicUserNick(String topicUserNick) {
        this.topicUserNick = topicUserNick;
    }

    public String getTopicUserImgpath() {
        return topicUserImgpath == null ? "" : topicUserImgpath;
    }

    public void setTopicUserImgpath(String topicUserImgpath) {
        this.topicUserImgpath = topicUserImgpath;
    }

    public String getTopicUserIsFav() {
        return topicUserIsFav == null ? "" : topicUserIsFav;
    }

    public void setTopicUserIsFav(String topicUserIsFav) {
        this.topicUserIsFav = topicUserIsFav;
    }

    /**
     * True only for "1"; a missing value has already become "" and so gives false.
     */
    public boolean isTopicUserIsFav() {
        return getTopicUserIsFav().equalsIgnoreCase("1");
    }

    public String getTopTag() {
        return topTag == null ? "" : topTag;
    }


    private ArrayList<MediaAttach> mediaAttachList;

    public ArrayList<MediaAttach> getMediaAttachList() {
        return mediaAttachList == null ? new ArrayList<>() : mediaAttachList;
    }

    public boolean isOwner() {
        return StringUtils.getStringData(isOwner).equalsIgnoreCase("1");
    }

    public void setIsOwner(String isOwner) {
        this.isOwner = isOwner;
    }

    public long getUserId() {
        return NumberUtil.stringToLong(userId);
    }

    /**
     * Stored as a string like the other fields: setUserId(42) keeps "42", getUserId parses it back
     * to 42, and the stat record receives "42".
     */
    public void setUserId(long userId) {
        this.userId = String.valueOf(userId);
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNick() {
        return nick == null ? "" : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * setIsFav(1) stores "1", which parses back to 1 and reads as favorited; any other number
     * reads as not favorited.
     */
    public boolean isFav() {
        return NumberUtil.stringToInt(is_fav) == 1;
    }

    public void setIsFav(int is_fav) {
        this.is_fav = String.valueOf(is_fav);
    }

    /**
     * Writes isFavorited, which this class does not declare, so the value lands in the field
     * inherited from Topic rather than in is_fav.
     */
    public void setIsFavorited(String isFavorited) {
        this.isFavorited = isFavorited;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * isBrandTopic and isOldTopic test the same field, so a value such as "2" makes both false.
     */
    public boolean isBrandTopic() {
        return NumberUtil.stringToInt(contentType) == 1;
    }

    public boolean isOldTopic() {
        return NumberUtil.stringToInt(contentType) == 0;
    }

    public int getShowType() {
        return NumberUtil.stringToInt(showType);
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }


    public String getVoteCount() {
        return voteCount == null ? "" : voteCount;
    }

    public void setVoteCount(String voteCount) {
        this.voteCount = voteCount;
    }

    public String getVoteTitle() {
        return voteTitle == null ? "" : voteTitle;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }

    public String getProducerSchema() {
        return producerSchema == null ? "" : producerSchema;
    }

    public void setProducerSchema(String producerSchema) {
        this.producerSchema = producerSchema;
    }

    private List<RecommendModule> liveList;

    /**
     * Returned as is, possibly null, unlike the list getters above that substitute an empty list;
     * this same list object is what the stat record reads.
     */
    public List<RecommendModule> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<RecommendModule> liveList) {
        this.liveList = liveList;
    }

    @Override
    public long getAlbumPhId() {
        // When ListUtil reports the album attachment list present, its first entry's phId wins and
        // later entries are ignored; otherwise the parent's answer is used.
        if (ListUtil.exist(getAlbumAttach())) {
            return getAlbumAttach().get(0).getPhId();
        }
        return super.getAlbumPhId();
    }

    @Override
    public boolean isChargeable() {
        // Only the first album attachment is checked. If it is chargeable the answer is true at
        // once; otherwise the parent decides, so a false here never overrides a true from Topic.
        if (ListUtil.exist(albumAttach) && albumAttach.get(0).isChargeable()) {
            return true;
        }
        return super.isChargeable();
    }
}
