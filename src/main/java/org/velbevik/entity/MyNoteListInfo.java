/*
 * Serializable note list entry holding a topic id, subject, content and an isBroadCase flag.
 */
package org.velbevik.entity;

import java.io.Serializable;

/**
 * 记事本列表实体
 *
 */
public class MyNoteListInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public long topicId;
	public String subject;
	public String content;
	public boolean isBroadCase;

}
