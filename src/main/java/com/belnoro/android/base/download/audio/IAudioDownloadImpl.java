/*
 * Queues and runs audio downloads through FileDownloader, keeps each audio's download state in the
 * database through TableHelper, and reports state changes to listeners. An added audio is saved or
 * matched by share URL and placed on a wait queue. Up to three are taken from the queue and
 * downloaded at once. A plain file is fetched in one task. An m3u8 audio first fetches its
 * playlist, parses it, then fetches one segment at a time, each finished segment starting the
 * next. Every terminal or pause state frees a slot and pulls the next waiting audio. Program and
 * album lists are rebuilt from the finished audios.
 */
package com.belnoro.android.base.download.audio;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.belnoro.android.base.download.audio.m3u8.M3U8;
import com.belnoro.android.base.download.audio.m3u8.M3U8Ts;
import com.belnoro.android.base.download.audio.m3u8.MUtils;
import com.belnoro.android.base.download.audio.table.AlbumTable;
import com.belnoro.android.base.download.audio.table.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import com.belnoro.android.base.utils.FileUtils;
import com.belnoro.android.base.utils.NetCheck;
import com.belnoro.android.base.utils.SDUtils;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.db.DataBaseManager;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The single enum constant gives one instance for the whole process, so every queue, array and
 * list below is state shared by all callers and by the download listener callbacks.
 */
public enum IAudioDownloadImpl implements IAudioDownload {
    INSTANCE;
    public static IAudioDownloadImpl getInstance() {
        return INSTANCE;
    }
    /**
     * 300 * 1024 * 1024 = 314,572,800 bytes; downloadAudio pauses everything when free space is at
     * or below this.
     */
    public static final int MIN_STORAGE = 300 * 1024 * 1024;//下载所需最小剩余空间
    /**
     * isFullDownload compares the number of entries in mDownloadingArray against this limit, so at
     * most three audios are started at once.
     */
    private static final int MAX_DOWNLOAD_COUNT = 3;//最大同时下载数
    public static final int MIN_STORAGE_SINGLE = 100 * 1024 * 1024;
    /**
     * Only read by the segment error listener to check connectivity; it stays null until init
     * runs.
     */
    private WeakReference<Context> contextWeakReference;

    /**
     * Keyed by audio index; holds either the whole-file task or the task of the segment currently
     * being fetched, while the playlist task itself is not stored here.
     */
    private volatile LongSparseArray<BaseDownloadTask> mTaskArray = new LongSparseArray<>();//下载任务
    private volatile LinkedList<AudioTable> mWaitList = new LinkedList<>();//下载等待
    private volatile List<AudioTable> mNotFinishedList;//全部未完成任务表
    private volatile List<AudioTable> mFinishedList;//全部已完成任务表
    /**
     * Snapshot taken by pauseAllDownloading and replayed by resumeAllDownloading; pauseAll and
     * deleteAllDownloading clear it so a later resume does nothing.
     */
    private volatile LinkedList<AudioTable> mLastWaitList = new LinkedList<>();//临时等待列表
    private volatile LongSparseArray<AudioTable> mDownloadingArray = new LongSparseArray<>();//正在下载表
    private volatile LongSparseArray<AudioTable> mLastDownloadingArray = new LongSparseArray<>();//临时正在下载列表
    /**
     * Filled by readM3u8 and read by nextTsUrl, which uses the audio's doneTs as the position of
     * the next segment in this playlist.
     */
    private volatile LongSparseArray<M3U8> mM3u8Array = new LongSparseArray<>();//m3u8文件解析结果
    private volatile List<ProgramTable> mProgramArray = new ArrayList<>();
    private volatile List<AlbumTable> mAlbumArray = new ArrayList<>();
    private volatile ArrayList<DownloadCallback<AudioTable>> mCallbackList = new ArrayList<>();//回调接口
    /**
     * One timestamp shared by all audios, used by onSafeCallback to limit progress callbacks.
     */
    private volatile long mLastCallbackTime;

    /**
     * Must run before the list methods, because mNotFinishedList and mFinishedList are null until
     * it assigns them.
     */
    public void init(Context context) {
        contextWeakReference = new WeakReference<>(context);
        DataBaseManager.getInstance().alterTable(AudioTable.class);
        // Rows whose done count differs from their total become paused (4), e.g. totalTs 10 and
        // doneTs 4. Rows with equal, non-zero counts become finished (5). Rows with both counts at
        // 0 keep their status.
        DataBaseManager.getInstance().doSqlCommand("update audio_table set downloadStatus=4 where totalTs<>doneTs;");
        DataBaseManager.getInstance().doSqlCommand("update audio_table set downloadStatus=5 where totalTs=doneTs and totalTs>0;");
        // Loaded after the SQL updates so the lists reflect the rewritten statuses.
        mNotFinishedList = TableHelper.getNotFinishedAudios();
        mFinishedList = TableHelper.getFinishedAudios();
        if (mNotFinishedList == null) {
            mNotFinishedList = new ArrayList<>();
        } else {
            // Marks each loaded unfinished audio as paused in memory as well, skipping null
            // entries.
            for (int i = 0, size = mNotFinishedList.size(); i < size; i++) {
                if (mNotFinishedList.get(i) != null) {
                    mNotFinishedList.get(i).setDownloadStatus(4);
                }
            }
        }
        if (mFinishedList == null) {
            mFinishedList = new ArrayList<>();
        }
        refreshProgramAndAlbum();
    }

    @Override
    public boolean existDownloadTask() {
        return mDownloadingArray.size() > 0;
    }

    @Override
    public boolean existLastDownloadTask() {
        // True while a snapshot from pauseAllDownloading is waiting for resumeAllDownloading.
        return mLastWaitList.size() > 0 || mLastDownloadingArray != null && mLastDownloadingArray.size() > 0;
    }

    @Override
    public boolean isDownloading(AudioTable audio) {
        return audio != null && mDownloadingArray.get(audio.getIndex()) != null;
    }

    @Override
    public boolean existNoPlayAudio() {
        // setLastPlayTime is what marks an audio as played, so this is true when any finished
        // audio has never had a play time stored.
        if (ListUtil.exist(mFinishedList)) {
            for (int i = 0, size = mFinishedList.size(); i < size; i++) {
                if (mFinishedList.get(i) != null && !mFinishedList.get(i).isPlayed()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void add(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        // An audio already waiting or downloading under the same share URL is ignored, with no
        // callback.
        if (this.isQueued(audio)) {
            return;
        }
        // findAudio saves a new row or copies in the stored one, and sets the status to finished
        // (5) or paused (4); it returns the same object it was given.
        audio = this.findAudio(audio);
        if (audio != null) {
            // A finished audio gets its finish callback at once and is never queued.
            if (audio.isDownloadFinish()) {//已下载完成，触发onFinish回调
                this.safeOnComplete(audio, downloadCallback);
            } else {
                mWaitList.offer(audio);//放入等待列表
                this.addList(mNotFinishedList, audio, false);
                // When three downloads are running the audio is reported as waiting. Otherwise
                // downloadAudio polls the queue head, which may be an earlier queued audio rather
                // than this one.
                if (this.isFullDownload()) {//等待中
                    this.safeOnWait(audio, downloadCallback);
                } else {
                    downloadAudio(downloadCallback);
                }
            }
        }
    }

    @Override
    public void pause(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        if (audio != null) {
            // A waiting audio has no task yet; safeOnPause still marks it paused, frees its slot
            // and starts the next waiting audio.
            BaseDownloadTask task = mTaskArray.get(audio.getIndex());
            if (task != null) {
                task.pause();
            }
            this.safeOnPause(audio, downloadCallback);
        }
    }

    @Override
    public void delete(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        // deleteTask stops and forgets the running task before safeOnDeleted removes the row, the
        // list entries and the files.
        deleteTask(audio);
        this.safeOnDeleted(audio, downloadCallback);
    }

    @Override
    public void addAll(DownloadCallback<AudioTable> downloadCallback) {
        // Iterates a copy because add can remove finished audios from mNotFinishedList through
        // safeOnComplete while the loop runs.
        List<AudioTable> pauseList = new ArrayList<>(mNotFinishedList);
        for (int i = 0, size = pauseList.size(); i < size; i++) {
            this.add(pauseList.get(i), downloadCallback);
        }
    }

    @Override
    public void pauseAll(DownloadCallback<AudioTable> downloadCallback) {
        mLastWaitList.clear();
        mLastDownloadingArray.clear();
        for (int i = 0; i < mWaitList.size(); i++) {
            this.pause(mWaitList.get(i), downloadCallback);
        }
        mWaitList.clear();
        // A clone is iterated because each pause removes its audio from mDownloadingArray through
        // safeOnPause.
        LongSparseArray<AudioTable> downloadArray = mDownloadingArray.clone();
        for (int i = 0, size = downloadArray.size(); i < size; i++) {
            this.pause(downloadArray.valueAt(i), downloadCallback);
        }
    }

    @Override
    public void deleteAllDownloading(DownloadCallback<AudioTable> downloadCallback) {
        // The resume snapshots are dropped so a later resumeAllDownloading cannot re-add deleted
        // audios.
        mLastWaitList.clear();
        mLastDownloadingArray.clear();
        if (ListUtil.exist(mWaitList)) {
            for (int i = 0, size = mWaitList.size(); i < size; i++) {
                simpleDelete(mWaitList.get(i), downloadCallback);
            }
            mWaitList.clear();
        }
        LongSparseArray<AudioTable> downloadArray = mDownloadingArray.clone();
        for (int i = 0, size = downloadArray.size(); i < size; i++) {
            simpleDelete(downloadArray.valueAt(i), downloadCallback);
        }
        // simpleDelete fires no per-audio callback; listeners get a single onDeleteAll once every
        // list has been emptied.
        if (ListUtil.exist(mNotFinishedList)) {
            for (int i = 0, size = mNotFinishedList.size(); i < size; i++) {
                simpleDelete(mNotFinishedList.get(i), downloadCallback);
            }
            mNotFinishedList.clear();
        }
        refreshProgramAndAlbum();
        onSafeCallbackDeleteAll(downloadCallback);
    }

    private void simpleDelete(AudioTable audioTable, DownloadCallback<AudioTable> downloadCallback) {
        // Status 7 is set on the object so that a segment task that later completes or pauses
        // still removes its files through onTsCompleted or onTsPaused.
        deleteTask(audioTable);
        audioTable.setDownloadStatus(7);
        TableHelper.deleteAudio(audioTable);
        delDownloading(audioTable);
        deleteFile(audioTable);
    }

    @Override
    public void deleteDownloadedList(ArrayList<AudioTable> audioTables, DownloadCallback<AudioTable> downloadCallback) {
        if (audioTables == null) {
            return;
        }
        for (int i = 0; i < audioTables.size(); i++) {
            if (audioTables.get(i) != null) {
                deleteTask(audioTables.get(i));
                audioTables.get(i).setDownloadStatus(7);
                TableHelper.deleteAudio(audioTables.get(i));
                delList(mFinishedList, audioTables.get(i));
                deleteFile(audioTables.get(i));
                onSafeCallback(audioTables.get(i), downloadCallback);
            }
        }
        refreshProgramAndAlbum();
    }

    /**
     * The audio must be non-null; the task is paused before it is removed so the download really
     * stops.
     */
    private void deleteTask(AudioTable audio) {
        BaseDownloadTask task = mTaskArray.get(audio.getIndex());
        if (task != null) {
            task.pause();
        }
        mTaskArray.remove(audio.getIndex());
    }

    @Override
    public void cancelAll() {
        mWaitList.clear();
        AudioTable audio;
        for (int i = 0, count = mDownloadingArray.size(); i < count; i++) {
            audio = mDownloadingArray.valueAt(i);
            if (audio != null) {
                audio.setDownloadStatus(6);
                if (mTaskArray.get(audio.getIndex()) != null) {
                    mTaskArray.get(audio.getIndex()).pause();
                }
            }
        }
        mDownloadingArray.clear();
        mTaskArray.clear();
        mCallbackList.clear();
        mLastWaitList.clear();
        mLastDownloadingArray.clear();
    }

    @Override
    public List<AudioTable> getNotFinishedAudios() {
        return mNotFinishedList;
    }

    @Override
    public List<AudioTable> getFinishedAudios() {
        return mFinishedList;
    }

    @Override
    public List<ProgramTable> getProgramList() {
        // Unlike the audio lists, the program and album getters hand out copies.
        return new ArrayList<>(mProgramArray);
    }

    @Override
    public List<AudioTable> getProgramAudioList(int programId) {
        ArrayList<AudioTable> audioTables = new ArrayList<>();
        if (ListUtil.exist(mFinishedList)) {
            for (int i = 0, size = mFinishedList.size(); i < size; i++) {
                if (programEqual(mFinishedList.get(i), programId)) {
                    audioTables.add(mFinishedList.get(i));
                }
            }
        }
        return audioTables;
    }

    @Override
    public AudioTable getAudioByUrl(String shareUrl) {
        AudioTable tableAll = null;
        if (ListUtil.exist(mFinishedList)) {
            for (int i = 0, size = mFinishedList.size(); i < size; i++) {
                if (audioEqual(mFinishedList.get(i), shareUrl)) {
                    return mFinishedList.get(i);
                }
            }
        }
        if (ListUtil.exist(mNotFinishedList)) {
            for (int i = 0, size = mNotFinishedList.size(); i < size; i++) {
                if (audioEqual(mNotFinishedList.get(i), shareUrl)) {
                    tableAll = mNotFinishedList.get(i);
                    break;
                }
            }
        }
        return tableAll;
    }

    @Override
    public List<AlbumTable> getAlbumList() {
        return new ArrayList<>(mAlbumArray);
    }

    @Override
    public List<AudioTable> getAlbumAudioList(long albumId) {
        ArrayList<AudioTable> audioTables = new ArrayList<>();
        if (ListUtil.exist(mFinishedList)) {
            for (int i = 0, size = mFinishedList.size(); i < size; i++) {
                if (albumEqual(mFinishedList.get(i), albumId)) {
                    audioTables.add(mFinishedList.get(i));
                }
            }
        }
        return audioTables;
    }

    @Override
    public long getLastPlayTime(String shareUrl) {
        if (shareUrl != null) {
            if (ListUtil.exist(mFinishedList)) {
                for (int i = 0, size = mFinishedList.size(); i < size; i++) {
                    if (audioEqual(mFinishedList.get(i), shareUrl)) {
                        return mFinishedList.get(i).getPlayTime();
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void setLastPlayTime(String shareUrl, long playTime) {
        if (shareUrl != null) {
            if (ListUtil.exist(mFinishedList)) {
                for (int i = 0, size = mFinishedList.size(); i < size; i++) {
                    if (audioEqual(mFinishedList.get(i), shareUrl)) {
                        mFinishedList.get(i).setPlayTime(playTime);
                        mFinishedList.get(i).setIsPlayed(1);
                        updateTable(mFinishedList.get(i));
                    }
                }
            }
        }
    }

    @Override
    public void addListener(DownloadCallback<AudioTable> downloadCallback) {
        // ArrayList allows duplicates, so a listener added twice is notified twice.
        mCallbackList.add(downloadCallback);
    }

    @Override
    public void removeListener(DownloadCallback<AudioTable> downloadCallback) {
        mCallbackList.remove(downloadCallback);
    }

    @Override
    public void pauseAllDownloading() {
        if (mWaitList.size() > 0) {
            mLastWaitList = new LinkedList<>(mWaitList);
            // pause runs safeOnPause, which calls downloadAudio, so the queue is emptied before
            // the loop and the snapshot is read instead.
            mWaitList.clear();
            for (int i = 0; i < mLastWaitList.size(); i++) {
                this.pause(mLastWaitList.get(i), null);
            }
        }
        if (mDownloadingArray.size() > 0) {
            // Cloned for the snapshot; safeOnPause removes each entry from mDownloadingArray while
            // the loop runs, and the clear below empties whatever remains.
            mLastDownloadingArray = mDownloadingArray.clone();
            for (int i = 0; i < mLastDownloadingArray.size(); i++) {
                this.pause(mLastDownloadingArray.valueAt(i), null);
            }
            mDownloadingArray.clear();
        }
    }

    @Override
    public void resumeAllDownloading() {
        // Audios that were downloading are re-added before the waiting ones, so they take the free
        // slots first.
        if (mLastDownloadingArray.size() > 0) {
            for (int i = 0; i < mLastDownloadingArray.size(); i++) {
                this.add(mLastDownloadingArray.valueAt(i), null);
            }
            mLastDownloadingArray.clear();
        }
        if (mLastWaitList.size() > 0) {
            for (int i = 0; i < mLastWaitList.size(); i++) {
                this.add(mLastWaitList.get(i), null);
            }
            mLastWaitList.clear();
        }
    }

    private void downloadAudio(DownloadCallback<AudioTable> downloadCallback) {
        // Storage is checked before each start: with 200 MiB free, which is at or below the 300
        // MiB limit, every download is paused and nothing starts.
        long availableSize = SDUtils.getAvailableSize();
        if (availableSize <= MIN_STORAGE) {
            this.pauseAllDownloading();
            return;
        }
        if (isFullDownload()) {
            return;
        }
        // Takes the oldest waiting audio, or null when the queue is empty.
        AudioTable audio = mWaitList.poll();
        if (audio != null) {
            this.safeOnStart(audio, downloadCallback);
            mDownloadingArray.put(audio.getIndex(), audio);
            if (audio.isM3u8()) {
                // If a task is already stored for this index, the playlist was parsed earlier and
                // fetching resumes at segment doneTs. Otherwise the playlist is fetched again.
                if (mTaskArray.get(audio.getIndex()) == null) {
                    downloadM3u8(audio, downloadCallback);
                } else {
                    downloadTs(audio, downloadCallback);
                }
            } else {
                // The local path is derived from the share URL and becomes the play address before
                // the file exists.
                String audioPath = FileUtils.getDefaultFile(FileUtils.DIRECTORY_DOWNLOADS_AUDIO, audio.getShareUrl()).getAbsolutePath();
                audio.setPlayAddress(audioPath);
                BaseDownloadTask task = FileDownloader.getImpl().create(audio.getShareUrl())
                        .setPath(audioPath)
                        .setCallbackProgressTimes(100)
                        .setListener(createNormalListener(downloadCallback))
                        .setTag(audio);
                task.start();
                // Stored so pause, delete and cancelAll can reach the running task.
                mTaskArray.put(audio.getIndex(), task);
            }
        }
    }

    private void downloadM3u8(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        // Any existing local playlist is deleted so the new download writes a fresh copy; the m3u8
        // listener parses it on completion.
        File m3u8File = new File(MUtils.getM3u8StorePath(audio));
        if (m3u8File.exists()) {
            FileUtils.deleteFile(m3u8File);
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(audio.getShareUrl())
                .setPath(m3u8File.getAbsolutePath())
                .setCallbackProgressTimes(100)
                .setListener(createM3u8Listener(downloadCallback))
                .setTag(audio);
        task.start();
    }

    private void downloadTs(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        // nextTsUrl returns null when all segments are done, or when it had to parse the playlist
        // first and already started the first segment itself.
        M3U8Ts ts = nextTsUrl(audio, downloadCallback);
        if (ts != null && !TextUtils.isEmpty(ts.getUrl())) {
            BaseDownloadTask task = FileDownloader.getImpl().create(ts.getUrl())
                    .setPath(audio.getStorageDir() + File.separator + ts.getFileName())
                    .setCallbackProgressTimes(100)
                    .setListener(createTsListener(downloadCallback))
                    .setAutoRetryTimes(3)
                    .setTag(audio);
            task.start();
            // Replaces the previous segment's task, so only the current segment can be paused or
            // deleted.
            mTaskArray.put(audio.getIndex(), task);
        }
    }

    private boolean readM3u8(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        // A playlist that points to another playlist replaces the share URL with the inner link
        // and downloads that instead; false tells the caller not to start segments yet.
        String m3u8FilePath = MUtils.getM3u8StorePath(audio);
        M3U8 m3U8 = MUtils.parseM3u8(audio, m3u8FilePath);
        if (!TextUtils.isEmpty(m3U8.getInternalM3u8Url())) {//嵌套m3u8，改为下载内部链接
            audio.setShareUrl(m3U8.getInternalM3u8Url());
            downloadM3u8(audio, downloadCallback);
            return false;
        } else {
            mM3u8Array.put(audio.getIndex(), m3U8);
            audio.setPlayAddress(m3u8FilePath);//本地存储地址
            // The total is the segment count, e.g. 120 segments gives totalTs 120, which doneTs is
            // compared with to tell progress from completion.
            audio.setTotalTs(m3U8.getTsList().size());
            this.updateTable(audio);
            return true;
        }
    }

    private M3U8Ts nextTsUrl(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        if (audio == null) {
            return null;
        }
        M3U8 m3U8 = mM3u8Array.get(audio.getIndex());
        if (m3U8 != null) {
            // With doneTs 5 of 120 the segment at position 5 (the sixth) is returned; with doneTs
            // 120 none is left and null is returned.
            if (audio.getDoneTs() < m3U8.getTsList().size()) {
                return m3U8.getTsList().get(audio.getDoneTs());
            }
        } else if (readM3u8(audio, downloadCallback)) {
            downloadTs(audio, downloadCallback);
        }
        return null;
    }

    public boolean isFullDownload() {
        return mDownloadingArray.size() >= MAX_DOWNLOAD_COUNT;
    }

    private boolean isQueued(AudioTable audio) {
        // Matches by share URL, not by index.
        for (AudioTable wait : mWaitList) {
            if (audioEqual(wait, audio)) {
                return true;
            }
        }
        for (int i = 0, size = mDownloadingArray.size(); i < size; i++) {
            if (audioEqual(mDownloadingArray.valueAt(i), audio)) {
                return true;
            }
        }
        return false;
    }

    private FileDownloadListener createNormalListener(final DownloadCallback<AudioTable> downloadCallback) {
        return new FileDownloadSampleListener() {
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {//下载中
                if (task != null) {
                    AudioTable audio = (AudioTable) task.getTag();
                    if (audio != null) {
                        audio.setDoneTs(soFarBytes);
                        audio.setTotalTs(totalBytes);
                        audio.setDownloadStatus(3);
                        audio.setSize(soFarBytes);
                        IAudioDownloadImpl.this.updateTable(audio);
                        onSafeCallback(audio, downloadCallback);
                    }
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {//下载完成
                super.completed(task);
                if (task != null) {
                    AudioTable audioTable = (AudioTable) task.getTag();
                    if (audioTable != null) {
                        // Setting done equal to total marks the audio finished before
                        // safeOnComplete runs.
                        audioTable.setDoneTs(audioTable.getTotalTs());
                        audioTable.setSize(task.getSmallFileTotalBytes());
                    }
                    IAudioDownloadImpl.this.safeOnComplete(audioTable, downloadCallback);
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {//下载暂停
                super.paused(task, soFarBytes, totalBytes);
                if (task != null) {
                    AudioTable audio = (AudioTable) task.getTag();
                    // This also runs after pause() on the same task, so safeOnPause can be reached
                    // twice for one pause.
                    IAudioDownloadImpl.this.safeOnPause(audio, downloadCallback);
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {//下载错误
                super.error(task, e);
                if (task != null) {
                    IAudioDownloadImpl.this.safeOnError((AudioTable) task.getTag(), downloadCallback);
                }
            }
        };
    }

    private FileDownloadListener createM3u8Listener(final DownloadCallback<AudioTable> downloadCallback) {
        return new FileDownloadSampleListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {//等待下载
                super.pending(task, soFarBytes, totalBytes);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                super.warn(task);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {//下载中
                super.progress(task, soFarBytes, totalBytes);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {//下载错误
                super.error(task, e);
                if (task != null) {
                    IAudioDownloadImpl.this.safeOnError((AudioTable) task.getTag(), downloadCallback);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {//下载完成
                super.completed(task);
                AudioTable audioTable = (AudioTable) task.getTag();
                // This task is not kept in mTaskArray, so a pause cannot stop it; a paused audio
                // stops here instead of starting its segments.
                if (audioTable != null && audioTable.getDownloadStatus() != 4
                        && IAudioDownloadImpl.this.readM3u8(audioTable, downloadCallback)) {
                    downloadTs(audioTable, downloadCallback);
                }
            }
        };
    }

    private FileDownloadListener createTsListener(final DownloadCallback<AudioTable> downloadCallback) {
        return new FileDownloadSampleListener() {
            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {//下载暂停
                super.paused(task, soFarBytes, totalBytes);
                if (task != null) {
                    IAudioDownloadImpl.this.onTsPaused(task);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {//下载完成
                super.completed(task);
                if (task != null) {
                    IAudioDownloadImpl.this.onTsCompleted(task, downloadCallback);
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {//下载错误
                super.error(task, e);
                // With no context or no network connection, every download is paused with a resume
                // snapshot instead of being marked as an error; otherwise only this audio fails.
                if (IAudioDownloadImpl.this.contextWeakReference == null || !NetCheck.isConnected(IAudioDownloadImpl.this.contextWeakReference.get())) {
                    IAudioDownloadImpl.this.pauseAllDownloading();
                } else {
                    if (task != null) {
                        IAudioDownloadImpl.this.safeOnError((AudioTable) task.getTag(), downloadCallback);
                    }
                }
            }
        };
    }

    private void onTsPaused(BaseDownloadTask task) {
        if (task != null) {
            AudioTable audioTable = (AudioTable) task.getTag();
            // Other pauses are reported by whoever called pause; only a deleted audio needs its
            // files removed here.
            if (audioTable != null && audioTable.getDownloadStatus() == 7) {//下载已删除
                deleteFile(audioTable);
            }
        }
    }

    private void onTsCompleted(BaseDownloadTask task, DownloadCallback<AudioTable> downloadCallback) {
        AudioTable audioTable = (AudioTable) task.getTag();
        if (audioTable != null) {
            // The finished segment is counted and its size added before the status decides what
            // happens next.
            audioTable.updateDoneTs();
            audioTable.updateSize(task.getSmallFileTotalBytes());
            switch (audioTable.getDownloadStatus()) {
                // Only started or in-progress audios continue. safeOnProgress starts the next
                // segment, so a paused audio (4) simply stops the chain after this segment.
                case 2:
                case 3:
                    if (!audioTable.isDownloadFinish()) {//m3u8未下载完成
                        safeOnProgress(audioTable, downloadCallback);
                    } else {//m3u8已下载完成
                        safeOnComplete(audioTable, downloadCallback);
                    }
                    break;
                case 7:
                    deleteFile(audioTable);
                    break;
            }
        }
    }

    private void delDownloading(AudioTable audio) {
        if (audio != null) {
            // 删除在下载列表中相对应的音频
            mDownloadingArray.delete(audio.getIndex());
        }
    }

    private void delWait(AudioTable audio) {
        if (audio != null) {
            for (int i = 0, size = mWaitList.size(); i < size; i++) {
                // Removes only the first waiting entry with the same index.
                if (mWaitList.get(i) != null && mWaitList.get(i).getIndex() == audio.getIndex()) {
                    mWaitList.remove(i);
                    return;
                }
            }
        }
    }

    private void delTask(AudioTable audio) {
        if (audio != null) {
            // Unlike deleteTask, this removes the task without pausing it; it is used once the
            // task has finished.
            mTaskArray.remove(audio.getIndex());
        }
    }

    private void safeOnWait(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        if (audio != null) {
            audio.setDownloadStatus(1);
            this.updateTable(audio);
            onSafeCallback(audio, downloadCallback);
        }
    }

    private void safeOnStart(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        if (audio != null) {
            audio.setDownloadStatus(2);
            this.updateTable(audio);
            onSafeCallback(audio, downloadCallback);
        }
    }

    private void safeOnProgress(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        if (audio != null) {
            audio.setDownloadStatus(3);
            updateTable(audio);
            onSafeCallback(audio, downloadCallback);
            // Starting the next segment here is what chains segment downloads one after another.
            downloadTs(audio, downloadCallback);
        }
    }

    private void safeOnPause(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        if (audio != null) {
            audio.setDownloadStatus(4);
            this.updateTable(audio);
            // The slot is freed before downloadAudio runs, so the next waiting audio can start
            // right away.
            delDownloading(audio);
            this.downloadAudio(downloadCallback);
            onSafeCallback(audio, downloadCallback);
        }
    }

    private void safeOnComplete(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        if (audio != null) {
            audio.setDownloadStatus(5);
            updateTable(audio);
            // Removal from the downloading array and the task array comes before downloadAudio so
            // the freed slot is reusable. The program and album go to the head of their lists, as
            // does the audio in the finished list.
            delDownloading(audio);
            delTask(audio);
            safeAddProgramAndAlbum(audio, true);
            downloadAudio(downloadCallback);
            delList(mNotFinishedList, audio);
            addList(mFinishedList, audio, true);
            onSafeCallback(audio, downloadCallback);
        }
    }

    private void safeOnDeleted(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        if (audio != null) {
            audio.setDownloadStatus(7);
            // The row is deleted, not updated. The program and album lists are rebuilt after the
            // finished list no longer holds this audio.
            TableHelper.deleteAudio(audio);
            delList(mFinishedList, audio);
            delList(mNotFinishedList, audio);
            refreshProgramAndAlbum();
            delDownloading(audio);
            delWait(audio);
            deleteFile(audio);
            downloadAudio(downloadCallback);
            onSafeCallback(audio, downloadCallback);
        }
    }

    private void safeOnError(AudioTable audio, DownloadCallback<AudioTable> downloadCallback) {
        if (audio != null) {
            // The error status is persisted and the slot freed, but the audio stays in the
            // unfinished list so addAll can retry it.
            audio.setDownloadStatus(8);
            this.updateTable(audio);
            delDownloading(audio);
            downloadAudio(downloadCallback);
            onSafeCallback(audio, downloadCallback);
        }
    }

    private void deleteFile(AudioTable audio) {
        try {
            if (audio != null) {
                File file = new File(audio.getPlayAddress());
                // For a playlist such as .../a/b/x.m3u8, directory b is deleted, then a as well if
                // nothing is left in it. Other audios delete only their file, and any exception is
                // printed and swallowed.
                if (file.getAbsolutePath().endsWith(".m3u8")) {
                    File file2 = null;
                    if (file.getParent() != null) {
                        file2 = file.getParentFile();
                        FileUtils.deleteFile(file2);
                    }
                    if (file2 != null && file2.getParent() != null) {
                        file2 = file2.getParentFile();
                        File[] files = file2.listFiles();
                        if (files.length == 0) {
                            FileUtils.deleteFile(file2);
                        }
                    }
                } else {
                    FileUtils.deleteFile(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSafeCallbackDeleteAll(final DownloadCallback<AudioTable> downloadCallback) {
        if (downloadCallback != null) {
            // A callback passed in is notified even if it is also registered, in which case it
            // receives onDeleteAll twice.
            downloadCallback.onDeleteAll();
        }
        for (DownloadCallback<AudioTable> callback : mCallbackList) {
            if (callback != null) {
                callback.onDeleteAll();
            }
        }
    }

    private void onSafeCallback(final AudioTable audio, final DownloadCallback<AudioTable> downloadCallback) {
        if (audio == null) {
            return;
        }
        long currentTimeMillis = TimeUtils.now();
        //进度回调1秒内最多一次
        if (audio.getDownloadStatus() == 3 && currentTimeMillis - mLastCallbackTime < 1000) {
            return;
        }
        mLastCallbackTime = TimeUtils.now();
        // The passed callback is skipped when it is also registered, so it is notified once; a
        // null one is ignored by safeCallback.
        if (!mCallbackList.contains(downloadCallback)) {
            this.safeCallback(audio, downloadCallback);
        }
        for (DownloadCallback<AudioTable> callback : mCallbackList) {
            this.safeCallback(audio, callback);
        }
    }

    private void safeCallback(AudioTable audio, DownloadCallback<AudioTable> callback) {
        if (audio != null && callback != null) {
            // Status 0, set for newly saved audios in findAudio, has no case and reaches no
            // listener.
            switch (audio.getDownloadStatus()) {
                case 1:
                    callback.onWait(audio);
                    break;
                case 4:
                    callback.onPause(audio);
                    break;
                case 5:
                    callback.onFinish(audio);
                    break;
                case 2:
                    callback.onStart(audio);
                    break;
                case 3:
                    callback.onProgress(audio);
                    break;
                case 8:
                    callback.onError(audio);
                    break;
                case 7:
                    callback.onDelete(audio);
                    break;
                case 6:
                    callback.onCancel(audio);
                    break;
            }
        }
    }

    private AudioTable findAudio(AudioTable audio) {
        if (audio != null) {
            // Lookup is by share URL.
            AudioTable audioTable = TableHelper.getAudiosByShareUrl(audio.getShareUrl());
            if (audioTable == null) {
                // A new audio gets its program and album stored first. It is then saved with
                // status 0 and read back so the object gets the index the database assigned.
                this.findProgram(audio.getProgram());
                findAlbum(audio.getAlbum());
                audio.setDownloadStatus(0);
                TableHelper.save(audio);
                audioTable = TableHelper.getAudiosByShareUrl(audio.getShareUrl());
                if (audioTable != null) {
                    audio.setIndex(audioTable.getIndex());
                }
            } else {
                // An existing row is copied into the given object when the indexes differ, so
                // later changes update the stored row.
                if (audio.getIndex() != audioTable.getIndex()) {
                    audio.copyAudioTable(audioTable);
                }
                if (audio.isDownloadFinish()) {//已下载完成
                    audio.setDownloadStatus(5);
                } else {//未下载完成，置为暂停
                    audio.setDownloadStatus(4);
                }
                TableHelper.update(audio);
            }
        }
        return audio;
    }

    private void findProgram(ProgramTable program) {
        if (program != null) {
            ProgramTable programTable = TableHelper.getProgramById(program.getProgramId());
            if (programTable == null) {
                // A new program without an update time gets the current time before it is saved.
                if (TextUtils.isEmpty(program.getAudioUpdateTime())) {
                    program.setAudioUpdateTime(TimeUtils.now2());
                }
                TableHelper.save(program);
            } else {
                if (program.getId() != programTable.getId()) {
                    program.copyProgramTable(programTable);
                }
                TableHelper.update(program);
            }
        }
    }

    private void findAlbum(AlbumTable album) {
        if (album != null) {
            AlbumTable albumTable = TableHelper.getAlbumById(album.getAlbumId());
            if (albumTable == null) {
                // A new album without an update time gets the current time before it is saved.
                if (TextUtils.isEmpty(album.getAudioUpdateTime())) {
                    album.setAudioUpdateTime(TimeUtils.now2());
                }
                TableHelper.save(album);
            } else {
                if (album.getId() != albumTable.getId()) {
                    album.copyAlbumTable(albumTable);
                }
                TableHelper.update(album);
            }
        }
    }

    /**
     * Public so other code can persist an audio, program or album; null is ignored.
     */
    public void updateTable(Object table) {
        if (table != null) {
            TableHelper.update(table);
        }
    }

    private void refreshProgramAndAlbum() {
        // Rebuilt in finished-list order by appending; an id that appears again replaces its
        // earlier entry in place.
        mProgramArray.clear();
        mAlbumArray.clear();
        if (ListUtil.exist(mFinishedList)) {
            for (AudioTable audio : mFinishedList) {
                this.safeAddProgramAndAlbum(audio, false);
            }
        }
    }

    private void safeAddProgramAndAlbum(AudioTable audio, boolean addHead) {
        if (audio.hasProgram()) {//添加节目信息
            boolean flag = false;
            for (int j = 0, size = mProgramArray.size(); j < size; j++) {
                if (mProgramArray.get(j) == null)
                    continue;
                // An entry with the same program id is replaced in its current position. Only an
                // unseen program is added, at the head or tail as addHead says.
                if (mProgramArray.get(j).getProgramId() == audio.getProgram().getProgramId()) {
                    mProgramArray.set(j, audio.getProgram());
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                if (addHead) {
                    mProgramArray.add(0, audio.getProgram());
                } else {
                    mProgramArray.add(audio.getProgram());
                }
            }
        }
        if (audio.hasAlbum()) {//添加专辑信息
            boolean flag = false;
            for (int j = 0, size = mAlbumArray.size(); j < size; j++) {
                if (mAlbumArray.get(j) == null)
                    continue;
                // Albums follow the same rule: a matching album id is replaced in place, otherwise
                // the album is added at the head or tail.
                if (mAlbumArray.get(j).getAlbumId() == audio.getAlbum().getAlbumId()) {
                    mAlbumArray.set(j, audio.getAlbum());
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                if (addHead) {
                    mAlbumArray.add(0, audio.getAlbum());
                } else {
                    mAlbumArray.add(audio.getAlbum());
                }
            }
        }
    }

    private boolean programEqual(AudioTable audio, int programId) {
        return audio != null && audio.getProgram().getProgramId() == programId;
    }

    private boolean albumEqual(AudioTable audio, long albumId) {
        return audio != null && audio.getAlbum().getAlbumId() == albumId;
    }

    private boolean audioEqual(AudioTable audio, AudioTable audioTable) {
        // Audios are equal by share URL; a null URL on either side never matches.
        return audio != null && audioTable != null && audio.getShareUrl() != null && audioTable.getShareUrl() != null
                && audio.getShareUrl().equals(audioTable.getShareUrl());
    }

    private boolean audioEqual(AudioTable audio, String shareUrl) {
        return audio != null && audio.getShareUrl() != null && shareUrl != null && audio.getShareUrl().equals(shareUrl);
    }

    private void addList(List<AudioTable> list, AudioTable audioTable, boolean addHead) {
        // Nothing is added when an entry with the same share URL is already present.
        if (list == null || audioTable == null) {
            return;
        }
        for (AudioTable audio : list) {
            if (audioEqual(audio, audioTable)) {
                return;
            }
        }
        if (addHead) {
            list.add(0, audioTable);
        } else {
            list.add(audioTable);
        }
    }

    private void delList(List<AudioTable> list, AudioTable audioTable) {
        if (list == null || audioTable == null) {
            return;
        }
        for (AudioTable audio : list) {
            if (audioEqual(audio, audioTable)) {
                // The break is needed because removing during the for-each loop would make its
                // next step throw ConcurrentModificationException; only the first match is
                // removed.
                list.remove(audio);
                break;
            }
        }
    }

}
