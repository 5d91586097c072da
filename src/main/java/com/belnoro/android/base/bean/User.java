/*
 * Holds a user's profile, login and membership data, and reduces fields that arrive under several
 * spellings to single answers. getUserId picks between user_id and userId, getNick walks five name
 * fields, and isLive, getRankimgPath and getVipRight each merge a pair. Flags stored as strings
 * count as true only when they equal "1". Login status comes from a positive id, and isOwnerUser
 * compares that id with the user held by UserCenter. clone is a shallow field copy.
 */
package com.belnoro.android.base.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class User implements Cloneable, Serializable {

    /**
     * An anonymous SparseArray subclass fills itself in its initializer, mapping level 0 to 5 to
     * display names. The level constants are compile-time constants, so reading them here, above
     * their declarations, gives their real values.
     */
    public static final SparseArray<String> USER_LEVELS = new SparseArray<String>() {{
        put(USER_LEVEL_ORDINARY, "普通");
        put(USER_LEVEL_BRONZE, "青铜");
        put(USER_LEVEL_SLIVER, "白银");
        put(USER_LEVEL_GOLD, "黄金");
        put(USER_LEVEL_VIOLET_GOLD, "紫金");
        put(USER_LEVEL_BLACK_GOLD, "黑金");
    }};
    /**
     * 普通
     */
    private static final int USER_LEVEL_ORDINARY = 0;
    /**
     * 青铜
     */
    private static final int USER_LEVEL_BRONZE = 1;
    /**
     * 白银
     */
    private static final int USER_LEVEL_SLIVER = 2;
    /**
     * 黄金
     */
    private static final int USER_LEVEL_GOLD = 3;
    /**
     * 紫金
     */
    private static final int USER_LEVEL_VIOLET_GOLD = 4;
    /**
     * 黑金
     */
    public static final int USER_LEVEL_BLACK_GOLD = 5;
    public String uid;
    /**
     * user_id and userId are both string ids. getUserId prefers user_id when it parses to a
     * positive number.
     */
    private String user_id;
    private String userId;
    public String username;
    public String password;
    public String name;
    /**
     * 最后登陆时间
     */
    public String lastLoginTime;
    public String imgPath;
    public String uimgPath;
    public String mobile;
    public int points;
    public String pointLevelsUrl;
    /**
     * ban is an int, but isBan, is_ban() and getBanAction read only the string is_ban.
     */
    public int role;
    /**
     * 0 用户状态正常
     * 1 用户被封禁
     */
    public int ban;

    /**
     * 0 用户状态正常
     * 1 用户被封禁
     */
    public String is_ban;
    public String utname;
    public String utpath;
    public String openid;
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
    public String unionOauth;
    public String nickname;
    /**
     * isLive and is_live are both read by isLive(), which is true when either equals 1.
     */
    private int isLive;
    public String isPresenter;
    /**
     * 主播头像
     */
    private String presenterImgPath;
    /**
     * 主播昵称
     */
    private String presenterName;
    public String chargeTabDisplay;
    /**
     * vip会员vip权益购买
     */
    private String isVipRights;
    /**
     * 用户vip权益
     */
    private String viprights;
    /**
     * 是否是青少年
     */
    private String isTeenager;

    /** 手机号码 */
    public String realMobile;

    public String userName;
    private String user_code;
    public String userRank;
    public String rankImgPath;
    private ArrayList<UserTagItem> myTagList;
    private int is_live;
    private String userNick;
    private String userToken;
    private String isCertified;

    private String schema;
    private ArrayList<String> medalList;
    private String isAnchor;

    /**
     * 频道号
     */
    private int phId;

    private int isAcceptAgreement;
    /**
     * Preferred over rankImgPath by getRankimgPath unless this one is blank.
     */
    public String rankimgPath;

    private ArrayList<UserTagItem> orginTagList;

    /**
     * 登录参数用于自动登录
     */
    private Map<String, Object> loginParams;


    @Override
    public User clone() {
        User user = null;
        try {
            user = (User) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return user;
    }

    @Override
    public String toString() {
        // Prints the raw userId field, not getUserId(), so a user identified only by user_id shows
        // userId=null. A null loginParams prints as empty.
        return "User{" +
                "userId=" + userId +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", name='" + name + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", mobile='" + mobile + '\'' +
                ", points=" + points +
                ", ban=" + ban +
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
                ", myTagList=" + myTagList +
                ", orginTagList=" + orginTagList +
                ", unionOauth='" + unionOauth + '\'' +
                ", userRank=" + userRank +
                ", loginParams=" + (loginParams != null ? loginParams.toString() : "") +
                '}';
    }

    private String hasFree;

    public void setHasFree(String hasFree) {
        this.hasFree = hasFree;
    }

    public boolean getHasFree() {
        // True only when StringUtils.getStringData(hasFree) equals "1", ignoring case.
        return StringUtils.getStringData(this.hasFree).equalsIgnoreCase("1");
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }


    public ArrayList<String> getMedalList() {
        // When unset, each call returns a new empty list that is not stored.
        return medalList == null ? new ArrayList<>() : medalList;
    }

    public void setMedalList(ArrayList<String> medalList) {
        this.medalList = medalList;
    }

    public String getUserCode() {
        return user_code == null ? "" : user_code;
    }

    public void setUserCode(String user_code) {
        this.user_code = user_code;
    }


    public Map<String, Object> getLoginParams() {
        return loginParams;
    }

    public void setLoginParams(Map<String, Object> loginParams) {
        this.loginParams = loginParams;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }


    public String getRealMobile() {
        return realMobile == null ? "" : realMobile;
    }

    public void setRealMobile(String realMobile) {
        this.realMobile = realMobile;
    }

    public int getPhId() {
        return phId;
    }

    public String getIsTeenager() {
        return isTeenager == null ? "" : isTeenager;
    }

    public void setViprights(String viprightString) {
        this.viprights = viprightString;
    }

    public void setIsVipRights(String isvipRights) {
        this.isVipRights = isvipRights;
    }

    public boolean isVipRight() {
        // For example, isVipRights "" and viprights "1" give "1" from getVipRight, so this returns
        // true.
        return TextUtils.equals("1", getVipRight());
    }

    public String getVipRight() {
        // A non-empty isVipRights wins. Otherwise viprights is used, with null turned into "".
        if (!TextUtils.isEmpty(isVipRights)) {
            return isVipRights;
        } else {
            return viprights == null ? "" : viprights;
        }
    }

    public String getIntro() {
        return intro == null ? "" : intro;
    }

    public long getUserId() {
        // Each field counts only if it parses to more than 0. For example, user_id "0" and userId
        // "15" give 15, and if neither is positive the result is 0.
        if (NumberUtil.stol(user_id) > 0) {
            return NumberUtil.stol(user_id);
        }
        if (NumberUtil.stol(userId) > 0) {
            return NumberUtil.stol(userId);
        }
        return 0L;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isCertified() {
        return StringUtils.getStringData(this.isCertified).equalsIgnoreCase("1");
    }

    public void setIsCertified(String isCertified) {
        this.isCertified = isCertified;
    }

    public String getUserToken() {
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

    public String getImgPath() {
        return imgPath == null ? "" : imgPath;
    }

    public boolean isPresenter() {
        return TextUtils.equals(isPresenter, "1");
    }

    public boolean isBan() {
        // Compares only the string is_ban with "1"; the int ban field is not consulted.
        return TextUtils.equals(is_ban, "1");
    }

    public int getBanAction() {
        // Returns 2 when is_ban is "1" and 1 otherwise.
        return TextUtils.equals(is_ban, "1") ? 2 : 1;
    }

    public boolean is_ban() {
        return TextUtils.equals(is_ban, "1");
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        // Derived only from a positive id, so any User built with a positive user_id or userId
        // counts as logged in.
        return getUserId() > 0;
    }

    public boolean isAcceptAgreement() {
        return isAcceptAgreement == 1;
    }

    public void setAcceptAgreement(int isAcceptAgreement) {
        this.isAcceptAgreement = isAcceptAgreement;
    }

    public String getName() {
        return name == null ? "" : name;
    }


    public String getUsername() {
        return username == null ? "" : username;
    }

    public String getNick() {
        // Returns the first non-empty value among nick, nickname, userNick, username and userName,
        // or "" if all are empty.
        if (!TextUtils.isEmpty(nick)) {
            return nick;
        }
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        }
        if (!TextUtils.isEmpty(userNick)) {
            return userNick;
        }
        if (!TextUtils.isEmpty(username)) {
            return username;
        }
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        return "";
    }

    public String getUserRank() {
        return userRank == null ? "" : userRank;
    }


    public String getRankimgPath() {
        // If both fields are blank, this returns rankImgPath as it is, which may be null.
        if (StringUtils.isBlank(rankimgPath)) {
            return rankImgPath;
        } else {
            return rankimgPath;
        }
    }


    public String getUtname() {
        return utname == null ? "" : utname;
    }


    public String getUtpath() {
        return utpath == null ? "" : utpath;
    }

    public ArrayList<UserTagItem> getMyTagList() {
        return myTagList == null ? new ArrayList<UserTagItem>() : myTagList;
    }

    public ArrayList<UserTagItem> getOrginTagList() {
        return orginTagList == null ? new ArrayList<UserTagItem>() : orginTagList;
    }

    public void setOrginTagList(ArrayList<UserTagItem> orginTagList) {
        this.orginTagList = orginTagList;
    }

    public void setMyTagList(ArrayList<UserTagItem> myTagList) {
        this.myTagList = myTagList;
    }

    public String getUserName() {
        // username is checked before userName; if both are empty the result is "".
        if (!TextUtils.isEmpty(username)) {
            return username;
        }
        if (!TextUtils.isEmpty(userName)) {
            return userName;
        }
        return "";
    }

    public boolean isLive() {
        return isLive == 1 || is_live == 1;
    }

    /**
     * 等级5及以上有权限
     */
    public boolean isColorTextAble() {
        try {
            // Requires a login and a userRank that parses to USER_LEVEL_BLACK_GOLD (5) or more. A
            // NumberFormatException from the parse gives false.
            return isLogin() && NumberUtil.stoi(userRank) >= USER_LEVEL_BLACK_GOLD;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }

    }

    public boolean isOwnerUser() {
        // UserCenter must report a login first, so two users whose ids are both 0 do not match
        // when no one is logged in.
        return UserCenter.getInstance().isLogin() && UserCenter.getInstance().getUser().getUserId() == this.getUserId();
    }

}
