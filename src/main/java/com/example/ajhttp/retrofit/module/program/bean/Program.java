/*
 * Holds one program's data, mostly as public fields. Getters turn null strings and lists into
 * empty ones, and int or string flags into booleans. The constructors differ in what they
 * pre-fill: the no-arg one leaves every reference null, while the id constructors fill most
 * strings with "" and the slider with an empty list. clone(abTest) builds a partial, shallow copy
 * with a new A/B-test flag, and a few derived getters such as getChannel and getIntroduction
 * combine fields.
 */
package com.example.ajhttp.retrofit.module.program.bean;

import android.text.TextUtils;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.topic.bean.AdminAuthority;
import com.example.ajhttp.retrofit.module.topic.bean.CommuMussicPlugIn;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.services.communuty.model.topiclist.LastReply;
import com.example.ajhttp.services.communuty.model.topiclist.TopicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Program implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized Programs still deserialize after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 1L;
    public long programId;
    public String avatar;
    public String name;
    public String presenter;
    public String producer;
    public String shortChannel;
    public String liveUrl;
    public String liveTime;
    public long liveTopicId;
    public long lastTopicId;
    public long skipHead = 0;
    public String imgPath;
    public String tags;
    public boolean isFavorited;
    public int lr;//客户端字段 两列列表中的位置: 0左 1右
    public boolean isPlaying = false;
    public boolean isAbtest = false;
    public int live;
    public int totalFans;
    public int totalTopics;
    public String programType;
    public String pIntro;
    public String shareIntro;
    public String subject;
    public String subTitle;
    public String content;
    public String showTag;
    public String startTime;
    public String position;
    public String time;
    public String tag;
    public String schedule;
    public String intro;
    public ArrayList<String> programSlider;
    public String shareLink;
    /**
     * Separate from imgPath and read through getMImgPath/setMImgPath; clone does not copy it.
     */
    private String mImgPath;
    public String sharetitle;
    public String sharecontent;
    private String newAudio;
    public int totalReplys;
    public int totalComments;
    public int totalClicks;
    public ArrayList<CommuMussicPlugIn> pluginData;
    public int binding;
    public boolean isBig;
    public int eggCount;
    public int flowerCount;
    public int listenCount;
    public Topic lastTopic;
    public LastReply lastReply;
    private String isCut;

    /**
     * hasChannelProgram treats only 1 as true; any other value, including the default 0, means
     * false.
     */
    private int hasChannelProgram;
    public String clockSetting;
    private int hasMStore;
    // 公告列表
    private List<TopicItem> announcementList;
    private Topic topic;
    // 是否置顶
    public int top;

    /**
     * Leaves every reference field null and mCommuType at -1. The null-safe getters cover the
     * strings, but public fields read directly may be null.
     */
    public Program() {

    }

    /**
     * Pre-fills most strings with "" and the slider with an empty list so those fields can be read
     * without null checks. shortChannel, intro, schedule, sharetitle and the object fields stay
     * null.
     */
    public Program(long id) {
        this.programId = id;
        this.avatar = "";
        this.name = "";
        this.presenter = "";
        this.producer = "";
        this.liveUrl = "";
        this.liveTime = "";
        this.liveTopicId = 0;
        this.lastTopicId = 0;
        this.skipHead = 0;
        this.imgPath = "";
        this.tags = "";
        this.isPlaying = false;
        this.isFavorited = false;
        this.isAbtest = false;
        this.live = 0;
        this.totalFans = 0;
        this.totalTopics = 0;
        this.programType = "";
        this.pIntro = "";
        this.shareIntro = "";
        this.subject = "";
        this.subTitle = "";
        this.content = "";
        this.showTag = "";
        this.startTime = "";
        this.position = "";
        this.time = "";
        this.tag = "";
        this.shareLink = "";
        this.programSlider = new ArrayList<String>();
    }
    /**
     * Same fill as the one-argument constructor, plus the community type. The -1 initializer of
     * mCommuType runs before this body even though it is declared further down, so commutype is
     * the value that remains.
     */
    public Program(long id, int commutype) {
        this.programId = id;
        this.avatar = "";
        this.name = "";
        this.presenter = "";
        this.producer = "";
        this.liveUrl = "";
        this.liveTime = "";
        this.liveTopicId = 0;
        this.lastTopicId = 0;
        this.skipHead = 0;
        this.imgPath = "";
        this.tags = "";
        this.isPlaying = false;
        this.isFavorited = false;
        this.isAbtest = false;
        this.live = 0;
        this.totalFans = 0;
        this.totalTopics = 0;
        this.programType = "";
        this.pIntro = "";
        this.shareIntro = "";
        this.subject = "";
        this.subTitle = "";
        this.content = "";
        this.showTag = "";
        this.startTime = "";
        this.position = "";
        this.time = "";
        this.tag = "";
        this.shareLink = "";
        this.programSlider = new ArrayList<String>();
        this.mCommuType = commutype;
    }

    /**
     * This is not an override of Object.clone: it takes the A/B-test flag and returns a new
     * Program. The copy is shallow, so lastTopic, lastReply and programSlider are shared with this
     * instance; null ones are replaced by new empty objects in the copy only. Fields it does not
     * assign, among them shortChannel, intro, mImgPath, topic, top, isContent and mCommuType, keep
     * the no-arg constructor's values. As a result the copy's getChannel, getIntroduction,
     * isContent and isTop can differ from the source.
     */
    public Program clone(boolean abTest) {
        Program p = new Program();
        p.programId = this.programId;
        p.avatar = this.avatar;
        p.imgPath = this.imgPath;
        p.isAbtest = abTest;
        p.isFavorited = this.isFavorited;
        p.isPlaying = this.isPlaying;

        if (this.lastTopic != null) {
            p.lastTopic = this.lastTopic;
        } else {
            p.lastTopic = new Topic();
        }
        if (this.lastReply != null) {
            p.lastReply = this.lastReply;
        } else {
            p.lastReply = new LastReply();
        }
        p.lastTopicId = this.lastTopicId;
        p.live = this.live;
        p.schedule = this.schedule;
        p.liveTime = this.liveTime;
        p.liveTopicId = this.liveTopicId;
        p.liveUrl = this.liveUrl;
        p.name = this.name;

        p.pIntro = this.pIntro;
        p.presenter = this.presenter;
        p.producer = this.producer;
        p.time = this.time;
        if (this.programSlider != null) {
            p.programSlider = this.programSlider;
        } else {
            p.programSlider = new ArrayList<String>();
        }
        p.programType = this.programType;
        p.shareIntro = this.shareIntro;
        p.skipHead = this.skipHead;
        p.subject = this.subject;
        p.subTitle = this.subTitle;
        p.tags = this.tags;
        p.totalFans = this.totalFans;
        p.totalTopics = this.totalTopics;
        p.content = this.content;
        p.showTag = this.showTag;
        p.startTime = this.startTime;
        p.position = this.position;
        p.totalReplys = this.totalReplys;
        p.totalComments=this.totalComments;
        p.totalClicks = this.totalClicks;
        p.flowerCount=this.flowerCount;
        p.eggCount=this.eggCount;
        p.listenCount=this.listenCount;
        p.binding = this.binding;
        p.isBig = this.isBig;
        p.tag = this.tag;
        p.shareLink = this.shareLink;
        p.sharetitle = this.sharetitle;
        p.sharecontent = this.sharecontent;

        return p;
    }

    public boolean hasChannelProgram() {
        return hasChannelProgram == 1;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public String getSchedule() {
        return schedule == null ? "" : schedule;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPresenter() {
        return presenter == null ? "" : presenter;
    }

    public String getTags() {
        return tags == null ? "" : tags;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }
    public String getProducer() {
        return producer == null ? "" : producer;
    }

    public ArrayList<String> getProgramSlider() {
        return programSlider == null ? new ArrayList<String>() : programSlider;
    }
    /**
     * Returns the field unchanged, so the result may be null, unlike the empty-list getters above.
     */
    public ArrayList<CommuMussicPlugIn> getPluginData() {
        return pluginData;
    }

    public void setPluginData(ArrayList<CommuMussicPlugIn> data) {
        this.pluginData = data;
    }
    public String getShortChannel() {
        return shortChannel == null ? "" : shortChannel;
    }

    public String getChannel() {
        // Appends the short channel after a slash only when it is non-empty. Producer "City Radio"
        // with shortChannel "FM1" gives "City Radio/FM1"; with a null shortChannel it gives just
        // "City Radio". A null producer becomes "".
        return getShortChannel().length() == 0 ? getProducer() : getProducer() + "/" + getShortChannel();
    }

    public String getIntroduction() {
        // Prefers intro and falls back to pIntro. TextUtils.isEmpty treats null and "" alike, so
        // an empty intro also falls through, and if both are empty the result is "".
        if (!TextUtils.isEmpty(intro)) {
            return intro;
        } else if (!TextUtils.isEmpty(pIntro)) {
            return pIntro;
        }
        return "";
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    /**
     * May return null because there is no empty-list fallback here; getNewAudio behaves the same
     * way.
     */
    public List<TopicItem> getAnnouncementList() {
        return announcementList;
    }

    public void setAnnouncementList(List<TopicItem> announcementList) {
        this.announcementList = announcementList;
    }

    public String getNewAudio() {
        return newAudio;
    }

    public void setNewAudio(String newAudio) {
        this.newAudio = newAudio;
    }

    public String getShareTitle() {
        return sharetitle == null ? "" : sharetitle;
    }

    /**
     * Only live == 1 counts; 0, 2 or any other value gives false. isTop uses the same rule on top.
     */
    public boolean isLive() {
        return live == 1;
    }

    public boolean isTop() {
        return top == 1;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public boolean hasTopic(){
        // Tells a missing topic from a present one, since getTopic hides null behind a new Topic.
        return topic != null;
    }

    public Topic getTopic(){
        return topic == null ? new Topic() : topic;
    }
    // 判断是否是跳转到圈子的节目
    private boolean isContent = false;

    public boolean isContent() {
        // True if the flag was set through setContent, or if programType is exactly "content"
        // (case-sensitive). The isEmptyData check runs first, so equals is reached only after it
        // passes.
        return isContent || (!StringUtils.isEmptyData(programType) && programType.equals("content"));
    }

    public void setContent(boolean content) {
        isContent = content;
    }

    /**
     * Stays -1 unless a community type is given through the two-argument constructor or
     * setmCommuType.
     */
    private int mCommuType = -1;
    public int getmCommuType() {
        return mCommuType;
    }
    public void setmCommuType(int mCommuType) {
        this.mCommuType = mCommuType;
    }
    // 圈子是否可以发言和评论等权限限制
    private AdminAuthority permissionArray;

    /**
     * Returned unchanged and may be null, so callers must check it before reading permissions.
     */
    public AdminAuthority getPermissionArray() {
        return permissionArray;
    }

    public void setPermissionArray(AdminAuthority permissionArray) {
        this.permissionArray = permissionArray;
    }
    /**
     * 节目商城的url
     */
    private String programShopUrl;

    public String getProgramShopUrl() {
        return StringUtils.getStringData(programShopUrl);
    }

    public void setProgramShopUrl(String programShopUrl) {
        this.programShopUrl = programShopUrl;
    }

    public String getMImgPath() {
        return mImgPath == null ? "" : mImgPath;
    }

    public void setMImgPath(String mImgPath) {
        this.mImgPath = mImgPath;
    }

    public boolean isCut() {
        // The stored string is parsed, and only a parsed value of 1 counts as cut.
        return NumberUtil.stringToInt(isCut) == 1;
    }
}
