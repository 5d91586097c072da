/*
 * Models a content search reply as a list of groups, each with a group number, a name, a total and
 * its own list of SearchContentItem entries. Items keep their values in the string form they
 * arrive in. Getters turn null strings into empty strings, null objects into new empty instances,
 * and numeric strings into int or long values through NumberUtil. isLive, hasImages and
 * getTopicType derive flags and a type code from those raw strings.
 */
package com.example.ajhttp.retrofit.module.search.bean;

import android.text.TextUtils;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.example.ajhttp.retrofit.bean.AudioAttach;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;
import com.example.ajhttp.services.communuty.model.topiclist.User;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This field is package-private. When it is null, getList hands back a fresh empty list that
     * is not stored, so items added to that list are lost.
     */
    ArrayList<SearchContent> list;

    public ArrayList<SearchContent> getList() {
        return list==null?new ArrayList<SearchContent>():list;
    }

    /**
     * One result group, carrying the group number and name, a total as sent by the server, and
     * that group's items. Its getList never returns null.
     */
    public class SearchContent implements Serializable {
        private static final long serialVersionUID = 1L;

        public int group;
        public String groupName;
        public int total;
        public ArrayList<SearchContentItem> list;

        public ArrayList<SearchContentItem> getList() {
            return list==null?new ArrayList<SearchContentItem>():list;
        }

    }

    /**
     * One search hit. Many fields may be absent for a given hit, so most getters fall back to an
     * empty string or a new empty object when the field is null.
     */
    public class SearchContentItem implements Serializable {
        private static final long serialVersionUID = 1L;

        private String presenter;//主持人
        private  String  utname;//昵称
        private  String contentAttach;//附加信息
        private String imgPath;
        private String topicId;
        private String  username;
        private String userimg;
        private String utpath;
        private String subject; // 主题
        private String content; // 内容
        private String contentType; // 内容类型
        private String mediaAttach;
        private AudioAttach audioAttach;
        private String totalTopics; //发声数量
        private String totalFans;  //粉丝数量
        private String userId;
        private ShareInfo shareInfo;
        private String tags;

        private String programId;//节目Id
        private String phId;//专辑id
        private String producer;//制作人
        private String intro;//简介
        private String name;//节目名称
        private String programDesc;//节目描述
        private String live;//是否直播
        private String topicType;//节目类型
        private String liveSubject;//直播主题
        private String liveContent;//直播内容
        private String shortChannel;
        private String bigcate;
        private String rank_listen;
        private String schedule;

        private  String viewCount;
        private  String  replyCount;
        private   String skipHead;
        private  String livePostTime;
        private  String liveReplyTime;
        private  String liveUrl;
        private String  postTime;
        private String  programType;
        private  String liveTopicId;
        private String liveTime;
        private String liveLiveState;
        private String lastTopicId;

        /**
         * True only when live is exactly "1". TextUtils.equals tolerates null, so a missing value
         * gives false, as do "0" and "true".
         */
        public boolean isLive(){
            return TextUtils.equals(live,"1");
        }

        /**
         * True when contentAttach holds any non-empty text. Both null and "" count as having no
         * images.
         */
        public boolean hasImages(){
            return !TextUtils.isEmpty(contentAttach);
        }

        public String getName() {
            return name==null?"":name;
        }

        public String getProducer() {
            return producer==null?"":producer;
        }

        public String getProgramType() {
            return programType==null?"":programType;
        }

        public String getSchedule() {
            return schedule==null?"":schedule;
        }

        public String getTags() {
            return tags==null?"":tags;
        }

        public String getPresenter() {
            return presenter==null?"":presenter;
        }

        public String getLiveTime() {
            return liveTime==null?"":liveTime;
        }

        public String getLiveUrl() {
            return liveUrl==null?"":liveUrl;
        }

        public String getIntro() {
            return intro==null?"":intro;
        }

        public String getShortChannel() {
            return shortChannel==null?"":shortChannel;
        }

        public String getBigcate() {
            return bigcate==null?"":bigcate;
        }

        public String getRank_listen() {
            return rank_listen==null?"":rank_listen;
        }

        public String getImgPath() {
            return imgPath==null?"":imgPath;
        }

        public String getLiveSubject() {
            return liveSubject==null?"":liveSubject;
        }

        public String getLiveContent() {
            return liveContent==null?"":liveContent;
        }

        public String getLivePostTime() {
            return livePostTime==null?"":livePostTime;
        }

        public String getLiveReplyTime() {
            return liveReplyTime==null?"":liveReplyTime;
        }

        public String getUsername() {
            return username==null?"":username;
        }

        public String getUserimg() {
            return userimg==null?"":userimg;
        }

        public String getUtname() {
            return utname==null?"":utname;
        }

        public String getUtpath() {
            return utpath==null?"":utpath;
        }

        public String getTopicId() {
            return topicId==null?"":topicId;
        }

        public String getSubject() {
            return subject==null?"":subject;
        }

        public String getContent() {
            return content==null?"":content;
        }

        public String getContentType() {
            return contentType==null?"":contentType;
        }

        public String getMediaAttach() {
            return mediaAttach==null?"":mediaAttach;
        }

        public String getContentAttach() {
            return contentAttach==null?"":contentAttach;
        }

        public String getProgramDesc() {
            return programDesc==null?"":programDesc;
        }

        public String getPostTime() {
            return postTime==null?"":postTime;
        }

        public String getLocked() {
            return locked==null?"":locked;
        }

        /**
         * This field is declared below its getter; field order has no effect on how the class
         * behaves.
         */
        private  String locked;

        /**
         * Returns a new User whenever user is null, so each such call yields a different empty
         * object and edits to it are not kept. getAudioAttach and getShareInfo below behave the
         * same way.
         */
        public User getUser() {
            return user==null?new User():user;
        }

        private User user;


        public AudioAttach getAudioAttach() {
            return audioAttach==null?new AudioAttach():audioAttach;
        }

        public ShareInfo getShareInfo() {
            return shareInfo==null?new ShareInfo():shareInfo;
        }

        /**
         * Ids and counts are stored as strings and parsed by NumberUtil on every call. What an
         * absent or malformed string turns into is decided inside NumberUtil, not here.
         */
        public  long getProgramId(){
            return NumberUtil.stringToLong(programId);
        }

        public  long getLiveTopicId(){
            return NumberUtil.stringToLong(liveTopicId);
        }

        public  long getLastTopicId(){

            return NumberUtil.stringToLong(lastTopicId);
        }

        /**
         * Counts are parsed as int while ids are parsed as long. Moving a field from one group to
         * the other changes its getter's return type and every caller.
         */
        public   int getTotalTopics(){

            return NumberUtil.stringToInt(totalTopics);
        }

        public   int getTotalFans(){

            return NumberUtil.stringToInt(totalFans);
        }

        public   int getSkipHead(){

            return NumberUtil.stringToInt(skipHead);
        }

        public int getLiveLiveState(){

            return NumberUtil.stringToInt(liveLiveState);
        }

        public  long getUserId(){
            return NumberUtil.stringToLong(userId);
        }

        public  int getViewCount(){
            return  NumberUtil.stringToInt(viewCount);
        }

        public  int getReplyCount(){
            return  NumberUtil.stringToInt(replyCount);
        }

        public int getTopicType(){
            // Null or empty topicType returns -1 before NumberUtil is reached, so a missing type
            // stays distinct. For example, null and "" both give -1, while "2" is passed on to
            // stringToInt.
            return  topicType==null|| topicType.isEmpty()?-1:NumberUtil.stringToInt(topicType);
        }

        public long getPhId(){
            return  NumberUtil.stringToLong(phId);
        }
    }
}
