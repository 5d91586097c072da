package com.belnoro.android.feature.mine.index.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户信息统计 (userinfo of v29/get_user_home.php). Fields as in
 * com.example.ajhttp.retrofit.module.user.bean.UserStatInfo, plus the type badge, 米票 count,
 * charge tab flag and medals the mine page shows.
 */
public class UserStatInfo implements Serializable {

    public int totalFavoriteTopics = 0;// 关注的话题总条数
    public int totalFavoritePrograms = 0;// 关注的节目总条数
    public int totalTopics = 0;// 发布的总话题条数
    public int totalReplys = 0;// 发布的总回复条数
    public int totalReplyTopics = 0;// 当前用户的回复包含topic 去重后总数

    public int myPM = 0;// 消息数探针
    public int myJoin = 0;// 我参与探针
    public int myPost = 0;// 我的回复探针

    public int validPoints;//积分
    public int myEarnPoints;//当前用户今日积分（积分栏目使用）
    public int signIn;// 0:未签到 1:已签到
    public int signValue;//手动签到值
    public String userRank;//用户等级
    public String imgPath;
    public String rankimgPath;
    public String nick;
    public String liveProvince;
    public String liveCity;
    public String bornProvince;
    public String bornCity;
    public int userFlowerGift;
    public int userEggGift;
    public int myActivity;//已参与活动个数
    public String earnUrl;
    public String pointLevelsUrl;
    public int favorCount;//收藏内容数
    private String type_img;//认证类型角标
    private String mipiaoPoint;//米票
    private String mipiaoLink;
    public String chargeTabDisplay;
    public ArrayList<String> medalList;//勋章图片

    public String getEarnUrl() {
        return earnUrl == null ? "" : earnUrl;
    }

    public String getType_img() {
        return type_img == null ? "" : type_img;
    }

    /** The page of the user's 米票 (the older mine page opens it). */
    public String getMipiaoLink() {
        return mipiaoLink == null ? "" : mipiaoLink;
    }

    public String getMipiaoPoint() {
        return mipiaoPoint == null ? "" : mipiaoPoint;
    }

    /**
     * Label of the sign entry: the reward while not signed in today (signIn 0), else 已签到.
     */
    public String getSignText() {
        return signIn == 0 ? "签到+" + signValue : "已签到";
    }
}
