/*
 * Serializable container that keeps two UserTagItem lists apart as userTag and officialTag, with a
 * toString printing both.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class UserTags implements Serializable {

	/**
	 * 用户专属标签和官方标签,UserTag
	 */
	private static final long serialVersionUID = 1L;

	public ArrayList<UserTagItem> userTag;
	public ArrayList<UserTagItem> officialTag;
	@Override
	public String toString() {
		return "UserTags [userTag=" + userTag + ", officialTag=" + officialTag + "]";
	}


}
