/*
 * Holds one user's profile, login and point data as public fields, with badge and tag lists and a
 * nested statistics object. clone builds a separate User whose lists and statistics object are new
 * instances, so adding to or removing from the copy's lists leaves the original's unchanged, while
 * the list elements themselves stay shared. toString renders most fields in one line for logging.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Cloneable, Serializable {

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
    public String utname;
    public String utpath;
    public String openid;
    public String uid;
    public String channel;
    public String token;
    public String sex;
    public String liveProvince;
    public String liveCity;
    public String birthday;
    public String intro;
    public String userTag;
    public String registerTime;
    public String nick;
    public String bornProvince;
    public String bornCity;
    public String favProgram;
    public ArrayList<UserTagItem> myTagList;
    public ArrayList<UserTagItem> orginTagList;
    public String unionOauth;
    public String userRank;
    public String rankimgPath;
    public String pointLevelsUrl;
    /**
     * Starts non-null, so a newly built User can be read for statistics without a null check; it
     * can still be set to null later, and clone handles that case.
     */
    public UserStatInfo userStatInfo = new UserStatInfo();

    /**
     * Builds the copy with new User() rather than Object.clone, so it never throws
     * CloneNotSupportedException and a subclass instance comes back as a plain User. Strings and
     * primitives are assigned directly; Strings are immutable, so sharing them does not link the
     * two objects.
     */
    @Override
    public User clone() {
        User user = new User();
        user.userId = userId;
        user.username = username;
        user.password = password;
        user.name = name;
        user.avatar = avatar;
        user.lastLoginTime = lastLoginTime;
        user.badges = badges;
        user.points = points;
        user.mobile = mobile;
        user.imgPath = imgPath;
        user.utname = utname;
        user.utpath = utpath;
        user.openid = openid;
        user.uid = uid;
        user.ban = ban;
        user.channel = channel;
        user.token = token;
        user.sex = sex;
        user.liveProvince = liveProvince;
        user.liveCity = liveCity;
        user.birthday = birthday;
        user.intro = intro;
        user.userTag = userTag;
        user.registerTime = registerTime;
        user.nick = nick;
        user.bornProvince = bornProvince;
        user.bornCity = bornCity;
        user.favProgram = favProgram;
        user.unionOauth = unionOauth;
        user.userRank = userRank;
        user.rankimgPath = rankimgPath;
        user.pointLevelsUrl = pointLevelsUrl;

        // Each non-null list is copied into a new ArrayList that holds the same element objects,
        // and a null list stays null in the copy. A change made to a UserBadge or UserTagItem
        // through either User is therefore seen by both.
        if (badgeList != null)
            user.badgeList = new ArrayList<UserBadge>(badgeList);
        if (myTagList != null)
            user.myTagList = new ArrayList<UserTagItem>(myTagList);
        if (orginTagList != null)
            user.orginTagList = new ArrayList<UserTagItem>(orginTagList);
        // The copy always gets its own UserStatInfo, even when the source's is null, so the copy's
        // userStatInfo is never null and later writes to it do not reach the original.
        user.userStatInfo = new UserStatInfo();

        // Only the listed statistics fields are carried over. The others, such as nick, imgPath,
        // userRank, rankimgPath, totalReplyTopics, validPoints, userFlowerGift and userEggGift,
        // keep their default null or zero in the copy.
        if (userStatInfo != null) {
            user.userStatInfo.totalFavoriteTopics = userStatInfo.totalFavoriteTopics;
            user.userStatInfo.totalFavoritePrograms = userStatInfo.totalFavoritePrograms;
            user.userStatInfo.totalTopics = userStatInfo.totalTopics;
            user.userStatInfo.totalReplys = userStatInfo.totalReplys;

            user.userStatInfo.myPM = userStatInfo.myPM;
            user.userStatInfo.myJoin = userStatInfo.myJoin;
            user.userStatInfo.myPost = userStatInfo.myPost;
            user.userStatInfo.myActivity = userStatInfo.myActivity;
            user.userStatInfo.myEarnPoints = userStatInfo.myEarnPoints;
            user.userStatInfo.signIn = userStatInfo.signIn;
            user.userStatInfo.signValue = userStatInfo.signValue;
            user.userStatInfo.earnUrl = userStatInfo.earnUrl;
            user.userStatInfo.pointLevelsUrl = userStatInfo.pointLevelsUrl;
            user.userStatInfo.favorCount = userStatInfo.favorCount;

            user.userStatInfo.bornCity = userStatInfo.bornCity;
            user.userStatInfo.bornProvince = userStatInfo.bornProvince;
            user.userStatInfo.liveCity = userStatInfo.liveCity;
            user.userStatInfo.liveProvince = userStatInfo.liveProvince;
        }
        return user;
    }

    @Override
    public String toString() {
        // Lists print through ArrayList.toString, which calls each element's toString.
        // UserStatInfo defines no toString, so it prints as its class name and hash code. uid,
        // rankimgPath and pointLevelsUrl are left out.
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
}
