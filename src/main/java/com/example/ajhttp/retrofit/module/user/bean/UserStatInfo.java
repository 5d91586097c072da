/*
 * Holds a user's activity counters and rank details, nested in User. The counters start at 0.
 * User.clone copies only the fields it names into a fresh instance; the rest stay at their
 * defaults.
 */
package com.example.ajhttp.retrofit.module.user.bean;

import java.io.Serializable;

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

    public String getEarnUrl() {
        // The only getter here; it returns "" instead of null.
        return earnUrl == null ? "" : earnUrl;
    }
}
