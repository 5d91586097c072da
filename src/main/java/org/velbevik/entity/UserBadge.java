/*
 * Serializable record linking a badge to a user by id, with title, description and icon.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class UserBadge implements Serializable {

	/**
	 * 徽章
	 */
	private static final long serialVersionUID = 1L;

	public long ubId;
	public long bid;
	public long userId;
	public String title;
	public String description;
	public String icon;

}
