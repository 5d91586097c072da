/*
 * Presenter that sits between a download screen, the shared IAudioDownloadImpl singleton, network
 * models and the media player. Each storage-changing request (toggle one, delete one, add many,
 * toggle all, delete all downloading) stores its target, sets its own mode flag and clears the
 * other four, then asks PermissionManager for storage permission. permissionGranted reads those
 * flags to decide what to run. Download callbacks keep mAudioMap, keyed by share URL, and forward
 * each event to the attached view. onDestroy cancels requests, clears the map, drops the context
 * and unregisters, so later add or warning calls do nothing.
 */
package com.belnoro.android.base.download.presenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.belnoro.android.base.bean.AudioBean;
import com.belnoro.android.base.bean.AudioDetail;
import com.belnoro.android.base.bean.AudioLibraryItem;
import com.belnoro.android.base.bean.AudioUpdateInfo;
import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.bean.localbean.LocalAudioLibrary;
import com.belnoro.android.base.dialog.PermissionDialog;
import com.belnoro.android.base.dialog.PermissionManager;
import com.belnoro.android.base.download.audio.DownloadCallback;
import com.belnoro.android.base.download.audio.IAudioDownloadImpl;
import com.belnoro.android.base.download.audio.table.AlbumTable;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.download.model.AudioModel;
import com.belnoro.android.base.listener.OnSimpleSelectListener;
import com.belnoro.android.base.mediaagent.audio.VoiceAgent;
import com.belnoro.android.base.mediaagent.audio.VoiceGroupAgent;
import com.belnoro.android.base.mediaagent.model.MediaPresenter;
import com.belnoro.android.base.mediaplugin.NetWatchPlugin;
import com.belnoro.android.base.utils.SDUtils;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.belnoro.media.MediaManager;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IAudioDownloadPresenterImpl implements IAudioDownloadPresenter, DownloadCallback<AudioTable>, PermissionManager.PermissionFeedBackListener {

    /**
     * Set to null in onDestroy; add and warningTooSmall check it, so no download or dialog starts
     * after the presenter is destroyed.
     */
    private Context mContext;
    private IDownloadView<AudioTable> mViewListener;
    private AudioModel  mAudioModel;
    /**
     * Tasks keyed by share URL. Every download callback for a task with a non-empty share URL puts
     * it here, and finish, error, pause, delete and cancel remove it, so it holds tasks that are
     * waiting, started or progressing. The view receives this map on every update, and
     * getAudioTable(String) reads it so a play-list item resolves to the live task object.
     */
    private HashMap<String, AudioTable> mAudioMap = new HashMap<>();
    /**
     * Kept so only one storage warning is shown at a time and so onDestroy can dismiss a visible
     * one.
     */
    private Dialog mWarnDialog;
    private MediaPresenter mediaPresenter;
    /**
     * Only builds the models; nothing is registered with the download singleton until addListener
     * is called.
     */
    public IAudioDownloadPresenterImpl(Context context) {
        mContext = context;
        mAudioModel = new AudioModel();
        mediaPresenter = new MediaPresenter();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Pending requests are cancelled before the context is dropped, and removeListener
        // unregisters from the singleton so its callbacks stop reaching this presenter.
        mAudioModel.cancelAll();
        mediaPresenter.cancelAll();
        if (mAudioMap != null) {
            mAudioMap.clear();
        }
        this.mContext = null;
        removeListener();
        if (mWarnDialog != null) {
            if (mWarnDialog.isShowing()) {
                mWarnDialog.dismiss();
            }
            mWarnDialog = null;
        }
    }



    private void warningTooSmall() {
        // Does nothing once the context is gone or while a previous warning is still on screen.
        if (mContext != null && (mWarnDialog == null || !mWarnDialog.isShowing())) {
            mWarnDialog = new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("当前可用存储空间不足,无法离线缓存。您可以在设置中管理存储空间")
                    .setPositiveButton("取消", null)
                    .setNeutralButton("设置", (dialog, which) -> {
                        // The settings button opens the system settings screen so the user can
                        // free space; the click is also reported to ClickTracker.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        mContext.startActivity(intent);
                        ClickTracker.trackDialog(dialog, which);
                    })
                    .create();
            mWarnDialog.show();
        }
    }

    /**
     * The enqueue runs only inside onYes of NetWatchPlugin's no-Wi-Fi prompt, so if the user
     * declines that prompt nothing is added.
     */
    private void add(AudioTable audioTable, DownloadCallback<AudioTable> callback) {
        if (mContext == null) {
            return ;
        }
        NetWatchPlugin.sharedInstance().alertNoWifiWithDownload(new OnSimpleSelectListener() {
            @Override
            public void onYes() {
                IAudioDownloadImpl.getInstance().add(audioTable, callback);
            }
        });
    }
    @Override
    public boolean existDownloadTask() {
        return IAudioDownloadImpl.getInstance().existDownloadTask();
    }

    @Override
    public void toggleTask(PlayListItem item) {
        // Album items fetch the detail first to fill in the album info
        if (item == null || item.originAlbumPhId <= 0) {
            toggleTask(getAudioTable(item));
            return;
        }
        // The album detail is requested with topic type 10 before the task is built.
        getAudioDetail(item.originAlbumPhId, item.topicId, 10, new AjCallback<AudioDetail>(){
            @Override
            public void onResponse(AudioDetail response) {
                super.onResponse(response);
                // The table is resolved only after the response, so a task that is already in
                // mAudioMap by then is reused instead of a fresh conversion.
                AudioTable table = getAudioTable(item);
                if (table == null) {
                    return;
                }
                // The album table built from the response is attached before the toggle so the
                // download is stored with its album.
                table.setAlbum(ConvertHelper.getAlbumTable(response));
                toggleTask(table);
            }

            @Override
            public void onError(String code, String desc) {
                super.onError(code, desc);
                ToastUtil.showToast(mContext, desc);
            }
        });
    }

    /**
     * Called from onError. tryRetry, kept in AudioTable, decides whether another attempt is
     * allowed. The detail is fetched again, and only when the returned live URL differs (ignoring
     * case) is the task updated and toggled again. An unchanged URL ends the retry, and a failed
     * request resets the retry counter.
     */
    private void retryTask(AudioTable currentAudio) {
        if(!currentAudio.tryRetry()) {
            return;
        }
        getAudioDetail(currentAudio.getPhid(), currentAudio.getTopicId(), currentAudio.getTopicType(), new AjCallback<AudioDetail>(){
            @Override
            public void onResponse(AudioDetail response) {
                super.onResponse(response);
                if(currentAudio.getLiveUrl().equalsIgnoreCase(response.liveUrl)) {
                    return;
                }
                currentAudio.setLiveUrl(response.liveUrl);
                // The share URL is replaced too, so this task's key in mAudioMap changes to the
                // new URL.
                currentAudio.setShareUrl(response.liveUrl);
                toggleTask(currentAudio);
            }

            @Override
            public void onError(String code, String desc) {
                super.onError(code, desc);
                currentAudio.resetRetryTime();
            }
        });
    }

    /**
     * Requires 100 MB per task (size 0 counts as 3 tasks). For example, size 5 needs 500 MB. The
     * product is computed as a long. With no SD storage this returns false without a
     * warning.
     */
    private boolean checkStorage(int size) {
        long require = size > 0 ? (size * 100L * 1024 * 1024) : (3 * 100L * 1024 * 1024) ;
        if (SDUtils.isSDExist()) {
            // The comparison is strict, so available space exactly equal to the requirement still
            // triggers the warning.
            if (SDUtils.getAvailableSize() > require) {
                return true;

            } else {
                warningTooSmall();

            }
        }
        return false;
    }

    /**
     * Called back by PermissionManager after hasOperationPermisson; a denial does nothing. The
     * flags are tested in a fixed order, and each request method leaves only its own flag true.
     */
    @Override
    public void permissionGranted(PermissionDialog.AJPermissionType jpShareMedia, boolean isGranted) {
        if (!isGranted) return;
        if (isToggleTask) {
            if (audioTable != null) {
                // For a single task, a running download is paused. Otherwise checkStorage(0)
                // requires 300 MB before the task is queued through the Wi-Fi prompt.
                if (IAudioDownloadImpl.getInstance().isDownloading(audioTable)) {
                    IAudioDownloadImpl.getInstance().pause(audioTable, this);
                } else {
                    if (checkStorage(0)) {
                        // When the singleton reports isFullDownload, a toast tells the user the
                        // task is queued in the cache list.
                        if (IAudioDownloadImpl.getInstance().isFullDownload()) {
                            ToastUtil.showToast(mContext, "已进入缓存列表请稍候");
                        }
                        add(audioTable, this);
                    }
                }
            }
        } else if (isDeleteTask) {
            if (audioTable != null) {
                IAudioDownloadImpl.getInstance().delete(audioTable, this);
            }
        } else if (isAddTaskAll) {
            // Requires 100 MB per item; for example, 4 items need 400 MB. Each add call then shows
            // its own NetWatchPlugin prompt.
            if (checkStorage(itemList.size())) {
                // Limits the queued toast to one per batch, at the first item for which
                // isFullDownload is true.
                boolean isFirst = false;
                for (int i = 0; i < itemList.size(); i++) {
                    if (!isFirst && IAudioDownloadImpl.getInstance().isFullDownload()) {
                        ToastUtil.showToast(mContext, "已进入缓存列表请稍候");
                        isFirst = true;
                    }
                    AudioTable audioTable = itemList.get(i);
                    add(audioTable, this);
                }
            }
        } else if (isToggleTaskAll) {
            // If any task is running, everything is paused. Otherwise, after the Wi-Fi prompt,
            // storage is checked against the count of unfinished tasks; 0 unfinished still demands
            // 300 MB.
            if (existDownloadTask()) {
                IAudioDownloadImpl.getInstance().pauseAll(this);
            } else {
                NetWatchPlugin.sharedInstance().alertNoWifiWithDownload(new OnSimpleSelectListener() {
                    @Override
                    public void onYes() {
                        if (checkStorage(getNotFinishedListCount())) {
                            IAudioDownloadImpl.getInstance().addAll(IAudioDownloadPresenterImpl.this);
                        }
                    }
                });
            }
        } else if (isDeleteAllDownloading) {
            IAudioDownloadImpl.getInstance().deleteAllDownloading(IAudioDownloadPresenterImpl.this);
        }
    }

    /**
     * Target of the latest single-task request, read later by permissionGranted, so a newer
     * request made before the permission callback replaces it.
     */
    private  AudioTable audioTable;
    private boolean isToggleTask;

    @Override
    public void toggleTask(AudioTable audioTable) {
        this.audioTable = audioTable;
        this.isToggleTask = true;
        this.isDeleteTask = false;
        this.isAddTaskAll = false;
        this.isToggleTaskAll = false;
        this.isDeleteAllDownloading = false;
        // The shared PermissionManager receives this presenter's context before every request so
        // its dialog can be shown.
        PermissionManager.getInstance().setContext(mContext);
        PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission, this);
    }

    private boolean isDeleteTask;
    @Override
    public void deleteTask(AudioTable audioTable) {
        this.audioTable = audioTable;
        this.isDeleteTask = true;
        this.isToggleTask = false;
        this.isAddTaskAll = false;
        this.isToggleTaskAll = false;
        this.isDeleteAllDownloading = false;
        PermissionManager.getInstance().setContext(mContext);
        PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission, this);
    }

    /**
     * Holds the caller's list by reference; it is read when permission is granted, so changes made
     * to that list in between are seen.
     */
    private ArrayList<AudioTable> itemList;
    private boolean isAddTaskAll;
    @Override
    public void addTaskAll(ArrayList<AudioTable> audios) {
        // When ListUtil.exist rejects the list, the method returns before any flag changes, so the
        // previous mode stays in place.
        if (!ListUtil.exist(audios)) {
            return;
        }
        this.itemList = audios;
        this.isAddTaskAll = true;
        this.isDeleteTask = false;
        this.isToggleTask = false;
        this.isToggleTaskAll = false;
        this.isDeleteAllDownloading = false;
        PermissionManager.getInstance().setContext(mContext);
        PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission, this);
    }

    private boolean isToggleTaskAll;

    @Override
    public void toggleTaskAll() {
        this.isToggleTaskAll = true;
        this.isAddTaskAll = false;
        this.isDeleteTask = false;
        this.isToggleTask = false;
        this.isDeleteAllDownloading = false;
        PermissionManager.getInstance().setContext(mContext);
        PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission, this);
    }

    /**
     * A null list counts as zero, which checkStorage treats as three tasks.
     */
    private int getNotFinishedListCount() {
        List<AudioTable> list = IAudioDownloadImpl.getInstance().getNotFinishedAudios();
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void deleteDownloadedList(ArrayList<AudioTable>audios) {
        // Unlike the other delete paths, this one runs at once without the storage-permission
        // step.
        IAudioDownloadImpl.getInstance().deleteDownloadedList(audios, this);
    }

    private boolean isDeleteAllDownloading;
    @Override
    public void deleteAllDownloading() {
        this.isDeleteAllDownloading = true;
        this.isToggleTaskAll = false;
        this.isAddTaskAll = false;
        this.isDeleteTask = false;
        this.isToggleTask = false;
        PermissionManager.getInstance().setContext(mContext);
        PermissionManager.getInstance().hasOperationPermisson(PermissionDialog.AJPermissionType.AJStoragePermission, this);


    }

    @Override
    public ArrayList<AudioTable> getNotFinishedAudios() {
        // The casts in these getters hold only when the singleton returns ArrayList instances; any
        // other List type throws ClassCastException.
        return (ArrayList<AudioTable>) IAudioDownloadImpl.getInstance().getNotFinishedAudios();
    }
    @Override
    public ArrayList<AudioTable> getFinishedAudios() {
        return (ArrayList<AudioTable>) IAudioDownloadImpl.getInstance().getFinishedAudios();
    }

    @Override
    public ArrayList<ProgramTable> getProgramList() {
        return (ArrayList<ProgramTable>) IAudioDownloadImpl.getInstance().getProgramList();
    }

    @Override
    public ArrayList<AudioTable> getProgramAudioList(int phid) {
        return (ArrayList<AudioTable>) IAudioDownloadImpl.getInstance().getProgramAudioList(phid);
    }

    @Override
    public ArrayList<AudioTable> getProgramAudioList(int phid, int topicType) {
        // Skips null entries and keeps only those whose topic type equals the argument; for
        // example, topicType 2 keeps only type-2 audios of the program.
        ArrayList<AudioTable> audios = new ArrayList<>();
        ArrayList<AudioTable> list = (ArrayList<AudioTable>) IAudioDownloadImpl.getInstance().getProgramAudioList(phid);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getTopicType() == topicType) {
                audios.add(list.get(i));
            }
        }
        return audios;
    }

    @Override
    public AudioTable getAudioByUrl(String url) {
        return IAudioDownloadImpl.getInstance().getAudioByUrl(url);
    }

    @Override
    public ArrayList<AlbumTable> getAlbumList() {
        return (ArrayList<AlbumTable>) IAudioDownloadImpl.getInstance().getAlbumList();
    }

    @Override
    public ArrayList<AudioTable> getAlbumAudioList(long phid) {
        return (ArrayList<AudioTable>) IAudioDownloadImpl.getInstance().getAlbumAudioList(phid);
    }

    @Override
    public void addListener(IDownloadView<AudioTable> listener) {
        // Only one view is held, so a second call replaces the first; the presenter itself is
        // registered with the singleton as the callback.
        mViewListener = listener;
        IAudioDownloadImpl.getInstance().addListener(this);
    }

    @Override
    public void removeListener() {
        mViewListener = null;
        IAudioDownloadImpl.getInstance().removeListener(this);
    }

    @Override
    public void updateTable(Object album) {
        IAudioDownloadImpl.getInstance().updateTable(album);
    }

    @Override
    public AudioTable getAudioTable(AudioLibraryItem audioLibraryItem, AudioDetail audioDetail) {
        return ConvertHelper.convert(audioLibraryItem, audioDetail);
    }

    @Override
    public AudioTable getAudioTable(PlayListItem playListItem) {
        // A null item or an empty share URL yields null. Otherwise an in-flight task with that URL
        // is preferred over a new conversion, so the view sees live progress and state.
        if (playListItem == null || TextUtils.isEmpty(playListItem.shareUrl)) {
            return null;
        }
        AudioTable table = getAudioTable(playListItem.shareUrl);
        return table == null ? ConvertHelper.convert(playListItem) : table;
    }

    private AudioTable getAudioTable(String shareUrl) {
        return mAudioMap.get(shareUrl);
    }

    @Override
    public void onWait(AudioTable audioTable) {
        // Every event first stores the task and then notifies the view. Terminal events remove the
        // task only after the notification, so the view still finds it in the map for that event.
        safeUpdateAudioArray(audioTable);
        safeUpdate(audioTable, false);
    }

    @Override
    public void onStart(AudioTable audioTable) {
        safeUpdateAudioArray(audioTable);
        safeUpdate(audioTable, false);
    }

    @Override
    public void onProgress(AudioTable audioTable) {
        safeUpdateAudioArray(audioTable);
        // Only progress events go to onDownloadUpdate; all others use onStatusUpdate.
        safeUpdate(audioTable, true);
    }

    @Override
    public void onFinish(AudioTable audioTable) {
        safeUpdateAudioArray(audioTable);
        safeUpdate(audioTable, false);
        safeRemoveAudioArray(audioTable);
    }

    @Override
    public void onError(AudioTable audioTable) {
        safeUpdateAudioArray(audioTable);
        safeUpdate(audioTable, false);
        safeRemoveAudioArray(audioTable);
        // Runs after the task is removed from the map; retryTask may fetch a new URL and toggle
        // the task again.
        retryTask(audioTable);
    }

    @Override
    public void onPause(AudioTable audioTable) {
        safeUpdateAudioArray(audioTable);
        safeUpdate(audioTable, false);
        safeRemoveAudioArray(audioTable);
    }

    @Override
    public void onDelete(AudioTable audioTable) {
        safeUpdateAudioArray(audioTable);
        safeUpdate(audioTable, false);
        safeRemoveAudioArray(audioTable);
    }

    @Override
    public void onCancel(AudioTable audioTable) {
        safeUpdateAudioArray(audioTable);
        safeUpdate(audioTable, false);
        safeRemoveAudioArray(audioTable);
    }

    @Override
    public void onDeleteAll() {
        // The view receives a null task with the old map still filled, and the map is emptied
        // afterwards.
        safeUpdate(null, false);
        mAudioMap.clear();
    }

    private void safeUpdateAudioArray(AudioTable audioTable) {
        // Tasks with an empty share URL never enter the map, so they cannot be found by
        // getAudioTable.
        if (audioTable != null && !TextUtils.isEmpty(audioTable.getShareUrl())) {
            mAudioMap.put(audioTable.getShareUrl(), audioTable);
        }
    }

    private void safeRemoveAudioArray(AudioTable audioTable) {
        if (audioTable != null && !TextUtils.isEmpty(audioTable.getShareUrl())) {
            mAudioMap.remove(audioTable.getShareUrl());
        }
    }

    private void safeUpdate(AudioTable audioTable, boolean isProgress) {
        // Without an attached view the event is dropped, although the map has already been
        // updated.
        if (mViewListener == null) return;
        if (isProgress)
            mViewListener.onDownloadUpdate(audioTable, mAudioMap);
        else
            mViewListener.onStatusUpdate(audioTable, mAudioMap);
    }

    @Override
    public void getAudioLasttimeByIds(String phids, int type, AjCallback<ArrayList<AudioUpdateInfo>> callback) {
        mAudioModel.getAudioLasttimeByIds(phids, type, callback);
    }

    @Override
    public void tryPlayOne(AudioBean audioBean) {
        // Plays only this downloaded item through a one-item VoiceAgent; tryPlay is used here,
        // while toggleOne uses toggle.
        if (audioBean.audioTable == null) {
            return;
        }
        ArrayList<MediaInfo> arrayList = new ArrayList<>();
        arrayList.add(com.belnoro.android.base.mediaagent.model.ConvertHelper.convertToItem(audioBean.audioTable));
        VoiceAgent agent = new VoiceAgent();
        agent.setPlayList(arrayList);
        MediaManager.sharedInstance().tryPlay(agent);
    }

    @Override
    public void toggleOne(AudioBean audioBean) {
        if (audioBean.audioTable == null) {
            return;
        }
        ArrayList<MediaInfo> arrayList = new ArrayList<>();
        arrayList.add(com.belnoro.android.base.mediaagent.model.ConvertHelper.convertToItem(audioBean.audioTable));
        VoiceAgent agent = new VoiceAgent();
        agent.setPlayList(arrayList);
        MediaManager.sharedInstance().toggle(agent);
    }

    @Override
    public void playAll(ArrayList<AudioBean> audioBeans) {
        if (!ListUtil.exist(audioBeans)) {
            return;
        }
        ArrayList<MediaInfo> arrayList = new ArrayList<>();
        for (int i = 0; i < audioBeans.size(); i++) {
            // Null beans and beans without a table are skipped silently. Missing files are
            // reported by 1-based position; for example, index 2 reports the third item.
            if (audioBeans.get(i) == null || audioBeans.get(i).audioTable == null)
                continue;
            File file = new File(audioBeans.get(i).audioTable.getPlayAddress());
            if (file.exists()) {
                arrayList.add(com.belnoro.android.base.mediaagent.model.ConvertHelper.convertToItem(audioBeans.get(i).audioTable));
            } else {
                ToastUtil.showToast(mContext, "第" + (i + 1) + "个节目文件不存在");
            }
        }
        if (ListUtil.exist(arrayList)) {
            // If the built list matches the current agent's list, playback is only resumed when
            // paused; otherwise a new VoiceGroupAgent replaces the playing list.
            if (isSameAudioList(arrayList)) {
                if (!MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay()) {
                    MediaManager.sharedInstance().toggle();
                }
            } else {
                VoiceGroupAgent agent = new VoiceGroupAgent();
                agent.setPlayList(arrayList);
                MediaManager.sharedInstance().toggle(agent);
            }
        }

    }

    @Override
    public boolean isPlaying(AudioTable audioTable) {
        // The current item must match this task through isAudioPlay, and the player must report
        // that it is playing.
        return  isAudioPlay(audioTable) && MediaManager.sharedInstance().getMediaContext() != null && MediaManager.sharedInstance().getMediaContext().mediaStatus.isPlay();
    }

    @Override
    public boolean isExistInPlayList(AudioTable audioTable) {
        MediaContext mediaContext = MediaManager.sharedInstance().getMediaContext();
        if (mediaContext == null || audioTable == null)
            return false;
        MediaInfo mediaInfo = mediaContext.getCurrentMediaInfo();
        if (mediaInfo instanceof PlayListItem) {
            // This check matches by live URL only and also accepts a media state equal to 1, not
            // just the playing status.
            if (TextUtils.equals(((PlayListItem) mediaInfo).getLiveUrl(), audioTable.getLiveUrl()) && ( mediaContext.mediaStatus.isPlay() || mediaContext.mediaStatus.state == 1  )) {
                return true;
            } else
                return false;
        } else
            return false;
    }

    @Override
    public boolean isExistInPlayList(ArrayList<AudioTable> audioTables) {
        // Returns true at the first task found in the play list; an empty list gives false.
        for (int i = 0; i < audioTables.size(); i++) {
            if (isExistInPlayList(audioTables.get(i)))
                return true;
        }
        return false;
    }

    @Override
    public long getUsedMemorySize() {
        long size = 0;
        ArrayList<AudioTable> finishedAudios = getFinishedAudios();
        for (int i = 0; i < finishedAudios.size(); i++) {
            if (finishedAudios.get(i) != null) {
                // Finished audios add getTotalSize, while unfinished ones below add getSize.
                size += finishedAudios.get(i).getTotalSize();
            }
        }
        ArrayList<AudioTable> noFinishedAudios = getNotFinishedAudios();
        for (int j = 0; j < noFinishedAudios.size(); j++) {
            if (noFinishedAudios.get(j) != null) {
                size += noFinishedAudios.get(j).getSize();
            }
        }

        return size;
    }

    @Override
    public void getAudioDetail(long phid, long topicId, int topicType, AjCallback<AudioDetail> callback) {
        mAudioModel.getAudioDetail(phid, topicId, topicType, callback);
    }

    @Override
    public void getAudioLibrary(long phid, int voiceSortType, int pageNumber, AjCallback<LocalAudioLibrary> callback) {
        mAudioModel.getAudioLibrary(phid, voiceSortType, pageNumber, callback);
    }

    @Override
    public void getAlbumAudioList(long phid, int voiceSortType, int pageNumber,
                                  AjCallback<ArrayList<AudioLibraryItem>> callback) {
        // The model is passed a fixed 10000 as its second argument, ahead of the sort type and
        // page number.
        mAudioModel.getAlbumAudioList(phid, 10000, voiceSortType, pageNumber, callback);
    }

    @Override
    public void getPlayList(String albumId, AjCallback<ArrayList<PlayListItem>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The id is sent only when the album id is non-empty; the "t" parameter is always added.
        if (!TextUtils.isEmpty(albumId)) {
            params.put("id", albumId);
        }
        params.put("t", "t");
        mediaPresenter.getPlayList(params, callback);
    }

    /**
     * Lists are equal only when sizes match and each position has the same phid and live URL. Both
     * lists are cast to PlayListItem, so any other MediaInfo type throws ClassCastException.
     */
    private boolean isSameAudioList(ArrayList<MediaInfo> mediaInfos) {
        if (MediaManager.sharedInstance().getMediaContext() == null || MediaManager.sharedInstance().getMediaContext().mediaAgent == null) {
            return false;
        }
        List<MediaInfo> list = MediaManager.sharedInstance().getMediaContext().mediaAgent.getPlayList();
        if(ListUtil.exist(list) && ListUtil.size(mediaInfos) == ListUtil.size(list)) {
            for (int i = 0; i < list.size(); i++) {
                PlayListItem item = (PlayListItem) list.get(i);
                PlayListItem item2 = (PlayListItem) mediaInfos.get(i);
                if(item2 == null || item == null || item.phid != item2.phid || !TextUtils.equals(item.liveUrl, item2.liveUrl))
                    return false;
            }
            return true;
        } else
            return false;
    }

    /**
     * A task matches the current item if any of these holds: equal non-empty live URLs, equal
     * non-empty play addresses, or equal positive phids. Because && binds tighter than ||, each
     * pair is tested as a unit; for example, both with phid 42 match even if their URLs differ.
     */
    private boolean isAudioPlay(AudioTable audioTable) {
        PlayListItem item = null;
        MediaContext mContext = MediaManager.sharedInstance().getMediaContext();
        if (mContext != null) {
            MediaInfo mediaItem = mContext.getCurrentMediaInfo();
            if (mediaItem instanceof PlayListItem) {
                //不要用播放状态来做判断
                item = (PlayListItem) mediaItem;
            }
        }
        return item != null && (TextUtils.equals(item.getLiveUrl(), audioTable.getLiveUrl()) &&
                !TextUtils.isEmpty(item.getLiveUrl())
                || TextUtils.equals(item.getPlayAddress(), audioTable.getPlayAddress()) && !TextUtils.isEmpty(item.getPlayAddress())
                || item.getPhId() == audioTable.getPhid() && item.getPhId() > 0);
    }






}
