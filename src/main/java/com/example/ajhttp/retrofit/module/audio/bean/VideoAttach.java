/*
 * Describes one video attachment: id, title, cover, duration, and up to three renditions at 360,
 * 480 and 720, each an Item with its own URL and size. Numeric fields stay Strings and are parsed
 * by the getters. The aspect ratio and the URL list both prefer the highest rendition present.
 * videoSetting holds JSON text from which a link URL is read.
 */
package com.example.ajhttp.retrofit.module.audio.bean;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAttach implements Serializable{

	private String videoSetting;

	/**
	 * Parses videoSetting as JSON and reads its "link_url" key. Bad JSON or a missing key throws
	 * JSONException, which is printed and leaves the result "", as does a null setting.
	 */
	public String getVideoSettingUrl() {
		String url = "";
		try {
			url = videoSetting == null ? "" : StringUtils.getStringData(new JSONObject(videoSetting).getString("link_url"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}

	public String getVideoSetting() {
		return videoSetting == null ? "" : videoSetting;
	}

	public void setVideoSetting(String videoSetting) {
		this.videoSetting = videoSetting;
	}

	public String videoId;
	public long getVideoId() {
		return NumberUtil.stringToLong(videoId);
	}

	public String title;
	public String getTitle() {
		return title == null ? "" : title;
	}

	public String img;
	public String getImg() {
		return img == null ? "" : img;
	}

	public String duration;
	public long getDuration() {
		return NumberUtil.stringToLong(duration);
	}

	public Item live360;
	public Item getLive360() {
		return live360;
	}

	public Item live480;
	public Item getLive480() {
		return live480;
	}

	public Item live720;
	public Item getLive720() {
		return live720;
	}

	/**
	 * Uses the ratio of the first rendition present, checked in the order 720, 480, 360, and
	 * returns 1.0 when none is set.
	 */
	public float getAspectRatio() {
		if (live720 != null) {
			return live720.getAspectRatio();
		} else if (live480 != null) {
			return live480.getAspectRatio();
		} else if (live360 != null) {
			return live360.getAspectRatio();
		}
		return 1.0f;
	}

	/**
	 * Lists URLs from highest to lowest rendition and skips missing ones. With no renditions the
	 * list is empty, and an Item whose url is null adds "".
	 */
	public ArrayList<String> getUrls() {
		ArrayList<String> urlList = new ArrayList<>();
		if (live720 != null) {
			urlList.add(live720.getUrl());
		}
		if (live480 != null) {
			urlList.add(live480.getUrl());
		}
		if (live360 != null) {
			urlList.add(live360.getUrl());
		}
		return urlList;
	}

	/**
	 * Item is a non-static inner class, so each Item holds a reference to its VideoAttach, which
	 * is serialized along with it.
	 */
	public class Item implements Serializable {

		public String url;
		public String getUrl() {
			return url == null ? "" : url;
		}

		public String width;
		public String getWidth() {
			return width;
		}

		public String height;
		public String getHeight() {
			return height;
		}

		public String size;
		public String getSize() {
			return size;
		}

		/**
		 * Divides width by height; for example, "1280" and "720" give about 1.78. A height that
		 * parses to 0 returns 1.0 instead of dividing by zero.
		 */
		public float getAspectRatio() {
			float width = NumberUtil.stringToFloat(this.width);
			float height = NumberUtil.stringToFloat(this.height);
			if (height != 0) {
				return width / height;
			}
			return 1.0f;
		}
	}

}
