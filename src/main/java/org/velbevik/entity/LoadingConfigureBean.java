/*
 * Describes one image configuration with the fields in the class comment: an id, an image path, a
 * display duration, and start and end times, all held as strings. isLegal checks that all five are
 * present, and isLegalTime checks that the current time falls inside the window. The integer
 * getters parse the string fields through NumberUtil, and the string getters pass them through
 * StringUtils.getStringData.
 */
package org.velbevik.entity;

import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;

import java.io.Serializable;

/**
 * "id": "20150508163551", "imgpath": ..., "duration": 5,
 * "start_time": 1467339429, end_time": 1467339824
 */
public class LoadingConfigureBean implements Serializable {
	private String id;
	private String imgpath;
	private String duration;
	private String start_time;
	private String end_time;
	/**
	 * A local flag set through setDownloaded; isLegal and isLegalTime do not check it.
	 */
	private boolean isDownloaded;
	private String schema;

	public String getSchema() {
		return schema == null ? "" : schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public long getIntegerId() {
		return NumberUtil.stringToLong(id);
	}

	public String getId() {
		return StringUtils.getStringData(id);
	}

	public String getImgpath() {
		return StringUtils.getStringData(imgpath);
	}

	/**
	 * Clamps negative parsed durations to 0, so "-3" yields 0 and "5" yields 5.
	 */
	public int getIntegerDuration() {
		if (NumberUtil.stringToInt(duration) < 0) {
			return 0;
		}
		return NumberUtil.stringToInt(duration);
	}

	public String getDuration() {
		return StringUtils.getStringData(duration);
	}

	public String getStart_time() {
		return StringUtils.getStringData(start_time);
	}

	public String getEnd_time() {
		return StringUtils.getStringData(end_time);
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public void setDownloaded(boolean downloaded) {
		isDownloaded = downloaded;
	}

	/**
	 * 时间和图片信息完整
	 * 
	 * @return
	 */
	public boolean isLegal() {
		if (StringUtils.isEmptyData(id) || StringUtils.isEmptyData(imgpath)
				|| StringUtils.isEmptyData(duration)
				|| StringUtils.isEmptyData(start_time)
				|| StringUtils.isEmptyData(end_time)) {
			return false;
		}
		return true;
	}

	/**
	 * 是否在有效期内
	 * 
	 * @return
	 */
	public boolean isLegalTime() {
		// Takes the current time in seconds, the unit of the ten-digit sample start_time and
		// end_time values. Both bounds are inclusive, so a time equal to st or et counts as inside
		// the window.
		long time = System.currentTimeMillis() / 1000;
		long st = TimeUtils.getLongTime(start_time);
		long et = TimeUtils.getLongTime(end_time);
		if (time >= st && time <= et) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "LoadingConfigureBean{" + "id='" + id + '\'' + ", imgpath='"
				+ imgpath + '\'' + ", duration='" + duration + '\''
				+ ", start_time='" + start_time + '\'' + ", end_time='"
				+ end_time + '\'' + ", isDownloaded=" + isDownloaded + '}';
	}
}
