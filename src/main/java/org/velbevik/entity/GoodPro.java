/*
 * Recommended program record; programType is a string code, not an int.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class GoodPro implements Serializable {
    
    private static final long serialVersionUID = 7301949876616693081L;
	public String presenter;  //主持人
	public String name;  //节目名
	public String producer;
	public String intro;
	public String tags;  //标签
	public String reason;
	public String imgPath; //图片
	public String programType;  //0:专辑  3:公共号
	public long programId;  //id
	/**
	 * intro and programType are omitted from this string, so two entries differing only in those
	 * print the same.
	 */
	@Override
	public String toString() {
		return "GoodPro [presenter=" + presenter + ", name=" + name
				+ ", producer=" + producer + ", tags=" + tags
				+ ", reason=" + reason + ", imgPath=" + imgPath
				+ ", programId=" + programId + "]";
	}
}
