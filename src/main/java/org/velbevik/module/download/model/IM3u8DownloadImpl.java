/*
 * Runs a queue of audio downloads in which each item is an m3u8 playlist followed by its segment
 * files, with at most MAX_DOWNLOAD_COUNT items active at once. add puts an item on mWaitList, and
 * downloadM3u8 moves the head into mDownloadingArray and fetches the playlist. readM3u8 and
 * downloadTs then fetch one segment at a time, and each completed segment starts the next. Every
 * state change goes through a safeOn method: it sets the item's status code, writes it to the
 * database, frees or fills a slot and notifies listeners through onSafeCallback. The maps are
 * keyed by AudioTable.getIndex(), while duplicates are detected by share URL.
 */
package org.velbevik.module.download.model;

import android.util.SparseArray;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.velbevik.db.DataBaseManager;
import org.velbevik.db.bean.AudioTable;
import com.belnoro.android.base.download.audio.table.ProgramTable;
import org.velbevik.module.download.presenter.DownloadCallback;
import com.belnoro.android.base.utils.FileUtils;
import org.velbevik.utils.NetCheck;
import com.belnoro.android.base.utils.SDUtils;

public class IM3u8DownloadImpl implements IM3u8Download {
    /**
     * Limit on entries in mDownloadingArray; isFullDownload compares against it, so with 3 active
     * items a fourth added item gets status 1 and waits.
     */
    public static int MAX_DOWNLOAD_COUNT = 3;
    /**
     * Compared with SDUtils.getAvailableSize() before each start; at or below it downloadM3u8
     * calls pauseAllDownloading and starts nothing.
     */
    public static int MIN_STORAGE = 300;

    /**
     * Created by getInstance on first use; the constructor reads the database, so that first call
     * does the loading work.
     */
    private static IM3u8DownloadImpl mInstance;

    /**
     * Current segment task per item index. An entry stays after a pause or an error and is removed
     * only on completion or by cancelAll, which lets a re-added item skip the playlist and resume
     * its segments.
     */
    private SparseArray<BaseDownloadTask> mTaskArray;
    /**
     * Items waiting for a free slot; downloadM3u8 polls from the head.
     */
    private LinkedList<AudioTable> mWaitList;
    /**
     * Snapshots taken by pauseAllDownloading and replayed by resumeAllDownloading; pauseAll and
     * cancelAll clear them so nothing resumes.
     */
    private LinkedList<AudioTable> mLastWaitList;
    /**
     * Items holding a download slot, keyed by index; its size decides isFullDownload.
     */
    private SparseArray<AudioTable> mDownloadingArray;
    private SparseArray<AudioTable> mLastDownloadingArray;
    /**
     * Segment URLs read from each item's playlist, keyed by item index; nextTsUrl picks the entry
     * at getDoneTs().
     */
    private SparseArray<ArrayList<String>> mTsDownListArray;

    /**
     * Loaded from the database and returned as is by the getters; completion moves an item from
     * this list to the front of mFinishedList.
     */
    private List<AudioTable> mNotFinishedList;
    private List<AudioTable> mFinishedList;
    /**
     * Programs of finished audios keyed by program id, rebuilt by refreshPrograms.
     */
    private SparseArray<ProgramTable> mProgramArray;

    /**
     * One listener per program id; onSafeCallback also calls the one under key 0 for every item.
     */
    private SparseArray<DownloadCallback<AudioTable>> mCallbackArray;
    /**
     * One listener per share URL; a new one replaces the old.
     */
    private HashMap<String, DownloadCallback<AudioTable>> mCallbackMap;
    /**
     * Listeners told about every item; the same object may appear more than once.
     */
    private ArrayList<DownloadCallback<AudioTable>> mCallbackList;

    private IM3u8DownloadImpl() {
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
        // Runs last because refreshPrograms fills mProgramArray, which must already exist.
        initData();
    }

    private void initData() {
        mNotFinishedList = DataBaseManager.getInstance().getNotFinishedAudios();
        mFinishedList = DataBaseManager.getInstance().getFinishedAudios();
        // Called before the null check below; refreshPrograms skips a null list.
        refreshPrograms();

        if (mNotFinishedList == null) {
            mNotFinishedList = new ArrayList<>();
        } else {
            for (int i = 0; i < mNotFinishedList.size(); i++) {
                if (mNotFinishedList.get(i) != null) {
                    // Unfinished items loaded at start are shown as paused (status 4); only the
                    // objects in memory change, the database rows are not updated here.
                    mNotFinishedList.get(i).setDownloadStatus(4);
                }
            }
        }

        if (mFinishedList == null) {
            mFinishedList = new ArrayList<>();
        }
    }

    public static IM3u8DownloadImpl getInstance() {
        // Created on the first call and reused afterwards.
        if (mInstance == null) {
            mInstance = new IM3u8DownloadImpl();
        }

        return mInstance;
    }

    @Override
    public boolean existDownloadingTask() {
        // Counts only items holding a slot; queued ones are not included.
        if (mDownloadingArray == null || mDownloadingArray.size() <= 0) {
            return false;
        }

        return true;
    }

    @Override
    public boolean existLastDownloadingTask() {
        // True while pauseAllDownloading's snapshot has been neither replayed by
        // resumeAllDownloading nor cleared.
        boolean existWait = mLastWaitList != null && mLastWaitList.size() > 0;
        boolean existDownloading = mLastDownloadingArray != null && mLastDownloadingArray.size() > 0;
        return existWait || existDownloading;
    }

    @Override
    public boolean isDownloading(AudioTable table) {
        if (table == null || mDownloadingArray == null) {
            return false;
        }

        // Looked up by index, so an item that is only waiting reports false.
        if (mDownloadingArray.get(table.getIndex()) == null) {
            return false;
        }

        return true;
    }

    @Override
    public boolean existNoPlayAudio() {
        if (mFinishedList != null) {
            for (int i = 0; i < mFinishedList.size(); i++) {
                if (mFinishedList.get(i) != null && !mFinishedList.get(i).isPlayed()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void add(AudioTable table, DownloadCallback<AudioTable> callback) {
        // An item already waiting or active with the same share URL is ignored, so repeated calls
        // start nothing new.
        if (isQueued(table)) {
            return;
        }
        // newAudio returns the database row, saving item and program first if needed; the queue
        // holds that row, not the caller's object.
        AudioTable newTable = newAudio(table);

        // Null when the item has no program, or when it is not stored and its program could not be
        // saved.
        if (newTable == null || mWaitList == null) {
            return;
        }

        mWaitList.offer(newTable);
        addList(mNotFinishedList, newTable, false);
        // With all slots taken the item gets status 1 and waits; otherwise downloadM3u8 starts the
        // head of the queue, which is this item unless older ones still wait.
        if (isFullDownload()) {
            safeOnWait(newTable, callback);
        } else {
            downloadM3u8(callback);
        }
    }

    @Override
    public void pause(AudioTable table, DownloadCallback<AudioTable> callback) {
        if (table == null || mTaskArray == null) {
            return;
        }

        // The status becomes 4 before the task pauses, and onTsPaused acts only on status 7, so
        // pausing leaves downloaded segments in place; the task entry also stays, so a later add
        // resumes at the next segment.
        safeOnPause(table, callback);
        BaseDownloadTask task = mTaskArray.get(table.getIndex());
        if (task != null) {
            task.pause();
        }
    }

    @Override
    public void delete(AudioTable table, DownloadCallback<AudioTable> callback) {
        if (table == null || mTaskArray == null) {
            return;
        }

        // Database row, files and list entries go first and the task is paused afterwards; if its
        // tag still carries status 7, onTsPaused or onTsCompleted deletes the files again to catch
        // a segment written meanwhile.
        safeOnDeleted(table, callback);
        BaseDownloadTask task = mTaskArray.get(table.getIndex());
        if (task != null) {
            task.pause();
        }
    }

    @Override
    public void addAll(DownloadCallback<AudioTable> callback) {
        if (mNotFinishedList == null) {
            return;
        }

        // 过滤那些已经开始下载的任务
        List<AudioTable> list = new ArrayList<>();
        // Walks a copy, since add and the callbacks it fires can change mNotFinishedList.
        list.addAll(mNotFinishedList);
        for (int i = 0; i < list.size(); i++) {
            // Waiting items pass this check but are then skipped by isQueued inside add.
            if (!isDownloading(list.get(i))) {
                add(list.get(i), callback);
            }
        }
    }

    @Override
    public void pauseAll(DownloadCallback<AudioTable> callback) {
        // Clearing the snapshots first means a later resumeAllDownloading restarts nothing.
        if (mLastWaitList != null) {
            mLastWaitList.clear();
        }

        if (mLastDownloadingArray != null) {
            mLastDownloadingArray.clear();
        }

        if (mWaitList != null) {
            for (int i = 0; i < mWaitList.size(); i++) {
                pause(mWaitList.get(i), callback);
            }
            mWaitList.clear();
        }

        // Walks a clone because each pause removes its item from mDownloadingArray through
        // delDownloading.
        SparseArray<AudioTable> array = mDownloadingArray.clone();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                pause(array.valueAt(i), callback);
            }
        }
    }

    @Override
    public void cancelAll() {
        if (mWaitList != null) {
            mWaitList.clear();
        }

        if (mTaskArray != null && mDownloadingArray != null) {
            for (int i = 0; i < mDownloadingArray.size(); i++) {
                AudioTable table = mDownloadingArray.valueAt(i);
                if (table != null) {
                    // Status 6 is set before pausing so the paused events that follow do nothing;
                    // it is not written to the database and no listener is notified, as all
                    // listeners are cleared below.
                    table.setDownloadStatus(6);
                    if (mTaskArray.get(table.getIndex()) != null) {
                        mTaskArray.get(table.getIndex()).pause();
                    }
                }
            }
            mDownloadingArray.clear();
            // Unlike pause, the task entries are dropped here, so re-added items start again from
            // the playlist.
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
        // The live list is returned, so callers see later changes and their edits reach the
        // manager's state.
        return mNotFinishedList;
    }

    @Override
    public List<AudioTable> getFinishedAudios() {
        return mFinishedList;
    }

    @Override
    public List<ProgramTable> getProgramList() {
        // Values come out in SparseArray order, ascending program id.
        ArrayList<ProgramTable> list = new ArrayList<>();
        if (mProgramArray != null) {
            for (int i = 0; i < mProgramArray.size(); i++) {
                list.add(mProgramArray.valueAt(i));
            }
        }
        return list;
    }

    @Override
    public List<AudioTable> getProgramAudioList(int programId) {
        ArrayList<AudioTable> list = new ArrayList<>();
        if (mFinishedList != null) {
            for (int i = 0; i < mFinishedList.size(); i++) {
                // Only finished audios are searched.
                if (programEqual(mFinishedList.get(i), programId)) {
                    list.add(mFinishedList.get(i));
                }
            }
        }

        return list;
    }

    @Override
    public AudioTable getProgramAudio(String shareUrl) {
        // Finished audios are searched before unfinished ones, so a finished match wins.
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
        if (shareUrl == null || mFinishedList == null) {
            // 0 is returned for a null URL, an unknown URL or an audio that is not finished.
            return 0;
        }

        for (int i = 0; i < mFinishedList.size(); i++) {
            if (audioEqual(mFinishedList.get(i), shareUrl)) {
                return mFinishedList.get(i).getPlayTime();
            }
        }

        return 0;
    }

    @Override
    public void setLastPlayTime(String shareUrl, long playTime) {
        if (shareUrl == null || mFinishedList == null) {
            return;
        }

        // The loop does not stop at the first match; every finished entry with this URL is
        // updated, marked played and written back.
        for (int i = 0; i < mFinishedList.size(); i++) {
            if (audioEqual(mFinishedList.get(i), shareUrl)) {
                mFinishedList.get(i).setPlayTime(playTime);
                mFinishedList.get(i).setIsPlayed(1);
                updateTable(mFinishedList.get(i));
            }
        }
    }

    @Override
    public void addListener(int programId, DownloadCallback<AudioTable> callback) {
        if (mCallbackArray != null) {
            // put replaces any earlier listener for this id; id 0 receives every event.
            mCallbackArray.put(programId, callback);
        }
    }

    @Override
    public void addListener(DownloadCallback<AudioTable> callback) {
        if (mCallbackList != null) {
            // Duplicates are kept, so a callback added twice is called twice per event.
            mCallbackList.add(callback);
        }
    }

    @Override
    public void addListener(String shareUrl, DownloadCallback<AudioTable> callback) {
        if (mCallbackArray != null) {
            mCallbackMap.put(shareUrl, callback);
        }
    }

    @Override
    public void removeListener(int programId) {
        if (mCallbackArray != null) {
            mCallbackArray.delete(programId);
        }
    }

    @Override
    public void removeListener(DownloadCallback<AudioTable> callback) {
        if (mCallbackList != null) {
            // Removes one occurrence only.
            mCallbackList.remove(callback);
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
        if (mWaitList != null && mWaitList.size() > 0) {
            // The queue is copied so resumeAllDownloading can re-add it; when the queue is empty
            // the previous snapshot is kept.
            mLastWaitList = new LinkedList<>(mWaitList);
            // pause runs safeOnPause, which calls downloadM3u8, so the queue is emptied first.
            mWaitList.clear();
            for (int i = 0; i < mLastWaitList.size(); i++) {
                // The callback is null here, so only registered listeners hear about it.
                pause(mLastWaitList.get(i), null);
            }
        }

        if (mDownloadingArray != null && mDownloadingArray.size() > 0) {
            // Cloned because pause deletes each item from mDownloadingArray while the loop walks
            // the snapshot.
            mLastDownloadingArray = mDownloadingArray.clone();
            for (int i = 0; i < mLastDownloadingArray.size(); i++) {
                pause(mLastDownloadingArray.valueAt(i), null);
            }
            mDownloadingArray.clear();
        }
    }

    @Override
    public void resumeAllDownloading() {
        // Previously active items are re-added before waiting ones, so they get the free slots
        // first; add resumes each at its next segment when a task entry exists for its index.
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

    private void downloadM3u8(final DownloadCallback<AudioTable> callback) {
        // Checked on every start, including those triggered after a finish, pause, error or
        // delete.
        if (SDUtils.getAvailableSize() <= MIN_STORAGE) {
            pauseAllDownloading();
            return;
        }

        if (isFullDownload()) {
            return;
        }

        if (mWaitList == null || mDownloadingArray == null) {
            return;
        }

        // Starts one item per call; each freed slot leads to one more call from a safeOn method.
        AudioTable table = mWaitList.poll();
        if (table == null) {
            return;
        }

        // The callback here is the one from the call that freed the slot, so a queued item's
        // events can reach a different callback than the one passed to add.
        safeOnStart(table, callback);

        mDownloadingArray.put(table.getIndex(), table);
        // A segment task recorded for this index means the playlist was already read, so segments
        // resume directly.
        if (!isDownload(table)) {
            // The playlist task is not stored in mTaskArray; the table travels as the task tag and
            // comes back in every listener event.
            FileDownloader.getImpl().create(table.getShareUrl())
                    .setPath(M3u8Helper.getM3u8StorePath(table))
                    .setCallbackProgressTimes(100)
                    .setListener(createM3u8Listener(callback))
                    .setTag(table)
                    .start();
        } else {
            downloadTs(table, callback);
        }
    }

    private void downloadTs(AudioTable table, DownloadCallback<AudioTable> callback) {
        // Empty when the list is used up or cannot be read; then nothing is started and no further
        // event follows for this item.
        String tsUrl = nextTsUrl(table);
        if (tsUrl == null || tsUrl.isEmpty()) {
            return;
        }

        // Each segment goes to its own path from getTsPath and is retried up to 3 times before an
        // error is reported.
        final BaseDownloadTask task = FileDownloader.getImpl().create(tsUrl)
                .setPath(table.getTsPath(tsUrl))
                .setCallbackProgressTimes(100)
                .setListener(createTsListener(callback))
                .setAutoRetryTimes(3)
                .setTag(table);

        task.start();

        if (mTaskArray != null) {
            // Replaces the previous segment's task, so pause and cancelAll act on the segment in
            // flight.
            mTaskArray.put(table.getIndex(), task);
        }
    }

    private void readM3u8(AudioTable table) {
        if (table == null || mTsDownListArray == null) {
            return;
        }

        String path = M3u8Helper.getM3u8StorePath(table);
        ArrayList<String> tsDownList = M3u8Helper.getTsDownList(table);
        // Cached before downloadTs runs so nextTsUrl does not read the playlist again.
        mTsDownListArray.put(table.getIndex(), tsDownList);
        // The play address becomes the playlist path, which deleteFile later uses to find the
        // item's folder.
        table.setPlayAddress(path);
        table.setTotalTs(tsDownList.size());

        M3u8Helper.parseM3u8File(table);
    }

    private String nextTsUrl(AudioTable table) {
        if (table == null || mTsDownListArray == null) {
            return "";
        }

        ArrayList<String> tsDownList = mTsDownListArray.get(table.getIndex());
        if (tsDownList != null) {
            // Example: with 10 URLs and getDoneTs() at 3 the fourth URL is returned; at 10 the
            // result is empty.
            if (table.getDoneTs() < tsDownList.size()) {
                return tsDownList.get(table.getDoneTs());
            }
            return "";
        }

        // No cached list, as after cancelAll or a fresh start: the list is read and cached only if
        // it has entries.
        tsDownList = M3u8Helper.getTsDownList(table);
        if (tsDownList == null || tsDownList.size() <= 0) {
            return "";
        }

        mTsDownListArray.put(table.getIndex(), tsDownList);
        if (table.getDoneTs() < tsDownList.size()) {
            return tsDownList.get(table.getDoneTs());
        }

        return "";
    }

    private boolean isDownload(AudioTable table) {
        if (table == null || mTaskArray == null) {
            return false;
        }

        if (mTaskArray.get(table.getIndex()) == null) {
            return false;
        }

        return true;
    }

    /**
     * Example: with MAX_DOWNLOAD_COUNT at 3 and three active items this is true and new items
     * wait.
     */
    private boolean isFullDownload() {
        if (mDownloadingArray == null) {
            return false;
        }

        if (mDownloadingArray.size() >= MAX_DOWNLOAD_COUNT) {
            return true;
        }

        return false;
    }

    private boolean isQueued(AudioTable audio) {
        if (mWaitList != null) {
            // Matching is by share URL, not index, so a fresh database row for the same audio is
            // also caught.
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

    private FileDownloadListener createM3u8Listener(final DownloadCallback<AudioTable> callback) {
        return new FileDownloadSampleListener() {
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                if (task == null) {
                    return;
                }
                // A failed playlist ends the item with status 8 and frees its slot.
                safeOnError((AudioTable) task.getTag(), callback);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                AudioTable table = (AudioTable) task.getTag();
                // This task is not kept in mTaskArray, so a pause cannot stop it; a paused item
                // stops here instead of starting its segments.
                if (table == null || table.getDownloadStatus() == 4) {
                    return;
                }
                readM3u8(table);
                // Starts the segment at getDoneTs(), the first one for a new item.
                downloadTs(table, callback);
            }
        };
    }

    private FileDownloadListener createTsListener(final DownloadCallback<AudioTable> callback) {
        return new FileDownloadSampleListener() {
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                // Without a network the failure becomes a global pause that resumeAllDownloading
                // can undo; with a network only this item fails.
                if (NetCheck.isConnected()) {
                    if (task == null) {
                        return;
                    }
                    safeOnError((AudioTable) task.getTag(), callback);
                } else {
                    pauseAllDownloading();
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.paused(task, soFarBytes, totalBytes);
                if (task == null) {
                    return;
                }
                onTsPaused(task);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                if (task == null) {
                    return;
                }
                onTsCompleted(task, callback);
            }
        };
    }

    private void onTsPaused(BaseDownloadTask task) {
        if (task == null) {
            return;
        }

        AudioTable table = (AudioTable) task.getTag();
        if (table == null) {
            return;
        }

        switch (table.getDownloadStatus()) {
            // Only the delete status matters: files are removed again in case the segment in
            // flight was written after safeOnDeleted.
            case 7:
                deleteFile(table);
                break;
        }
    }

    private void onTsCompleted(BaseDownloadTask task, DownloadCallback<AudioTable> callback) {
        AudioTable table = (AudioTable) task.getTag();
        if (table == null) {
            return;
        }

        // Counters advance before the status check, so even a paused item counts the segment that
        // just finished.
        table.updateDoneTs();
        table.updateSize(task.getSmallFileTotalBytes());
        // Status 2 or 3 continues the chain and 7 deletes files; any other status stops after this
        // segment, since nothing starts the next one.
        switch (table.getDownloadStatus()) {
            case 2:
            case 3:
                // safeOnProgress starts the next segment, so each completion drives one more
                // download until isDownloadFinish reports true.
                if (!table.isDownloadFinish()) {
                    safeOnProgress(table, callback);
                } else {
                    safeOnComplete(table, callback);
                }
                break;
            case 7:
                deleteFile(table);
                break;
        }
    }

    private DownloadCallback<AudioTable> getCallback(int programId) {
        if (mCallbackArray == null) {
            return null;
        }

        return mCallbackArray.get(programId);
    }

    private DownloadCallback<AudioTable> getCallback(String shareUrl) {
        if (mCallbackMap == null) {
            return null;
        }
        return mCallbackMap.get(shareUrl);
    }

    private void delDownloading(AudioTable table) {
        if (table == null || mDownloadingArray == null) {
            return;
        }

        mDownloadingArray.delete(table.getIndex());
    }

    private void delWait(AudioTable table) {
        if (table == null || mWaitList == null) {
            return;
        }

        // Matches by index; only the first match is removed, and returning right after the removal
        // keeps the index loop valid.
        for (int i = 0; i < mWaitList.size(); i++) {
            AudioTable at = mWaitList.get(i);
            if (at == null) {
                continue;
            }

            if (at.getIndex() != table.getIndex()) {
                continue;
            }

            mWaitList.remove(i);
            return;
        }
    }

    private void delTask(AudioTable table) {
        if (table == null || mTaskArray == null) {
            return;
        }

        // Without a task entry a later add starts from the playlist again.
        mTaskArray.remove(table.getIndex());
    }

    private void safeOnWait(AudioTable table, DownloadCallback<AudioTable> callback) {
        if (table == null) {
            return;
        }

        table.setDownloadStatus(1);
        updateTable(table);
        onSafeCallback(table, callback);
    }

    private void safeOnStart(AudioTable table, DownloadCallback<AudioTable> callback) {
        if (table == null) {
            return;
        }

        table.setDownloadStatus(2);
        updateTable(table);
        onSafeCallback(table, callback);
    }

    private void safeOnProgress(AudioTable table, DownloadCallback<AudioTable> callback) {
        if (table == null) {
            return;
        }

        table.setDownloadStatus(3);
        updateTable(table);
        onSafeCallback(table, callback);
        downloadTs(table, callback);
    }

    private void safeOnPause(AudioTable table, DownloadCallback<AudioTable> callback) {
        if (table == null) {
            return;
        }

        // The slot is freed and the next waiting item started before listeners hear of the pause.
        table.setDownloadStatus(4);
        updateTable(table);
        delDownloading(table);
        downloadM3u8(callback);
        onSafeCallback(table, callback);
    }

    private void safeOnComplete(AudioTable table, DownloadCallback<AudioTable> callback) {
        if (table == null) {
            return;
        }

        table.setDownloadStatus(5);
        updateTable(table);
        delDownloading(table);
        // The task entry is dropped and the program becomes visible in getProgramList.
        delTask(table);
        safeAddProgram(table);
        downloadM3u8(callback);

        delList(mNotFinishedList, table);
        // The newest finished audio goes to the front.
        addList(mFinishedList, table, true);
        onSafeCallback(table, callback);
    }

    private void safeOnError(AudioTable table, DownloadCallback<AudioTable> callback) {
        if (table == null) {
            return;
        }

        table.setDownloadStatus(8);
        updateTable(table);
        delDownloading(table);
        downloadM3u8(callback);
        onSafeCallback(table, callback);
    }

    private void safeOnDeleted(AudioTable table, DownloadCallback<AudioTable> callback) {
        if (table == null) {
            return;
        }

        table.setDownloadStatus(7);
        // The row is deleted rather than updated, so status 7 exists only on this object.
        DataBaseManager.getInstance().deleteAudio(table);
        deleteFile(table);

        delList(mFinishedList, table);
        delList(mNotFinishedList, table);
        // Rebuilt from finished audios, so a program with no finished audio left disappears.
        refreshPrograms();
        delDownloading(table);
        delWait(table);
        downloadM3u8(callback);

        onSafeCallback(table, callback);

    }

    private void deleteFile(AudioTable table) {
        try {
            if (table != null) {
                File file = null;
                // Example: a play address of a/b/list.m3u8 removes folder a/b, then a if nothing
                // else remains in it.
                File f = new File(table.getPlayAddress());
                if (f.getParent() != null) {
                    file = f.getParentFile();
                    FileUtils.deleteFile(file);
                }

                if (file != null && file.getParent() != null) {
                    f = file.getParentFile();
                    if (f.listFiles().length == 0) {
                        FileUtils.deleteFile(f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSafeCallback(AudioTable table, DownloadCallback<AudioTable> callback) {
        // Order: the direct callback, the item's program listener, the listener under id 0, the
        // share-URL listener, then each global listener; an object registered in several places is
        // called once per place. table must be non-null because hasProgram is called on it.
        safeCallback(table, callback);

        if (table.hasProgram()) {
            safeCallback(table, getCallback((int) table.getProgram().getProgramId()));
        }

        safeCallback(table, getCallback(0));
        safeCallback(table, getCallback(table.getShareUrl()));

        if (mCallbackList != null) {
            for (DownloadCallback<AudioTable> cb : mCallbackList) {
                safeCallback(table, cb);
            }
        }
    }

    private void safeCallback(AudioTable table, DownloadCallback<AudioTable> callback) {
        if (table == null || callback == null) {
            return;
        }

        // Status 0, set on first save, maps to no method, so such items notify nobody.
        switch (table.getDownloadStatus()) {
            case 1:
                callback.onWait(table);
                break;
            case 2:
                callback.onStart(table);
                break;
            case 3:
                callback.onProgress(table);
                break;
            case 4:
                callback.onPause(table);
                break;
            case 5:
                callback.onFinish(table);
                break;
            case 6:
                callback.onCancel(table);
                break;
            case 7:
                callback.onDelete(table);
                break;
            case 8:
                callback.onError(table);
                break;
        }
    }

    private AudioTable newAudio(AudioTable table) {
        if (table == null || !table.hasProgram()) {
            return null;
        }

        // Looked up by share URL; a stored row is reused, so its progress counters come from the
        // database.
        AudioTable newTable = DataBaseManager.getInstance().getAudiosByShareUrl(table.getShareUrl());
        // Unknown audio: its program is stored if missing, the audio is saved with status 0 and
        // read back.
        if (newTable == null && newProgram(table.getProgram()) != null) {
            table.setDownloadStatus(0);
            DataBaseManager.getInstance().saveObject(table);
            newTable = DataBaseManager.getInstance().getAudiosByShareUrl(table.getShareUrl());
        } else {
            // Here the status is set on the caller's object, not on the returned row.
            if (table.isDownloadFinish()) {
                table.setDownloadStatus(5);
            } else {
                table.setDownloadStatus(4);
            }
        }

        return newTable;
    }

    private ProgramTable newProgram(ProgramTable table) {
        if (table == null) {
            return null;
        }

        // Saved only when no program with this id exists, then read back.
        ProgramTable newTable = DataBaseManager.getInstance().getProgramById(table.getProgramId());
        if (newTable == null) {
            DataBaseManager.getInstance().saveObject(table);
            newTable = DataBaseManager.getInstance().getProgramById(table.getProgramId());
        }

        return newTable;
    }

    private void updateTable(AudioTable table) {
        if (table != null) {
            DataBaseManager.getInstance().update(table);
        }
    }

    private void refreshPrograms() {
        if (mProgramArray != null) {
            mProgramArray.clear();
        }

        if (mFinishedList != null && mFinishedList.size() > 0) {
            for (AudioTable table : mFinishedList) {
                safeAddProgram(table);
            }
        }
    }

    private void safeAddProgram(AudioTable table) {
        if (table.hasProgram() && mProgramArray != null) {
            // Keyed by the id cast to int; a later audio of the same program replaces the entry.
            mProgramArray.put((int) table.getProgram().getProgramId(), table.getProgram());
        }
    }

    private boolean programEqual(AudioTable table, int programId) {
        return table != null && table.getProgram().getProgramId() == programId;
    }

    private boolean audioEqual(AudioTable t1, AudioTable t2) {
        // Items without a share URL never count as equal, not even to each other.
        return t1 != null && t2 != null && t1.getShareUrl() != null && t2.getShareUrl() != null && t1.getShareUrl().equals(t2.getShareUrl());
    }

    private boolean audioEqual(AudioTable table, String shareUrl) {
        return table != null && table.getShareUrl() != null && shareUrl != null && table.getShareUrl().equals(shareUrl);
    }

    private void addList(List<AudioTable> list, AudioTable table, boolean first) {
        if (list == null || table == null) {
            return;
        }

        // A share URL already present blocks the insert, so repeated adds keep one entry.
        for (AudioTable cmp : list) {
            if (audioEqual(cmp, table)) {
                return;
            }
        }
        if (first) {
            list.add(0, table);
        } else {
            list.add(table);
        }
    }

    private void delList(List<AudioTable> list, AudioTable table) {
        if (list == null || table == null) {
            return;
        }

        for (AudioTable cmp : list) {
            if (audioEqual(cmp, table)) {
                // Returning right after remove avoids continuing an iteration over the changed
                // list, which would throw.
                list.remove(cmp);
                return;
            }
        }
    }
}
