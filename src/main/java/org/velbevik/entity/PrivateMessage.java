/*
 * Holds one private message: sender and recipient ids and types, text content, an attachment, send
 * time and flags. getContentMessage and getImgMessage split one message into a copy with text only
 * and a copy with the attachment only.
 */
package org.velbevik.entity;

import java.io.Serializable;

/**
 * 私信实体类
 * 
 *
 */
public class PrivateMessage implements Serializable{
	private static final long serialVersionUID = 1L;

	public String group_id;
	public String from_type;
	public long from_id;
	public long to_id;
	public String content;
	/**
	 * Starts as an empty string, so a message with no attachment holds "" here.
	 */
	public String contentAttach = "";
	
	public String send_time;
	
	public String imgPath;
	public String to_type;
	public int message_id;
	public int mark_delete;
	public int getType;
	public String programName;

	/**
	 * Copies field by field into a new object; a field added to the class must also be copied
	 * here, or both split copies lose it.
	 */
	private PrivateMessage cloneMessage() {
		PrivateMessage message = new PrivateMessage();
		message.group_id = group_id;
		message.from_type = from_type;
		message.from_id = from_id;
		message.to_id = to_id;
		message.content = content;
		message.send_time = send_time;
		message.imgPath = imgPath;
		message.to_type = to_type;
		message.message_id = message_id;
		message.mark_delete = mark_delete;
		message.getType = getType;
		message.contentAttach = contentAttach;
		message.programName = programName;

		return message;
	}
	
	/**
	 * The copy keeps the text and clears the attachment to "".
	 */
	public PrivateMessage getContentMessage(){
		PrivateMessage contentMsg = cloneMessage();
		contentMsg.contentAttach = "";
		return contentMsg;
	}
	
	/**
	 * The copy keeps the attachment and clears the text to "".
	 */
	public PrivateMessage getImgMessage(){
		PrivateMessage imgMsg = cloneMessage();
		imgMsg.content = "";
		return imgMsg;
	}
	
}
