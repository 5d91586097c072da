/*
 * Serializable wrapper for a single tag string, with a toString that prints it.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class UserTag implements Serializable{

	/**
	 * 用户标签
	 */
	private static final long serialVersionUID = 3974522969344990997L;

	public String u_tag;

	@Override
	public String toString() {
		return "UserTag{" +
				"u_tag='" + u_tag + '\'' +
				'}';
	}
}
