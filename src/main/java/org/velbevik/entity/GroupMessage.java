/*
 * Group message record: sender id, group id, display type, time, content, source names and image,
 * and a new-message count.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class GroupMessage implements Serializable {

	private static final long serialVersionUID = -3651238624470133374L;
	public long user_id;
	public String group_id;
	public String type;  //数据显示类型
	public String send_time; //消息发送时间
	public String content;  //消息内容
	public String programName;  //节目名称，如果存在这个值，则是从fm
	public String name;  //消息来自主持人名称
	public String imgPath; //消息来自主持人头像
	public int count; //新消息	
}
