/*
 * Runs one shared queue of audio downloads through the FileDownloader library and mirrors every
 * state change into the database, with at most MAX_DOWNLOAD_COUNT running at once. add stores or
 * loads the record and queues it, and downloadAudio moves the head of the wait list into the
 * running set. Plain files download in one task. M3U8 audios first fetch the playlist, then fetch
 * their segments one at a time, each completion starting the next. Each state change goes through
 * a safeOn method that sets a numeric status, writes it, frees a slot, starts the next waiting
 * audio and notifies every matching callback. pauseAllDownloading keeps the waiting and running
 * sets so resumeAllDownloading can queue them again.
 */
package org.velbevik.module.download.model;

import android.util.SparseArray;

import com.belnoro.android.base.utils.FileUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.velbevik.db.DataBaseManager;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import org.velbevik.module.download.presenter.DownloadCallback;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.base.utils.SDUtils;

/**
 * Single shared instance from getInstance; every queue, cache and listener registry lives in its
 * fields.
 */
public class IAudioDownloadImpl implements IAudioDownload {
    private static IAudioDownloadImpl mInstance;
    /**
     * Cap on the running set, checked by isFullDownload with >=, so a fourth audio waits while
     * three run.
     */
    private static int MAX_DOWNLOAD_COUNT = 3;
    /**
     * Compared with SDUtils.getAvailableSize(); at or below this value downloadAudio pauses every
     * download instead of starting one.
     */
    public static int MIN_STORAGE = 300;

    /**
     * Current FileDownloader task per audio index. For M3U8 audios it holds the current segment
     * task, since the playlist task is never stored.
     */
    private SparseArray<BaseDownloadTask> mTaskArray;
    /**
     * FIFO of audios waiting for a free slot; add appends and downloadAudio polls the head.
     */
    private LinkedList<AudioTable> mWaitList;
    /**
     * Snapshot of the wait list taken by pauseAllDownloading and replayed by resumeAllDownloading.
     */
    private LinkedList<AudioTable> mLastWaitList;
    /**
     * Running audios keyed by index; its size is the number of used slots.
     */
    private SparseArray<AudioTable> mDownloadingArray;
    /**
     * Snapshot of the running set taken by pauseAllDownloading, replayed before the wait snapshot
     * on resume.
     */
    private SparseArray<AudioTable> mLastDownloadingArray;
    /**
     * In-memory copies of the database lists, loaded in initData and kept in step by addList and
     * delList.
     */
    private List<AudioTable> mNotFinishedList;
    private List<AudioTable> mFinishedList;
    /**
     * Segment URL list per audio index, cached by readM3u8 or lazily by nextTsUrl.
     */
    private SparseArray<ArrayList<String>> mTsDownListArray;
    /**
     * Programs keyed by id, built only from finished audios.
     */
    private SparseArray<ProgramTable> mProgramArray;
    /**
     * Re-entry guard: pause leads to safeOnPause and then downloadAudio, which can call
     * pauseAllDownloading again when storage is low.
     */
    private boolean mPausingAll;

    /**
     * Callbacks by program id; id 0 receives events for every audio.
     */
    private SparseArray<DownloadCallback<AudioTable>> mCallbackArray;
    /**
     * Callbacks by share URL, one per URL.
     */
    private HashMap<String, DownloadCallback<AudioTable>> mCallbackMap;
    /**
     * Callbacks that receive every event, duplicates included.
     */
    private ArrayList<DownloadCallback<AudioTable>> mCallbackList;

    private IAudioDownloadImpl() {
        mTaskArray = new SparseArray<>();
        mWaitList = new LinkedList<>();
        mLastWaitList = new LinkedList<>();
        mDownloadingArray = new SparseArray<>();
        mLastDownloadingArray = new SparseArray<>();
        mTsDownListArray = new SparseArray<>();
        mProgramArray = new SparseArray<>();
        mCallbackArray = new SparseArray<>();
        mCallbackMap = new HashMap<>();
        mCallbackList = new ArrayList<>();
        initData();
    }

    /**
     * Loads both lists from the database. refreshPrograms can run before the null checks because
     * it skips a null finished list.
     */
    private void initData() {
        mNotFinishedList = DataBaseManager.getInstance().getNotFinishedAudios();
        mFinishedList = DataBaseManager.getInstance().getFinishedAudios();
        refreshPrograms();

        // Every unfinished audio is marked paused (4) in memory only, since no task runs after a
        // fresh start; the database row is not rewritten here.
        if (mNotFinishedList == null) {
            mNotFinishedList = new ArrayList<>();
        } else {
            for (int i = 0; i < mNotFinishedList.size(); i++) {
                if (mNotFinishedList.get(i) != null) {
                    mNotFinishedList.get(i).setDownloadStatus(4);
                }
            }
        }
        if (mFinishedList == null) {
            mFinishedList = new ArrayList<>();
        }
    }

    /**
     * The first call builds the instance and so performs the database reads in initData.
     */
    public static IAudioDownloadImpl getInstance() {
        if (null == mInstance) {
            mInstance = new IAudioDownloadImpl();
        }
        return mInstance;
    }

    @Override
    public boolean existDownloadTask() {
        return mDownloadingArray != null && mDownloadingArray.size() > 0;
    }

    @Override
    public boolean existLastDownloadTask() {
        // True when pauseAllDownloading left something for resumeAllDownloading to queue.
        boolean nWait = mLastWaitList != null && mLastWaitList.size() > 0;
        boolean nDownloading = mLastDownloadingArray != null && mLastDownloadingArray.size() > 0;
        return nWait || nDownloading;
    }

    @Override
    public boolean isDownloading(AudioTable audio) {
        // Matches by getIndex, while isQueued matches by share URL.
        return audio != null &&
                mDownloadingArray != null &&
                mDownloadingArray.get(audio.getIndex()) != null;
    }

    @Override
    public boolean existNoPlayAudio() {
        // True when any finished audio has not been played; setLastPlayTime is what marks one as
        // played.
        if (mFinishedList != null) {
            for (int i = 0; i < mFinishedList.size(); i++) {
                if (mFinishedList.get(i) != null &&
                        !mFinishedList.get(i).isPlayed()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void add(AudioTable audio, DownloadCallback<AudioTable> listener) {
        // Skips an audio whose share URL is already waiting or running, so a second add gives no
        // callback.
        if (isQueued(audio)) {
            return;
        }
        // newAudio returns the stored record, which is the object that gets queued. It returns
        // null when the audio has no program or its program could not be stored, and then add does
        // nothing.
        AudioTable audioTable = newAudio(audio);
        if (audioTable != null) {
            if (audioTable.isDownloadFinish()) {
                // 已下载完成
                safeOnComplete(audioTable, listener);
            } else {
                // The audio goes to the tail, and addList appends it to the unfinished list only
                // if its share URL is not there yet.
                mWaitList.offer(audioTable);
                addList(mNotFinishedList, audioTable, false);
                if (isFullDownload()) {
                    // all download slots are busy, keep it waiting
                    safeOnWait(audioTable, listener);
                } else {
                    // downloadAudio starts the head of the queue, which may be an earlier waiting
                    // audio rather than this one.
                    downloadAudio(listener);
                }
            }
        }
    }

    @Override
    public void pause(AudioTable audio, DownloadCallback<AudioTable> listener) {
        // safeOnPause runs before the task is paused, so the slot is freed and the next waiting
        // audio starts first. An audio that is only waiting has no task and just gets status 4.
        if (audio != null && mTaskArray != null) {
            safeOnPause(audio, listener);
            BaseDownloadTask task = mTaskArray.get(audio.getIndex());
            if (task != null) {
                task.pause();
                // A plain file's task entry is dropped so a later add creates a new task, since
                // downloadAudio starts nothing while an entry exists. An M3U8 entry is kept so the
                // re-add resumes segments at getDoneTs through downloadTs.
                if (!audio.isM3u8()) {
                    delTask(audio);
                }
            }
        }
    }

    @Override
    public void delete(AudioTable audio, DownloadCallback<AudioTable> listener) {
        // safeOnDeleted removes the record, files and list entries first. The running task is then
        // paused, and the segment listener deletes files again once it sees status 7.
        if (audio != null && mTaskArray != null) {
            safeOnDeleted(audio, listener);
            BaseDownloadTask task = mTaskArray.get(audio.getIndex());
            if (task != null) {
                task.pause();
                if (!audio.isM3u8()) {
                    delTask(audio);
                }
            }
        }
    }

    @Override
    public void addAll(DownloadCallback<AudioTable> listener) {
        if (mNotFinishedList != null) {
            List<AudioTable> audioList = new ArrayList<>();
            audioList.addAll(mNotFinishedList);
            // The list is copied because add can change mNotFinishedList while it is walked.
            // Audios that are downloading are skipped so they are not queued twice.
            for (int i = 0; i < audioList.size(); i++) {
                if (!isDownloading(audioList.get(i))) {
                    add(audioList.get(i), listener);
                }
            }
        }
    }

    @Override
    public void pauseAll(DownloadCallback<AudioTable> listener) {
        // Clearing the snapshots first means a later resumeAllDownloading restores nothing.
        if (mLastWaitList != null) {
            mLastWaitList.clear();
        }
        if (mLastDownloadingArray != null) {
            mLastDownloadingArray.clear();
        }

        if (mWaitList != null) {
            for (int i = 0; i < mWaitList.size(); i++) {
                pause(mWaitList.get(i), listener);
            }
            mWaitList.clear();
        }

        // Iterates a clone because pause removes each audio from mDownloadingArray through
        // delDownloading.
        SparseArray<AudioTable> tempArray = mDownloadingArray.clone();
        if (tempArray != null) {
            for (int i = 0; i < tempArray.size(); i++) {
                pause(tempArray.valueAt(i), listener);
            }
        }
    }

    @Override
    public void cancelAll() {
        // Running audios get status 6 in memory only, with no database write and no callbacks. All
        // callback registrations are dropped, so listeners must be added again afterward.
        if (mWaitList != null) {
            mWaitList.clear();
        }
        if (mTaskArray != null && mDownloadingArray != null) {
            for (int i = 0; i < mDownloadingArray.size(); i++) {
                AudioTable audio = mDownloadingArray.valueAt(i);
                if (audio != null) {
                    audio.setDownloadStatus(6);
                    if (mTaskArray.get(audio.getIndex()) != null) {
                        mTaskArray.get(audio.getIndex()).pause();
                    }
                }
            }
            mDownloadingArray.clear();
            mTaskArray.clear();
        }
        if (mCallbackArray != null) {
            mCallbackArray.clear();
        }
        if (mCallbackMap != null) {
            mCallbackMap.clear();
        }
        if (mCallbackList != null) {
            mCallbackList.clear();
        }
        if (mLastWaitList != null) {
            mLastWaitList.clear();
        }
        if (mLastDownloadingArray != null) {
            mLastDownloadingArray.clear();
        }
    }

    @Override
    public List<AudioTable> getNotFinishedAudios() {
        // Returns the internal list itself, so callers see later updates and share its contents.
        return mNotFinishedList;
    }

    @Override
    public List<AudioTable> getFinishedAudios() {
        return mFinishedList;
    }

    @Override
    public List<ProgramTable> getProgramList() {
        // Builds a new list on each call, in ascending program-id order as SparseArray stores
        // keys.
        ArrayList<ProgramTable> tempList = new ArrayList<>();
        if (mProgramArray != null) {
            for (int i = 0; i < mProgramArray.size(); i++) {
                tempList.add(mProgramArray.valueAt(i));
            }
        }
        return tempList;
    }

    @Override
    public List<AudioTable> getProgramAudioList(int programId) {
        // Looks only at finished audios.
        ArrayList<AudioTable> tempList = new ArrayList<>();
        if (mFinishedList != null) {
            for (int i = 0; i < mFinishedList.size(); i++) {
                if (programEqual(mFinishedList.get(i), programId)) {
                    tempList.add(mFinishedList.get(i));
                }
            }
        }
        return tempList;
    }

    @Override
    public AudioTable getProgramAudio(String shareUrl) {
        if (mFinishedList != null) {
            for (int i = 0; i < mFinishedList.size(); i++) {
                if (audioEqual(mFinishedList.get(i), shareUrl)) {
                    return mFinishedList.get(i);
                }
            }
        }
        if (mNotFinishedList != null) {
            for (int i = 0; i < mNotFinishedList.size(); i++) {
                if (audioEqual(mNotFinishedList.get(i), shareUrl)) {
                    return mNotFinishedList.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public long getLastPlayTime(String shareUrl) {
        // Returns 0 when the URL is null or no finished audio matches.
        if (shareUrl != null && mFinishedList != null) {
            for (int i = 0; i < mFinishedList.size(); i++) {
                if (audioEqual(mFinishedList.get(i), shareUrl)) {
                    return mFinishedList.get(i).getPlayTime();
                }
            }
        }
        return 0;
    }

    @Override
    public void setLastPlayTime(String shareUrl, long lastPlayTime) {
        // Every matching finished audio gets the time, is marked played (1) and is written to the
        // database.
        if (shareUrl != null && mFinishedList != null) {
            for (int i = 0; i < mFinishedList.size(); i++) {
                if (audioEqual(mFinishedList.get(i), shareUrl)) {
                    mFinishedList.get(i).setPlayTime(lastPlayTime);
                    mFinishedList.get(i).setIsPlayed(1);
                    updateTable(mFinishedList.get(i));
                }
            }
        }
    }

    @Override
    public void addListener(int programId, DownloadCallback<AudioTable> listener) {
        // One callback per program id; a second registration for the same id replaces the first.
        if (mCallbackArray != null) {
            mCallbackArray.put(programId, listener);
        }
    }

    @Override
    public void addListener(DownloadCallback<AudioTable> listener) {
        // A listener added twice is notified twice for each event.
        if (mCallbackList != null) {
            mCallbackList.add(listener);
        }
    }

    @Override
    public void addListener(String shareUrl, DownloadCallback<AudioTable> listener) {
        // One callback per share URL; registering again for the URL replaces the previous one.
        if (mCallbackArray != null) {
            mCallbackMap.put(shareUrl, listener);
        }
    }

    @Override
    public void removeListener(int programId) {
        if (mCallbackArray != null) {
            mCallbackArray.delete(programId);
        }
    }

    @Override
    public void removeListener(DownloadCallback<AudioTable> listener) {
        if (mCallbackList != null) {
            mCallbackList.remove(listener);
        }
    }

    @Override
    public void removeListener(String shareUrl) {
        if (mCallbackArray != null) {
            mCallbackMap.remove(shareUrl);
        }
    }

    @Override
    public void pauseAllDownloading() {
        // Returns at once when a pause-all is already in progress lower in the call stack.
        if (mPausingAll) {
            return;
        }
        mPausingAll = true;
        if (mWaitList != null && mWaitList.size() > 0) {
            // The copy is kept for resumeAllDownloading before the live queue is emptied.
            mLastWaitList = new LinkedList<>(mWaitList);
            // pause runs safeOnPause, which calls downloadAudio, so the queue is emptied first.
            mWaitList.clear();
            for (int i = 0; i < mLastWaitList.size(); i++) {
                // A null listener means only registered callbacks hear of these pauses.
                pause(mLastWaitList.get(i), null);
            }
        }
        if (mDownloadingArray != null && mDownloadingArray.size() > 0) {
            // A clone is kept because pause deletes each entry from the live array while this loop
            // runs over the copy.
            mLastDownloadingArray = mDownloadingArray.clone();
            for (int i = 0; i < mLastDownloadingArray.size(); i++) {
                pause(mLastDownloadingArray.valueAt(i), null);
            }
            mDownloadingArray.clear();
        }
        mPausingAll = false;
    }

    @Override
    public void resumeAllDownloading() {
        // Previously running audios are re-added before previously waiting ones, so they take the
        // free slots first. add ignores any that are queued again by then.
        if (mLastDownloadingArray != null && mLastDownloadingArray.size() > 0) {
            for (int i = 0; i < mLastDownloadingArray.size(); i++) {
                add(mLastDownloadingArray.valueAt(i), null);
            }
            mLastDownloadingArray.clear();
        }
        if (mLastWaitList != null && mLastWaitList.size() > 0) {
            for (int i = 0; i < mLastWaitList.size(); i++) {
                add(mLastWaitList.get(i), null);
            }
            mLastWaitList.clear();
        }
    }

    private String getFilePathFromUrl(String url) {
        String temps[] = url.split("/");
        return temps.length == 0 ? "" : SDUtils.getSDPath() + "/ajmd/" + temps[temps.length - 1];
    }

    /**
     * Starts downloading the next waiting audio.
     */
    private void downloadAudio(DownloadCallback<AudioTable> listener) {
        // The storage check comes first: when space is at or below MIN_STORAGE, everything is
        // paused and saved for resume instead of starting another download.
        if (SDUtils.getAvailableSize() <= MIN_STORAGE) {
            pauseAllDownloading();
            return;
        }

        if (isFullDownload() || mWaitList == null || mDownloadingArray == null) {
            return;
        }

        // Takes the oldest waiting audio; it gets status 2 and its callbacks before entering the
        // running set.
        AudioTable audio = mWaitList.poll();
        if (audio != null) {
            safeOnStart(audio, listener);
            mDownloadingArray.put(audio.getIndex(), audio);

            // With no stored segment task, the playlist is downloaded and its listener starts the
            // segments. With a stored task, the audio was paused mid-way, so segments resume at
            // getDoneTs.
            if (audio.isM3u8()) {
                if (!isDownload(audio)) {
                    FileDownloader.getImpl().create(audio.getShareUrl())
                            .setPath(M3u8Helper.getM3u8StorePath(audio))
                            .setCallbackProgressTimes(100)
                            .setListener(createM3u8Listener(listener)).setTag(audio).start();
                } else {
                    downloadTs(audio, listener);
                }
            } else {
                if (!isDownload(audio)) {
                    // The play address is set before the download so the record points at the
                    // target file.
                    String path = getFilePathFromUrl(audio.getShareUrl());
                    audio.setPlayAddress(path);
                    BaseDownloadTask task = FileDownloader.getImpl().create(audio.getShareUrl())
                            .setPath(path)
                            .setCallbackProgressTimes(100)
                            .setListener(createNormalListener(listener)).setTag(audio);
                    // Stored before start so pause and delete can find the task while it runs.
                    mTaskArray.put(audio.getIndex(), task);
                    task.start();
                }
            }
        }
    }

    /**
     * Downloads the next TS segment.
     */
    private void downloadTs(AudioTable audio, DownloadCallback<AudioTable> listener) {
        // Null or empty means every segment is done or no list could be loaded; then no task
        // starts and the audio stays in its slot.
        String tsUrl = nextTsUrl(audio);
        if (tsUrl == null || tsUrl.isEmpty()) {
            return;
        }

        // Each segment task retries up to three times before the error callback runs.
        BaseDownloadTask downloadTask = FileDownloader.getImpl()
                .create(tsUrl)
                .setPath(audio.getTsPath(tsUrl))
                .setCallbackProgressTimes(100)
                .setListener(createTsListener(listener))
                .setAutoRetryTimes(3)
                .setTag(audio);
        downloadTask.start();

        // Replaces the previous segment's task, so the entry always refers to the segment now
        // running.
        if (mTaskArray != null) {
            mTaskArray.put(audio.getIndex(), downloadTask);
        }
    }

    /**
     * Reads the downloaded M3U8 file.
     */
    private void readM3u8(AudioTable audio) {
        // Caches the segment list, points playback at the playlist and sets the total segment
        // count before the file is parsed.
        if (audio != null && mTsDownListArray != null) {
            String m3u8Path = M3u8Helper.getM3u8StorePath(audio);
            ArrayList<String> tsList = M3u8Helper.getTsDownList(audio);

            mTsDownListArray.put(audio.getIndex(), tsList);

            audio.setPlayAddress(m3u8Path);
            audio.setTotalTs(tsList.size());

            M3u8Helper.parseM3u8File(audio);
        }
    }

    /**
     * Returns the next TS url, or an empty string if none is left.
     */
    private String nextTsUrl(AudioTable audio) {
        // getDoneTs is the index of the next segment. With five URLs and doneTs 2 the third URL is
        // returned; with doneTs 5 the result is "".
        if (audio != null && mTsDownListArray != null) {
            ArrayList<String> tsList = mTsDownListArray.get(audio.getIndex());
            if (tsList != null) {
                return audio.getDoneTs() < tsList.size() ? tsList.get(audio.getDoneTs()) : "";
            } else {
                // When nothing is cached the list is loaded again, and it is cached only when it
                // is non-empty.
                tsList = M3u8Helper.getTsDownList(audio);
                if (tsList != null && tsList.size() > 0) {
                    mTsDownListArray.put(audio.getIndex(), tsList);
                    return audio.getDoneTs() < tsList.size() ? tsList.get(audio.getDoneTs()) : "";
                }
            }
        }
        return "";
    }

    /**
     * True while a task entry exists for the audio's index.
     */
    private boolean isDownload(AudioTable audio) {
        return audio != null &&
                mTaskArray != null &&
                mTaskArray.get(audio.getIndex()) != null;
    }

    private boolean isFullDownload() {
        return mDownloadingArray != null && mDownloadingArray.size() >= MAX_DOWNLOAD_COUNT;
    }

    /**
     * Compares by share URL against the wait list and the running set.
     */
    private boolean isQueued(AudioTable audio) {
        if (mWaitList != null) {
            for (AudioTable wait : mWaitList) {
                if (audioEqual(wait, audio)) {
                    return true;
                }
            }
        }
        if (mDownloadingArray != null) {
            for (int i = 0, size = mDownloadingArray.size(); i < size; i++) {
                if (audioEqual(mDownloadingArray.valueAt(i), audio)) {
                    return true;
                }
            }
        }
        return false;
    }

    private FileDownloadListener createNormalListener(final DownloadCallback<AudioTable> listener) {
        return new FileDownloadSampleListener() {
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                if (task != null) {
                    delTask((AudioTable) task.getTag());
                    safeOnError((AudioTable) task.getTag(), listener);
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (task != null) {
                    AudioTable audio = (AudioTable) task.getTag();
                    if (audio != null) {
                        audio.setDoneTs(soFarBytes);
                        audio.setTotalTs(totalBytes);
                        audio.setDownloadStatus(3);
                        audio.setSize(soFarBytes);
                        updateTable(audio);
                        onSafeCallback(audio, listener);
                    }
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                if (task != null) {
                    AudioTable audio = (AudioTable) task.getTag();
                    if (audio != null) {
                        audio.setDoneTs(audio.getTotalTs());
                        audio.setSize(task.getSmallFileTotalBytes());
                    }
                    safeOnComplete(audio, listener);
                }
            }
        };
    }

    private FileDownloadListener createM3u8Listener(final DownloadCallback<AudioTable> listener) {
        return new FileDownloadSampleListener() {
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                if (task != null) {
                    safeOnError((AudioTable) task.getTag(), listener);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                AudioTable audio = (AudioTable) task.getTag();
                // This task is not kept in mTaskArray, so a pause cannot stop it; a paused audio
                // stops here instead of starting its segments.
                if (audio != null && audio.getDownloadStatus() != 4) {
                    readM3u8(audio);
                    downloadTs(audio, listener);
                }
            }
        };
    }

    private FileDownloadListener createTsListener(final DownloadCallback<AudioTable> listener) {
        return new FileDownloadSampleListener() {
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                if (NetCheck.isConnected()) {
                    if (task != null) {
                        safeOnError((AudioTable) task.getTag(), listener);
                    }
                } else {
                    pauseAllDownloading();
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                if (task != null) {
                    onTsPaused(task);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                if (task != null) {
                    onTsCompleted(task, listener);
                }
            }
        };
    }

    /**
     * A TS task was paused.
     */
    private void onTsPaused(BaseDownloadTask task) {
        if (task != null) {
            AudioTable audio = (AudioTable) task.getTag();
            if (audio != null) {
                switch (audio.getDownloadStatus()) {
                    case 7:
                        // audio was deleted, remove its files
                        deleteFile(audio);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A TS task has completed.
     */
    private void onTsCompleted(BaseDownloadTask task, DownloadCallback<AudioTable> listener) {
        AudioTable audio = (AudioTable) task.getTag();
        if (audio != null) {
            audio.updateDoneTs();
            audio.updateSize(task.getSmallFileTotalBytes());
            switch (audio.getDownloadStatus()) {
                // Status 2 or 3 is a live download. safeOnProgress notifies and starts the next
                // segment, and once isDownloadFinish reports true safeOnComplete moves the audio
                // to the finished list. Status 4 falls to default, which ends the chain, and the
                // counted segment means a resume fetches the next one.
                case 2:
                case 3:
                    // continue with the next TS until all are downloaded
                    if (!audio.isDownloadFinish()) {
                        safeOnProgress(audio, listener);
                    } else {
                        safeOnComplete(audio, listener);
                    }
                    break;
                case 7:
                    // audio was deleted, remove its files
                    deleteFile(audio);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null when nothing is registered for the id.
     */
    private DownloadCallback<AudioTable> getCallback(int programId) {
        return mCallbackArray != null ? mCallbackArray.get(programId) : null;
    }

    private DownloadCallback<AudioTable> getCallback(String shareUrl) {
        return mCallbackMap != null ? mCallbackMap.get(shareUrl) : null;
    }

    /**
     * Frees the audio's slot in the running set.
     */
    private void delDownloading(AudioTable audio) {
        if (audio != null && mDownloadingArray != null) {
            mDownloadingArray.delete(audio.getIndex());
        }
    }

    /**
     * Removes only the first waiting entry with the same index.
     */
    private void delWait(AudioTable audio) {
        if (audio != null && mWaitList != null) {
            for (int i = 0; i < mWaitList.size(); i++) {
                AudioTable t = mWaitList.get(i);
                if (t != null && t.getIndex() == audio.getIndex()) {
                    mWaitList.remove(i);
                    return;
                }
            }
        }
    }

    private void delTask(AudioTable audio) {
        if (audio != null && mTaskArray != null) {
            mTaskArray.remove(audio.getIndex());
        }
    }

    /**
     * Wait
     */
    private void safeOnWait(AudioTable audio, DownloadCallback<AudioTable> listener) {
        // Status 1 (waiting) is written and reported; no slot changes.
        if (audio != null) {
            audio.setDownloadStatus(1);
            updateTable(audio);
            onSafeCallback(audio, listener);
        }
    }

    /**
     * Start
     */
    private void safeOnStart(AudioTable audio, DownloadCallback<AudioTable> listener) {
        // Status 2 is reported before downloadAudio puts the audio in the running set.
        if (audio != null) {
            audio.setDownloadStatus(2);
            updateTable(audio);
            onSafeCallback(audio, listener);
        }
    }

    /**
     * Progress
     */
    private void safeOnProgress(AudioTable audio, DownloadCallback<AudioTable> listener) {
        // Called from onTsCompleted, so each reported segment also starts the next one.
        if (audio != null) {
            audio.setDownloadStatus(3);
            updateTable(audio);
            onSafeCallback(audio, listener);
            downloadTs(audio, listener);
        }
    }

    /**
     * Pause
     */
    private void safeOnPause(AudioTable audio, DownloadCallback<AudioTable> listener) {
        // The next waiting audio starts before this pause is reported, so listeners can see its
        // start first.
        if (audio != null) {
            audio.setDownloadStatus(4);
            updateTable(audio);
            delDownloading(audio);
            downloadAudio(listener);
            onSafeCallback(audio, listener);
        }
    }

    /**
     * Complete
     */
    private void safeOnComplete(AudioTable audio, DownloadCallback<AudioTable> listener) {
        // Status 5 frees the slot and the task entry and registers the program. Then the next
        // audio starts, and the audio moves from the unfinished list to the head of the finished
        // list, newest first.
        if (audio != null) {
            audio.setDownloadStatus(5);
            updateTable(audio);
            delDownloading(audio);
            delTask(audio);
            safeAddProgram(audio);
            downloadAudio(listener);
            delList(mNotFinishedList, audio);
            addList(mFinishedList, audio, true);
            onSafeCallback(audio, listener);
        }
    }

    /**
     * Error
     */
    private void safeOnError(AudioTable audio, DownloadCallback<AudioTable> listener) {
        // The slot is freed but the task entry is kept. For M3U8 audios a later add therefore
        // resumes segments, while the plain-file listener has already removed the entry.
        if (audio != null) {
            audio.setDownloadStatus(8);
            updateTable(audio);
            delDownloading(audio);
            downloadAudio(listener);
            onSafeCallback(audio, listener);
        }
    }

    /**
     * Delete
     */
    private void safeOnDeleted(AudioTable audio, DownloadCallback<AudioTable> listener) {
        // The record is deleted instead of updated, so status 7 exists only in memory.
        if (audio != null) {
            audio.setDownloadStatus(7);
            DataBaseManager.getInstance().deleteAudio(audio);

            deleteFile(audio);
            delList(mFinishedList, audio);
            delList(mNotFinishedList, audio);
            // Programs are rebuilt from the finished list, so a program with no finished audio
            // left disappears.
            refreshPrograms();
            delDownloading(audio);
            delWait(audio);
            downloadAudio(listener);
            onSafeCallback(audio, listener);
        }
    }

    /**
     * Any exception from the file calls is printed and ignored, including one from a null play
     * address.
     */
    private void deleteFile(AudioTable audio) {
        if (audio == null) {
            return;
        }
        try {
            File file = new File(audio.getPlayAddress());
            // For a playlist the whole directory holding it is removed, and its parent goes too
            // once it is empty.
            if (file.getAbsolutePath().endsWith(".m3u8")) {
                File subFile = null;
                if (file.getParent() != null) {
                    subFile = file.getParentFile();
                    FileUtils.deleteFile(subFile);
                }
                if (subFile != null && subFile.getParent() != null) {
                    File subSubFile = subFile.getParentFile();
                    File[] subDirs = subSubFile.listFiles();
                    if (subDirs.length == 0) {
                        FileUtils.deleteFile(subSubFile);
                    }
                }
            } else {
                FileUtils.deleteFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the given callback and all registered callbacks.
     */
    private void onSafeCallback(AudioTable audio, DownloadCallback<AudioTable> listener) {
        safeCallback(audio, listener);

        if (audio.hasProgram()) {
            safeCallback(audio, getCallback((int) audio.getProgram().getProgramId()));
        }

        safeCallback(audio, getCallback(0));
        safeCallback(audio, getCallback(audio.getShareUrl()));
        if (mCallbackList != null) {
            for (DownloadCallback<AudioTable> callback : mCallbackList) {
                safeCallback(audio, callback);
            }
        }
    }

    /**
     * Status values map to callbacks as listed; 0 and any unknown value notify no one.
     */
    private void safeCallback(AudioTable audio, DownloadCallback<AudioTable> listener) {
        if (audio == null || listener == null) {
            return;
        }
        switch (audio.getDownloadStatus()) {
            case 4:
                listener.onPause(audio);
                break;
            case 1:
                listener.onWait(audio);
                break;
            case 2:
                listener.onStart(audio);
                break;
            case 3:
                listener.onProgress(audio);
                break;
            case 5:
                listener.onFinish(audio);
                break;
            case 6:
                listener.onCancel(audio);
                break;
            case 7:
                listener.onDelete(audio);
                break;
            case 8:
                listener.onError(audio);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the stored audio record, creating it if needed.
     */
    private AudioTable newAudio(AudioTable audio) {
        if (audio != null && audio.hasProgram()) {
            AudioTable audioTable = DataBaseManager.getInstance().getAudiosByShareUrl(audio.getShareUrl());
            if (audioTable == null && newProgram(audio.getProgram()) != null) {
                audio.setDownloadStatus(0);
                DataBaseManager.getInstance().saveObject(audio);
                audioTable = DataBaseManager.getInstance().getAudiosByShareUrl(audio.getShareUrl());
            } else {
                if (audio.isDownloadFinish()) {
                    audio.setDownloadStatus(5);
                } else {
                    audio.setDownloadStatus(4);
                }
            }
            return audioTable;
        }
        return null;
    }

    /**
     * Reads the program by id and saves it only when absent, so an existing row is never
     * overwritten.
     */
    private ProgramTable newProgram(ProgramTable program) {
        if (program != null) {
            ProgramTable programTable = DataBaseManager.getInstance().getProgramById(program.getProgramId());
            if (programTable == null) {
                DataBaseManager.getInstance().saveObject(program);
                programTable = DataBaseManager.getInstance().getProgramById(program.getProgramId());
            }
            return programTable;
        }
        return null;
    }

    /**
     * Writes the audio's current fields to the database.
     */
    private void updateTable(AudioTable audio) {
        if (audio != null) {
            DataBaseManager.getInstance().update(audio);
        }
    }

    /**
     * Clears and rebuilds from finished audios only.
     */
    private void refreshPrograms() {
        if (mProgramArray != null) {
            mProgramArray.clear();
        }
        if (mFinishedList != null && mFinishedList.size() > 0) {
            for (AudioTable audio : mFinishedList) {
                safeAddProgram(audio);
            }
        }
    }

    /**
     * audio must not be null, as hasProgram is called on it.
     */
    private void safeAddProgram(AudioTable audio) {
        if (audio.hasProgram() && mProgramArray != null) {
            mProgramArray.put((int) audio.getProgram().getProgramId(), audio.getProgram());
        }
    }

    /**
     * Needs a non-null program on the audio.
     */
    private boolean programEqual(AudioTable audio, int programId) {
        return audio != null && audio.getProgram().getProgramId() == programId;
    }

    /**
     * Both share URLs must be non-null and equal, so two audios with null URLs never match.
     */
    private boolean audioEqual(AudioTable audio1, AudioTable audio2) {
        return audio1 != null && audio2 != null && audio1.getShareUrl() != null
                && audio2.getShareUrl() != null && audio1.getShareUrl().equals(audio2.getShareUrl());
    }

    private boolean audioEqual(AudioTable audio1, String shareUrl) {
        return audio1 != null && audio1.getShareUrl() != null && shareUrl != null && audio1.getShareUrl().equals(shareUrl);
    }

    /**
     * Skips an audio whose share URL is already present. isTop inserts at the head, otherwise the
     * audio is appended.
     */
    private void addList(List<AudioTable> list, AudioTable audio, boolean isTop) {
        if (list != null && audio != null) {
            for (AudioTable a : list) {
                if (audioEqual(a, audio)) {
                    return;
                }
            }
            if (isTop) {
                list.add(0, audio);
            } else {
                list.add(audio);
            }
        }
    }

    /**
     * Removes only the first entry whose share URL matches.
     */
    private void delList(List<AudioTable> list, AudioTable audio) {
        if (list != null && audio != null) {
            AudioTable delAudio = null;
            for (AudioTable a : list) {
                if (audioEqual(a, audio)) {
                    delAudio = a;
                    break;
                }
            }
            if (delAudio != null) {
                list.remove(delAudio);
            }
        }
    }
}
