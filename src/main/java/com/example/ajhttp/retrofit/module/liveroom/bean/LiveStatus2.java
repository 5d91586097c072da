package com.example.ajhttp.retrofit.module.liveroom.bean;

import java.io.Serializable;

/**
 * A room status snapshot. The meanings of liveStatus and liveType follow the same codes as in
 * LiveInfo.
 */
public class LiveStatus2 implements Serializable{
	public long phid;

	public long topicId;

	/**
	 *直播间状态<br/>
	 *-1：当前直播间还不能确定状态<br/>
	 *0:直播间未开播<br/>
	 *1:直播间已经开播
	 */
	public int liveStatus;

    /*
     *<p>-1 未定义，系统默认。 （ 兼容旧版本返回的状态）</p>
     *<p>0 非连麦状态</p>
     *<p>1 连麦状态</p>
     *<p>2 连麦互斥 ,比如无互斥 观众切换时是粉色直播间 但是此时布为黄色  就是'连麦互斥' 一般主播语音直播时必须填写2 或者后台看他具体填写</p>
     */
	public int liveType;

	/**
	 * In LiveInfo, status 2 is read as ended.
	 */
	public int status;
}
