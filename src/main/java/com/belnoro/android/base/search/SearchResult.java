/*
 * Holds one page of search results as a Serializable bean: a total count plus a list of Content
 * entries. Each Content carries integer type codes and optional nested payloads (brand, audio,
 * topic, video, plugin, media data and others) that are filled in when the bean is populated. The
 * object-returning getters, except getWords and getSchema, replace a null field with an empty
 * string or a freshly built empty object, so callers can chain reads without null checks. canPlay
 * judges playability from the raw media data alone.
 */
package com.belnoro.android.base.search;

import com.belnoro.android.base.bean.HotRadioItem;
import com.belnoro.android.base.bean.MediaData;
import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.base.utils.Str;
import com.belnoro.android.support.frame.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int total;//返回内容总数
	private ArrayList<Content> list;
	
	/**
	 * Returns a new empty list when no list was set; that list is not stored, so items added to it
	 * are lost. Only a list that was actually set is shared with the caller.
	 */
	public ArrayList<Content> getList() {
		if (list == null) {
			return new ArrayList<>();
		}
		return list;
	}
	
	public int getTotal() {
		return total;
	}
	
	/**
	 * 单个内容
	 */
	public static class Content implements Serializable {
		private int type;//类型，1：电台， 2.电台列表， 3.节目， 4.节目列表,  10音频专辑',  11.视频  12.视频专辑
		private int content_type;//类型，'0: 实时电台  1: 录播节目单集、列表 2: 主播绑定音频 3: 主播绑定视频'
		private String id;//ID（content_type的id，这里的id不再表示数据库字段名了）
		private String schema;// 跳转的ajplus协议
		private int subtype;//subtype: 5：普通专题， 6：众筹， 7：亲子, 8：广播剧 。 非专辑传0
		private String content_id;//内容id，视频就是视频id，电台、节目、音频就是节目id，话题就是专题id
		private Brand brand;// 当type为2时展示
		private Audio audio_album;//非广播剧专辑、亲子专辑
		private Audio audio;// 当广播剧专辑、亲子专辑、节目、FM加听节目添加这个，
		private Topic topic;//话题专题
		private VideoAttach video;
		private VideoAlbum video_album;
		private MediaData media_data;
		private HotRadioItem hot_station;
		private Plugin plugin;
		private List<String> words;

		public String getSchema() {
			return Str.from(schema);
		}

		public String getContentId() {
			return content_id == null ? "" : content_id;
		}

		/**
		 * Numeric form of content_id, parsed by NumberUtil.stol; getContentId gives the raw string
		 * instead, with null mapped to an empty string.
		 */
		public long getContentIdLong() {
			return NumberUtil.stol(content_id);
		}

		public MediaData getMediaData() {
			return media_data == null ? new MediaData() : media_data;
		}

		public int getContent_type() {
			return content_type;
		}

		public int getSubtype() {
			return subtype;
		}

		public int getType() {
			return type;
		}

		public List<String> getWords() {
			return words;
		}

		public String getId() {
			return id == null ? "" : id;
		}

		/**
		 * Each fallback object below is created per call and never stored, so changes made to it
		 * are lost, and two calls return different instances while the field is null.
		 */
		public Brand getBrand() {
			return brand == null ? new Brand() : brand;
		}

		public Audio getAudioAlbum() {
			return audio_album == null ? new Audio() : audio_album;
		}

		public Audio getAudio() {
			return audio == null ? new Audio() : audio;
		}

		public Topic getTopic() {
			return topic == null ? new Topic() : topic;
		}

		public VideoAttach getVideo() {
			return video == null ? new VideoAttach() : video;
		}

		public VideoAlbum getVideoAlbum() {
			return video_album == null ? new VideoAlbum() : video_album;
		}

		public HotRadioItem getHotStation() {
			return hot_station == null ? new HotRadioItem() : hot_station;
		}

		public Plugin getPlugin() {
			return plugin == null ? new Plugin() : plugin;
		}

		/**
		 * Playable only when media data exists, MediaData.isLegal accepts it and its type is not
		 * 5. Unlike getMediaData, this reads the raw field, so a missing media_data yields false
		 * instead of testing an empty MediaData.
		 */
		public boolean canPlay() {
			return media_data != null && media_data.isLegal() && media_data.getType() != 5;
		}
	}

	public static class Plugin implements Serializable {
		public String subject;
		public String producer;
		public String img_path;
	}

	/**
	 * 品牌
	 */
	public static class Brand implements Serializable {
		public String brand_name;//名字
		public String img_path;
		public String type_img;//类型标签
		public int is_live;//是否在直播（0:否 1:是）
		public String producer;//主播姓名
		public String intro;//说明
	}

	/**
	 * 音频专辑、节目
	 */
	public static class Audio implements Serializable {
		public String subject;
		public String producer;
		public String img_path;
		public String intro;// 说明
		public String count;
	}

	/**
	 * 视频专辑、节目
	 */
	public static class VideoAlbum implements Serializable {
		public String subject;
		public String producer;
		public String img_path;
		public String count;//视频数量
	}

	/**
	 * 话题
	 */
	public static class Topic implements Serializable {
		public String subject;
		public String producer;
		public String post_time;
		private User publisher;
		public String content;

		/**
		 * Same null fallback as the Content getters: a fresh User that is not kept.
		 */
		public User getPublisher() {
			return publisher == null ? new User() : publisher;
		}
	}

	public static class User implements Serializable {
		public String img_path;
		public String rank_img;
		public String user_name;
	}
}
