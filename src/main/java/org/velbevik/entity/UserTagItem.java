/*
 * Serializable tag entry pairing a name with an int selection flag. The two-argument constructor
 * sets both; the empty one leaves null and zero.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class UserTagItem implements Serializable {

	/**
	 * 用户标签
	 */
	private static final long serialVersionUID = 1L;

	public String tagName;
	public int isSelected;

	public UserTagItem() {
	}

	public UserTagItem(String tagName, int isSelected) {
		this.tagName = tagName;
		this.isSelected = isSelected;
	}

	@Override
	public String toString() {
		return "UserTagItem [tagName=" + tagName + ", isSelected=" + isSelected + "]";
	}


}
