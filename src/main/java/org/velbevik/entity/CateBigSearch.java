/*
 * Extends Program with album, host and live-session fields for category search results. The live
 * times and state are kept as strings, and listen is an int flag.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.program.bean.Program;

import java.io.Serializable;

public class CateBigSearch extends Program implements Serializable {

	private static final long serialVersionUID = -5085052997289063704L;

	public String utname;/*专辑名称*/
	public String username;/*主持人名称*/
	public String userimg;/*主持人头像*/
	public String bigcate;
	public String utpath; /*专辑封面*/
	public int listen;//是否看过
	public String liveLiveState;/*本次直播的状态*/
	public String livePostTime;/*直播开始时间*/
	public String liveReplyTime;/*直播结束时间*/
	public String liveSubject;/*直播主题*/
}
