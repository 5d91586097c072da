/*
 * Carries the latest reply on an item, with author, author image, reply id and post time.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class LastReply implements Serializable{

	public String reply;
	public String replyUser;
	
	/**
	 * This getter and getReplyUserImg turn a null field into an empty string.
	 */
	public String getReply() {
		return reply==null ? "" : reply;
	}
	
	public String getReplyUserImg() {
		return replyUserImg==null ? "" : replyUserImg;
	}

	public String replyUserImg;
	
	public long replyId;
	public String postTime;
}
