/*
 * Buffers the latest state snapshots for the current media item and, when playback fails, writes
 * them to a log file and queues that file. addState appends a pooled StateInfo to a window of at
 * most MAX_SIZE entries and, for an error not seen in the last hour, has trySave run on a
 * dedicated save thread. trySave writes the non-transient fields as Base64-encoded JSON, queues
 * the file and clears the buffer. A daemon upload thread wakes on a growing interval and drains
 * the queue by deleting each file. Files left in the log directory are queued at construction.
 */
package com.belnoro.android.base.collector;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.belnoro.android.base.bean.PlayListItem;
import com.belnoro.android.base.collector.app.AppData;
import com.belnoro.android.base.collector.device.DeviceData;
import com.belnoro.android.base.collector.network.NetworkData;
import com.belnoro.android.base.extension.FileUtilKt;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;

public class Uploader implements Serializable, ICollect {

    public static final String TAG = "MediaUploader";

    private static final String SUB_DIR_NAME = "media_error_stat";

    private final transient File fileDir;

    private final transient HandlerThread saveThread;
    private final transient Handler saveHandler;
    private final transient ArrayBlockingQueue<File> filesQueue;

    private final transient Thread uploadThread;
    // 每次请求间隔15,30,45,...秒，每次失败增加15秒，最长315秒；成功后重新从15秒开始

    private final AppData ad;
    private final DeviceData dd;
    private final NetworkData nd;
    /**
     * Oldest first. Every access holds the lock on this, because trySave serializes this list on
     * the save thread.
     */
    private final LinkedList<StateInfo> sl;

    /**
     * Maps an error key from needSaveAndUpload to the epoch second of its last save.
     */
    private final transient HashMap<String, String> uploadedCache;

    public Uploader(Context context) {
        this.sl = new LinkedList<>();
        this.ad = new AppData(context);
        this.dd = new DeviceData(context);
        this.nd = new NetworkData(context);
        this.uploadedCache = new HashMap<>();

        // Bounded at 100 files: offer below drops files beyond that, and put in trySave blocks the
        // save thread while the queue is full.
        this.filesQueue = new ArrayBlockingQueue<>(100);
        this.fileDir = FileUtilKt.getDefaultDir("log/" + TAG, context);
        File[] files = this.fileDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.isDirectory() && file.exists()) {
                    filesQueue.offer(file);
                }
            }
        }

        this.saveThread = new HandlerThread(TAG + "_Save");
        this.saveThread.setDaemon(true);
        this.saveThread.start();
        this.saveHandler = new Handler(saveThread.getLooper());

        this.uploadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //noinspection InfiniteLoopStatement
                for (int n = 1; ; ) {
                    try {
                        // n runs from 1 to 21, so the wait goes 15 s, 30 s, and so on up to 315 s;
                        // an interrupt skips the attempt without changing n.
                        Thread.sleep(15000 * n);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // tryUpload always returns true, so n goes back to 1 after each pass.
                    if (tryUpload()) {
                        n = 1;
                    } else if (n <= 20) {
                        n++;
                    }
                }
            }
        }, TAG + "_Upload");
        this.uploadThread.setDaemon(true);
        this.uploadThread.start();
    }

    @Override
    public void resetState() {
        // Clearing, adding and saving all hold the lock on this while touching sl.
        synchronized (this) {
            sl.clear();
        }
        // Clearing mediaInfo lets the next addState capture whatever item is current then.
        mediaInfo = null;
    }

    /**
     * 收集参数
     */
    @Override
    public void addState(Context context, MediaContext media, LocationBean location) {
        if (media == null || media.getCurrentMediaInfo() == null)
            return;
        // The media item is latched on the first snapshot after a reset and replaced later only
        // while its URL is empty; the position updates on every call.
        if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.getMediaUrl()))
            mediaInfo = media.getCurrentMediaInfo();
        mediaPosition = media.playPosition;
        StateInfo add = StateInfo.obtain(context, media, location);
        StateInfo del = null;
        synchronized (this) {
            sl.add(add);
            // Keeps a sliding window of the last MAX_SIZE snapshots; for example, the 11th add
            // evicts the first and returns it to the pool.
            if (sl.size() > StateInfo.MAX_SIZE) {
                del = sl.removeFirst();
                if (del != null)
                    del.recycle();
            }
        }
        L.i(TAG + ": " + "addState:" + add.hashCode() + (del == null ? "" : (":" + del.hashCode())));
        if (needSaveAndUpload(media)) {
            trySave(getCurrentFilePath());
        }
    }

    private boolean needSaveAndUpload(MediaContext media) {
        // 3: 播放出错
        if (media.mediaStatus.state != 3) {
            return false;
        }
        long uid = UserCenter.getInstance().getUser().getUserId();
        long phid = 0;
        if (mediaInfo instanceof PlayListItem) {
            phid = ((PlayListItem) mediaInfo).getPhId();
        }
        // The key combines user id, phid and both error codes; for example, user 7, phid 0 and
        // codes -38 and 1 give "7_0_-38_1".
        String errorIndex = String.format(Locale.CHINA, "%d_%d_%s_%s", uid, phid, media.mediaStatus.errorCode, media.mediaStatus.internalErrorCode);
        long current = TimeUtils.now() / 1000;
        // The same key within 3600 s is skipped. If it was saved at second 1000, a repeat at 4000
        // (3000 apart) is ignored, and one at 4700 (3700 apart) saves again and restamps the key.
        if (current - NumberUtil.stol(uploadedCache.get(errorIndex)) < 60 * 60) {
            return false;
        }
        uploadedCache.put(errorIndex, String.valueOf(current));
        return true;
    }

    private String getCurrentFilePath() {
        long uid = UserCenter.getInstance().getUser().getUserId();
        long pid = 0;
        long phid = 0;
        if (mediaInfo instanceof PlayListItem) {
            pid = ((PlayListItem) mediaInfo).programId;
            phid = ((PlayListItem) mediaInfo).getPhId();
        }
        return String.format(Locale.CHINA, "Android_%d_%d_%d_%d.log", uid, pid, phid, TimeUtils.now() / 1000);
    }

    /**
     * 存储上传文件
     */
    private void trySave(String fileName) {
        // Re-posts itself to the save thread when called from elsewhere, so file writes and queue
        // puts run on that one thread in order.
        if (saveHandler.getLooper() != Looper.myLooper()) {
            saveHandler.post(() -> {
                trySave(fileName);
            });
            return;
        }
        L.i(TAG + ": " + "trySave1:" + filesQueue.size());
        try {
            File file = new File(fileDir, fileName);
            byte[] base64;
            synchronized (this) {
                // Gson skips transient and static fields, so the JSON holds ad, dd, nd, sl,
                // mediaInfo and mediaPosition; the lock keeps sl from changing mid-serialization.
                base64 = Base64.encode(new Gson().toJson(this).getBytes(), Base64.NO_WRAP);
            }
            FileWriter writer = new FileWriter(file);
            try {
                writer.write(new String(base64));
                writer.flush();
            } finally {
                writer.close();
            }
            filesQueue.put(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.i(TAG + ": " + "trySave2:" + filesQueue.size());
        // Runs whether or not the write succeeded, so each save starts a fresh buffer and a fresh
        // media item.
        resetState();
    }

    /**
     * 处理待上传文件队列，目前只删除文件
     *
     * @return 是否处理完成
     */
    private boolean tryUpload() {
        L.i(TAG + ": " + "tryUpload1:" + filesQueue.size());
        do {
            try {
                // take blocks while the queue is empty, so the upload thread waits here until
                // trySave queues a file, then keeps deleting until the queue is empty again.
                File file = filesQueue.take();
                file.delete();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (!filesQueue.isEmpty());
        L.i(TAG + ": " + "tryUpload2:" + filesQueue.size());
        return true;
    }

    private MediaInfo mediaInfo;
    private int mediaPosition;

}
