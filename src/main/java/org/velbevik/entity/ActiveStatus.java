package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动状态
 */
public class ActiveStatus implements Serializable {

	/**
	 * Activity data is kept Serializable, so changing fields affects stored or passed forms under
	 * this fixed serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;
	public int id;
	/** 活动标题 */
	public String active_name;
	/** 开始时间 */
	public String active_begin_time;
	/** 结束时间 */
	public String active_end_time;
	/** 活动状态 0进行中，1未开始，2已结束，3测试专用 */
	public int active_status;
	// 活动模板 0 模板一， 1 模板二
	public int active_moban;
	/** 活动类型 */
	public String active_type;
	/** 图片路径 */
	public String active_imgPath;
	/** 图片路径 */
	public String active_imgPath_small;
	/** 创建时间 */
	public String createtime;
	// 是否显示活动
	public int hasStock;
	/**
	 * Labels and text shown with the activity.
	 */
	public String button_word;

	public String detail;

	public String active_send_imgPath;

	public String goodsName;
	public String goodsImg;


	// HybirdInside

	/** 活动分享标题 */
	public String shareTitle;
	/** 活动分享到朋友圈显示的标题 */
	public String shareTitle4Moments;
	/** 活动分享的Url */
	public String shareUrl;
	/** 活动分享内容 */
	public String shareContent;
	/** 标题 (shown over sub_title in the community activity dialog) */
	public String title;
	/**
	 * Subtitle used with the share fields above.
	 */
	public String sub_title;

	// HybirdOutside

	/** 剩余获奖次数 */
	public int left_next_time;
	/** 中奖奖品集合 */
	public ArrayList<String> awardList;

	// 提示用户使用什么类型的手机抽奖 0 所有 1 1 安卓，2 ios，3 wp, 4 其他
	public int mobileCheck;

	/** 下次可参与时间 */
	public String next_start_time;
	/** 活动开关drawSwitch为1时有值 */
	public String active_begin_day;
	/** 活动开关drawSwitch为1时有值 */
	public String active_end_day;
	/** 暂时无用 */
	public String description;
	// 服务器时间
	public long timeStamp;

	/**
	 * Ids that link the activity to other records.
	 */
	public long gid;
	
	public int program_id;
}
