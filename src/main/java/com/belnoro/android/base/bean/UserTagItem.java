/*
 * Describes one user tag: its name, a selected flag kept as an int where 1 means selected, and
 * layout values (position type, line number, random background) that this class only stores and
 * returns.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.support.frame.utils.StringUtils;

import java.io.Serializable;

/**
 * 用户标签Item实体类
 */
public class UserTagItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tagName;
    private int isSelected;
    private int positionType;
    private int lineNum;
    private int randomBack;

    public UserTagItem() {
        super();
    }

    public UserTagItem(String tagName, int isSelected) {
        super();
        this.tagName = tagName;
        this.isSelected = isSelected;
    }

    public String getTagName() {
        // The name is passed through StringUtils.getStringData rather than returned raw.
        return StringUtils.getStringData(tagName);

    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public boolean isSelected() {
        // Any value other than 1, such as 0 or 2, counts as not selected.
        return isSelected == 1 ? true : false;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public int getLineNum() {
        return lineNum;
    }

    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }
    
	public int getRandomBack() {
		return randomBack;
	}

	public void setRandomBack(int randomBack) {
		this.randomBack = randomBack;
	}

	@Override
    public String toString() {
        // Only the name and selected flag appear; the layout fields are left out.
        return "UserTagItem [tagName=" + tagName + ", isSelected=" + isSelected + "]";
    }

}
