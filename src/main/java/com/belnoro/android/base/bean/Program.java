/*
 * Holds one program's data as a serializable bean, filled field by field, from a BrandBean, or
 * from a bare id that blanks most text fields. Many string fields carry numeric or flag values,
 * and getters parse them on demand through NumberUtil. Most text getters turn null into an empty
 * string, so callers need no null checks. The program id and the ph id each exist in two
 * spellings, and getProgramId and getPhId choose between them. getNextProgram and
 * getVideoAttachList return fresh empty objects when nothing was set.
 */
package com.belnoro.android.base.bean;

import android.text.TextUtils;

import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Program implements Serializable{
    private static final long serialVersionUID = 1L;
    public long	programId;
    public long	program_id;
    public String		avatar;
    public String name;
    public String brandId;
    public String		presenter;
    public String		producer;
    public String	liveUrl;
    public String	liveTime;
    public String imgPath;
    public String		tags;
    public String		intro;
    private String		isFavorited;
    public int			live;
    public int	totalFans;
    public String		programType;
    public String		pIntro;
    public String		shortChannel;
    public String		shareIntro;
    private String		startTime;
    private String		endTime;
    public String shareLink;
    public int top;					//是否置顶
    public String clockSetting;

    public int channelType;
    public int interaction;
    public int post;
    public String schedule;
    private String frequencyId;
    public String sharetitle;
    public String sharecontent;
    public String schema;
    private String hasLive;
    public String isLiveRoom;
    public String livingType;
    public String currentSchedule;
    private String phid;
    private String phId;


    private NextProgram nextProgram;

    private ArrayList<VideoAttach> videoAttachList;

    public Program() {
        super();
    }

    /**
     * Copies only seven brand fields. top arrives as text and is parsed to int so isTop can
     * compare it with 1. Every other field keeps the Java default, mostly null, which the
     * null-guarding getters absorb.
     */
    public Program(BrandBean brandBean){
        this.programId = brandBean.getProgramId();
        this.name = brandBean.getBrandName();
        this.programType = brandBean.getProgramType();
        this.intro = brandBean.getBrandIntro();
        this.top = NumberUtil.stringToInt(brandBean.getTop());
        this.clockSetting = brandBean.getClockSetting();
        this.liveTime = brandBean.getLiveTime();
    }

    /**
     * Parses the id text and then runs the long constructor, so a string id gets the same blank
     * defaults.
     */
    public Program(String programId) {
        this(NumberUtil.stringToLong(programId));
    }

    /**
     * Sets the listed text fields to empty strings and isFavorited to "0", so isFavorited() reads
     * false. Fields not named here, such as shortChannel or endTime, stay null.
     */
    public Program(long programId) {
        this.programId = programId;
        avatar = "";
        name = "";
        presenter = "";
        producer = "";
        liveUrl = "";
        liveTime = "";
        imgPath = "";
        tags = "";
        isFavorited = "0";
        live = 0;
        totalFans=0;
        programType = "";
        pIntro = "";
        shareIntro = "";
        startTime = "";
        shareLink = "";
    }

    /**
     * Prefers programId and falls back to program_id only when programId is 0. For example,
     * programId 0 with program_id 42 gives 42, and programId 7 gives 7 whatever program_id holds.
     */
    public long getProgramId() {
        return programId == 0 ? program_id : programId;
    }

    //判断节目是否有视频
    public boolean hasVideo(){
        return ListUtil.exist(getVideoAttachList());
    }


    /**
     * When no list was set, this returns a new empty list that is not stored, so adding to the
     * result leaves the program without attachments. Use setVideoAttachList to keep items.
     */
    public ArrayList<VideoAttach> getVideoAttachList() {
        return videoAttachList == null ? new ArrayList<VideoAttach>() : videoAttachList;
    }

    public void setVideoAttachList(ArrayList<VideoAttach> videoAttachList) {
        this.videoAttachList = videoAttachList;
    }

    /**
     * Parses the "1"/"0" flag text; only a value that parses to exactly 1 counts as favorited.
     */
    public boolean isFavorited() {
        return NumberUtil.stringToInt(isFavorited) == 1;
    }

    public void setFavorited(boolean newValue) {
        isFavorited = newValue ? "1" : "0";
    }

    public String getFavoriteCount() {
        return favoriteCount == null ? "" : favoriteCount;
    }

    /**
     * True only for the exact text "1". TextUtils.equals compares null-safely, so an unset flag
     * reads false.
     */
    public boolean hasLive(){
        return TextUtils.equals(hasLive, "1");
    }

    public void setHasLive(String bool){
        hasLive = bool;
    }

    /**
     * Reads the lower-case phid first and uses it only when it parses above zero; otherwise the
     * camel-case phId is parsed. setPhId writes only phid, so after setPhId("5") this returns 5
     * whatever phId holds.
     */
    public long getPhId(){
        if (NumberUtil.stringToLong(phid) > 0){
            return NumberUtil.stringToLong(phid);
        }else{
            return NumberUtil.stringToLong(phId);
        }
    }

    public void setPhId(String phid){
        this.phid = phid;
    }

    public String getCurrentSchedule() {
        return currentSchedule == null ? "" : currentSchedule;
    }

    public void setCurrentSchedule(String schedule) {
        this.currentSchedule = schedule;
    }

    public boolean isLiveRoom(){
        return isLiveRoom != null && isLiveRoom.equals("1");
    }

    public void setIsLiveRoom(String isLiveRoom){
        this.isLiveRoom = isLiveRoom;
    }


    //判断是不是社区类型
    public boolean isCommunity(){
        // Program types "1" and "2" both count here, while "3" is reported by isFrequency, so no
        // type satisfies both.
        return TextUtils.equals(programType,"1") || TextUtils.equals(programType,"2");
    }

    public boolean isFrequency(){
        return TextUtils.equals(programType,"3");
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public String getSchedule(){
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

    public String getShortChannel() {
        return shortChannel == null ? "" : shortChannel;
    }
    /**获取监制和短频道*/
    public String getChannel() {
        // Joins producer and short channel with a slash: producer "A" and short channel "B" give
        // "A/B". With an empty short channel only "A" is returned, and with an empty producer the
        // result begins with the slash, as "/B".
        return (getShortChannel().length() == 0) ? getProducer() : getProducer() + "/" + getShortChannel();
    }

    /**
     * Unlike getIntro, this falls back to pIntro when intro is null or empty. It returns an empty
     * string only when both are empty.
     */
    public String getIntroduction() {
        if (!TextUtils.isEmpty(intro)) {
            return intro;
        }
        if (!TextUtils.isEmpty(pIntro)) {
            return pIntro;
        }
        return "";
    }

    public int getFrequencyId(){
        return NumberUtil.stringToInt(frequencyId);
    }

    public void setFrequencyId(String frequencyId){
        this.frequencyId = frequencyId;
    }

    /**
     * A missing next program yields a new blank NextProgram that is not stored back, so setters
     * called on it are lost.
     */
    public NextProgram getNextProgram(){
        return nextProgram == null ? new NextProgram() : nextProgram;
    }

    public void setNextProgram(NextProgram nextProgram){
        this.nextProgram = nextProgram;
    }

    public String getShareTitle(){
        return sharetitle == null ? "" : sharetitle;
    }

    public boolean isLive(){
        return live == 1;
    }

    public boolean isTop(){
        return top == 1;
    }

    public void setTop(int newValue){
        top = newValue;
    }

    /**
     * Parses the count text and returns without change when it is negative. Otherwise it stores
     * the count plus one, and a sum that wraps past Integer.MAX_VALUE to a negative number is
     * clamped to 0. For example, "5" becomes "6".
     */
    public void addFavoriteCount() {
        if (NumberUtil.stringToInt(favoriteCount) < 0) {
            return;
        }
        int value = NumberUtil.stringToInt(favoriteCount) + 1;
        if(value < 0 ) value = 0;
        favoriteCount = String.valueOf(value);
    }

    /**
     * Declared after the methods that use it, which Java allows. No constructor sets it, and
     * addFavoriteCount is its only writer.
     */
    private String favoriteCount;

    public String getLiveTime() {
        return liveTime == null ? "" : liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getLiveUrl() {
        return liveUrl == null ? "" : liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public int getProgramType() {
        return NumberUtil.stringToInt(programType);
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    /**
     * Start and end times are stored as text and parsed to long on each call.
     */
    public long getStartTime() {
        return NumberUtil.stringToLong(startTime);
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return NumberUtil.stringToLong(endTime);
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing Program, and
     * serializing one also writes that Program. Its getters turn null into an empty string.
     */
    public class NextProgram implements Serializable{
        private String name;
        private String liveTime;

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLiveTime() {
            return liveTime == null ? "" : liveTime;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }

    }

}
