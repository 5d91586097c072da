/*
 * Holds one media entry (channel, program, hot radio, community, audio or album) whose kind is the
 * int type field. Ids are kept as strings and converted to long on read through NumberUtil.stol.
 * isLegal checks the type against the TYPE_ constants. getLive_url and getPlayback_mode give "" in
 * place of null, while the other string getters pass null through.
 */
package com.belnoro.android.base.bean;

import com.belnoro.android.support.frame.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 媒体信息
 */
public class MediaData implements Serializable {

	public static final int TYPE_CHANNEL = 1; // 节目频道
	public static final int TYPE_PROGRAM = 2; // 单个节目
	public static final int TYPE_HOT_RADIO = 3; // 热门频率
	@Deprecated
	public static final int TYPE_CHANNEL_KEYWORD = 4; // 频道关键字
	public static final int TYPE_COMMUNITY = 5; // 社区
	public static final int TYPE_AUDIO = 6; // 音频
	public static final int TYPE_ALBUM = 7; // 专辑

	private String channel_id; // 频道ID
	private String program_id; // 节目id
	private String name; // 频道名称
	private String intro; // 频道简介
	private String img_path; // 图片Url
	private String playback_mode; // 播放模式
	private String hot_radio_id;// 热门频率id
	private String brand_id;// 品牌商id
	/**
	 * May be null; the getter hands back this same list object, so changes made to it show up in
	 * this entry.
	 */
	private ArrayList<CommunityMenu> communityMenuList; // 社区子栏目
	private int type; // 频道类型,详见TYPE
	private String live_url; // 直播url
	private String ph_id;

	public String getLive_url() {
		return live_url == null ? "" : live_url;
	}

	public void setLive_url(String live_url) {
		this.live_url = live_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public String getPlayback_mode() {
		return playback_mode == null ? "" : playback_mode;
	}

	public void setPlayback_mode(String playback_mode) {
		this.playback_mode = playback_mode;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public int getType() {
		return type;
	}

	/**
	 * Each id is stored as a string and parsed again on every call, so the string field is the
	 * only state behind these long getters.
	 */
	public long getChannelId() {
		return NumberUtil.stol(channel_id);
	}

	public long getProgramId() {
		return NumberUtil.stol(program_id);
	}

	public long getHotRadioId() {
		return NumberUtil.stol(hot_radio_id);
	}

	public long getBrandId() { return NumberUtil.stol(brand_id); }

	public long getPhId() {
		return NumberUtil.stol(ph_id);
	}

	public ArrayList<CommunityMenu> getCommunityMenuList() {
		return communityMenuList;
	}

	public void setCommunityMenuList(ArrayList<CommunityMenu> communityMenuList) {
		this.communityMenuList = communityMenuList;
	}

	/**
	 * Accepts 1 to 7 inclusive, which still admits the deprecated TYPE_CHANNEL_KEYWORD (4). An
	 * unset type stays 0 and fails, as does 8.
	 */
	public boolean isLegal() {
		return type >= TYPE_CHANNEL && type <= TYPE_ALBUM;
	}
}
