/*
 * Holds one reply to a topic, with its author, text, counts and a preview of comments, and is
 * Serializable. isDeleteAble checks the logged-in user held by UserCenter and the post time.
 * getFloor hides an empty or "0" floor value.
 */
package org.velbevik.entity;

import com.dalvofen.ajframe.utils.StringUtils;
import com.example.ajhttp.retrofit.module.login.bean.User;

import java.io.Serializable;
import java.util.ArrayList;

import org.velbevik.data.UserCenter;
import org.velbevik.utils.HtmlUtil;
import org.velbevik.utils.TimeUtils;

public class Reply implements Serializable {

	public long replyId;
	public long topicId;
	public User user;
	public String reply;
	public String replyType = "";
	public String replyAttach = "";
	public int commentCount;
	// postTime是反馈回来的发帖时间
	public String postTime;
	public int likeCount;
	public int isLike;
	public boolean isPlaying;
	//评论Id
	public int commentId;
	public ArrayList<Comment> commentPreview;
	//评论是否可以删除
	public boolean deleteAble;
	public String mediaAttach;

	private String floor;

	public String isHot;

	/**
	 * Returns false unless a user is logged in and both users are known. When they are, the
	 * userIds must match, and then TimeUtils.isFiveMinuteTime(postTime) decides.
	 */
	public boolean isDeleteAble() {
		if(UserCenter.getInstance().isLogin() && user != null && UserCenter.getInstance().getUser() != null) {
			return UserCenter.getInstance().getUser().userId == user.userId && TimeUtils.isFiveMinuteTime(postTime);
		} else {
			return false;
		}
	}

	public boolean isContentEmpty() {
		// The result comes straight from HtmlUtil.containsTextContent, given the reply text passed
		// through StringUtils.getStringData and the replyType.
		return HtmlUtil.containsTextContent(StringUtils.getStringData(reply), replyType);
	}

	/**
	 * Example: null, empty or "0" all give ""; "12" is returned as is.
	 */
	public String getFloor() {
		return StringUtils.isEmptyData(floor) ? "" :  floor.equalsIgnoreCase("0") ? "" : floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}
}
