/*
 * Topic shown in the broadcast "more" list, with image address.
 */
package org.velbevik.entity;

/*
 * 一级页面广播说更多的界面info
 */
public class CommunityBroadcaseMoreListInfo {
	public long topicId;
	public String subject; // 话题标题
	public String content; // 话题内容
	public String bitmapUrl; // 话题描述图片的地址
}
