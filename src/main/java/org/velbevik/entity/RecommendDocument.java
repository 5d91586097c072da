/*
 * Adds to Document a recommendation id and a view code that tells how targetId and targetImage are
 * read.
 */
package org.velbevik.entity;

public class RecommendDocument extends Document {
	public long recommendId;
	/** view=docinfo, 表示文章详情,targetId=文章id,targetImage=图片地址；view=newvideo||audiopage||videopage||video,targetId=文章id, 新媒体页audiopage/videopage以次类推；view=zhibo直播，targetImage=直播图片，targetId=直播program_id **/
	public String view;
}
