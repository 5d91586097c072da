/*
 * Holds one featured topic entry with numeric program, topic and user ids, text fields, view and
 * reply counts, and a list of its latest replies.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MarvellousEnity implements Serializable{
	public long programId;
	public long topicId;
	public long userId;
	
	public String imgPath;

	public String subject;
	public String programName;
	public String producer;
	public String nick;
	public String reply;
	public int viewCount;
	
	public int replyCount;
	public String programImg;
	/**
	 * Stays -1 unless a value is assigned.
	 */
	public int topicType = -1;
	public String pushUrl;
	public String tags;
	public String post_time;
	public ArrayList<MarvellousReply> latestReply;
	public String topicReplyCount;
	
}
