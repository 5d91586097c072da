/*
 * Serializable pair of user records, target and source, plus a status code; both getters hand back
 * a fresh empty User instead of null.
 */
package org.velbevik.user.model.bean;

import com.belnoro.android.base.bean.User;

import java.io.Serializable;

public class UserMerge implements Serializable {

	private int status;
	private User toUserData;
	private User fromUserData;

	public UserMerge(User user) {
		this.toUserData = user;
		// The source starts as user.clone(), so user must be non-null.
		this.fromUserData = user.clone();
	}

	public int getStatus() {
		return status;
	}

	public User getToUserData() {
		return toUserData != null ? toUserData : new User();
	}

	public User getFromUserData() {
		return fromUserData != null ? fromUserData : new User();
	}

}
