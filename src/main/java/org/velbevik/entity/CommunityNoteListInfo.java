package org.velbevik.entity;

/*
 * 笔记列表info类
 */ 
public class CommunityNoteListInfo {
	/**
	 * Same fields as the broadcast "more" info; kept as a separate type.
	 */
	public long topicId;
	public String subject; // 话题标题
	public String content; // 话题内容
	public String bitmapUrl; // 话题描述图片的地址
}
