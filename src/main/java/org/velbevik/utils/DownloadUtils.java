/*
 * Static helpers for AudioTable and PlayListItem data: they cut a time fragment out of an
 * underscore-separated string or a bare file name out of a URL, show a fixed network-error toast,
 * copy an AudioTable into a new PlayListItem, and find where a matching item sits in a playlist.
 * Nothing is kept between calls.
 */
package org.velbevik.utils;

import com.belnoro.android.support.frame.utils.ToastUtil;

import android.content.Context;

import java.util.ArrayList;

import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.bean.PlayListItem;

/**
 * 
 * 下载工具类
 *
 */
public class DownloadUtils {
	
	//按"_"分割字符串，取出其中的时间部分
	public static String parserTimeWithoutFormat(String date) {
		// Errors below, such as too few parts or a part too short for substring, are caught and
		// return this empty string; a null date throws from split, which runs outside the try.
		String result = "";
		String[] array = date.split("_");
		try {
			if (array.length >= 3) {
				// With three or more parts, "x_AB_CDEF" gives "AB" + "CD" + ":" + "EF" =
				// "ABCD:EF"; parts after the third are ignored.
				result = array[1] + array[2].substring(0, 2) + ":" + array[2].substring(2);
			} else {
				// With only one part, array[1] throws and the empty result is returned.
				result = array[1].substring(0, 8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//截取url中最后一个"/"与最后一个"."之间的文件名，例：/ajcenter/use.jpg--->use
	public static String getUrlFileName(String url) {
		try {
			if (url != null && !url.equals("")) {
				if (url.contains("/") && url.contains(".")) {
					// A last '.' that comes before the last '/', as in "a.b/c", makes substring
					// throw, and the empty string is returned.
					return url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return "";
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return "";
	}
	
	//提示网络不给力
	public static void toastErrorInfo(Context context) {
		ToastUtil.showToast(context,"网络现在不给力，请稍后再试~");
	}
	
	
	/**
	 * audioInfo->playListItem
	 * @param audioInfo
	 */
	public static PlayListItem convertToPlayListItem(AudioTable audioInfo) {
		PlayListItem item = new PlayListItem();
		// getProgram() must be non-null; nine fields come from the program, the rest from the
		// audio row, and live is always set to 0.
		item.programId = audioInfo.getProgram().getProgramId();
		item.name = audioInfo.getProgram().getName();
		item.imgPath = audioInfo.getProgram().getImgPath();
		item.intro = audioInfo.getProgram().getIntro();
		item.presenter = audioInfo.getProgram().getPresenter();
		item.producer = audioInfo.getProgram().getProducer();
		item.programType = audioInfo.getProgram().getProgramType();
		item.schedule = audioInfo.getProgram().getSchedule();
		item.shareIntro = audioInfo.getProgram().getShareIntro();
		item.type = audioInfo.getType();
		item.liveUrl = audioInfo.getPlayAddress();
		item.subject = audioInfo.getSubject();
		item.subTitle = audioInfo.getSubTitle();
		item.url = audioInfo.getUrl();
		item.liveTime = audioInfo.getLiveTime();
		item.skipHead = audioInfo.getSkipHead();
		item.phid = audioInfo.getPhid();
		item.shareUrl = audioInfo.getShareUrl();
		item.id = audioInfo.getId();
		item.topicId = audioInfo.getTopicId();
		item.live = 0;
		return item;
	}
	
	//进行AudioInfo与playListItem之间的比较
	public static int getIndexOfArray(ArrayList<PlayListItem> items, AudioTable audioInfo) {
		int result = -1 ;
		if (null != items && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				PlayListItem playListItem = items.get(i);
				// The first index where every listed field is equal is returned; intro, subject
				// and subTitle are not compared, and a null string field on the list item throws.
				// A null or empty list, or no match, gives -1.
				if (playListItem.programId == audioInfo.getProgram().getProgramId()
						&& playListItem.name.equals(audioInfo.getProgram().getName())
						&& playListItem.imgPath.equals(audioInfo.getProgram().getImgPath())
						&& playListItem.producer.equals(audioInfo.getProgram().getProducer())
						&& playListItem.presenter.equals(audioInfo.getProgram().getPresenter())
						&& playListItem.schedule.equals(audioInfo.getProgram().getSchedule())
						&& playListItem.programType.equals(audioInfo.getProgram().getProgramType())
						&& playListItem.shareIntro.equals(audioInfo.getProgram().getShareIntro())
						&& playListItem.liveUrl.equals(audioInfo.getLiveUrl())
						&& playListItem.liveTime.equals(audioInfo.getLiveTime())
						&& playListItem.topicId == audioInfo.getTopicId()
						&& playListItem.skipHead == audioInfo.getSkipHead()
						&& playListItem.phid == audioInfo.getPhid()
						&& playListItem.shareUrl.equals(audioInfo.getShareUrl())
						&& playListItem.type.equals(audioInfo.getType())
						&& playListItem.url.equals(audioInfo.getUrl())
						&& playListItem.id == audioInfo.getId()
						) {
					return i;
				}
			}
		}
		return result;
	}
}
