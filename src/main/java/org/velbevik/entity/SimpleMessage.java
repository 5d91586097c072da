/*
 * Serializable chat message sent to a named group, with the sender kept as a User object built
 * from an id and a name.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.user.bean.User;

import java.io.Serializable;

public class SimpleMessage implements Serializable {
	private static final long serialVersionUID = 4823218533392831189L;
	/** 群聊名称 **/
	public String toGroup;
	public long messageId;
	public String content;
	public String sendTime;
	public int type;
	public User fromUser;

	/**
	 * The sender is a fresh User that holds only userId and username; its other fields keep their
	 * defaults.
	 */
	public SimpleMessage(final String groupName, final long messageId,
			final String content, final String sendTime, final int type,
			final String userName, final long userId) {
		super();
		toGroup = groupName;
		this.messageId = messageId;
		this.content = content;
		this.sendTime = sendTime;
		this.type = type;
		fromUser = new User();
		fromUser.userId = userId;
		fromUser.username = userName;
	}

	/**
	 * Leaves every field null or zero, fromUser included, for callers that set fields directly.
	 */
	public SimpleMessage() {
	}

	@Override
	public String toString() {
		return "SimpleMessage [toGroup=" + toGroup + ", messageId="
				+ messageId + ", content=" + content + ", sendTime="
				+ sendTime + ", fromUser=" + fromUser + ", type=" + type + "]";
	}

}
