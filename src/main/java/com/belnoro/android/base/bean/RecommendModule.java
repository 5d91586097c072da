/*
 * Carries one recommendation entry, serializable and reportable to statistics through IBusiness.
 * Most values arrive as strings and are parsed on read: ids to long, type codes to int, and flags
 * compared with 1. The topic type code drives the classification methods: 7, 8 and 10 answer
 * isReview, isVoice and isAlbum, and subType 1 narrows type 8 to a clip. getSerializableBusiness
 * reads the raw id fields directly, not their getters, to build the statistics record for a given
 * list position.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.base.extension.OssUtilKt;
import com.belnoro.android.base.share.model.bean.ShareInfo;
import com.belnoro.android.base.stat.StatUtil;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.support.frame.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RecommendModule implements Serializable, IBusiness {

    private String title;
    private int isShowTitle;
    private ArrayList<RecommendRankDetail> top3;

    private String topName;


    private String brand_id;
    private String brandName;
    private String brandImgPath;

    private String programType;

    private String fromType;
    private User publisher;
    private String description;

    private String type;
    private String producer;
    private String intro;
    private String presenter;
    private String programName;
    private String programId;
    private String schema;
    private String img;
    private String imgPath;
    private int isFavorite;
    private ArrayList<AudioAttach> audioAttachList;

    private String live;
    private String topicId;
    private String subType;
    private String programImg;
    private String topicType;
    private ShareInfo shareInfo;
    private String subject;
    private String subjectImg;

    private String channelId;//频道id
    private String channelType;//频道类型
    private String phId;

    private String tag;

    public String getTitle() {
        return title == null ? "" :title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsShowTitle() {
        return isShowTitle;
    }

    /**
     * Returns the list as stored, which may be null, unlike getAudioAttachList, which substitutes
     * an empty list.
     */
    public ArrayList<RecommendRankDetail> getTop3() {
        return top3;
    }

    public String getTopName() {
        return topName == null ? "" : topName;
    }

    public long getBrandId() {
        return NumberUtil.stol(brand_id);
    }

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public String getBrandImgPath() {
        return brandImgPath == null ? "" : brandImgPath;
    }

    /**
     * programType has two readers: this one parses the text to int, while getProgramType returns
     * the text itself. The two setters accept text or an int, and an int is stored as its decimal
     * string, so setProgramType(3) makes getProgramType return "3".
     */
    public int getIntProgramType() {
        return NumberUtil.stoi(programType);
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    /**
     * Only a fromType equal to "1", ignoring case, counts; null reads false.
     */
    public boolean isFromManagerBackstage() {
        return fromType != null && fromType.equalsIgnoreCase("1");
    }

    /**
     * A missing publisher yields a new User that is not stored back.
     */
    public User getPublisher() {
        return publisher == null ? new User() : publisher;
    }

    public void setPublisher(User publisher) {
        this.publisher = publisher;
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public String getPresenter() {
        return presenter == null ? "" : presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Parses type to int. getTypeString returns the same value as text, and isFavoriteUser checks
     * it for 2.
     */
    public int getType() {
        return NumberUtil.stoi(type);
    }

    public String getTypeString() {
        return type == null ? "" : type;
    }

    public boolean isFavoriteUser() {
        return getType() == 2;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProducer() {
        return producer == null ? "" : producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getProgramName() {
        return programName == null ? "" : programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public long getProgramId() {
        return NumberUtil.stol(programId);
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramType() {
        return programType == null ? "" : programType;
    }

    public void setProgramType(int programType) {
        this.programType = String.valueOf(programType);
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    /**
     * Returns live as stored, possibly null; isLive parses the same field and compares it with 1.
     */
    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }


    /**
     * A null topicId is turned into an empty string before parsing, as getTopicType does for
     * topicType.
     */
    public long getTopicId() {
        return NumberUtil.stol(topicId == null ? "" : topicId);
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getSubType() {
        return subType == null ? "" : subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getProgramImg() {
        return programImg == null ? "" : programImg;
    }

    public void setProgramImg(String programImg) {
        this.programImg = programImg;
    }

    public int getTopicType() {
        return NumberUtil.stoi(topicType == null ? "" : topicType);
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public ShareInfo getShareInfo() {
        return shareInfo == null ? new ShareInfo() : shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public ArrayList<AudioAttach> getAudioAttachList() {
        return audioAttachList == null ? new ArrayList<AudioAttach>() : audioAttachList;
    }

    public long getPhId(){
        return NumberUtil.stol(phId);
    }

    public void setPhId(String phId){
        this.phId = phId;
    }

    public String getTag(){
        return tag == null ? "" : tag;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    /**
     * Builds an image URL from the program image through the OSS builder, passing 300 to resize.
     * getProgramImgBlur uses a size of 50 plus blur(10, 10). Both start from getProgramImg, so a
     * null image is handed over as an empty string.
     */
    public String getProgramImg2(){
        return OssUtilKt.ossBuilder(getProgramImg()).resize(300).getUrl();
    }

    public String getProgramImgBlur(){
        return OssUtilKt.ossBuilder(getProgramImg()).resize(50).blur(10, 10).getUrl();
    }

    /**
     * 是否是节选型
     */
    public boolean isClipAudio() {
        // Needs topic type 8 and a subType that parses to 1, so every clip also counts as a voice
        // item by isVoice. Type 8 with subType "2" is a voice item but not a clip.
        return getTopicType() == 8 && NumberUtil.stoi(getSubType()) == 1;
    }

    public boolean isReview(){
        return getTopicType() == 7;
    }

    /**
     * 是否为语音精选
     */
    public boolean isVoice(){
        return getTopicType() == 8;
    }

    public boolean isAlbum(){
        return getTopicType() == 10;
    }

    /**
     * 是否收藏
     */
    public boolean isFavorite(){
        // Compares the int field directly; getIsFavorite returns the same raw value.
        return isFavorite == 1;
    }

    /**
     * 是否直播
     */
    public boolean isLive(){
        return NumberUtil.stoi(live) == 1;
    }

    public long getChannelId() {
        return NumberUtil.stol(channelId);
    }

    public int getChannelType() {
        return NumberUtil.stoi(channelType);
    }

    /**
     * Builds a fresh Business on each call, named after this class's simple name and tagged with
     * position i. The value map gets channelId, brandId, topicId and phId through
     * StatUtil.tryAddId, and schema through tryAddValue. The raw text fields are passed unparsed,
     * and the key brandId is fed from the brand_id field.
     */
    @Override
    public Business getSerializableBusiness(int i, int[] ints) {
        Business business = new Business();
        business.setModelName(RecommendModule.class.getSimpleName());
        HashMap<String, Object> value = new HashMap<>();
        StatUtil.tryAddId(value, "channelId", channelId);
        StatUtil.tryAddId(value, "brandId", brand_id);
        StatUtil.tryAddId(value,"topicId", topicId);
        StatUtil.tryAddId(value,"phId", phId);
        StatUtil.tryAddValue(value,"schema", schema);
        business.setModelValue(value);
        business.setPosition(i);
        return business;
    }
}
