/*
 * Represents one message conversation by type, group id and group name, together with the last
 * message in it.
 */
package org.velbevik.entity;

import java.io.Serializable;

/**
 * 群消息
 *
 */
public class MessageGroup implements Serializable{

	private static final long serialVersionUID = 1L;

	
	/**
	 * Takes the group id from lastMessage.toGroup, so lastMessage must not be null.
	 */
	public MessageGroup(int type, String groupName, SimpleMessage lastMessage) {
		this.type = type;
		this.groupId = lastMessage.toGroup;
		this.groupName = groupName;
		this.lastMessage = lastMessage;
	}


	/**
	 * Builds the SimpleMessage from the given fields and uses toGroup both as the group id and
	 * inside the message.
	 */
	public MessageGroup(int type, String groupName, String toGroup,
			long message_id, String content, String send_time, int msgType, String nick, long userId) {
		this.type = type;
		this.groupId = toGroup;
		this.groupName = groupName;
		this.lastMessage = new SimpleMessage(toGroup, message_id, content, send_time, msgType, nick, userId);
	}


	public MessageGroup() {
	}
	
	public int type;
	public String groupId;
	public String groupName;
	public SimpleMessage lastMessage;
}
