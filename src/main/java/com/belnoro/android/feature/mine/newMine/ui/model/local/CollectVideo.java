/*
 * Holds the video attachment list, count and album image path taken from a Topic for video
 * entries, with getters that replace null by an empty list or string.
 */
package com.belnoro.android.feature.mine.newMine.ui.model.local;

import com.belnoro.android.base.bean.VideoAttach;
import com.belnoro.android.feature.mine.newMine.ui.model.bean.Topic;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectVideo implements Serializable {
	/**
	 * The constructor never sets time, so it stays 0 unless setTime is called.
	 */
	private long time;
	private ArrayList<VideoAttach> videoAttachList;
	private String albumImgPath;
	private String count;

	/**
	 * The fallback list is new on each call and never stored, so items added to it are lost.
	 */
	public ArrayList<VideoAttach> getVideoAttachList() {
		return videoAttachList == null ? new ArrayList<>() : videoAttachList;
	}

	public void setVideoAttachList(ArrayList<VideoAttach> videoAttachList) {
		this.videoAttachList = videoAttachList;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getAlbumImgPath() {
		return albumImgPath == null ? "" : albumImgPath;
	}

	public void setAlbumImgPath(String albumImgPath) {
		this.albumImgPath = albumImgPath;
	}

	public String getCount() {
		return count == null ? "" : count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public CollectVideo(Topic topic) {
		if (topic == null)
			return;

		videoAttachList = topic.getVideoAttachList();
		count = topic.getCount();
		albumImgPath = topic.getAlbumImgPath();
	}
}
