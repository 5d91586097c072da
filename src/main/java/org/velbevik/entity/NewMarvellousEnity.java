/*
 * Holds one featured topic entry with every value kept as a string, ids and counts included, as in
 * the sample in the class comment, plus a list of latest replies as MarvellousReply. toString
 * prints each field and prints the reply list through ArrayList.toString.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NewMarvellousEnity implements Serializable{
	/**
	 {
	 "programId":"02",topicId":"9233","subject":"分分分分分分分分",
     "reply":"","viewCount":"111","replyCount":"1","topicType":"3.0","pushUrl":"","tags":"11,2,3","post_time":"2015.12.31"
	 }
	 */
	public String programId;
	public String topicId;
	public String userId;

	public String imgPath;

	public String subject;
	public String programName;
	public String producer;
	public String nick;
	public String reply;
	/**
	 * viewCount and replyCount are strings such as "111" and "1", so parse them before any
	 * arithmetic.
	 */
	public String viewCount;

	public String replyCount;
	public String programImg;
	/**
	 * A decimal string such as "3.0", not an int as in MarvellousEnity; compare it as text or
	 * parse it as a number.
	 */
	public String topicType;
	public String pushUrl;
	public String tags;
	public String post_time;
	public ArrayList<MarvellousReply> latestReply;
	public String topicReplyCount;
	public String name;
	public String contentAttach;

	@Override
	public String
	toString() {
		return "NewMarvellousEnity{" +
				"programId='" + programId + '\'' +
				", topicId='" + topicId + '\'' +
				", userId='" + userId + '\'' +
				", imgPath='" + imgPath + '\'' +
				", subject='" + subject + '\'' +
				", programName='" + programName + '\'' +
				", producer='" + producer + '\'' +
				", nick='" + nick + '\'' +
				", reply='" + reply + '\'' +
				", viewCount='" + viewCount + '\'' +
				", replyCount='" + replyCount + '\'' +
				", programImg='" + programImg + '\'' +
				", topicType='" + topicType + '\'' +
				", pushUrl='" + pushUrl + '\'' +
				", tags='" + tags + '\'' +
				", post_time='" + post_time + '\'' +
				", latestReply=" + latestReply +
				", topicReplyCount='" + topicReplyCount + '\'' +
				", name='" + name + '\'' +
				", contentAttach='" + contentAttach + '\'' +
				'}';
	}
}
