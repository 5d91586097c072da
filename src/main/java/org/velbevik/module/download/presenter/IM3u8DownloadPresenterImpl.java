/*
 * Connects download views to the singleton IM3u8DownloadImpl. View actions first pass a storage
 * check and, when the network watcher disallows mobile data, a consent prompt. They then go to the
 * model with this presenter as the callback. Every model callback stores the reported AudioTable
 * in mAudioMap under its share URL, then notifies the global view, the view registered for its
 * program id and the view registered for its share URL. Records in any state other than waiting,
 * started or in progress are then dropped from the map, and views always receive the whole map.
 */
package org.velbevik.module.download.presenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.velbevik.activity.MyApplication;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.bean.PlayListItem;
import org.velbevik.module.download.model.IM3u8DownloadImpl;
import org.velbevik.module.download.view.listener.IDownloadView;
import org.velbevik.module.mine.ui.NetworkTipDialog;
import org.velbevik.utils.DownloadUtils;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.base.utils.SDUtils;

public class IM3u8DownloadPresenterImpl implements IM3u8DownloadPresenter, DownloadCallback<AudioTable> {

	private Context mContext;
	/**
	 * Latest AudioTable per share URL. The model callbacks fill it, and getAudioTable reads it so
	 * that an item already in flight reuses its current record instead of being converted again.
	 */
	private HashMap<String, AudioTable> mAudioMap;
	/**
	 * Views keyed by program id; notified for any audio whose program carries that id.
	 */
	private SparseArray<IDownloadView<AudioTable>> mViewListenerArray;
	/**
	 * Views keyed by share URL; notified only for that one audio's callbacks.
	 */
	private HashMap<String, IDownloadView<AudioTable>> mViewListenerMap;
	/**
	 * View notified on every callback, whatever the audio.
	 */
	private IDownloadView<AudioTable> mViewListener;
	private Dialog mWarnDialog;
	private NetworkTipDialog mNetDialog;

	/**
	 * The listener given here becomes the global view, but the presenter is registered with the
	 * model for all audios only by addListener(IDownloadView).
	 */
	public IM3u8DownloadPresenterImpl(Context context, IDownloadView<AudioTable> listener) {
		mAudioMap = new HashMap<String, AudioTable>();
		mViewListenerArray = new SparseArray<IDownloadView<AudioTable>>();
		mViewListenerMap = new HashMap<String, IDownloadView<AudioTable>>();

		mContext = context;
		mViewListener = listener;
	}
	
	/**
	 * At most one storage warning shows at a time, because a new dialog is built only when none
	 * exists or the last one has closed. The neutral button opens the system settings screen.
	 */
	private void warningTooSmall() {
		if (mContext != null) {
			if (mWarnDialog == null || !mWarnDialog.isShowing()) {
				mWarnDialog = new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("当前可用存储空间不足,无法下载。您可以在设置中管理存储空间")
				.setPositiveButton("取消", null)
				.setNeutralButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
						mContext.startActivity(intent);
					}
				})
				.create();
				mWarnDialog.show();
			}
		}
	}
	
	private void warningNoSDCard() {
		
	}
	
	/**
	 * Nothing is shown without a listener or while a prompt is already open. The dialog is made
	 * non-cancelable and is not closed by outside touches.
	 */
	private void warningNetwork(NetworkTipDialog.onClickListener listener) {
		if (mContext != null && listener != null) {
			if (mNetDialog == null || !mNetDialog.isShowing()) {
				mNetDialog = new NetworkTipDialog(mContext ,listener);
				mNetDialog.setCanceledOnTouchOutside(false);
				mNetDialog.setCancelable(false);
				mNetDialog.setType(2);
				mNetDialog.show();
			}
		}
	}
	
	/**
	 * When NetCheck.isNetNormal is true, isNeedCheckNet is set and mobile-data downloads are not
	 * yet allowed, the add waits for the prompt. Continuing stores the permission and then adds;
	 * declining drops the request. Otherwise the table goes straight to the model, and with no
	 * context nothing happens.
	 */
	private void add(AudioTable table, final boolean isNeedCheckNet ,final DownloadCallback<AudioTable> listener) {
		if (mContext != null) {
			if (NetCheck.isNetNormal(mContext) && isNeedCheckNet && !MyApplication.getInstance().getNetStatusWatcher().isAllowDownLoadByFlow()) {
				warningNetwork(new NetworkTipDialog.onClickListener() {
					@Override
					public void onClick(boolean isContinue) {
						if (isContinue) {
							/**
							 * 允许使用流量下载
							 */
				        	MyApplication.getInstance().getNetStatusWatcher().allowDownloadByFlow();
							// Runs only after the user answers, so the permission is stored before
							// the model receives the task.
							IM3u8DownloadImpl.getInstance().add(table, listener);
						}
					}
				});
			} else {
				IM3u8DownloadImpl.getInstance().add(table, listener);
			}
		}
	}

	/**
	 * Null tables and ones whose own flag says downloading are ignored. The add goes ahead only
	 * when an SD card exists and more than MIN_STORAGE is free. With too little space the storage
	 * warning is shown and nothing is queued, and without an SD card nothing is queued either.
	 */
	private void add(AudioTable table, boolean isNeedCheckNet) {
		if (table == null || table.isDownloading()) {
			return;
		}

		if (SDUtils.isSDExist()) {
			if(SDUtils.getAvailableSize() > IM3u8DownloadImpl.MIN_STORAGE) {
				add(table, isNeedCheckNet, this);

			} else {
				warningTooSmall();
			}
		} else {
			warningNoSDCard();
		}
	}

	public boolean existDownloadingTask() {
		return IM3u8DownloadImpl.getInstance().existDownloadingTask();
	}

	/**
	 * The item resolves to its cached record or a freshly converted one; a null item or empty
	 * share URL gives null, which the overload ignores.
	 */
	public void toggleTask(PlayListItem item) {
		toggleTask(getAudioTable(item));
	}

	/**
	 * The choice uses the model's downloading state: a running task is paused, and anything else
	 * goes through the checked add with the network prompt enabled.
	 */
	public void toggleTask(AudioTable item) {
		if (item == null) {
			return;
		}

		if (IM3u8DownloadImpl.getInstance().isDownloading(item)) {
			IM3u8DownloadImpl.getInstance().pause(item, this);
		} else {
			add(item, true);
		}
	}

	public void deleteTask(PlayListItem item) {
		deleteTask(getAudioTable(item));
	}

	public void deleteTask(AudioTable item) {
		if (item != null) {
			IM3u8DownloadImpl.getInstance().delete(item, this);
		}
	}

	/**
	 * Mobile-data consent is asked once for the whole list, so each item is then added with
	 * isNeedCheckNet false. Items that resolve to null or are already downloading are skipped
	 * inside add.
	 */
	public void addTaskAll(final ArrayList<PlayListItem> itemList) {
		if (itemList != null) {
			if (NetCheck.isNetNormal(mContext) && !MyApplication.getInstance().getNetStatusWatcher().isAllowDownLoadByFlow()) {
				warningNetwork(new NetworkTipDialog.onClickListener() {
					@Override
					public void onClick(boolean isContinue) {
						if (isContinue) {
							/**
							 * 允许使用流量下载
							 */
				        	MyApplication.getInstance().getNetStatusWatcher().allowDownloadByFlow();
							for (int i = 0; i < itemList.size(); i++) {
								IM3u8DownloadPresenterImpl.this.add(getAudioTable(itemList.get(i)), false);
							}
						}
					}
				});
			} else {
				for (int i = 0; i < itemList.size(); i++) {
					add(getAudioTable(itemList.get(i)), false);
				}
			}
		}
	}
	
	/**
	 * Same single prompt as addTaskAll, for records already in AudioTable form; null entries are
	 * skipped by add.
	 */
	public void addTaskAll2(final ArrayList<AudioTable> tableList) {
		if (tableList != null) {
			if (NetCheck.isNetNormal(mContext) && !MyApplication.getInstance().getNetStatusWatcher().isAllowDownLoadByFlow()) {
				warningNetwork(new NetworkTipDialog.onClickListener() {
					@Override
					public void onClick(boolean isContinue) {
						if (isContinue) {
							/**
							 * 允许使用流量下载
							 */
				        	MyApplication.getInstance().getNetStatusWatcher().allowDownloadByFlow();
							for (int i = 0; i < tableList.size(); i++) {
								IM3u8DownloadPresenterImpl.this.add(tableList.get(i), false);
							}
						}
					}
				});
			} else {
				for (int i = 0; i < tableList.size(); i++) {
					add(tableList.get(i), false);
				}
			}

		}
	}

	public void pauseTaskAll() {
		IM3u8DownloadImpl.getInstance().pauseAll(this);
	}

	/**
	 * The cached record is preferred because it carries the latest download state. Otherwise the
	 * model's stored record for that share URL is deleted.
	 */
	public void deleteTaskList(ArrayList<PlayListItem> itemList) {
		if (itemList != null && mAudioMap != null) {
			for (int i = 0; i < itemList.size(); i++) {
				AudioTable audioTable = mAudioMap.get(itemList.get(i).shareUrl);
				if (audioTable != null) {
					IM3u8DownloadImpl.getInstance().delete(audioTable, this);
				} else {
					audioTable = getProgramAudio(itemList.get(i).shareUrl);
					IM3u8DownloadImpl.getInstance().delete(audioTable, this);
				}
			}
		}
	}
	
	public void deleteTaskList2(ArrayList<AudioTable> tableList) {
		if (tableList != null) {
			for (int i = 0; i < tableList.size(); i++) {
				if (tableList.get(i) != null) {
					IM3u8DownloadImpl.getInstance().delete(tableList.get(i), this);
				}
			}
		}
	}

	/**
	 * The cast requires the model to return an ArrayList; any other List type would throw
	 * ClassCastException here, as in the three getters below.
	 */
	public ArrayList<AudioTable> getNotFinishedAudios() {
		return (ArrayList<AudioTable>) IM3u8DownloadImpl.getInstance().getNotFinishedAudios();
	}

	public ArrayList<AudioTable> getFinishedAudios() {
		return (ArrayList<AudioTable>) IM3u8DownloadImpl.getInstance().getFinishedAudios();
	}

	public ArrayList<ProgramTable> getProgramList() {
		return (ArrayList<ProgramTable>) IM3u8DownloadImpl.getInstance().getProgramList();
	}

	public ArrayList<AudioTable> getProgramAudioList(int programId) {
		return (ArrayList<AudioTable>) IM3u8DownloadImpl.getInstance().getProgramAudioList(programId);
	}

	public AudioTable getProgramAudio(String id) {
		return IM3u8DownloadImpl.getInstance().getProgramAudio(id);
	}

	/**
	 * A second view for the same program id replaces the first, since SparseArray.put overwrites
	 * the key.
	 */
	@Override
	public void addListener(int programId, IDownloadView<AudioTable> listener) {
		if (mViewListenerArray != null) {
			mViewListenerArray.put(programId, listener);
			IM3u8DownloadImpl.getInstance().addListener(programId, this);
		}
	}

	@Override
	public void addListener(IDownloadView<AudioTable> listener) {
		mViewListener = listener;
		IM3u8DownloadImpl.getInstance().addListener(this);
	}

	/**
	 * Every item's share URL maps to the same view, and the presenter is registered with the model
	 * once per URL.
	 */
	@Override
	public void addListener(ArrayList<PlayListItem> itemList, IDownloadView<AudioTable> listener) {
		if (itemList != null && mViewListenerMap != null) {
			for (int i = 0; i < itemList.size(); i++) {
				mViewListenerMap.put(itemList.get(i).shareUrl, listener);
				IM3u8DownloadImpl.getInstance().addListener(itemList.get(i).shareUrl, this);
			}
		}
	}
	
	@Override
	public void addListener2(ArrayList<AudioTable> tableList, IDownloadView<AudioTable> listener) {
		if (tableList != null && mViewListenerMap != null) {
			for (int i = 0; i < tableList.size(); i++) {
				mViewListenerMap.put(tableList.get(i).getShareUrl(), listener);
				IM3u8DownloadImpl.getInstance().addListener(tableList.get(i).getShareUrl(), this);
			}
		}
	}

	/**
	 * When no program views are held, the model-side removal is skipped as well.
	 */
	@Override
	public void removeListener(int programId) {
		if (mViewListenerArray != null) {
			if (mViewListenerArray.size() > 0) {
				mViewListenerArray.remove(programId);
				IM3u8DownloadImpl.getInstance().removeListener(programId);
			}
		}
	}

	@Override
	public void removeListener() {
		mViewListener = null;
		IM3u8DownloadImpl.getInstance().removeListener(this);
	}

	/**
	 * As with program ids, an empty map means nothing is removed from the model either.
	 */
	@Override
	public void removeListener(ArrayList<PlayListItem> itemList) {
		if (itemList != null && mViewListenerMap != null) {
			if (mViewListenerMap.size() > 0) {
				for (int i = 0; i < itemList.size(); i++) {
					mViewListenerMap.remove(itemList.get(i).shareUrl);
					IM3u8DownloadImpl.getInstance().removeListener(itemList.get(i).shareUrl);
				}
			}
		}
	}
	
	@Override
	public void removeListener2(ArrayList<AudioTable> tableList) {
		if (tableList != null && mViewListenerMap != null) {
			if (mViewListenerMap.size() > 0) {
				for (int i = 0; i < tableList.size(); i++) {
					mViewListenerMap.remove(tableList.get(i).getShareUrl());
					IM3u8DownloadImpl.getInstance().removeListener(tableList.get(i).getShareUrl());
				}
			}
		}
	}

	@Override
	public void onResume() {

	}

	/**
	 * Nulls the maps and context; after this, callbacks still arriving from the model only refresh
	 * the cache when mAudioMap exists, so they reach no view. Both dialogs are dismissed here.
	 */
	@Override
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

	/**
	 * Returns null after onDestroy or when that URL is not cached.
	 */
	private AudioTable getAudioTable(String shareUrl) {
		AudioTable audioTable = null;
		if (mAudioMap != null) {
			audioTable = mAudioMap.get(shareUrl);
		}
		return audioTable;
	}

	/**
	 * The cache comes first, so a download in flight keeps its state; only unknown URLs are
	 * converted from the playlist item.
	 */
	private AudioTable getAudioTable(PlayListItem item) {
		AudioTable audioTable = null;
		if(item == null || item.shareUrl == null || item.shareUrl.equals("")) {
			return audioTable;
		}
		audioTable = getAudioTable(item.shareUrl);
		if (audioTable == null) {
			audioTable = convert(item);
		}
		return audioTable;
	}

	/**
	 * Builds a fresh record for an audio not yet known here. Address, segment counts and size
	 * start empty or zero, downloadStatus is 0, tag is 1, and the file name comes from the share
	 * URL. Numeric item fields are narrowed to int by cast, and musicTime is parsed from a string
	 * through NumberUtil.
	 */
	private AudioTable convert(PlayListItem item) {
		AudioTable audioTable = null;
		if (item == null) {
			return audioTable;
		}
		String fileName = DownloadUtils.getUrlFileName(item.shareUrl);
		audioTable = new AudioTable();
		audioTable.setPlayAddress("");
		audioTable.setFileName(fileName);
		audioTable.setTotalTs(0);
		audioTable.setDoneTs(0);
		audioTable.setSize(0L);
		audioTable.setTag(1);
		audioTable.setSubject(getSubject(item));
		audioTable.setSubTitle(item.subTitle);
		audioTable.setUrl(item.url);
		audioTable.setType(item.type);
		audioTable.setLiveTime(item.liveTime);
		audioTable.setLiveUrl(item.liveUrl);
		audioTable.setSkipHead((int) item.skipHead);
		audioTable.setPhid((int) item.phid);
		audioTable.setTopicId(item.topicId);
		audioTable.setId((int) item.id);
		audioTable.setMusicTime(NumberUtil.stringToInt(item.musicTime));
		audioTable.setShareUrl(item.shareUrl);
		audioTable.setProgram(getProgramTable(item));
		audioTable.setDownloadStatus(0);
		return audioTable;
	}

	/**
	 * The copied program id is what onSafeUpdate later uses to find the program's view.
	 */
	private ProgramTable getProgramTable(PlayListItem item) {
		ProgramTable programTable = new ProgramTable();
		programTable.setProgramId(item.programId);
		programTable.setName(item.name);
		programTable.setImgPath(item.imgPath);
		programTable.setIntro(item.intro);
		programTable.setPresenter(item.presenter);
		programTable.setProducer(item.producer);
		programTable.setProgramType(item.programType);
		programTable.setSchedule(item.schedule);
		programTable.setShareIntro(item.shareIntro);
		return programTable;
	}

	/**
	 * Topic items keep their own subject. Program items get a label from a time parsed out of the
	 * share URL's file name, falling back to the program name when none parses. Any other item
	 * gets an empty subject.
	 */
	private String getSubject(PlayListItem item) {
		String subject = "";
		if (item.isTopic()) {
			subject = item.subject;
		} else if (item.isProgram()) {
			String time = DownloadUtils.parserTimeWithoutFormat(DownloadUtils.getUrlFileName(item.shareUrl));
			if (time == null || time.equals("")) {
				subject = item.name;
			} else {
				// The first 8 characters are the date part and the rest is the time, shown in
				// brackets; a shorter time string is shown whole.
				if (time.contains(":") && time.length() >= 8) {
					subject = time.substring(0, 8) + "期 " + item.name + "回听"
							+ "(" + time.substring(8) + ")";
				} else {
					subject = time + "期 " + item.name + "回听";
				}
			}
		}
		return subject;
	}

	/**
	 * The map must hold t before any view is told, since views read the whole map, not the single
	 * record.
	 */
	@Override
	public void onWait(AudioTable t) {
		safeUpdateAudioArray(t);
		safeUpdateDownload(t);
		safeUpdateStatus(t);
	}

	@Override
	public void onStart(AudioTable t) {
		safeUpdateAudioArray(t);
		safeUpdateDownload(t);
		safeUpdateStatus(t);
	}

	/**
	 * Progress refreshes only the download-update path; status views hear nothing, unlike the
	 * other callbacks.
	 */
	@Override
	public void onProgress(AudioTable t) {
		safeUpdateAudioArray(t);
		safeUpdateDownload(t);
	}

	/**
	 * Views see the finished record first; it then leaves the cache, so a later lookup for that
	 * URL converts the item afresh.
	 */
	@Override
	public void onFinish(AudioTable t) {
		safeUpdateAudioArray(t);
		safeUpdateDownload(t);
		safeUpdateStatus(t);
		if (mAudioMap != null) {
			mAudioMap.remove(t.getShareUrl());
		}
	}

	@Override
	public void onError(AudioTable t) {
		safeUpdateAudioArray(t);
		safeUpdateDownload(t);
		safeUpdateStatus(t);
		if (mAudioMap != null) {
			mAudioMap.remove(t.getShareUrl());
		}
	}

	/**
	 * A paused record also leaves the cache, so resuming the same PlayListItem converts it anew
	 * rather than reusing this instance.
	 */
	@Override
	public void onPause(AudioTable t) {
		safeUpdateAudioArray(t);
		safeUpdateDownload(t);
		safeUpdateStatus(t);
		if (mAudioMap != null) {
			mAudioMap.remove(t.getShareUrl());
		}
	}

	@Override
	public void onDelete(AudioTable t) {
		safeUpdateAudioArray(t);
		safeUpdateDownload(t);
		safeUpdateStatus(t);
		if (mAudioMap != null) {
			mAudioMap.remove(t.getShareUrl());
		}
	}

	@Override
	public void onCancel(AudioTable t) {
		safeUpdateAudioArray(t);
		safeUpdateDownload(t);
		safeUpdateStatus(t);
		if (mAudioMap != null) {
			mAudioMap.remove(t.getShareUrl());
		}
	}

	private void safeUpdateDownload(AudioTable t) {
		onSafeUpdate(t, true);
	}

	private void safeUpdateStatus(AudioTable t) {
		onSafeUpdate(t, false);
	}

	private void safeUpdateAudioArray(AudioTable item) {
		if (item != null && mAudioMap != null) {
			mAudioMap.put(item.getShareUrl(), item);
		}
	}

	/**
	 * Fans out to up to three views: the global one, which is called even when t is null, the one
	 * under the audio's program id when it has a program, and the one under its share URL. A view
	 * held in more than one slot gets the same update more than once.
	 */
	private void onSafeUpdate(AudioTable t, boolean isDownloadUpdate) {
		safeUpdate(mViewListener, isDownloadUpdate);
		if (t != null) {
			if (mViewListenerArray != null && mViewListenerArray.size() > 0 && t.hasProgram()) {
				// The cast matches how addListener(int) keys the array.
				IDownloadView<AudioTable> viewListener = mViewListenerArray.get((int) t.getProgram().getProgramId());
				safeUpdate(viewListener, isDownloadUpdate);
			}
			if (mViewListenerMap != null && mViewListenerMap.size() > 0) {
				IDownloadView<AudioTable> viewListener = mViewListenerMap.get(t.getShareUrl());
				safeUpdate(viewListener, isDownloadUpdate);
			}
		}

	}

	/**
	 * Nothing happens once onDestroy has nulled mAudioMap. The flag picks onDownloadUpdate or
	 * onStatusUpdate, and either gets the full cache.
	 */
	private void safeUpdate(IDownloadView<AudioTable> listener, boolean isDownloadUpdate) {
		if (listener != null && mAudioMap != null) {
			if (isDownloadUpdate) {
				listener.onDownloadUpdate(mAudioMap);
			} else {
				listener.onStatusUpdate(mAudioMap);
			}
		}
	}

}
