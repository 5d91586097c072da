/*
 * Serializable message entry with subject, content, topic id and an isMy flag.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class MyMessageListInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public String subject;
	public String content;
	public long topicId;
	public boolean isMy;
}
