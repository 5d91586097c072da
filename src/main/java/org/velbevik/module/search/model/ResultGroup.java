/*
 * Integer codes for search result groups; 0 asks the service for every group at once.
 */
package org.velbevik.module.search.model;

public class ResultGroup {

	public static final int ALL = 0; // 全部节目
	public static final int PROGRAM = 1; // 主播节目
	public static final int ALBUM = 2; // 专辑
	public static final int AUDIO = 3; //听友
	public static final int TOPIC = 4; //话题
	
}
