/*
 * Serializable comment entry with topic id, subject, content and an isBroadCase flag.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class MyCommentListInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public long topicId;
	public String subject;
	public String content;
	public boolean isBroadCase;

}
