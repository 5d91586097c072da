/*
 * Sits between screens and the IAudioDownloadImpl singleton. A PlayListItem is turned into an
 * AudioTable through the cache or convert, and each add passes storage and mobile-data checks,
 * showing dialogs when needed, before it reaches the singleton. The presenter passes itself as the
 * singleton's callback. Each callback stores the audio in mAudioMap by share URL and hands the
 * whole map to the global view, to the view for the audio's program id and to the view for its
 * share URL. onDestroy clears and nulls this shared state, so nearly every method checks for null.
 */
package org.velbevik.module.download.presenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.SparseArray;

import com.velbevik.ajstatistics.StatisticManager;
import com.dalvofen.ajframe.utils.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.activity.MyApplication;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import org.velbevik.dialogs.NetworkTipDialog;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.download.model.IAudioDownloadImpl;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.utils.DownloadUtils;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.base.utils.SDUtils;

/**
 * 下载业务逻辑接口实现类
 * 
 */
public class IAudioDownloadPresenterImpl implements IAudioDownloadPresenter,
		DownloadCallback<AudioTable> {

	/**
	 * Audios reported by callbacks, one per share URL. An entry is removed after a finish, error,
	 * pause, delete or cancel callback, so between notices it holds only tasks whose last callback
	 * was wait, start or progress.
	 */
	private HashMap<String, AudioTable> mAudioMap = new HashMap<String, AudioTable>();
	private Context mContext;
	/**
	 * Both dialogs are kept so that only one of each is visible at a time, and so that onDestroy
	 * can dismiss them.
	 */
	private NetworkTipDialog mNetDialog;
	private Dialog mWarnDialog;
	/**
	 * Global view, told about every callback whatever the program or URL; addListener(l) replaces
	 * it and removeListener() clears it.
	 */
	private IDownloadView<AudioTable> mViewListener;
	// 按节目ID注册的监听
	private SparseArray<IDownloadView<AudioTable>> mViewListenerArray = new SparseArray<IDownloadView<AudioTable>>();
	// 按shareUrl注册的监听
	private HashMap<String, IDownloadView<AudioTable>> mViewListenerMap = new HashMap<String, IDownloadView<AudioTable>>();

	/**
	 * Stores the context used for dialogs and the global view; nothing is registered with the
	 * singleton here.
	 */
	public IAudioDownloadPresenterImpl(Context context,
			IDownloadView<AudioTable> l) {

		this.mContext = context;
		this.mViewListener = l;
	}

	private void warningNoSDCard() {

	}

	/**
	 * Does nothing without a context or while an earlier instance is showing. The 取消 button has no
	 * listener, so it only closes the dialog; 设置 opens system settings.
	 */
	private void warningTooSmall() {

		if (mContext == null) {
			return;
		}

		if (mWarnDialog != null && mWarnDialog.isShowing()) {
			return;
		}
		mWarnDialog = new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("当前可用存储空间不足,无法离线缓存。您可以在设置中管理存储空间")
				.setPositiveButton("取消", null)
				.setNeutralButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						mContext.startActivity(intent);
					}
				}).create();
		mWarnDialog.show();

	}

	/**
	 * Non-cancelable, so the back key and outside touches cannot close it without a choice. If a
	 * prompt is already visible, the new request and its listener are dropped.
	 */
	private void warningNetwork(final NetworkTipDialog.onClickListener l) {

		if (mContext == null) {
			return;
		}

		if (l == null) {
			return;
		}

		if (mNetDialog != null && mNetDialog.isShowing()) {
			return;
		}

		mNetDialog = new NetworkTipDialog(mContext, l);
		mNetDialog.setCanceledOnTouchOutside(false);
		mNetDialog.setCancelable(false);
		mNetDialog.setType(2);
		mNetDialog.show();
	}

	/**
	 * Prompts only when NetCheck.isNetNormal is true, a check was asked for and mobile-data
	 * download is not yet allowed; otherwise the audio goes straight to the singleton. Accepting
	 * sets the global allow flag before adding, so later adds skip the prompt. Declining adds
	 * nothing.
	 */
	private void add(final AudioTable audio, final boolean isNeedCheckNet,
			final DownloadCallback<AudioTable> l) {

		if (mContext == null) {
			return;
		}

		// 当前网络正常时,如果允许非wifi环境下离线下载，则直接下载
		if (NetCheck.isNetNormal(mContext)
				&& isNeedCheckNet
				&& !MyApplication.getInstance().getNetStatusWatcher()
						.isAllowDownLoadByFlow()) {
			warningNetwork(new NetworkTipDialog.onClickListener() {
				public void onClick(boolean isContinue) {
					if (isContinue) {
						MyApplication.getInstance().getNetStatusWatcher()
								.allowDownloadByFlow();
						IAudioDownloadImpl.getInstance().add(audio, l);
					}
				}
			});
		} else {
			IAudioDownloadImpl.getInstance().add(audio, l);
		}

	}

	/**
	 * Audios whose own isDownloading is true are skipped. The statistics event is pushed before
	 * the storage checks, so it is recorded even when the add stops for a missing SD card or low
	 * space.
	 */
	private void add(AudioTable audio, boolean isNeedCheckNet) {

		if (audio == null) {
			return;
		}

		//不是正在下载
		if (!audio.isDownloading()) {
			StatisticManager.getInstance().pushAudioDownStatistics(
					audio.getProgram().getProgramId(), audio.getPhid(),
					audio.getTopicType());
			// 检查SDCard是否存在
			if (SDUtils.isSDExist()) {

				// 检测容量是否过小
				if (SDUtils.getAvailableSize() > IAudioDownloadImpl.MIN_STORAGE) {
					add(audio, isNeedCheckNet, this);
				} else {
					warningTooSmall();
				}
			} else {
				warningNoSDCard();
			}
		}
	}

	public boolean existDownloadTask() {

		return IAudioDownloadImpl.getInstance().existDownloadTask();
	}

	/**
	 * An item with a null or empty share URL maps to null and is ignored.
	 */
	public void toggleTask(PlayListItem item) {

		AudioTable audio = getAudioTable(item);
		toggleTask(audio);
	}

	/**
	 * Running state comes from the singleton here, not from the audio's flag. A running task is
	 * paused; anything else goes through add with the network check.
	 */
	public void toggleTask(AudioTable audio) {

		if (audio == null) {
			return;
		}

		if (IAudioDownloadImpl.getInstance().isDownloading(audio)) {
			// 下载中,暂停它
			IAudioDownloadImpl.getInstance().pause(audio, this);
		} else {
			// 未开始下载
			add(audio, true);
		}
	}

	public void deleteTask(PlayListItem item) {

		AudioTable audio = getAudioTable(item);
		deleteTask(audio);
	}

	public void deleteTask(AudioTable audio) {

		if (audio == null) {
			return;
		}
		IAudioDownloadImpl.getInstance().delete(audio, this);
	}

	/**
	 * Adds each item without the network prompt; an item that maps to null is skipped by add.
	 */
	public void addTaskAll(ArrayList<PlayListItem> itemList) {

		if (itemList == null) {
			return;
		}

		for (int i = 0; i < itemList.size(); i++) {
			AudioTable audio = getAudioTable(itemList.get(i));
			add(audio, false);
		}
	}

	/**
	 * Shows one network prompt for the whole list instead of one per audio, then adds each audio
	 * with the check off. The test is the negation of the three-argument add's prompt condition
	 * without isNeedCheckNet: add directly when !isNetNormal || allowed. Declining adds nothing.
	 */
	public void addTaskAll2(final ArrayList<AudioTable> audioTables) {
		if (audioTables == null) {
			return;
		}
		// 非wifi网络下且未允许流量下载时，先弹出提示框
		if (!NetCheck.isNetNormal(mContext)
				|| MyApplication.getInstance().getNetStatusWatcher()
						.isAllowDownLoadByFlow()) {
			for (int i = 0; i < audioTables.size(); i++) {
				AudioTable audio = audioTables.get(i);
				add(audio, false);
			}
		} else {
			warningNetwork(new NetworkTipDialog.onClickListener() {

				public void onClick(boolean isContinue) {
					if (isContinue) {
						MyApplication.getInstance().getNetStatusWatcher()
								.allowDownloadByFlow();
						for (int i = 0; i < audioTables.size(); i++) {
							AudioTable audio = audioTables.get(i);
							add(audio, false);
						}
					}
				}
			});
		}

	}

	public void pauseTaskAll() {

		IAudioDownloadImpl.getInstance().pauseAll(this);
	}

	/**
	 * Tries the cache first and falls back to the singleton's lookup by share URL. After
	 * onDestroy, mAudioMap is null and the method returns at once.
	 */
	public void deleteTaskList(ArrayList<PlayListItem> items) {

		if (items == null) {
			return;
		}

		if (mAudioMap == null) {
			return;
		}

		for (int i = 0; i < items.size(); i++) {
			AudioTable audioTable = mAudioMap.get(items.get(i).shareUrl);
			if (audioTable != null) {
				IAudioDownloadImpl.getInstance().delete(audioTable, this);
			} else {
				audioTable = getProgramAudio(items.get(i).shareUrl);
				IAudioDownloadImpl.getInstance().delete(audioTable, this);
			}
		}
	}

	/**
	 * Null entries are skipped, and each delete is given this presenter as its callback.
	 */
	public void deleteTaskList2(ArrayList<AudioTable> audioTables) {
		if (audioTables == null) {
			return;
		}

		for (int i = 0; i < audioTables.size(); i++) {
			if (audioTables.get(i) != null) {
				IAudioDownloadImpl.getInstance().delete(audioTables.get(i),
						this);
			}
		}
	}

	@Override
	public ArrayList<AudioTable> getNotFinishedAudios() {

		return (ArrayList<AudioTable>) IAudioDownloadImpl.getInstance()
				.getNotFinishedAudios();
	}

	@Override
	public ArrayList<AudioTable> getFinishedAudios() {

		return (ArrayList<AudioTable>) IAudioDownloadImpl.getInstance()
				.getFinishedAudios();
	}

	@Override
	public ArrayList<ProgramTable> getProgramList() {

		return (ArrayList<ProgramTable>) IAudioDownloadImpl.getInstance()
				.getProgramList();
	}

	@Override
	public ArrayList<AudioTable> getProgramAudioList(int programId) {

		return (ArrayList<AudioTable>) IAudioDownloadImpl.getInstance()
				.getProgramAudioList(programId);
	}

	@Override
	public AudioTable getProgramAudio(String shareUrl) {

		return IAudioDownloadImpl.getInstance().getProgramAudio(shareUrl);
	}

	/**
	 * A second view for the same program id replaces the first. onSafeUpdate finds the view again
	 * through the audio's program id, cast to int.
	 */
	@Override
	public void addListener(int programId, IDownloadView<AudioTable> l) {

		if (mViewListenerArray != null) {
			mViewListenerArray.put(programId, l);
			IAudioDownloadImpl.getInstance().addListener(programId, this);
		}
	}

	@Override
	public void addListener(IDownloadView<AudioTable> l) {

		mViewListener = l;
		IAudioDownloadImpl.getInstance().addListener(this);
	}

	/**
	 * Every item's share URL is mapped to the same view, and this presenter is registered with the
	 * singleton once per URL.
	 */
	@Override
	public void addListener(ArrayList<PlayListItem> itemList,
			IDownloadView<AudioTable> l) {

		if (itemList == null || mViewListenerMap == null) {
			return;
		}

		for (int i = 0; i < itemList.size(); i++) {
			mViewListenerMap.put(itemList.get(i).shareUrl, l);
			IAudioDownloadImpl.getInstance().addListener(
					itemList.get(i).shareUrl, this);
		}
	}

	@Override
	public void addListener2(ArrayList<AudioTable> audioTables,
			IDownloadView<AudioTable> l) {
		if (audioTables == null || mViewListenerMap == null) {
			return;
		}

		for (int i = 0; i < audioTables.size(); i++) {
			mViewListenerMap.put(audioTables.get(i).getShareUrl(), l);
			IAudioDownloadImpl.getInstance().addListener(
					audioTables.get(i).getShareUrl(), this);
		}
	}

	/**
	 * When no program view is stored, neither the local entry nor the singleton registration is
	 * touched.
	 */
	@Override
	public void removeListener(int programId) {
		if (mViewListenerArray != null && mViewListenerArray.size() > 0) {
			mViewListenerArray.remove(programId);
			IAudioDownloadImpl.getInstance().removeListener(programId);
		}
	}

	/**
	 * Only the global view is cleared; program and URL registrations stay.
	 */
	@Override
	public void removeListener() {
		mViewListener = null;
		IAudioDownloadImpl.getInstance().removeListener(this);
	}

	/**
	 * As in the program form, an empty local map skips the singleton unregistration too.
	 */
	@Override
	public void removeListener(ArrayList<PlayListItem> itemList) {
		if (itemList == null || mViewListenerMap == null
				|| mViewListenerMap.size() <= 0) {
			return;
		}

		for (int i = 0; i < itemList.size(); i++) {
			mViewListenerMap.remove(itemList.get(i).shareUrl);
			IAudioDownloadImpl.getInstance().removeListener(
					itemList.get(i).shareUrl);
		}
	}

	@Override
	public void removeListener2(ArrayList<AudioTable> audioTables) {
		if (audioTables == null || mViewListenerMap == null
				|| mViewListenerMap.size() <= 0) {
			return;
		}

		for (int i = 0; i < audioTables.size(); i++) {
			mViewListenerMap.remove(audioTables.get(i).getShareUrl());
			IAudioDownloadImpl.getInstance().removeListener(
					audioTables.get(i).getShareUrl());
		}
	}

	public void onResume() {

	}

	/**
	 * After this, callbacks that still arrive find mAudioMap null and notify no view, and the
	 * final add step returns early on the null context. Dialogs still showing are dismissed so
	 * they do not outlive the screen.
	 */
	public void onDestroy() {

		if (mAudioMap != null) {
			mAudioMap.clear();
			mAudioMap = null;
		}

		mContext = null;
		mViewListener = null;

		if (mViewListenerArray != null) {
			mViewListenerArray.clear();
			mViewListenerArray = null;
		}

		if (mViewListenerMap != null) {
			mViewListenerMap.clear();
			mViewListenerMap = null;
		}

		if (mWarnDialog != null) {
			if (mWarnDialog.isShowing()) {
				mWarnDialog.dismiss();
			}
			mWarnDialog = null;
		}

		if (mNetDialog != null) {
			if (mNetDialog.isShowing()) {
				mNetDialog.dismiss();
			}
			mNetDialog = null;
		}
	}

	private AudioTable getAudioTable(String shareUrl) {
		AudioTable audioTable = null;

		if (mAudioMap != null) {
			audioTable = mAudioMap.get(shareUrl);
		}
		return audioTable;
	}

	/**
	 * Prefers the cached AudioTable, which carries the latest state from callbacks, and builds one
	 * with convert only when none is cached. A built audio enters mAudioMap only once a callback
	 * reports it.
	 */
	private AudioTable getAudioTable(PlayListItem item) {
		AudioTable audioTable = null;

		if (item == null) {
			return null;
		}

		if (item.shareUrl == null || item.shareUrl.equals("")) {
			return null;
		}

		AudioTable tempAudio = getAudioTable(item.shareUrl);
		if (tempAudio != null) {
			audioTable = tempAudio;
		} else {
			audioTable = convert(item);
		}

		return audioTable;
	}

	/**
	 * Copies the item into a new AudioTable with an empty play address, TotalTs, DoneTs and size
	 * all 0, tag 1 and download status 0. The file name comes from the share URL, and the ids are
	 * narrowed to int by cast.
	 */
	private AudioTable convert(PlayListItem item) {
		AudioTable audio;

		if (item == null) {
			return null;
		}

		String shareUrl = item.shareUrl;
		String ts = DownloadUtils.getUrlFileName(shareUrl);
		audio = new AudioTable();
		audio.setPlayAddress("");
		audio.setTopicType(item.topicType);
		audio.setFileName(ts);
		audio.setTotalTs(0);
		audio.setDoneTs(0);
		audio.setSize(0L);
		audio.setTag(1);
		audio.setSubject(getSubject(item));
		audio.setSubTitle(item.subTitle);
		audio.setUrl(item.url);
		audio.setType(item.type);
		audio.setLiveTime(item.liveTime);
		audio.setLiveUrl(item.liveUrl);
		audio.setSkipHead((int) item.skipHead);
		audio.setPhid((int) item.phid);
		audio.setTopicId(item.topicId);
		audio.setId((int) item.id);
		audio.setMusicTime(NumberUtil.stringToInt(item.musicTime));
		audio.setShareUrl(item.shareUrl);
		ProgramTable program = getProgramTable(item);
		audio.setProgram(program);
		audio.setDownloadStatus(0);
		return audio;
	}

	/**
	 * Always builds a new ProgramTable, so each converted audio gets its own instance.
	 */
	private ProgramTable getProgramTable(PlayListItem item) {
		ProgramTable program = null;
		program = new ProgramTable();
		program.setProgramId(item.programId);
		program.setName(item.name);
		program.setImgPath(item.imgPath);
		program.setIntro(item.intro);
		program.setPresenter(item.presenter);
		program.setProducer(item.producer);
		program.setProgramType(item.programType);
		program.setSchedule(item.schedule);
		program.setShareIntro(item.shareIntro);
		return program;
	}

	/**
	 * A topic item uses its own subject. A program item builds a label from the time parsed out of
	 * the file name, or uses the program name when nothing parses. Any other item gets an empty
	 * subject.
	 */
	private String getSubject(PlayListItem item) {
		String subject = "";

		if (item.isTopic()) {
			subject = item.subject;
		} else if (item.isProgram()) {
			String fileName = DownloadUtils.getUrlFileName(item.shareUrl);
			String time = DownloadUtils.parserTimeWithoutFormat(fileName);
			if (time != null && !time.equals("")) {
				// For example, a parsed time of AB:CDEFGHI (10 characters) gives AB:CDEFG期
				// name回听(HI).
				if (time.contains(":") && time.length() >= 8) {
					// When the parsed time contains ":" and has at least 8 characters, the first 8
					// become the issue label and the rest goes in parentheses.
					subject = time.substring(0, 8) + "期 " + item.name + "回听("
							+ time.substring(8) + ")";
				} else {
					// A time without ':' or shorter than 8 characters is used whole, so X gives X期
					// name回听.
					subject = time + "期 " + item.name + "回听";
				}
			} else {
				subject = item.name;
			}
		}

		return subject;
	}

	/**
	 * Each callback stores the audio before notifying, so the map the views receive already holds
	 * the new state.
	 */
	@Override
	public void onWait(AudioTable audio) {

		safeUpdateAudioArray(audio);
		safeUpdateDownload(audio);
		safeUpdateStatus(audio);
	}

	@Override
	public void onStart(AudioTable audio) {

		safeUpdateAudioArray(audio);
		safeUpdateDownload(audio);
		safeUpdateStatus(audio);
	}

	/**
	 * Progress sends only the download notice, not the status notice, and the audio stays in the
	 * map.
	 */
	@Override
	public void onProgress(AudioTable audio) {

		safeUpdateAudioArray(audio);
		safeUpdateDownload(audio);
	}

	/**
	 * The audio is removed only after the views are notified, so they see it in the map once
	 * before it is dropped. Error, pause, delete and cancel follow the same order.
	 */
	@Override
	public void onFinish(AudioTable audio) {

		safeUpdateAudioArray(audio);
		safeUpdateDownload(audio);
		safeUpdateStatus(audio);

		if (mAudioMap != null) {
			mAudioMap.remove(audio.getShareUrl());
		}
	}

	@Override
	public void onError(AudioTable audio) {

		safeUpdateAudioArray(audio);
		safeUpdateDownload(audio);
		safeUpdateStatus(audio);

		if (mAudioMap != null) {
			mAudioMap.remove(audio.getShareUrl());
		}
	}

	@Override
	public void onPause(AudioTable audio) {

		safeUpdateAudioArray(audio);
		safeUpdateDownload(audio);
		safeUpdateStatus(audio);

		if (mAudioMap != null) {
			mAudioMap.remove(audio.getShareUrl());
		}
	}

	@Override
	public void onDelete(AudioTable audio) {

		safeUpdateAudioArray(audio);
		safeUpdateDownload(audio);
		safeUpdateStatus(audio);

		if (mAudioMap != null) {
			mAudioMap.remove(audio.getShareUrl());
		}
	}

	@Override
	public void onCancel(AudioTable audio) {

		safeUpdateAudioArray(audio);
		safeUpdateDownload(audio);
		safeUpdateStatus(audio);

		if (mAudioMap != null) {
			mAudioMap.remove(audio.getShareUrl());
		}
	}

	private void safeUpdateDownload(AudioTable audio) {

		onSafeUpdate(audio, true);
	}

	private void safeUpdateStatus(AudioTable audio) {

		onSafeUpdate(audio, false);
	}

	/**
	 * 安全更新AudioArray数据
	 * 
	 * @param audio
	 */
	private void safeUpdateAudioArray(AudioTable audio) {

		// A later callback for the same share URL replaces the earlier entry.
		if (audio != null) {
			if (mAudioMap != null) {
				mAudioMap.put(audio.getShareUrl(), audio);
			}
		}
	}

	/**
	 * Sends one notice to at most three views. The global view is notified even for a null audio,
	 * while the program and URL lookups need an audio and are skipped when their registry is empty
	 * or null.
	 */
	private void onSafeUpdate(AudioTable audio, boolean isDownloadUpdate) {

		safeUpdate(mViewListener, isDownloadUpdate);
		if (audio != null) {
			// 监听节目中的任务列表
			if (mViewListenerArray != null && mViewListenerArray.size() > 0) {
				if (audio.hasProgram()) {
					IDownloadView<AudioTable> l = mViewListenerArray.get((int) audio
							.getProgram().getProgramId());
					safeUpdate(l, isDownloadUpdate);
				}
			}
			// 按shareUrl监听的列表
			if (mViewListenerMap != null && mViewListenerMap.size() > 0) {
				IDownloadView<AudioTable> l = mViewListenerMap.get(audio
						.getShareUrl());
				safeUpdate(l, isDownloadUpdate);
			}
		}

	}

	/**
	 * Each view receives the whole map, not just the changed audio.
	 */
	private void safeUpdate(IDownloadView<AudioTable> l, boolean isDownloadUpdate) {

		if (l != null && mAudioMap != null) {
			if (isDownloadUpdate) {
				l.onDownloadUpdate(mAudioMap);
			} else {
				l.onStatusUpdate(mAudioMap);
			}
		}
	}

}
