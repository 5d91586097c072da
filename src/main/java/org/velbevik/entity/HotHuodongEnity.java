package org.velbevik.entity;

import java.io.Serializable;

/**
 * 热门活动实体类
 *
 */
public class HotHuodongEnity implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name;
	public String subject; // the older home rows' title
	public String imgPath;
	public int gotoType;
	public String gotoUrl;
	public long programId;
	
	public String position;
	
	public String programType;
	public long topicId;
	public String topicType;
	public long ztId;
	
	public int type;
	
	public int timeTag;
	public String startTime;
	public String endTime;
	@Override
	public String toString() {
		return "HotHuodongEnity [name=" + name + ", imgPath=" + imgPath
				+ ", gotoType=" + gotoType + ", gotoUrl=" + gotoUrl
				+ ", programId=" + programId + ", programType=" + programType
				+ ", topicId=" + topicId + ", topicType=" + topicType
				+ ", ztId=" + ztId + ", type=" + type + ", timeTag=" + timeTag
				+ ", startTime=" + startTime + ", endTime=" + endTime + "]";
	}
}
