/*
 * Serializable holder of per-user counters and a few display strings, as public fields with no
 * behavior. The int counters start at zero and the strings at null until filled in, and User.clone
 * copies only some of these fields into its fresh instance.
 */
package org.velbevik.entity;

import java.io.Serializable;

/**
 * 
 * @ClassName: UserStatInfo.java
 * @Description: 用户信息统计
 */
public class UserStatInfo implements Serializable {
	public String nick;
	public String imgPath;
    public String userRank;
    public String rankimgPath;
	public int totalFavoriteTopics;
	public int totalFavoritePrograms;
	public int totalTopics;
	public int totalReplys;
	public int totalReplyTopics;

	// 实际可用钻石数
	public int validPoints;

	// 我未读消息数
	public int myPM;
	// 我参与的活动数
	public int myJoin;
	// 我的地盘帖子数
	public int myPost;
	// 我主办的活动数
	public int myActivity;

	// 用户鲜花礼物数
	public int userFlowerGift;
	// 用户彩蛋礼物数
	public int userEggGift;

	public int myEarnPoints;
	public int signIn;
	public int signValue;
	public String earnUrl;
	public String pointLevelsUrl;
    public int favorCount;

    public String liveProvince;
    public String liveCity;
    public String bornProvince;
    public String bornCity;
}
