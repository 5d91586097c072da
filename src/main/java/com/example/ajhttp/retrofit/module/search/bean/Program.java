package com.example.ajhttp.retrofit.module.search.bean;

import java.io.Serializable;

public class Program implements Serializable {

	private static final long serialVersionUID = 1L;

	public long programId;

	// 节目名称
	public String name;

	// 图标
	public String imgPath;

	// 节目分类
	public String programType;
	
	// 是否直播（0：否 1：是）
	public int live;
	
	// 是否跳过头部（0：否 1：是）
	public int skipHead;
	
	// 直播状态
	public int liveLiveState;
	
	// 直播预告时间戳
	public String livePostTime;
	
	// 直播开始时间戳
	public String liveReplyTime;
	
	// 社群id
	public long liveTopicId;
	
	// 图文直播描述
	public String liveSubject;
	
	
	//用户图像
	public String userimg;
	//用户昵称
	public String username;

	// 音频直播流地址
	public String liveUrl;

	// 标签
	public String tags;

	// 热度值
	public int rank_listen;
	public int rank_listen2;

	public long lastTopicId;
	
	public int totalFans;
	
	public int totalTopics;

	//分类名称
	public String cateName;
	
	public String scateName;

	// 简介
	public String intro;
	
	// 主播
	public String presenter;
	
	// 制作人
	public String producer;
	
	// 播出时间
	public String liveTime;
	
	// 描述
	public String liveContent;
	
	// 场景标签（本地持有）
	public String tagScene;
	
	// 地区标签（本地持有）
	public String tagLocation;
	
	// 品牌标签（本地持有）
	public String tagBrand;

	// 节目单内容（JSON）
	public String schedule;

	// 节目归属地
	public String city;

	public String utname;

	public String utpath;

	public long userId;


}
