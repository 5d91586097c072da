/*
 * Wraps the FileDownloader library as an app-wide singleton: it starts file downloads, passes
 * their events to the per-call OnProgress and to listeners registered by URL in OnProgressManager,
 * and records started tasks by kind in mTaskMap. init configures the library's connections with
 * 15-second timeouts and no proxy. APK downloads get extra handling: downloadApkAndInstall drives
 * a progress notification, and the pause, resume and exist helpers act only on tasks tagged
 * DT.APK, while audio M3U8 downloads are delegated to IAudioDownloadImpl. download2 and
 * downloadApkAndInstall skip a URL and path that are already downloading.
 */
package com.belnoro.android.base.download;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.belnoro.android.base.download.audio.IAudioDownloadImpl;
import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.utils.FileUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.net.Proxy;
import java.util.HashMap;

public enum FileManager {
    INSTANCE;

    public static FileManager getInstance() {
        return INSTANCE;
    }

    private OnProgressManager mOnProgressManager = new OnProgressManager();
    /**
     * Task to kind: an entry is added when a task starts and removed when it completes; the APK
     * pause, resume and exist methods read it.
     */
    private HashMap<BaseDownloadTask, DT> mTaskMap = new HashMap<>();

    public void init(Application application) {
        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15000)
                        .readTimeout(15000)
                        .proxy(Proxy.NO_PROXY)
                ));
    }

    public void release() {
        // Unbinds the library's download service only when it is idle.
        FileDownloader.getImpl().unBindServiceIfIdle();
    }

    /**
     * Pauses by the id returned from download.
     */
    public void cancel(int taskId) {
        FileDownloader.getImpl().pause(taskId);
    }

    public int download(OnProgress onProgress, String url, String path) {
        return download(onProgress, url, path, DT.NORMAL);
    }

    // 去重下载
    public int download2(OnProgress onProgress, String url, String path) {
        // A null URL reports onError with all nulls and returns 0, the same value as the
        // already-downloading case.
        if (url == null) {
            if (onProgress != null) {
                onProgress.onError(null, null, null);
            }
            return 0;
        }
        // A download counts as duplicate when the library reports the same URL and path in an
        // active state.
        boolean downloading = FileManager.getInstance().isDownloadingFile(url, path);
        if (downloading) {
            return 0;
        } else {
            return download(onProgress, url, path, DT.NORMAL);
        }
    }

    public int download(OnProgress onProgress, String url, String path, DT type) {
        BaseDownloadTask task = FileDownloader.getImpl()
                .create(url)
                .setPath(path)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .addHeader("User-Agent", AppManager.getInstance().getOriginUserAgent())
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void started(BaseDownloadTask task) {
                        super.started(task);
                        // Tasks are recorded on start, so one that never starts is never in the
                        // map.
                        mTaskMap.put(task, type);
                        if (onProgress != null) {
                            onProgress.onProgressStart(task.getUrl(), task.getPath());
                        }
                        mOnProgressManager.callOnProgressStart(task.getUrl(), task.getPath());
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        // Fraction 0 to 1, e.g. 512 of 2048 bytes gives 0.25; totalBytes can be 0
                        // or negative when the size is unknown, which gives 0.
                        float process = totalBytes > 0 ? soFarBytes / (float) totalBytes : 0f;
                        if (onProgress != null) {
                            onProgress.onProgress(task.getUrl(), task.getPath(),
                                    process, totalBytes);
                        }
                        mOnProgressManager.callOnProgress(task.getUrl(), task.getPath(),
                                process, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Only completed removes the task from mTaskMap, so a failed task stays in
                        // it.
                        super.error(task, e);
                        if (onProgress != null) {
                            onProgress.onError(task.getUrl(), task.getPath(), e);
                        }
                        mOnProgressManager.callOnError(task.getUrl(), task.getPath(), e);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        mTaskMap.remove(task);
                        if (onProgress != null) {
                            onProgress.onProgressEnd(task.getUrl(), task.getPath());
                        }
                        mOnProgressManager.callOnProgressEnd(task.getUrl(), task.getPath());
                    }
                });
        task.start();
        return task.getId();
    }

    // Apk下载，通知栏显示进度，去重
    public int downloadApkAndInstall(Context context, String url, DT type) {
        // Returns -1 for a null context or URL and for a duplicate; otherwise the task id.
        if (context == null || url == null) return -1;
        // The target path is built by FileUtils from the downloads directory and the URL.
        String path = FileUtils.getDefaultFile(context, Environment.DIRECTORY_DOWNLOADS, url).getAbsolutePath();
        boolean downloading = FileManager.getInstance().isDownloadingFile(url, path);
        if (downloading) {
            return -1;
        } else {
            return download(new OnProgress() {
                @Override
                public void onProgressStart(String url, String path) {
                    // The notification is created when the task starts, not when the download is
                    // requested.
                    mNotify = new DownloadNotify(context);
                }

                @Override
                public void onProgress(String url, String path, float process, long total) {
                    // Converts the 0 to 1 fraction to a percent, for example 0.37 gives 37.
                    if (mNotify != null) mNotify.updateProgress((int) (process * 100));
                }

                @Override
                public void onProgressEnd(String url, String path) {
                    if (mNotify != null) mNotify.cancel();
                }

                @Override
                public void onError(String url, String path, Throwable error) {
                    if (mNotify != null) mNotify.cancel();
                }
            }, url, path, type);
        }
    }

    /**
     * Holds the notification of the APK download started by downloadApkAndInstall.
     */
    private DownloadNotify mNotify;

    // 音频下载到默认音频目录
    public void downloadAudio(OnProgress onProgress, String url) {
        // Audio goes through download2, so the same URL and path are not downloaded twice.
        String path = FileUtils.getDefaultFile(FileUtils.DIRECTORY_DOWNLOADS_AUDIO, url).getAbsolutePath();
        download2(onProgress, url, path);
    }

    public void addOnProgress(OnProgress onProgress, String url) {
        mOnProgressManager.addListener(onProgress, url);
    }

    public void removeOnProgress(OnProgress onProgress) {
        mOnProgressManager.removeListener(onProgress);
    }

    /**
     * 暂停所有下载
     */
    public void pauseAllDownload() {
        // Audio downloads are paused only when audio tasks exist, APK tasks only when
        // existDownloadFile reports one.
        if (existDownloadM3U8()) {
            IAudioDownloadImpl.getInstance().pauseAllDownloading();
        }
        if (existDownloadFile()) {
            pauseAllDownloadFile();
        }
    }

    /**
     * 恢复所有下载
     */
    public void resumeAllDownload() {
        // Resuming calls both sides with no existence check.
        IAudioDownloadImpl.getInstance().resumeAllDownloading();
        resumeAllDownloadFile();
    }


    public boolean existDownload() {
        return existDownloadFile() || existDownloadM3U8();
    }

    public boolean isDownloadingFile(String url, String path) {
        // The status lookup uses both URL and path.
        return FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(url, path));
    }

    private void pauseAllDownloadFile() {
        if (mTaskMap != null && mTaskMap.containsValue(DT.APK)) {
            for (BaseDownloadTask task : mTaskMap.keySet()) {
                // Only APK-tagged tasks are paused here; other kinds keep running.
                if (mTaskMap.get(task) != DT.APK) continue;
                task.pause();
            }
        }
    }

    /**
     * Restarts every finished-state APK task in the map.
     */
    private void resumeAllDownloadFile() {
        if (mTaskMap != null && mTaskMap.containsValue(DT.APK)) {
            for (BaseDownloadTask task : mTaskMap.keySet()) {
                if (mTaskMap.get(task) != DT.APK) continue;
                // Only tasks in an over state are restarted; reuse is called before start so the
                // same task can run again.
                if (FileDownloadStatus.isOver(task.getStatus())) {
                    task.reuse();
                    task.start();
                }
            }
        }
    }

    private boolean existDownloadFile() {
        if (mTaskMap != null && mTaskMap.containsValue(DT.APK)) {
            for (BaseDownloadTask task : mTaskMap.keySet()) {
                // The answer comes from the first APK task met in the map's iteration order.
                if (mTaskMap.get(task) != DT.APK) continue;
                return task.getStatus() != FileDownloadStatus.INVALID_STATUS;
            }
        }
        return false;
    }

    private boolean existDownloadM3U8() {
        return IAudioDownloadImpl.getInstance().existDownloadTask()
                || IAudioDownloadImpl.getInstance().existLastDownloadTask();
    }

    public void pauseDownload(String url) {
        if (mTaskMap != null && mTaskMap.containsValue(DT.APK)) {
            for (BaseDownloadTask task : mTaskMap.keySet()) {
                // URLs match case-insensitively, and only the first matching APK task is paused.
                if (mTaskMap.get(task) != DT.APK || !task.getUrl().equalsIgnoreCase(url)) continue;
                task.pause();
                return;
            }
        }
    }

    public void resumeDownload(String url) {
        if (mTaskMap != null && mTaskMap.containsValue(DT.APK)) {
            for (BaseDownloadTask task : mTaskMap.keySet()) {
                if (mTaskMap.get(task) != DT.APK || !task.getUrl().equalsIgnoreCase(url)) continue;
                // Unlike resumeAllDownloadFile, this restarts the task without checking its
                // status.
                task.reuse();
                task.start();
                return;
            }
        }
    }

    /**
     * NORMAL is the default kind; APK enables the pause and resume handling above, while UNKNOWN
     * and FORCE get no special handling here.
     */
    public enum DT {
        UNKNOWN, NORMAL, APK, FORCE
    }
}
