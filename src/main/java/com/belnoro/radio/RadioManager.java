/*
 * A singleton that coordinates audio playback. UI requests (toggle, next, previous, album, live)
 * first decide whether to pause, resume or replay the current stream, or to fetch a new list
 * through RadioModel. When NetCheck says network use needs confirmation, a dialog stands in front
 * of playback before control reaches RadioHelper. RadioContext holds the shared state: list,
 * position, stream identity (ids, phId, type), play mode, radio time and completion flags. Player
 * status comes back through dispatchPlayStatus, which logs, notifies listeners, saves progress and
 * picks the next item on completion. init(Context) must run before any call that uses the helpers,
 * the audio manager or dialogs.
 */
package com.belnoro.radio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.belnoro.PlayStatus;
import com.belnoro.audio.AudioHelper;
import com.belnoro.audio.AudioPlayListener;
import com.belnoro.android.support.frame.utils.L;
import com.dalvofen.ajframe.utils.ListUtil;
import com.dalvofen.ajframe.utils.MatcherPattern;
import com.dalvofen.ajframe.utils.NumberUtil;
import com.dalvofen.ajframe.utils.StringUtils;
import com.dalvofen.ajframe.utils.TimeUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.module.audio.bean.AudioLibraryItem;
import com.example.ajhttp.retrofit.module.liveroom.bean.LiveInfo;
import com.example.ajhttp.services.communuty.model.topiclist.ShareInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.velbevik.activity.MyApplication;
import org.velbevik.callback.NavigateCallback;
import org.velbevik.controller.InitManager;
import org.velbevik.controller.LogAgent;
import org.velbevik.data.UserCenter;
import org.velbevik.db.DataBaseManager;
import org.velbevik.db.bean.AudioTable;
import org.velbevik.dialogs.MyDialogUtil;
import org.velbevik.dialogs.NetworkTipDialog;
import org.velbevik.dialogs.OnSelectListener;
import org.velbevik.entity.AlbumPlayInfo;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.entity.Point;
import org.velbevik.entity.RadioTime;
import org.velbevik.event.RadioListenerManager;
import org.velbevik.framework.data.DataManager;
import org.velbevik.http.OnResponse;
import org.velbevik.module.audiolibrary.ui.PaidAlbumPaidFragment;
import org.velbevik.module.download.model.IAudioDownloadImpl;
import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.user.ui.LoginFragment;
import org.velbevik.utils.NetCheck;
import org.velbevik.utils.ToastUtil;

public class RadioManager implements IRadio{

	/**
	 * Flags for the live-stream confirmation path, handled only by buildConfirmDialog(int,
	 * LiveInfo). Their values are distinct from the CONFIRM_ values 0 to 3, so DialogHelper
	 * receives a different type for each flow.
	 */
	private static final int PLAY_PHONE = 4;
	private static final int PLAY_TRADITIION = 5;
	
	/**
	 * These select what the confirmation dialog does on OK. PLAY calls playAudio(list, pos),
	 * RESUME calls resumeActual, REPLAY calls replay, and AUDIO_PLAY starts an AAC clip, but only
	 * in the public three-argument overload.
	 */
	public static final int CONFIRM_PLAY = 0;
	public static final int CONFIRM_RESUME = 1;
	public static final int CONFIRM_REPLAY = 2;
	public static final int CONFIRM_AUDIO_PLAY = 3;
	
	/**
	 * Created eagerly. The constructor builds only the context and the model, so no Android
	 * Context is needed until init.
	 */
	private static RadioManager mInstance = new RadioManager();
	private RadioContext mRadioContext;
	/**
	 * Stays null until init runs, and most playback and status methods dereference it.
	 */
	private RadioHelper mRadioHelper;
	private RadioModel mRadioModel;
	/**
	 * Events are dispatched by passing a method-name string and, in the array form, explicit
	 * parameter types. These strings match the two listener interfaces declared at the end of the
	 * class.
	 */
	private RadioListenerManager<OnRadioChangedListener> mRadioListenerManager = new RadioListenerManager<>();
	private RadioListenerManager<OnRadioTimeChangedListener> mRadioTimeListenerManager = new RadioListenerManager<>();
	private DialogHelper mDialogHelper;
	private AudioHelper mAudioHelper;
	private AudioManager mAudioManager;
	private MyAudioFocusChangeListener mAudioFocusChangeListener;
	
	private RadioManager() {
		mRadioContext = new RadioContext();
		mRadioModel = new RadioModel();
	}
	
	public static RadioManager getInstance() {
		return mInstance;
	}
	
	/**
	 * Builds the helpers that depend on a Context. Calling it again replaces them, and any
	 * audio-focus request still held by the previous listener instance is not abandoned by
	 * removeAudioFocus afterwards.
	 */
	public void init(Context context) {
		mRadioContext.setContext((context));
		mRadioHelper = new RadioHelper(mRadioContext);
		mAudioHelper = new AudioHelper(context);
		mAudioFocusChangeListener = new MyAudioFocusChangeListener();
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mDialogHelper = new DialogHelper();
	}
	
	/**
	 * Mode values 0 to 4 are read by nextAudio, prevAudio and handleOnPlayComplete. Any other
	 * value makes all three switches do nothing.
	 */
	public void changePlayMode(int mode) {
		mRadioContext.setPlayMode(mode);
	}
	
	public void setPlaySort(int sort) {
		mRadioContext.setPlaySort(sort);
	}
	
	public AudioHelper getAudioHelper() {
		return mAudioHelper;
	}
	
	public void requestAudioFocus() {
		if (mAudioManager != null && mAudioFocusChangeListener != null) {
			// Focus is requested for the music stream with permanent gain. init must run first,
			// otherwise this is a no-op.
			mAudioManager.requestAudioFocus(mAudioFocusChangeListener, 
					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
	}
	
	/**
	 * Uses the same listener instance that requestAudioFocus registered, so the system can match
	 * the abandon call to the earlier request.
	 */
	public void removeAudioFocus() {
		if (mAudioManager != null && mAudioFocusChangeListener != null) {
			mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
		}
	}
	
	/**
	 * A phone live session is not resumed through the helper. It is rebuilt from the current
	 * LiveInfo, which repeats the network check and resets the list.
	 */
	public void resumeAudio() {
		if (ILiveRoomImpl.getInstance().isPhone()) {
			playPhoneLive(ILiveRoomImpl.getInstance().getLiveInfo());
		} else {
			resume();
		}
	}
	
	/**
	 * With a valid index the item plays directly. Otherwise the out-of-range index is stored and
	 * nextAudio lets the current play mode choose a valid item starting from it.
	 */
	public void playAudio(int pos) {
		if (ListUtil.exist(getPlayListItems(), pos)) {
			singlePlay(mRadioContext.getPlayListItems(), pos);
		} else {
			mRadioContext.setPosition(pos);
			nextAudio();
		}
	}
	
	/**
	 * 下一首
	 */
	public void nextAudio() {
		// Modes 0, 1 and 3 all step forward through handleLoop, which wraps to the start. A manual
		// "next" in single-loop mode therefore still moves on. Mode 4 ignores the request.
		switch (mRadioContext.getPlayMode()) {
			case 0:
				handleLoop(getPlayListItem());
				break;
			case 1:							// 列表循环
				handleLoop(getPlayListItem());
				break;
			case 2:							// 列表随机
				handleListRandom();
				break;
			case 3:							// 单曲循环
				handleLoop(getPlayListItem());
				break;
			case 4:							// 单曲播放
				break;
		}
	}
	
	public void prevAudio() {
		// handlePrevAudio wraps from the first item to the last. Random mode picks any index, and
		// mode 4 ignores the request.
		switch (mRadioContext.getPlayMode()) {
			case 0:
				handlePrevAudio();
				break;
			case 1:							// 列表循环
				handlePrevAudio();
				break;
			case 2:							// 列表随机
				handleListRandom();
				break;
			case 3:							// 单曲循环
				handlePrevAudio();
				break;
			case 4:							// 单曲播放
				break;
		}
	}
	
	/**
	 * On success the time and 24-hour flag are stored and listeners are told. On failure both are
	 * cleared and listeners receive null, so they never keep a stale time.
	 */
	private void getProgramTime(long phId) {
		mRadioModel.getProgramTime(phId, new OnResponse<RadioTime>() {

			@Override
			public void onSuccess(RadioTime data, Object extra) {
				mRadioContext.setRadioTime(data);
				mRadioContext.setIsLive24(data.isLive24());
				mRadioTimeListenerManager.dispatchEvent("onRadioTimeChanged", data);
			}

			@Override
			public void onFailure(String msg) {
				mRadioContext.setRadioTime(null);
				mRadioContext.setIsLive24(false);
				// A null argument carries no runtime type, so the parameter type is passed
				// explicitly for the dispatcher to resolve the method.
				mRadioTimeListenerManager.dispatchEventWithArray("onRadioTimeChanged", new Object[]{null}, new Class<?>[]{RadioTime.class});
			}
		});
	}
	
	/**
	 * The ids, phId and type are written to the context only after a successful reply, so a failed
	 * request keeps the previous stream identity.
	 */
	private void getPlayList(final String ids, final String phId, final String type, final int pos) {
		mRadioModel.getPlayList(ids, phId, type, new OnResponse<ArrayList<PlayListItem>>() {

			@Override
			public void onSuccess(ArrayList<PlayListItem> data, Object extra) {
				mRadioContext.setIds(ids).setPhId(phId).setType(type);
				MyDialogUtil.pointToast(mRadioContext.getContext(), (Point) extra);
				// The same-stream test is repeated against the fetched list because a request with
				// different ids can still resolve to the stream already loaded. In that case it
				// toggles instead of restarting.
				boolean isSameStream = mRadioContext.isSameStream(data, pos);
				
				if(isSameStream) {
					if(isPause()) {
						resume();
					} else {
						pause();
					}
				} else {
					prepareToPlay(data, pos);
				}
			}

			@Override
			public void onFailure(String msg) {
				ToastUtil.showToast(mRadioContext.getContext(), msg);
			}
		});
	}
	
	/**
	 * Fetches an album page by page and accumulates the items in tempList. doPlay is false only
	 * when called from updatePlayList, which refreshes the list without starting playback.
	 */
	private void getAlbumAudioList(final long phId, final int pos, final boolean isChargeable, 
			final ShareInfo shareInfo, final ArrayList<PlayListItem> tempList, final boolean doPlay) {
		final int size = ListUtil.size(tempList);
		// Passes the page size 40 and the number of items already gathered. The chargeable flag is
		// sent as 1 or 0.
		mRadioModel.getAlbumAudioList(phId, 40, size, isChargeable ? 1 : 0, new AjCallback<ArrayList<AudioLibraryItem>>() {

			@Override
			public void onResponse(ArrayList<AudioLibraryItem> data) {
				// With no new items and nothing accumulated, a toast is shown and the current play
				// list is left untouched.
				if (!ListUtil.exist(data) && !ListUtil.exist(tempList)) {
					ToastUtil.showToast(mRadioContext.getContext(), "该专辑已经被删除");
					return;
				}
				
				boolean existTempList = ListUtil.exist(tempList);
				// The context list is emptied only when the fetch starts fresh, not on follow-up
				// pages.
				if (!existTempList) {
					mRadioContext.setPlayListItems(new ArrayList<PlayListItem>());
				}
				ArrayList<PlayListItem> list = new ArrayList<PlayListItem>();
				if (existTempList) {
					list.addAll(tempList);
				}
				for (AudioLibraryItem it : data) {
					list.add(ConvertHelper.convertToItem(it, phId, shareInfo));
				}
				// A reply shorter than 40 ends the paging. For an 85-track album, replies of 40,
				// 40 and 5 give 85 items. For exactly 80, a third request returns 0 and stops at
				// 80.
				if (data.size() < 40) {
					prepareToPlay(list, pos, doPlay);
				} else {
					getAlbumAudioList(phId, pos, isChargeable, shareInfo, list, doPlay);
				}
			}

			@Override
			public void onError(String code, String msg) {
				ToastUtil.showToast(mRadioContext.getContext(), msg);
				// On failure the position, never advanced for this request, is kept and the whole
				// list is marked as played through, so a completion handler does not keep advancing.
				mRadioContext.setIsAllPlayComplete(true);
			}
		});
	}
	
	/**
	 * Whatever list comes back is started from position 0 through the usual local-file and network
	 * checks.
	 */
	private void getSingleAudio(long phId, int topicType) {
		mRadioModel.getSingleAudio(phId, topicType, new OnResponse<ArrayList<PlayListItem>>() {

			@Override
			public void onSuccess(ArrayList<PlayListItem> data, Object extra) {
				prepareToPlay(data, 0);
			}

			@Override
			public void onFailure(String msg) {
				ToastUtil.showToast(mRadioContext.getContext(), msg);
			}
		});
	}
	
	/**
	 * Cancels pending model requests and closes dialogs. It does not stop playback.
	 */
	public void releaseOtherResource() {
		if (mRadioModel != null) {
			mRadioModel.cancelAll();
		}
		
		if (mDialogHelper != null) {
			mDialogHelper.dismissAll();
		}
	}

	@Override
	public void toggleAudio() {
		// Reuses the identity already stored in the context, so the choice between toggling and
		// refetching depends only on RadioContext.isSameStream.
		toggleAudio(mRadioContext.getIds(), mRadioContext.getPhId(), mRadioContext.getType(), mRadioContext.getPosition());
	}

	@Override
	public void toggleAudio(long phId) {
		// The phId form passes no ids and type "t". The ids form below passes no phId, and both
		// start at position 0.
		toggleAudio(null, String.valueOf(phId), "t", 0);
	}

	@Override
	public void toggleAudio(String ids, String type) {
		toggleAudio(ids, null, type, 0);
	}

	@Override
	public void togglePrograms(String programIds, int position) {
		if(programIds != null) {
			UserCenter.getInstance().setLoginChanged(false);
			toggleAudio(programIds, null, "p", position);
		}
	}
	
	@Override
	public void toggleProgram(long programId) {
		toggleAudio(String.valueOf(programId), null, "p", 0);
	}

	@Override
	public void toggleAudio(String ids, String phId, String type, int pos) {
		if(mRadioContext.isSameStream(ids, phId, type, pos)) {
			if(isPlaying()) {
				pause();
			} else {
				int netStatus = NetCheck.checkNetwork(mRadioContext.getContext());
				// The liveUrl is treated as a file path. A missing item or a missing file means
				// playback needs the network.
				if (getPlayListItem() == null || !new File(getPlayListItem().liveUrl).exists()) {
					if (netStatus == NetCheck.NETWORK_ERROR) {
						return;
					} else if (NetCheck.isNeedConfirm(netStatus)) {
						buildConfirmDialog(isPause() ? CONFIRM_RESUME : CONFIRM_REPLAY, mRadioContext.getPlayListItems(), mRadioContext.getPosition());	// 需要确认
						return;
					}
				}
				if(isPause()) {
					resume();
				} else {
					replay();
				}
			}
		} else {
			getPlayList(ids, phId, type, pos);
		}
	}
	
	@Override
	public void playPhoneLive(LiveInfo liveInfo) {
		if(checkNetState(PLAY_PHONE, liveInfo)) {
			return;
		}
		
		// A null LiveInfo or missing RTMP link ends the call after the network check, with nothing
		// changed.
		if(liveInfo != null && liveInfo.rtmpLink != null) {
			requestAudioFocus();
			mRadioContext.setIds(String.valueOf(liveInfo.topicId))
					.setPhId(String.valueOf(liveInfo.phId))
					.setType("p")
					.setPlayListItems(ConvertHelper.convertToList(liveInfo))
					.setPosition(0)
					.setRadioTime(null)
					.setIsAllPlayComplete(false);
			// The list was just replaced, so play is told it is not the same stream. Any AAC clip
			// is then stopped and listeners receive the new list at position 0.
			mRadioHelper.play(false);
			getAudioHelper().stopAudioAac();
			onStreamChanged();
			
			ILiveRoomImpl.getInstance().getAnimManager().setEnableAnimVoice(true);
		}
	}
	
	@Override
	public void playTraditionLive(LiveInfo liveInfo) {
		if(liveInfo == null) return;
		if(checkNetState(PLAY_TRADITIION, liveInfo)) {
			return;
		}
		
		String ids = String.valueOf(liveInfo.programId);
		String phId = "";
		String type = "p";
		int pos = 0;
		if(mRadioContext.isSameStream(ids, phId, type, pos)) {
			if(isPlaying()) {
				pause();
			} else {
				int netStatus = NetCheck.checkNetwork(mRadioContext.getContext());
				if (netStatus == NetCheck.NETWORK_ERROR) {
					return;
				} else if (NetCheck.isNeedConfirm(netStatus)) {
					buildConfirmDialog(isPause() ? CONFIRM_RESUME : CONFIRM_REPLAY, mRadioContext.getPlayListItems(), mRadioContext.getPosition());	// 需要确认
					return;
				}
				if(isPause()) {
					resume();
				} else {
					replay();
				}
			}
		} else {
			getPlayList(ids, phId, type, pos);
		}
	}
	
	@Override
	public void toggleAlbum(long albumPhId, ArrayList<PlayListItem> list, int pos, boolean isAlbumContinuity, boolean isChargeable, ShareInfo shareInfo) {
		boolean isEmptyList = (list == null || list.size() == 0);
		if ((isCurAudio(list, pos)) || (isCurAudio(albumPhId) && isEmptyList)) {	// 当前列表相等 或者 当前playlist中正在播放的专辑id相等(当前无list)
			if(isPlaying()) {
				pause();
			} else if (isPause()) {
				resume();
			} else {
				if (isEmptyList) {
					// Without a list, replay restarts the album from its first track instead of
					// the stored position.
					mRadioContext.setPosition(0);
				}
				
				replay();
			}
		} else {	// 新列表播放
			mRadioContext.setIsAlbumContinuity(isAlbumContinuity);
			
			if (ListUtil.exist(list, pos)) {
				prepareToPlay(list, pos);
			} else {
				getAlbumAudioList(albumPhId, pos, isChargeable, shareInfo, null, true);
			}
		}
	}
	
	@Override
	public void toggleAlbum(long albumPhId, ArrayList<PlayListItem> list, int pos, ShareInfo shareInfo) {
		toggleAlbum(albumPhId, list, pos, false, false, shareInfo);
	}

	@Override
	public void toggleAlbum(long albumPhId, ShareInfo shareInfo) {
		toggleAlbum(albumPhId, null, 0, shareInfo);
	}

	@Override
	public void toggleContinuityAlbum(ArrayList<AlbumPlayInfo> albumList, int position) {
		if(albumList == null || position >= albumList.size() || albumList.get(position) == null) {
			return;
		}
		
		mRadioContext.setAlbumList(albumList);
		mRadioContext.setAlbumPosition(position);
		AlbumPlayInfo info = mRadioContext.getAlbum();
		toggleAlbum(info.getPhid(), null, 0, true, false, info.getShareInfo());
	}
	
	@Override
	public void togglePaidAlbum(long albumPhId, ShareInfo shareInfo) {
		toggleAlbum(albumPhId, null, 0, false, true, shareInfo);
	}

	@Override
	public void togglePaidAlbum(long albumPhId, ArrayList<PlayListItem> list, int pos, ShareInfo shareInfo) {
		toggleAlbum(albumPhId, list, pos, false, true, shareInfo);
	}

	@Override
	public void toggleAudio(ArrayList<PlayListItem> list, int pos) {
		if(list == null || list.size() <= pos || pos < 0) {
			return ;
		}
		if(isCurAudio(list, pos)) {
			if(isPlaying()) {
				pause();
			} else if (isPause()) {
				resume();
			} else {
				replay();
			}
		} else {
			mRadioContext.resetParams();
			prepareToPlay(list, pos);
		}
	}

	@Override
	public void toggleSingleAudio(long phId, int topicType) {
		if (getCurrentPhid() == phId) {
			if(isPlaying()) {
				pause();
			} else if (isPause()) {
				resume();
			} else {
				mRadioContext.setPosition(0);
				replay();
			}
		} else {
			getSingleAudio(phId, topicType);
		}
	}
	
	/**
	 * Does nothing without a current item. Radio time is cleared so no stale program time is read
	 * until getProgramTime replies. Any AAC clip is stopped before focus is requested and the
	 * stream starts, so two sources do not play together.
	 */
	private void doPlay(boolean isSame) {
		if (mRadioContext.hasPlayListItem()) {
			mRadioContext.setRadioTime(null);
			logAudioStatus();
			getAudioHelper().stopAudioAac();
			requestAudioFocus();
			
			mRadioHelper.play(isSame);
			PlayListItem playListItem = mRadioContext.getPlayListItem();
			// Only programs reload time data. Listens are logged only for paid albums that were
			// bought.
			if (isProgram()) {	// 节目需要重新获取时间信息
				getProgramTime(playListItem.programId);
			}
			if (isPaidAlbum() && isPurchased()) {
				mRadioModel.logAudioListen(playListItem.albumPhId, playListItem.phid);
			}
			
			ILiveRoomImpl.getInstance().getAnimManager().setEnableAnimVoice(true);
		}
	}

	@Override
	public void pause() {
		pause(false);
	}
	
	@Override
	public void pause(boolean isPassivePause) {
		mRadioHelper.pause(isPassivePause);
		ILiveRoomImpl.getInstance().getAnimManager().setEnableAnimVoice(false);
	}

	@Override
	public void pauseAll() {
		pause();
		getAudioHelper().pausePlayingAac();
	}
	
	/**
	 * Resumes with no network check. It is reached only after resume decides no confirmation is
	 * needed, or after the user accepts the dialog.
	 */
	private void resumeActual() {
		getAudioHelper().stopAudioAac();
		requestAudioFocus();
		
		mRadioHelper.resume();
		ILiveRoomImpl.getInstance().getAnimManager().setEnableAnimVoice(true);
	}
	
	@Override
	public void resume() {
		int netStatus = NetCheck.checkNetwork(mRadioContext.getContext());	// 预判断网络
		if (!NetCheck.isNeedConfirm(netStatus) || isLocalFile(getPlayListItem())) {
			resumeActual();
			return;
		}
		
		buildConfirmDialog(CONFIRM_RESUME, mRadioContext.getPlayListItems(), mRadioContext.getPosition());	// 需要确认
	}

	@Override
	public void seek(long time) {
		mRadioHelper.seek(time);
	}
	
	@Override
	public void seek(long startTime, long endTime) {
		mRadioHelper.seek(startTime, endTime);
	}
	
	@Override
	public void replay() {
		mRadioHelper.stop();
		prepareToPlay(mRadioContext.getPlayListItems(), mRadioContext.getPosition());
	}

	@Override
	public void toLive() {
		mRadioHelper.stop();
		getPlayList(mRadioContext.getIds(), "", mRadioContext.getType(), mRadioContext.getPosition());
	}

	@Override
	public void stop() {
		mRadioHelper.stop();
	}
	
	@Override
	public void logAudioStatus() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("phId", getPlayListItem().phid);
		if (isProgram()) {
			map.put("t", "");
		} else {
			map.put("t", getPlayListItem().topicType);
		}
		
		DataManager.getInstance().getData("log_audio_status", null, map);
	}
	
	/**
	 * Used once the network question is settled. A paused same stream is resumed (resume may still
	 * prompt), and anything else goes to singlePlay with the same-stream flag.
	 */
	private void playAudio(ArrayList<PlayListItem> list, int pos) {
		boolean isSameStream = mRadioContext.isSameStream(list, pos);
		if(isSameStream && isPause()) {
			resume();
		} else {
			singlePlay(list, pos, isSameStream);
		}
	}
	
	private void singlePlay(ArrayList<PlayListItem> list, int pos) {
		boolean isSameStream = mRadioContext.isSameStream(list, pos);
		singlePlay(list, pos, isSameStream);
	}
	
	/**
	 * A null item for the index leaves all state unchanged. Any exception from the switch is
	 * printed and swallowed, so callers get no signal of failure.
	 */
	private void singlePlay(ArrayList<PlayListItem> list, int pos, boolean isSameStream) {
		try {
			PlayListItem playListItem = mRadioContext.getPlayListItem(list, pos);
			if (playListItem != null) {
				// 0.保存上次播放项播放播放进度
				PlayListItem tempItem = getPlayListItem();
				if (tempItem != null) {
					// Progress is stored in seconds. For example, 95,400 ms is saved as 95. A
					// finished item (state 2) stores its full music time, so the next start does
					// not resume near the end.
					long lastPlayTime = mRadioContext.getPlayStatus().getTime() / 1000;
					if (mRadioContext.getPlayStatus().getState() == 2) {
						lastPlayTime = tempItem.getMusicTime();
					}
					IAudioDownloadImpl.getInstance().setLastPlayTime(tempItem.shareUrl, lastPlayTime);
				}
				
				// 1.切换播放项
				mRadioContext.setIds(mRadioContext.getIds())
						.setPhId(String.valueOf(playListItem.phid))
						.setType(playListItem.type)
						.setPlayListItems(list)
						.setPosition(pos)
						.setPlayFrom(StringUtils.contains(playListItem.liveUrl, "http") ? 1 : 0)
						.setIsAllPlayComplete(false);
				onStreamChanged();
				doPlay(isSameStream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only items whose shareUrl is an http address are looked up in the download table. A playable
	 * download rewrites the caller's item in place, pointing liveUrl at the local file and
	 * correcting topicType.
	 */
	private boolean isLocalFile(PlayListItem item) {
		boolean isLocal = false;
		if (item != null && !TextUtils.isEmpty(item.shareUrl) && MatcherPattern.isHttp(item.shareUrl)) {
			AudioTable audio = DataBaseManager.getInstance().getAudiosByShareUrl(item.shareUrl);
			if (audio != null && audio.isCanPlay()) {
				item.liveUrl = audio.getPlayAddress();
				item.topicType = audio.getTopicType();	// 修正topicType
				isLocal = true;
			}
		}
		
		return isLocal;
	}
	
	private void prepareToPlay(ArrayList<PlayListItem> list, int pos) {
		prepareToPlay(list, pos, true);
	}
	
	private void prepareToPlay(ArrayList<PlayListItem> list, int pos, boolean doPlay) {
		// Evaluated even when doPlay is false, so the list item may have its URL switched to the
		// local file either way.
		boolean localFileFlag = ListUtil.exist(list, pos) && isLocalFile(list.get(pos));
		// This only replaces the list and position without playing. An out-of-range position
		// changes nothing.
		if (!doPlay) {	// 仅切换列表
			if (ListUtil.exist(list, pos)) {
				PlayListItem item = list.get(pos);
				mRadioContext.setIds(mRadioContext.getIds())
						.setPhId(String.valueOf(item.phid))
						.setType(item.type)
						.setPlayListItems(list)
						.setPosition(pos)
						.setPlayFrom(StringUtils.contains(item.liveUrl, "http") ? 1 : 0)
						.setIsAllPlayComplete(false);
			}
			
			return;
		}
		// Downloaded items skip the network check. A network error returns silently, and the
		// confirmation case defers playback to the dialog.
		if(!localFileFlag) {
			int netStatus = NetCheck.checkNetwork(mRadioContext.getContext());
			if (netStatus == NetCheck.NETWORK_ERROR) {
				return;
			} else if (NetCheck.isNeedConfirm(netStatus)) {
				buildConfirmDialog(CONFIRM_PLAY, list, pos);	// 需要确认
				return;
			}
		}
		
		playAudio(list, pos);
	}
	
	public boolean isPassivePause() {
		return mRadioContext.isIsPassivePause();
	}
	
	public boolean hasPlayListItem() {
		return getPlayListItem() != null;
	}
	
	public boolean isSameStream(ArrayList<PlayListItem> list, int pos) {
		return mRadioContext.isSameStream(list, pos);
	}
	
	public boolean isPlaying() {
		return mRadioHelper.isPlaying();
	}
	
	public boolean isPlaying(long phId) {
		// True only while playing, with a positive phId that matches either the item's own phid or
		// its album id.
		return isPlaying() && hasPlayListItem() && phId > 0 && (getPlayListItem().phid == phId || getPlayListItem().albumPhId == phId);
	}
	
	public boolean isPause() {
		return mRadioHelper.isPaused();
	}
	
	public boolean isPlayComplete() {
		return getPlayStatus().getState() == 2;
	}
	
	public boolean isStopped() {
		return getPlayStatus().getState() == 0;
	}
	
	/**
	 * Requires both the context flag set by the completion handlers and a player state of 2, so a
	 * new item clears it by starting to play.
	 */
	public boolean isAllPlayComplete() {
		return mRadioContext.isIsAllPlayComplete() && isPlayComplete();
	}
	
	/**
	 * Requires a current item, an identical list (checked by phid) and a matching phid at pos.
	 */
	private boolean isCurAudio(ArrayList<PlayListItem> list, int pos) {
		boolean isCurAudio = false;
		if (getPlayListItem() != null && isSameAudioList(list) && ListUtil.exist(list, pos)) {
			PlayListItem item = list.get(pos);
			if (item.phid == getPlayListItem().phid) {
				isCurAudio = true;
			}
		}
		return isCurAudio;
	}
	
	private boolean isCurAudio(long albumId) {
		return getPlayListItem() != null && getPlayListItem().albumPhId == albumId;
	}
	
	/**
	 * Returns -1 when not playing, so callers cannot tell a paused item from no item.
	 */
	public int getCurrentPhid() {
		return isPlaying() ? getCurrentPhid2() : -1;
	}
	
	/**
	 * 按phid逐项判断新列表与当前播放列表是否相同
	 * @param newList
	 * @return
	 */
	private boolean isSameAudioList(ArrayList<PlayListItem> newList) {
		// Lists match only if they have the same size and the same phid at every index. For
		// example, [7,8,9] against [7,9,8] fails at index 1. A null entry in the current list
		// counts as a mismatch, and two empty lists match.
		boolean isSame = true;
		ArrayList<PlayListItem> oldList = getPlayListItems();
		if (ListUtil.size(newList) == ListUtil.size(oldList)) {
			for (int i = 0; i < oldList.size(); i++) {
				PlayListItem oldItem = oldList.get(i);
				if (!ListUtil.exist(newList, i) || oldItem == null || oldItem.phid != newList.get(i).phid) {
					isSame = false;
					break;
				}
			}
		} else {
			isSame = false;
		}
		return isSame;
	}
	
	public int getCurrentPhid2() {
		return getPlayListItem() != null ? (int) getPlayListItem().phid : -1;
	}
	
	/**
	 * True means a dialog was shown and the caller must stop. Its OK handler replays the live
	 * call.
	 */
	private boolean checkNetState(int flag, LiveInfo liveInfo) {
		int netStatus = NetCheck.checkNetwork(mRadioContext.getContext());
		if (NetCheck.isNeedConfirm(netStatus)) {
			buildConfirmDialog(flag, liveInfo);	// 需要确认
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Listener exceptions are printed and swallowed, so a failing listener cannot interrupt the
	 * play sequence that called this.
	 */
	private void onStreamChanged() {
		try {
			if(mRadioListenerManager != null) {
				mRadioListenerManager.dispatchEventWithArray("onStreamChanged", new Object[]{mRadioContext.getPlayListItems(), mRadioContext.getPosition()}, new Class<?>[]{ArrayList.class, int.class});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void onPlayStatusChanged() {
		try {
			if(mRadioListenerManager != null) {
				mRadioListenerManager.dispatchEventWithArray("onPlayStatusChanged", new Object[]{mRadioContext.getPlayStatus()}, new Class<?>[]{PlayStatus.class});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addOnRadioChangedListener(OnRadioChangedListener eventListener) {
		mRadioListenerManager.addEventListener(eventListener);
	}

	public void removeOnRadioChangedListener(OnRadioChangedListener eventListener) {
		mRadioListenerManager.removeEventListener(eventListener);
	}
	
	public void addOnRadioTimeChangedListener(OnRadioTimeChangedListener eventListener) {
		mRadioTimeListenerManager.addEventListener(eventListener);
	}
	
	public void removeOnRadioTimeChangedListener(OnRadioTimeChangedListener eventListener) {
		mRadioTimeListenerManager.removeEventListener(eventListener);
	}
	
	public boolean isLive24() {
		return mRadioContext.isLive24();
	}
	
	public boolean isGetLiveState() {
		return mRadioHelper.isGetLiveState();
	}
	
	public boolean isLiveState() {
		return mRadioHelper.isLiveState();
	}

	public boolean isLiveRoom() {
		PlayListItem item = getPlayListItem();
		return item != null && item.existLiveRoom();
	}
	
	public void setLiveTotalDuration(long duration) {
		mRadioHelper.setLiveTotalDuration(duration);
	}
	
	public long getLiveTotalDuration() {
		return mRadioHelper.getLiveTotalDuration();
	}

	/**
	 * In live state the helper's total is refreshed from radio time and negatives become 0. Phone
	 * live and 24-hour streams report the current position as the duration. For AAC the musicTime
	 * string is read as seconds, so "180" gives 180000 ms. Otherwise the player duration is used,
	 * falling back to radio time when the player reports 0.
	 */
	public long getTotalDuration() {
		long duration = 0;
		
		if (mRadioContext.getRadioTime() != null && isLiveState()) {
			setLiveTotalDuration(mRadioContext.getRadioTime().getDuration());
		} 
		if (isLiveState()) {
			duration = getLiveTotalDuration();
			if (duration <= 0) {
				duration = 0;
			}
		} else {
			if (ILiveRoomImpl.getInstance().isPhone() || isLive24()) {
				duration = mRadioContext.getPlayStatus().getTime();
			} else {
				if (isAacAudio(getPlayListItem())) {
					duration = NumberUtil.stringToLong(getPlayListItem().musicTime) * 1000;
				} else if (mRadioContext.getPlayStatus() != null) {
					if (mRadioContext.getPlayStatus().getDuration() == 0) {
						if (mRadioContext.getRadioTime() == null) {
							duration = 0;
						} else { 
							duration = mRadioContext.getRadioTime().getDuration();
						}
					} else {
						duration = mRadioContext.getPlayStatus().getDuration();
					}
				}
			}
		}
		
		return duration;
	}
	
	public String getType() {
		return mRadioContext.getType();
	}
	
	public boolean isTopic() {
		return mRadioContext.isTopic();
	}
	
	public boolean isProgram() {
		return mRadioContext.isProgram();
	}
	
	public boolean isAlbum() {
		PlayListItem item = getPlayListItem();
		return item != null && item.isAlbumAudio();
	}
	
	public boolean isReview() {
		PlayListItem item = getPlayListItem();
		return item != null && item.isReview();
	}
	
	public boolean isProgramPlaying(long programId) {
		return getPlayingProgramId() == programId && isProgram();
	}
	
	public boolean isChargeable() {
		PlayListItem item = getPlayListItem();
		return item != null && item.isChargeable();
	}
	
	public boolean isPurchased() {
		PlayListItem item = getPlayListItem();
		return item != null && item.isPurchased();
	}
	
	/**
	 * 获取直播吧播放节目id
	 * @return
	 */
	public long getPlayingProgramId() {
		// Returns -1 during a phone live session, when not playing, or for topics.
		return !ILiveRoomImpl.getInstance().isPhone() && isPlaying() && !isTopic() ? getProgramId2() : -1;
	}
	
	/**
	 * 获取程序保存的programId
	 * @return
	 */
	public long getProgramId() {
		return isTopic() ? -1 : getProgramId2();
	}
	
	public long getProgramId2() {
		return getPlayListItem() != null ? getPlayListItem().programId : -1;
	}
	
	public long getCurPlayingAlbumId() {
		return isPlaying() ? getAlbumId() : -1;
	}
	
	public long getAlbumId() {
		return getPlayListItem() != null ? getPlayListItem().albumPhId : -1;
	}
	
	public PlayStatus getPlayStatus() {
		return mRadioContext.getPlayStatus();
	}
	
	public RadioTime getRadioTime() {
		return mRadioContext.getRadioTime();
	}
	
	/**
	 * Phone live takes priority. Without live-state information from the helper the type stays
	 * Unknown. Outside live state, an audio clip is Clip, a program is Review, and anything else
	 * is Other.
	 */
	public RadioContext.PlayType getPlayType() {
		RadioContext.PlayType playType = RadioContext.PlayType.Unknown;
		if (ILiveRoomImpl.getInstance().isPhone()) {
			playType = RadioContext.PlayType.LivePhone;
		} else if (isGetLiveState()) {
			if (isLiveState()) {
				// getRadioTime may be null here (it is cleared on every play and on a failed
				// lookup), and a live state with no time or non-positive duration stays Unknown.
				if (getRadioTime() != null && getRadioTime().getDuration() > 0) {
					if (isLive24()) {
						playType = RadioContext.PlayType.LiveRadio;
					} else {
						playType = RadioContext.PlayType.LiveTradition;
					}
				}
			} else {
				PlayListItem playListItem = getPlayListItem();
				if (playListItem != null && playListItem.isAudioClip()) {
					playType = RadioContext.PlayType.Clip;
				} else if (isProgram()){
					playType = RadioContext.PlayType.Review;
				} else {
					playType = RadioContext.PlayType.Other;
				}
			}
		} 
		
		return playType;
	}
	
	public void deletePlayListItem(PlayListItem item) {
		mRadioContext.deletePlayListItem(item);
	}
	
	public void clearPlayListItem() {
		mRadioContext.clearPlayListItem();
	}
	
	public ArrayList<PlayListItem> getPlayListItems() {
		return mRadioContext.getPlayListItems();
	}
	
	public boolean isPlayListEmpty() {
		return !ListUtil.exist(mRadioContext.getPlayListItems());
	}
	
	public void setPlayListItems(ArrayList<PlayListItem> items) {
		mRadioContext.setPlayListItems(items);
	}
	
	public PlayListItem getPlayListItem() {
		return mRadioContext.getPlayListItem();
	}
	
	public int getPosition() {
		return mRadioContext.getPosition();
	}
	
	public void setPosition(int pos) {
		mRadioContext.setPosition(pos);
	}
	
	public boolean isNetPlay() {
		return mRadioContext.isNetPlay();
	}
	
	public boolean isLocalPlay() {
		return mRadioContext.isLocalPlay();
	}
	
	/**
	 * Compares the download's play address with each item's liveUrl. This matches because
	 * isLocalFile rewrites liveUrl to that address. The argument and its address must be non-null.
	 */
	public boolean isAudioPlay(AudioTable audio){
		boolean isPlay = false;
		if(hasPlayListItem() && getPlayListItems().size() > 0){
			for(int j = 0; j < getPlayListItems().size(); j++){
				if(audio.getPlayAddress().equals(getPlayListItems().get(j).liveUrl)){
					isPlay = true;
					break;
				}
			}
		}
		return isPlay;
	}
	
	/**
	 * OK lifts the mobile-data restriction and then carries out the stored action. Cancel re-sends
	 * the unchanged status so listeners can refresh. The dialogs are dismissed in both cases, and
	 * CONFIRM_AUDIO_PLAY does nothing here.
	 */
	private void buildConfirmDialog(final int type, final ArrayList<PlayListItem> list, final int pos) {
		mDialogHelper.showConfirmDialog(type, new NetworkTipDialog.onClickListener() {
			
			@Override
			public void onClick(boolean isOK) {
				if (isOK) {
					MyApplication.getInstance().getNetStatusWatcher().allowAudioByFlow();
					if (type == CONFIRM_PLAY) {
						playAudio(list, pos);
					} else if (type == CONFIRM_RESUME) {
						resumeActual();
					} else if (type == CONFIRM_REPLAY) {
						replay();
					}
				} else {
					dispatchPlayStatus();
				}
				mDialogHelper.dismissAll();
			}
		});
	}
	
	/**
	 * Same shape as the list version, but OK reruns the live call that raised the dialog.
	 */
	private void buildConfirmDialog(final int flag, final LiveInfo liveInfo) {
		mDialogHelper.showConfirmDialog(flag, new NetworkTipDialog.onClickListener() {
			
			@Override
			public void onClick(boolean isOK) {
				if (isOK) {
					MyApplication.getInstance().getNetStatusWatcher().allowAudioByFlow();
					if (flag == PLAY_PHONE) {
						playPhoneLive(liveInfo);
					} else if (flag == PLAY_TRADITIION) {
						playTraditionLive(liveInfo);
					}
				} else {
					dispatchPlayStatus();
				}
				mDialogHelper.dismissAll();
			}
		});
	}
	
	/**
	 * The public variant for AAC clips. Only CONFIRM_AUDIO_PLAY starts the clip on OK, and other
	 * flags only lift the restriction and dismiss.
	 */
	public void buildConfirmDialog(final int flag, final String uri, final AudioPlayListener listener) {
		mDialogHelper.showConfirmDialog(flag, new NetworkTipDialog.onClickListener() {
			@Override
			public void onClick(boolean isOK) {
				if (isOK) {
					MyApplication.getInstance().getNetStatusWatcher().allowAudioByFlow();
					if (flag == CONFIRM_AUDIO_PLAY) {
						getAudioHelper().playAudioAac(uri, true, listener);
					}
				} else {
					dispatchPlayStatus();
				}
				mDialogHelper.dismissAll();
			}
		});
	}
	
	/**
	 * The start time is compared with elapsedRealtime in seconds, so it must be stored on that
	 * clock. It is skipped when the status has zero duration or the start time is negative. For
	 * example, a start of 5000 with a current value of 5003 switches a program to live, or, in the
	 * background, sets needToLive.
	 */
	void testLiveState(PlayStatus status) {
		long liveStartTime = mRadioContext.getLiveTime();
		if(status.getDuration() != 0 && liveStartTime >= 0) {
			long curTime = SystemClock.elapsedRealtime() / 1000;
			if(liveStartTime > 0 && curTime >= liveStartTime) {
				if(isProgram()) {
					if(!MyApplication.getInstance().isBackground()) {
						ToastUtil.showToast(mRadioContext.getContext(), "直播即将开始...", Toast.LENGTH_LONG);
						toLive();
					} else {
						mRadioContext.setNeedToLive(true);
					}
				}
			} else if(liveStartTime == 0 && curTime > 0 && isProgram() && !MyApplication.getInstance().isBackground() && mRadioContext.isNeedToLive()) {
				mRadioContext.setNeedToLive(false);
				ToastUtil.showToast(mRadioContext.getContext(), "直播即将开始...", Toast.LENGTH_LONG);
				toLive();
			}
		}
	}

	/**
	 * 获取RadioManager当前播放时间
	 * @return
	 */
	public long getCurrentTime() {
		// A 24-hour stream reports today's time from TimeUtils rather than the player position.
		return isLive24() ? TimeUtils.getTodayTime() : mRadioContext.getPlayStatus().getTime();
	}
	
	void dispatchPlayStatus() {
		// A blank item stands in when nothing is loaded, so the state handling below needs no null
		// checks. Its changes affect nothing.
		PlayListItem playListItem = getPlayListItem();
		if (playListItem == null) {
			playListItem = new PlayListItem();
		}
		final PlayStatus playStatus = mRadioContext.getPlayStatus();
		// A stopped status (state 0) is logged against the item recorded at state 4097, since the
		// current one may already have changed.
		final PlayListItem logItem = playStatus.getState() == 0 ? mRadioContext.getLastPlayListItem() : playListItem;
		
		if (logItem != null) {
			// The business code is 0 for non-paid items, 1 for purchased and 2 for unpurchased
			// paid albums. Album audio is logged with type 10 instead of its topic type.
			int busi = 0;
			if (logItem.isPaidAlbum()) {
				busi = logItem.isPurchased() ? 1 : 2;
			}
			LogAgent.getInstance().sendPlayLog(playStatus, logItem.programId, logItem.topicId, logItem.phid, logItem.isAlbumAudio() ? 10 : logItem.topicType, busi);
		}
		
		onPlayStatusChanged();
		
		switch (playStatus.getState()) {
		case 1:					// 正在播放
			IAudioDownloadImpl.getInstance().setLastPlayTime(playListItem.shareUrl, mRadioContext.getPlayStatus().getTime() / 1000);
			break;
		case 2:					// 播放完毕
			playListItem.isLiveRoom = 0;
			IAudioDownloadImpl.getInstance().setLastPlayTime(playListItem.shareUrl, playListItem.getMusicTime());
			handleOnPlayComplete(playListItem);
			break;
		case 4096:				// 指定时间段播放
			// The range end is reset to -1 after it is reached, so the pause fires once per range.
			if (mRadioContext.getRangePlayEndTime() >= 0 && playStatus.getTime() >= mRadioContext.getRangePlayEndTime()) {
				mRadioContext.setRangePlayEndTime(-1);
				pause();
			}
			break;
		case 4097:				// 准备播放
			mRadioContext.setLastPlayListItem(playListItem);
			// A saved position strictly between 0 and the music time is resumed. For example, 120
			// of 300 seconds seeks to 120000 ms, while 0 or 300 clears the saved position instead.
			if (playListItem.getPlayTime() > 0 && playListItem.getPlayTime() < playListItem.getMusicTime()) {
				long pos = playListItem.getPlayTime() * 1000;	// 转化成毫秒
				seek(pos);
			} else {
				IAudioDownloadImpl.getInstance().setLastPlayTime(playListItem.shareUrl, 0);
			}
			break;
		}
	}
	
	/**
	 * Mode 0 continues in order and may move to the next album. Mode 1 wraps the list, mode 2
	 * picks at random, mode 3 repeats the item, and mode 4 stops.
	 */
	private void handleOnPlayComplete(PlayListItem playListItem) {
		switch (mRadioContext.getPlayMode()) {
			case 0:
				tryHandleNormal(playListItem);
				break;
			case 1:
				handleLoop(playListItem);
				break;
			case 2:
				handleListRandom();
				break;
			case 3:		// 单曲循环
				handleSingleLoop();
				break;
			case 4:		// 单曲模式
				handleSingle(playListItem);
				break;
		}
	}
	
	/**
	 * 跳转到付费专辑购买页, 未登录时先跳登录
	 * @param playListItem
	 */
	private void jump2Paid(PlayListItem playListItem) {
		// Does nothing unless the current activity implements NavigateCallback. Signed-out users
		// are sent to login first.
		Activity activity = InitManager.getInstance().getCurrentActivity();
		if(activity instanceof NavigateCallback) {
			if (!UserCenter.getInstance().isLogin()) {
				((NavigateCallback)activity).pushFragment(LoginFragment.newInstance(), "");
			} else {
				((NavigateCallback)activity).pushFragment(PaidAlbumPaidFragment.newInstance(playListItem.albumPhId, playListItem.topicId), "");
			}
		}
	}
	
	/**
	 * For an unpurchased paid album, the user chooses between the purchase page, which does not
	 * advance playback, and continuing to the next item.
	 */
	private void tryHandleNormal(final PlayListItem playListItem) {
		if (playListItem.isPaidAlbum() && !playListItem.isPurchased()) {
			mDialogHelper.showPaidAlbumTryListen(new OnSelectListener() {
				
				@Override
				public void onYes() {
					jump2Paid(playListItem);
				}
				
				@Override
				public void onNo() {
					handleNormal(playListItem);
				}
			});
			return;
		}
		
		handleNormal(playListItem);
	}
	
	/**
	 * Uses playAudio rather than singlePlay, so a paused same stream resumes and no network prompt
	 * is raised. At the last item: continuity moves to the next album, an unpurchased paid album
	 * restarts at 0, and anything else is marked finished.
	 */
	private void handleNormal(PlayListItem playListItem) {
		if(mRadioContext.hasNext()) {
			L.d("AJMD_LOG", "播放结束了 播放下一首");
			playAudio(mRadioContext.getPlayListItems(), mRadioContext.getPosition() + 1);
		} else if (mRadioContext.isLast()) {
			if (playListItem.isAlbumAudio() && mRadioContext.isIsAlbumContinuity() && mRadioContext.hasNextAlbum()) {
				AlbumPlayInfo info = mRadioContext.getNextAlbum();
				toggleAlbum(info.getPhid(), info.getShareInfo());
			} else if (playListItem.isPaidAlbum() && !playListItem.isPurchased()) {
				playAudio(mRadioContext.getPlayListItems(), 0);
			} else {
				mRadioContext.setIsAllPlayComplete(true);
			}
		} else {
			mRadioContext.setIsAllPlayComplete(true);
		}
	}
	
	private void handleListRandom() {
		// Any index may be chosen, including the current one.
		int randPos = new Random().nextInt(mRadioContext.getPlayListItems().size());
		singlePlay(mRadioContext.getPlayListItems(), randPos);
	}
	
	private void handleSingleLoop() {
		singlePlay(mRadioContext.getPlayListItems(), mRadioContext.getPosition());
	}
	
	/**
	 * Steps forward and wraps from the last item back to index 0. Only when neither applies is the
	 * list marked finished.
	 */
	private void handleLoop(PlayListItem playListItem) {
		if(mRadioContext.hasNext()) {
			L.d("AJMD_LOG", "播放结束了 播放下一首");
			singlePlay(mRadioContext.getPlayListItems(), mRadioContext.getPosition() + 1);
		} else if(mRadioContext.isLast()) {
			singlePlay(mRadioContext.getPlayListItems(), 0);
		} else {
			mRadioContext.setIsAllPlayComplete(true);
		}
	}
	
	/**
	 * Single mode marks the list finished and plays nothing more.
	 */
	private void handleSingle(PlayListItem playListItem) {
		mRadioContext.setIsAllPlayComplete(true);
	}
	
	public int getPlayMode() {
		return mRadioContext.getPlayMode();
	}
	
	public int getPlaySort() {
		return mRadioContext.getPlaySort();
	}
	
	/**
	 * From the first item it wraps to the last. Otherwise it steps back one.
	 */
	private void handlePrevAudio() {
		if (mRadioContext.isFirst()) {
			singlePlay(mRadioContext.getPlayListItems(), mRadioContext.getPlayListItems().size() - 1);
		} else {
			singlePlay(mRadioContext.getPlayListItems(), mRadioContext.getPosition() - 1);
		}
	}
	
	/**
	 * True when the text after the last dot is "aac", in any case. For example, "a/b.AAC" is true,
	 * but "aac" with no dot is false.
	 */
	private boolean isAacAudio(PlayListItem playListItem) {
		boolean result = false;
		
		if (playListItem != null) {
			String[] strings = playListItem.liveUrl.split("\\.");
			if (strings.length >= 2 && strings[strings.length - 1].equalsIgnoreCase("aac")) {
				result = true;
			}
		}
		
		return result;
	}
	
	public boolean isPaidAlbum() {
		return isChargeable() && isAlbum();
	}
	
	/**
	 * 停止播放并重新拉取付费专辑列表(不自动播放)
	 */
	public void updatePlayList() {
		PlayListItem item = getPlayListItem();
		if (item != null && item.isPaidAlbum()) {
			int pos = getPosition();
			stop();
			getAlbumAudioList(item.albumPhId, pos, true, null, null, false);
		}
	}

	/**
	 * The method names here must match the strings passed to the listener manager's dispatch
	 * calls.
	 */
	public interface OnRadioChangedListener {
		void onStreamChanged(ArrayList<PlayListItem> list, int pos);
		void onPlayStatusChanged(PlayStatus playStatus);
	}
	
	public interface OnRadioTimeChangedListener {
		void onRadioTimeChanged(RadioTime radioTime);
	}
}
