/*
 * Full detail of one special topic: display fields, template names, date range, linked program,
 * news, hot topics, polls and slider images, all public and Serializable.
 */
package org.velbevik.entity;

import com.example.ajhttp.retrofit.module.program.bean.Program;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;

import java.io.Serializable;
import java.util.ArrayList;

public class ZhuanTiDetail implements Serializable {
	private static final long serialVersionUID = -467186682000881743L;
	public long id;
	public String name;

	/** 只有type=0才有图片 **/
	public String imgPath;
	/**
	 * 模板类型，目前开经定义了5种模板，值范围为：<br>
	 * voicebox VIP语音定制 vote 投票模块<br>
	 * live 专题级直播<br>
	 * record 专题级录播 <br>
	 * album 专辑
	 **/
	public ArrayList<String> templet;
	/** 专题类型 0--图片，1--动画 **/
	public String type;
	/** 排列序号 **/
	public int sort_id;
	public String description;
	/**
	 * day_begin and day_end are kept as raw strings and are never parsed here.
	 */
	public String day_begin;
	public String day_end;
	public long program_id;
	public ArrayList<TopNew> topNews;
	/** 热门推荐 **/
	public ArrayList<Topic> hotTopic;
	/**
	 * 投票模块
	 **/
	public ArrayList<VoteTopic> voteTopic;
	/**
	 * ZhuanTiDetails reads programId, imgPath and name from this Program and treats a null at any
	 * step as missing.
	 */
	public Program programInfo;

	public String slider_img;

	public ArrayList<String> sliderImg;


}
