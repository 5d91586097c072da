/*
 * Holds one policy case with title, story, result, tags, view, favourite and vote counts, and the
 * current vote and favourite state.
 */
package org.velbevik.entity;

import com.google.gson.annotations.SerializedName;

public class PolicyCase {

	public long policyCaseId;// "4319",

	public String title;// "从业者陈述生活不能自理人员认定条件",



	/**
	 * Gson fills this field from the JSON key "policys".
	 */
	@SerializedName("policys")
	public String policy;// "民政局",

	public String caseStory;// "从业者陈述生活不能自理人员认定条件",

	public String result;// "卡爱慕接待",

	public int favoriteNum;// 0,

	public int viewNum;// 78,
	public String tags;
	public int voteUp;//点赞数

	public int isVoted;//1 表示已点赞 -1 点踩 0 未点


	public int voteDown;//点踩数

	public boolean isFavorited; //是否收藏

	/**
	 * Gson fills this field from the JSON key "pubTime".
	 */
	@SerializedName("pubTime")
	public String publishTime;
}
