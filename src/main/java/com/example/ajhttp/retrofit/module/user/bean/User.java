/*
 * Holds a user's profile and account state, used as the data of login and registration results,
 * and can also be built from a community-topic user. Most fields are public and read directly. A
 * few, such as the token, certification flag and agreement flag, are private and read through
 * getters that turn null into "" or raw codes into booleans. clone builds a copy field by field,
 * and the is... methods turn string or int status codes into booleans.
 */
package com.example.ajhttp.retrofit.module.user.bean;

import android.text.TextUtils;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Cloneable, Serializable {
    /**
     * Defaults to 0. isLogin treats only a value above 0 as logged in.
     */
    public long userId;
    public String username;
    public String password;
    public String name;
    public String avatar;
    public String lastLoginTime;
    public String badges;
    public ArrayList<UserBadge> badgeList;
    public String imgPath;
    public String mobile;
    public int points;
    public int ban;
    /**
     * Starts as an empty UserStatInfo for any object built by a constructor. clone still checks it
     * for null before copying.
     */
    public UserStatInfo userStatInfo = new UserStatInfo();
    public String utname;
    public String utpath;
    public String openid;
    public String channel;// 1:android  2:iphone
    public String token;
    public String sex;
    public String liveProvince;
    public String liveCity;
    public String birthday;// 如：1993-03-06
    public String intro;// 简介
    public String userTag;
    public String registerTime;
    public String nick;
    public String bornProvince;
    public String bornCity;
    public String favProgram;
    public String userRank;//用户等级标签文字 如： 弄臣 奸臣等
    public String rankimgPath;
    public String pointLevelsUrl;
    public String isPresenter; // 1 主播；0 其它
    private String isCertified;//0 未验证；1 已实名认证
    public String is_ban;
    private ArrayList<String> adminProgramIds;//管理员节目单id
    private int isAcceptAgreement;// 1 已同意 0 未同意
    public int role;
    public String unionOauth;
    /**
     * rxLogin reads this through getUserToken and hands it to AjRetrofit.setUserToken after a
     * successful login.
     */
    private String userToken;
    private String userNick;
    /**
     * A second spelling of the name next to username. getUserName reads both.
     */
    public String userName;
    public String uid;
    public ArrayList<UserTagItem> myTagList;
    public ArrayList<UserTagItem> orginTagList;

    public User() {
    }

    /**
     * Copies only seven fields from the community model; every other field keeps its default, so
     * isLogin depends on the copied userId.
     */
    public User(com.example.ajhttp.services.communuty.model.topiclist.User user) {
        this.userId = user.getUserId();
        this.username = user.getUsername();
        this.imgPath = user.getImgPath();
        this.utname = user.getUtname();
        this.utpath = user.getUtpath();
        this.rankimgPath = user.getRankimgPath();
        this.is_ban = user.getIs_ban();
    }

    public ArrayList<String> getAdminProgramIds() {
        // A null field returns a new empty list each time, so items added to that list are not
        // stored. Use setAdminProgramIds to keep them.
        return adminProgramIds == null ? new ArrayList<>() : adminProgramIds;
    }

    public void setAdminProgramIds(ArrayList<String> adminProgramIds) {
        this.adminProgramIds = adminProgramIds;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isCertified(){
        // True only when the value returned by StringUtils.getStringData equals "1", ignoring
        // case. "0" or any other value gives false.
        return StringUtils.getStringData(isCertified).equalsIgnoreCase("1");
    }

    public void setIsCertified(String isCertified){
        this.isCertified = isCertified;
    }

    public String getUserToken() {
        // Returns "" for null, so rxLogin never passes null to setUserToken.
        return userToken == null ? "" : userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserNick() {
        return userNick == null ? "" : userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    @Override
    public User clone() {
        User user = new User();
        user.userId = this.userId;
        user.username = this.username;
        user.password = this.password;
        user.name = this.name;
        user.avatar = this.avatar;
        user.lastLoginTime = this.lastLoginTime;
        user.badges = this.badges;
        user.points = this.points;
        user.mobile = this.mobile;
        user.imgPath = this.imgPath;
        user.utname = this.utname;
        user.utpath = this.utpath;
        user.openid = this.openid;
        user.channel = this.channel;
        user.token = this.token;

        user.sex = this.sex;
        user.liveProvince = this.liveProvince;
        user.liveCity = this.liveCity;
        user.birthday = this.birthday;
        user.intro = this.intro;
        user.userTag = this.userTag;
        user.registerTime = this.registerTime;
        user.nick = this.nick;

        user.bornProvince = this.bornProvince;
        user.bornCity = this.bornCity;
        user.favProgram = this.favProgram;

        user.unionOauth = this.unionOauth;
        user.userRank = this.userRank;
        user.rankimgPath = this.rankimgPath;
        user.pointLevelsUrl = this.pointLevelsUrl;
        user.isPresenter = this.isPresenter;
        user.is_ban = this.is_ban;
        user.ban = this.ban;
        user.uid = this.uid;
        user.userName = this.userName;

        user.role = this.role;
        user.userToken = this.userToken;
        user.isAcceptAgreement = this.isAcceptAgreement;
        user.isCertified = this.isCertified;
        user.userNick = this.userNick;
        // Assigned by reference, so the clone and the original share this list and a change to one
        // shows in the other. The three lists below get new ArrayLists, but their elements are the
        // same objects.
        user.adminProgramIds = this.adminProgramIds;
        if (this.badgeList != null)
            user.badgeList = new ArrayList<>(this.badgeList);
        if (this.myTagList != null)
            user.myTagList = new ArrayList<>(this.myTagList);
        if (this.orginTagList != null)
            user.orginTagList = new ArrayList<>(this.orginTagList);
        // The copy always gets its own stats object, never the original's. If the original's stats
        // are null, the copy keeps zeros. Only the stat fields assigned below carry over; any
        // others stay at their defaults.
        user.userStatInfo = new UserStatInfo();
        if (this.userStatInfo != null) {
            user.userStatInfo.totalFavoriteTopics = this.userStatInfo.totalFavoriteTopics;
            user.userStatInfo.totalFavoritePrograms = this.userStatInfo.totalFavoritePrograms;
            user.userStatInfo.totalTopics = this.userStatInfo.totalTopics;
            user.userStatInfo.totalReplys = this.userStatInfo.totalReplys;
            user.userStatInfo.myPM = this.userStatInfo.myPM;
            user.userStatInfo.myJoin = this.userStatInfo.myJoin;
            user.userStatInfo.myPost = this.userStatInfo.myPost;
            user.userStatInfo.myActivity = this.userStatInfo.myActivity;
            user.userStatInfo.myEarnPoints = this.userStatInfo.myEarnPoints;
            user.userStatInfo.signIn = this.userStatInfo.signIn;
            user.userStatInfo.signValue = this.userStatInfo.signValue;
            user.userStatInfo.earnUrl = this.userStatInfo.earnUrl;
            user.userStatInfo.pointLevelsUrl = this.userStatInfo.pointLevelsUrl;
            user.userStatInfo.favorCount = this.userStatInfo.favorCount;
            user.userStatInfo.bornCity = this.userStatInfo.bornCity;
            user.userStatInfo.bornProvince = this.userStatInfo.bornProvince;
            user.userStatInfo.liveCity = this.userStatInfo.liveCity;
            user.userStatInfo.liveProvince = this.userStatInfo.liveProvince;
        }
        return user;
    }

    @Override
    public String toString() {
        return "User{" +
                "userId=" + userId +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", badges='" + badges + '\'' +
                ", badgeList=" + badgeList +
                ", imgPath='" + imgPath + '\'' +
                ", mobile='" + mobile + '\'' +
                ", points=" + points +
                ", ban=" + ban +
                ", userStatInfo=" + userStatInfo +
                ", utname='" + utname + '\'' +
                ", utpath='" + utpath + '\'' +
                ", openid='" + openid + '\'' +
                ", channel='" + channel + '\'' +
                ", token='" + token + '\'' +
                ", sex='" + sex + '\'' +
                ", liveProvince='" + liveProvince + '\'' +
                ", liveCity='" + liveCity + '\'' +
                ", birthday='" + birthday + '\'' +
                ", intro='" + intro + '\'' +
                ", userTag='" + userTag + '\'' +
                ", registerTime='" + registerTime + '\'' +
                ", nick='" + nick + '\'' +
                ", bornProvince='" + bornProvince + '\'' +
                ", bornCity='" + bornCity + '\'' +
                ", favProgram='" + favProgram + '\'' +
                ", myTagList=" + myTagList +
                ", orginTagList=" + orginTagList +
                ", unionOauth='" + unionOauth + '\'' +
                ", userRank=" + userRank +
                '}';
    }

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    // 是否为主播
    public boolean isPresenter() {
        // Uses the null-safe TextUtils.equals: null and every value other than "1" give false.
        return TextUtils.equals(isPresenter, "1");
    }

    // 是否被禁言
    public boolean isBan() {
        // Reads the string is_ban only. The separate int ban field is not consulted.
        return TextUtils.equals(is_ban, "1");
    }

    // 是否登录
    public boolean isLogin() {
        // Example: a fresh new User() has userId 0, so this returns false.
        return userId > 0;
    }

    public boolean isAcceptAgreement() {
        // Only 1 counts as accepted. The default 0, or any other number, gives false.
        return isAcceptAgreement == 1;
    }

    public void setAcceptAgreement(int acceptAgreement) {
        isAcceptAgreement = acceptAgreement;
    }

    // 用户名
    public String getName() {
        return name == null ? "" : name;
    }

    public String getUsername() {
        return username == null ? "" : username;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getNick(){
        return nick == null ? "" : nick;
    }

    public String getUserRank() {
        return userRank == null ? "" : userRank;
    }

    public String getRankimgPath() {
        return rankimgPath == null ? "" : rankimgPath;
    }

    public String getUtname() {
        return utname == null ? "" : utname;
    }

    public String getUtpath() {
        return utpath == null ? "" : utpath;
    }

    public ArrayList<UserTagItem> getMyTagList() {
        // A null list returns a new empty list, so additions to it are not kept unless passed to
        // setMyTagList.
        return myTagList == null ? new ArrayList<>() : myTagList;
    }

    public ArrayList<UserTagItem> getOrginTagList() {
        // Follows the same null rule as getMyTagList. Use setOrginTagList to store changes.
        return orginTagList == null ? new ArrayList<>() : orginTagList;
    }

    public void setOrginTagList(ArrayList<UserTagItem> orginTagList) {
        this.orginTagList = orginTagList;
    }

    public void setMyTagList(ArrayList<UserTagItem> myTagList) {
        this.myTagList = myTagList;
    }

    public String getUserName(){
        // Prefers username, then userName. TextUtils.isEmpty treats null and "" alike, so username
        // "" with userName "bob" returns "bob". If both are empty, the result is "".
        if (!TextUtils.isEmpty(username)){
            return username;
        }
        if (!TextUtils.isEmpty(userName)){
            return userName;
        }
        return "";
    }
}
