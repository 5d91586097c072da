/*
 * Singleton that starts FileDownloader tasks and sends their start, progress, error and end events
 * to a per-call OnProgress and to listeners registered by URL through OnProgressManager. download
 * is the common path. downloadApkAndInstall and downloadAudio derive a target path from the URL's
 * last segment and refuse a URL and path already in progress; the APK path also adds a
 * notification and an install step. Started tasks stay in mTaskMap with their DT until completion.
 * The pause, resume and existence checks act only on APK entries there, alongside M3U8 audio tasks
 * held by IAudioDownloadImpl.
 */
package org.velbevik.http;

import android.content.Context;

import com.belnoro.android.support.frame.utils.SystemUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

import java.io.File;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Iterator;

import org.velbevik.module.download.model.IAudioDownloadImpl;
import org.velbevik.notification.DownloadNotify;
import com.belnoro.android.base.utils.SDUtils;

public class FileManager {

    /**
     * Download type tag stored per task; only APK is read back, by the pause, resume and existence
     * checks.
     */
    public enum DT {
        UNKNOWN,
        NORMAL,
        APK,
        FORCE
    }

    private static FileManager mInstance;

    /**
     * One notification shared by all APK downloads; each start replaces it.
     */
    private DownloadNotify mNotify;

    /**
     * Task to type, filled in started() and cleared only in completed(), so paused and failed
     * tasks remain and can be resumed.
     */
    private HashMap<BaseDownloadTask, DT> mTaskMap = new HashMap<>();

    private OnProgressManager mOnProgressManager = new OnProgressManager();

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized FileManager getInstance() {
        if (mInstance == null) {
            mInstance = new FileManager();
        }
        return mInstance;
    }

    private FileManager() {

    }

    /**
     * Configures FileDownloader with 15 second connect and read timeouts and no proxy; call it
     * before any download so tasks use these settings.
     */
    public void init(final Context context) {
        FileDownloader.init(context, new DownloadMgrInitialParams.InitCustomMaker()
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                        .proxy(Proxy.NO_PROXY) // set proxy
                ))
        );
    }

    /**
     * Unbinds the download service only when FileDownloader reports it idle, so running downloads
     * continue.
     */
    public void release() {
        FileDownloader.getImpl().unBindServiceIfIdle();
    }

    /**
     * Stops the task with this id by pausing it; its mTaskMap entry stays.
     */
    public void cancel(int downloadId) {
        FileDownloader.getImpl().pause(downloadId);
    }

    /**
     * Creates and starts a task and returns its FileDownloader id at once; events arrive later,
     * first to onProgress, which may be null, then to URL listeners.
     */
    public int download(OnProgress onProgress, String url, String path, DT dt) {
        BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(path)
                .setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void started(BaseDownloadTask task) {
                        super.started(task);
                        mTaskMap.put(task, dt);
                        if (onProgress != null) {
                            onProgress.onProgressStart();
                        }
                        mOnProgressManager.callOnProgressStart(task.getUrl());
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);

                        // Fraction from 0 to 1; an unknown or zero total reports 0. Example: 512
                        // of 2048 bytes gives 0.25.
                        float progress = totalBytes > 0 ? soFarBytes / (float) totalBytes : 0f;

                        if (onProgress != null) {
                            onProgress.onProgress(progress, totalBytes);
                        }
                        mOnProgressManager.callOnProgress(task.getUrl(), progress, totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        if (onProgress != null) {
                            onProgress.onError();
                        }
                        mOnProgressManager.callOnError(task.getUrl());
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        // Only completion removes the entry; errored tasks stay in the map.
                        mTaskMap.remove(task);
                        if (onProgress != null) {
                            onProgress.onProgressEnd(task.getPath());
                        }
                        mOnProgressManager.callOnProgressEnd(task.getUrl(), task.getPath());
                    }

                });
        task.start();
        return task.getId();
    }

    /**
     * Returns -1 for a null context or URL, or when the same URL and path are already downloading;
     * otherwise it returns the new task id. The file goes to the ajmd folder and is installed when
     * it ends.
     */
    public int downloadApkAndInstall(final Context context, String url, DT dt) {
        if (context == null || url == null) {
            return -1;
        }
        final String path = getFilePathFromUrl(url);
        if (isDownloadingFile(url, path)) {
            return -1;
        }
        return download(new OnProgress() {
            @Override
            public void onProgressStart() {
                // The notification is created on start, not on this call, so a task that never
                // starts shows none.
                mNotify = new DownloadNotify(context);
            }

            @Override
            public void onProgress(float progress, long total) {
                if (mNotify != null) {
                    // Fraction to whole percent, truncated: 0.457 shows 45.
                    mNotify.updateProgress((int) (progress * 100));
                }
            }

            @Override
            public void onProgressEnd(String path) {
                // Installs first, then cancels the notification, on every completed download from
                // this call.
                SystemUtils.installApk(context, new File(path));
                if (mNotify != null) {
                    mNotify.cancel();
                }
            }

            @Override
            public void onError() {
                if (mNotify != null) {
                    mNotify.cancel();
                }
            }
        }, url, path, dt);
    }

    /**
     * Same null and duplicate checks as the APK path, but saves under ajmd/audio and tags the task
     * NORMAL, so the APK pause and resume skip it.
     */
    public int downloadAudio(OnProgressSimple onProgressSimple, String url) {
        if (url == null) {
            return -1;
        }
        final String path = getAudioFilePathFromUrl(url);
        if (isDownloadingFile(url, path)) {
            return -1;
        }
        return download(onProgressSimple, url, path, DT.NORMAL);
    }

    public void addOnProgress(OnProgress onProgress, String url) {
        mOnProgressManager.addListener(onProgress, url);
    }

    public void removeOnProgress(OnProgress onProgress) {
        mOnProgressManager.removeListener(onProgress);
    }

    /**
     * Pauses M3U8 audio only when IAudioDownloadImpl reports a current or last task, and APK tasks
     * only when existDownloadFile finds one.
     */
    public void pauseAllDownload() {
        if (existDownloadM3U8()) {
            IAudioDownloadImpl.getInstance().pauseAllDownloading();
        }
        if (existDownloadFile()) {
            pauseAllDownloadFile();
        }
    }

    /**
     * Resumes without checks; resumeAllDownloadFile returns early when no APK task is tracked.
     */
    public void resumeAllDownload() {
        IAudioDownloadImpl.getInstance().resumeAllDownloading();
        resumeAllDownloadFile();
    }

    public boolean existDownload() {
        return existDownloadFile() || existDownloadM3U8();
    }

    /**
     * True while FileDownloader reports an in-progress status for this URL and path pair.
     */
    public boolean isDownloadingFile(String url, String path) {
        return FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(url, path));
    }

    /**
     * Pauses each tracked APK task; tasks of other types keep running.
     */
    private void pauseAllDownloadFile() {
        if (mTaskMap == null || !mTaskMap.containsValue(DT.APK)) {
            return;
        }
        Iterator<BaseDownloadTask> iterator = mTaskMap.keySet().iterator();
        while (iterator.hasNext()) {
            BaseDownloadTask task = iterator.next();
            if (mTaskMap.get(task) == DT.APK) {
                task.pause();
            }
        }
    }

    private void resumeAllDownloadFile() {
        if (mTaskMap == null || !mTaskMap.containsValue(DT.APK)) {
            return;
        }
        Iterator<BaseDownloadTask> iterator = mTaskMap.keySet().iterator();
        while (iterator.hasNext()) {
            BaseDownloadTask task = iterator.next();
            // Only tasks whose status FileDownloadStatus counts as over are restarted; reuse
            // resets the task so start can run it again.
            if (mTaskMap.get(task) == DT.APK && FileDownloadStatus.isOver(task.getStatus())) {
                task.reuse();
                task.start();
            }
        }
    }

    /**
     * Reports whether a tracked APK download has a valid status.
     */
    private boolean existDownloadFile() {
        if (mTaskMap == null || !mTaskMap.containsValue(DT.APK)) {
            return false;
        }
        Iterator<BaseDownloadTask> iterator = mTaskMap.keySet().iterator();
        while (iterator.hasNext()) {
            BaseDownloadTask task = iterator.next();
            // only the first APK task found decides the result
            if (mTaskMap.get(task) == DT.APK) {
                return task.getStatus() != FileDownloadStatus.INVALID_STATUS;
            }
        }
        return false;
    }

    private boolean existDownloadM3U8() {
        return IAudioDownloadImpl.getInstance().existDownloadTask() || IAudioDownloadImpl.getInstance()
                .existLastDownloadTask();
    }

    /**
     * Keeps the text after the last slash: a URL ending in /files/app.apk maps to the SD path plus
     * /ajmd/app.apk, and a trailing slash is dropped by split. A URL made only of slashes yields
     * an empty path. A null URL throws, so callers check it first.
     */
    public String getFilePathFromUrl(String url) {
        String[] temps = url.split("/");
        return temps.length == 0 ? "" : SDUtils.getSDPath() + "/ajmd/" + temps[temps.length - 1];
    }

    private String getAudioFilePathFromUrl(String url) {
        String[] temps = url.split("/");
        return temps.length == 0 ? ""
                : SDUtils.getSDPath() + "/ajmd/audio/" + temps[temps.length - 1];
    }
}
