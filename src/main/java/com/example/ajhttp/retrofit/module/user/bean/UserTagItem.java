/*
 * Holds one user tag as a serializable bean: a name, an int selection flag, and int fields for
 * position, line and click-back state. Selection is read through isSelected(), while the raw int
 * stays reachable through its getter and the public field.
 */
package com.example.ajhttp.retrofit.module.user.bean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;

public class UserTagItem implements Serializable{

	/**
	 * A fixed serialVersionUID stops Java from deriving one from the class shape, so adding fields
	 * alone does not break reading older serialized items.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 标签名
	 */
	public String tagName;
	/**
	 * 是否选中
	 */
	public int isSelected;
	/**
	 * 位置类型
	 */
	private int positionType;
	
	/**
	 * 行id
	 */
	private int lineNum;
	/**
	 * 标签是否已经点击返回
	 */
	private int randomBack;
	
	public UserTagItem(){
		
	}
	public UserTagItem(String tagName,int isSelected) {
		super();
		this.tagName = tagName;
		this.isSelected = isSelected;
	}
	public String getTagName() {
		// Only this getter passes the name through StringUtils.getStringData; reads of the public
		// field and toString see the raw value.
		return StringUtils.getStringData(tagName);
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public int getIsSelected() {
		return isSelected;
	}
	public boolean isSelected(){
		// Only exactly 1 counts as selected; 0, 2 or -1 all give false.
		return isSelected == 1 ;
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
	/**
	 * @return the lineNum
	 */
	public int getLineNum() {
		return lineNum;
	}
	/**
	 * @param lineNum the lineNum to set
	 */
	public void setLineNum(int lineNum) {
		this.lineNum = lineNum;
	}
	/**
	 * @return the randomBack
	 */
	public int getRandomBack() {
		return randomBack;
	}
	/**
	 * @param randomBack the randomBack to set
	 */
	public void setRandomBack(int randomBack) {
		this.randomBack = randomBack;
	}
	@Override
	public String toString() {
		// positionType, lineNum and randomBack are left out.
		return "UserTagItem [tagName=" + tagName + ", isSelected="
				+ isSelected + "]";
	}
	
	
}
