/*
 * Issues media list requests through a service and keeps one Call per request kind. Each getter
 * cancels the stored call of its kind, then stores the new Call the service returns; results
 * arrive through the callback. cancelAll cancels all five stored calls, and requests of different
 * kinds never cancel each other.
 */
package org.velbevik.feature.rongyao.api;

import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.FreqProgramList;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.feature.rongyao.player.bean.MusicInfo;
import org.velbevik.feature.rongyao.player.bean.PlayItemBean;

import retrofit2.Call;

/**
 * Each field holds the latest Call of one request kind and is replaced on every new request of
 * that kind.
 */
public class MediaModel extends BaseModel<MediaServiceImpl> {
	private Call mCallGetProgramMusic,mCallGetPlayList,mCallGetFrequencyProgramList,mCallGetAlbumAudioList,mCallGetHotRadioContentList;

	public MediaModel() {
		// The service implementation comes from the shared AjRetrofit instance.
		mService = AjRetrofit.getInstance().getServiceImpl(MediaServiceImpl.class);
	}

	@Override
	public void cancelAll() {
		// Covers the same five fields the getters write.
		cancel(mCallGetPlayList);
		cancel(mCallGetFrequencyProgramList);
		cancel(mCallGetHotRadioContentList);
		cancel(mCallGetProgramMusic);
		cancel(mCallGetAlbumAudioList);
	}

	/**
	 * 获取热门电台内容列表
	 * */
	public void getHotRadioContentList(Map<String, String> params, AjCallback<ArrayList<PlayItemBean>> callback) {
		// Cancelling first keeps a slower earlier response from arriving after a newer one, and
		// keeps the older call reachable until it is cancelled.
		cancel(mCallGetHotRadioContentList);
		mCallGetHotRadioContentList = mService.getHotRadioContentList(params,callback);
	}

	/**
	 * 获取电台节目音频接口
	 * */
	public void getRadioPlayList(long fmid ,AjCallback<FreqProgramList> callback) {
		cancel(mCallGetFrequencyProgramList);
		// fmid is passed straight through to the service.
		mCallGetFrequencyProgramList = mService.getRadioPlayList(fmid,callback);
	}

	/**
	 * 获取播放列表接口
	 * */
	public void getPlayList(HashMap<String, Object> params, AjCallback<ArrayList<PlayListItem>> callback) {
		cancel(mCallGetPlayList);
		mCallGetPlayList = mService.getPlayList(params,callback);
	}


	/**
	 * 获取节目的音乐列表接口
	 */
	public void getProgramMusic(HashMap<String, Object> params, AjCallback<ArrayList<MusicInfo>> callback) {
		cancel(mCallGetProgramMusic);
		mCallGetProgramMusic = mService.getProgramMusic(params,callback);
	}

	/***
	 * 获取专辑音频列表
	 * */
	public void getAlbumAudioList(HashMap<String, Object> params, AjCallback<ArrayList<AudioLibraryItem>> callback) {
		cancel(mCallGetAlbumAudioList);
		mCallGetAlbumAudioList = mService.getAlbumAudioList(params,callback);
	}
}
