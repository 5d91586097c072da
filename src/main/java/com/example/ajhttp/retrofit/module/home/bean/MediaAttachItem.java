/*
 * Describes one media attachment: a URL, plus a duration string parsed to int on each read. It
 * also keeps local playback state, a playing flag and a start stamp that getBaseTime sets lazily.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import android.os.SystemClock;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.io.Serializable;

public class MediaAttachItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private String url;
	private String duration;
	private boolean lcIsPlaying;
	private long lcLastElapsedRealtime;

	public String getUrl() {
		return url == null ? "" : url;
	}
	
	public int getDuration() {
		return NumberUtil.stringToInt(duration);
	}

	public boolean lcIsPlaying() {
		return lcIsPlaying;
	}

	public void setLcIsPlaying(boolean lcIsPlaying) {
		this.lcIsPlaying = lcIsPlaying;
	}

	public long getLcLastElapsedRealtime() {
		return lcLastElapsedRealtime;
	}

	public void setLcLastElapsedRealtime(long lcLastElapsedRealtime) {
		this.lcLastElapsedRealtime = lcLastElapsedRealtime;
	}

	/**
	 * While playing, the first call stores SystemClock.elapsedRealtime() and later calls return
	 * that same value. For example, a first call at 5000 ms stores and returns 5000. When not
	 * playing this returns 0.
	 */
	public long getBaseTime() {
		if (lcIsPlaying) {
			if (lcLastElapsedRealtime > 0) {
				return lcLastElapsedRealtime;
			} else {
				return lcLastElapsedRealtime = SystemClock.elapsedRealtime();
			}
		}
		return 0;
	}

	/**
	 * Stopping clears the stamp so the next play gets a fresh one; setLcIsPlaying changes only the
	 * flag.
	 */
	public void toggle(boolean isPlay) {
		lcIsPlaying = isPlay;
		if (!lcIsPlaying) {
			lcLastElapsedRealtime = 0;
		}
	}
}
