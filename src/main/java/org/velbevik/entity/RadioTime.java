/*
 * Describes a broadcast slot by its begin and end clock strings and derives its length, whether it
 * is on air now, the time until it starts and the time it has run. Each method parses the strings
 * again, so they must match the pattern that method uses.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RadioTime implements Serializable {
	private static final long serialVersionUID = -2364626379062462965L;

	public String timeBegin;
	public String timeEnd;
	/** 直播的时长（毫秒表示） **/
	public long mTotalTime;
	/** 时长达到该数值（11小时）即视为全天直播 **/
	public static final int AUDIO_LIVING_DURATION = 39600000;
	/** 毫秒计算的跳过直播的片头数 **/
	public int skipHead;
	/** toLive =0 表示直播 **/
	public long toLive;

	public boolean isToLive() {
		return toLive == 0l;
	}

	/**
	 * Returns mTotalTime when positive; otherwise it parses "HH:mm" times, stores end minus begin
	 * in mTotalTime, and later calls reuse that value. A negative gap is taken to cross midnight:
	 * 22:00 to 02:00 gives -20 h plus 24 h, 14400000 ms. Null times or a parse failure give 0.
	 */
	public long getDuration() {
		long result = 0;
		if (mTotalTime > 0) {
			result = mTotalTime;
		} else {
			if (timeBegin != null && timeEnd != null) {
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				try {

					Date d1 = sdf.parse(timeBegin);
					Date d2 = sdf.parse(timeEnd);
					mTotalTime = d2.getTime() - d1.getTime();
					if (mTotalTime < 0) {
						mTotalTime += 24 * 3600 * 1000;
					}
					result = mTotalTime;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * True when the current hour and minute lie between begin and end, both ends included, so a
	 * 08:00 to 10:00 slot still counts at 10:00. The current time is parsed from "H:m" so all
	 * three dates share one base day.
	 */
	public boolean isLiveDuration() {
		boolean isLive = false;
		if (timeBegin != null && timeEnd != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			try {
				Date d1 = sdf.parse(timeBegin);
				Date d2 = sdf.parse(timeEnd);
				Date curDate = new Date(System.currentTimeMillis());
				String sh = String.valueOf(curDate.getHours());
				String sm = String.valueOf(curDate.getMinutes());
				Date d3 = sdf.parse(sh + ":" + sm);
				if (!d3.before(d1) && !d3.after(d2)) {
					isLive = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return isLive;
	}

		//距离直播开始的秒数：直播中输出0，已结束输出-1
	public int leaveLiveDuration() {
		int leave = -1;
		if (timeBegin != null && timeEnd != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			try {
				Date d1 = sdf.parse(timeBegin);
				Date d2 = sdf.parse(timeEnd);
				Date curDate = new Date(System.currentTimeMillis());
				String sh = String.valueOf(curDate.getHours());
				String sm = String.valueOf(curDate.getMinutes());
				Date d3 = sdf.parse(sh + ":" + sm);
				if (d3.before(d1)) {
					// Counts whole hours and minutes only: begin 20:30 at 19:45 gives 73800 -
					// 71100 = 2700 seconds. The end is exclusive here, so exactly at end time the
					// result is -1.
					leave = d1.getHours() * 60 * 60 + d1.getMinutes() * 60 - d3.getHours() * 60 * 60 - d3.getMinutes() * 60;
				} else if (!d3.before(d1) && d3.before(d2)) {
					leave = 0;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return leave;
	}

//	计算直播进度
	public long remainLiveTime() {
		long remain = 0L;
		if (timeBegin != null && timeEnd != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			try {
				Date d1 = sdf.parse(timeBegin);
				long hh1 = d1.getHours() * 60 * 60 + d1.getMinutes() * 60 + d1.getSeconds();
				
				Date curDate = new Date(System.currentTimeMillis());
				int hh2 = curDate.getHours()*60*60 + curDate.getMinutes()*60;
				long hh3 = hh2 + curDate.getSeconds();
				remain = 1000 * (hh3-hh1);
			} catch (Exception e) {

			}
		}
		return remain;
	}

	/**
	 * Slots of at least 11 hours count as all-day; the getDuration call may fill mTotalTime.
	 */
	public boolean isLive24() {
		return getDuration() >= AUDIO_LIVING_DURATION;
	}
}
