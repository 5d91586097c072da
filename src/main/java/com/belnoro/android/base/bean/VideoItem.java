/*
 * Describes one video rendition: URL, pixel size, file size and a status string, with reset
 * letting the object serve again as an empty placeholder.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

/**
 * 视频信息
 */
@SuppressWarnings("serial")
public class VideoItem implements Serializable {

	public String url;
	
	public int width;
	public int height;
	public String size;
	public String videoStatus;	//0:正常, 1:转码中, 2:转码失败
	
	public VideoItem reset() {
		this.url = "";
		this.width = 0;
		this.height = 0;
		this.size = "";
		this.videoStatus = "";
		return this;
	}

	public String getVideoStatus() {
		return videoStatus == null?"":videoStatus;
	}

	public String getUrl() {
		return url == null?"":url;
	}

	public String getSize() {
		return size;
	}

	/**
	 * 视频是否转码中
	 */
	public boolean isTranscoding() {
		// True for status "1" or "2"; "0", empty or null give false.
		return "1".equalsIgnoreCase(videoStatus) || "2".equalsIgnoreCase(videoStatus);
	}

	public float getAspectRatio() {
		if (height != 0) {
			// 1920 by 1080 gives about 1.78; zero height gives 1.0 instead of dividing by zero.
			return (float) width / (float) height;
		}
		return 1.0f;
	}
}
