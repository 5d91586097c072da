/*
 * Gathers the key strings under which settings and cached values are stored. NetStatusWatcher
 * reads FLOW_PLAY_SWITCH and FLOW_DOWNLOAD_SWITCH through SP with a default of false, so a missing
 * key means mobile data use is not allowed.
 */
package org.velbevik.sharedpreferences;

/**
 * Each value is the stored key itself, so changing a string leaves data saved under the old one
 * unread. Keep the strings distinct, since two constants with the same value would share one
 * entry.
 */
public class SPType {
	/** 闪屏图片 **/
	public static final String FlashImg = "flash_img";
	/** 本地常驻的gif **/
	public static final String LOCAL_CACHE_GIF = "local_cache_gif";
	
	// 常驻的Html缓存
	public static final String H5CacheDir = "H5CacheDir";
	/**
	 * Paired with H5CacheDir and H5CachePath for the resident HTML cache.
	 */
	public static final String H5CacheVersion = "H5CacheVersion";
	/**
	 * Key for where the resident HTML cache is stored, alongside H5CacheDir and H5CacheVersion.
	 */
	public static final String H5CachePath = "H5CachePath";
	
	// wifi情况下播放开关
	public static final String WIFI_SWITCH = "wifi_switch";
	// 流量下载开关
	public static final String FLOW_DOWNLOAD_SWITCH = "flow_download_switch";
	// 流量播放开关
	public static final String FLOW_PLAY_SWITCH = "flow_play_switch";
	
	/** 节目推荐更新项缓存  **/
	public static final String NEWER_PROGRAM_RECOMMEND = "newer_program_recommend";
	
	/** 首页 发声 引导  **/
	public static final String GUIDE_HOME_VOICE = "guide_home_voice";
	/** 首页 节目 引导  **/
	public static final String GUIDE_HOME_PROGRAM = "guide_home_program";

	/** 直播间左滑 **/
	public static final String GUIDE_LIVEROOM_LM = "guide_liveroom_lm";
	/** 全屏播放器滑动声音片段 **/
	public static final String GUIDE_PLAYER_FULL_CLIP = "guide_player_full_clip";
	
	/** 直播间 历史热词  **/
	public static final String HOT_WORDS = "hot_words";

	/** 第一次送礼的提示 **/
	public static final String IS_FIRST_SEND_GIFT = "is_first_send_gift";

	/** 第一次送礼点击的提示 **/
	public static final String IS_FIRST_SEND_GIFT_CLICK = "is_first_send_gift_click";


	/** 是否第一次直播 **/
	public static final String IS_FIRST_CREATE_PHONE_LIVE = "is_first_create_phone_live";
	/** 直播间字体调整类型  **/
	public static final String LIVEROOM_FONT_SIZE_TYPE = "liveroom_font_size_type";
	/** 打赏成功余额更新 **/
	public static final String LIVE_PAYINGSUCCESS_KEY = "liveroom_reward_payingSuccess";
	
	/** 专题页面话题css版本号 **/
	public static final String TOPIC_CSS_VERSION = "topic_css_version";
	
	/** 直播间皮肤信息 **/
	public static final String LIVEROOM_SKIN_RECORD = "liveroom_skin_record";
	/** 直播间皮肤版本号 **/
	public static final String LIVEROOM_SKIN_VERSION = "liveroom_skin_version";
	/** 直播间用户禁言 **/
	public static final String LIVEROOM_USER_BAN = "liveroom_user_ban";

	/** 直播预约的闹钟开关标识 **/
	public static final String LIVE_CLOCK_SWITCH = "live_clock_switch";
	
}
