/*
 * List-page topic row, flagged when it comes from the broadcast station.
 */
package org.velbevik.entity;

/***
 * 这个类是列表页面的数据封装
 */
public class CommunityHomeListInfo {
	public boolean isBroadCase;// 如果是广播站则为true
	public long topicId;
	public String subject; // 话题标题
	public String content; // 话题内容
}
