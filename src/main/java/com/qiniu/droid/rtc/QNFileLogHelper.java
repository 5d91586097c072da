/*
 * Writes SDK log lines to rotating files in the app's files directory and uploads chosen files
 * with PandoraUploader. Public methods check their input on the calling thread, then post the real
 * work to one background handler thread, so file writes, rotation and uploads run one at a time
 * and in posting order. Each log file has a companion info file holding JSON about the app and
 * device, plus room details when set. init must run first, since it sets the directory that
 * writing and reporting resolve against.
 */
package com.qiniu.droid.rtc;

import rtc.internal.core.common.report.PandoraUploader;
import rtc.internal.core.common.utils.UploadRequest;
import rtc.internal.core.common.utils.JsonUtils;
import rtc.internal.core.common.utils.FileUtils;
import rtc.internal.core.common.utils.AppInfoUtils;
import rtc.internal.core.common.utils.RtcLog;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class QNFileLogHelper {
    public static final String TAG = "QNFileLogHelper";

    /**
     * Receives the outcome of a report on the handler thread; the path argument is the bare file
     * name (File.getName()), not the full path.
     */
    public interface LogReportCallback {
        void onReportSuccess(String path);

        void onReportError(String path, String msg);
    }

    /**
     * Looper of the "logHelper" thread started in the constructor; every posted task runs here in
     * order, which is what serializes access to the stream fields.
     */
    public Handler mLogHelperHandler;

    /**
     * Rotation threshold of 3,145,728 bytes, checked before an entry is written, so a file can end
     * up larger by its last entry.
     */
    public static final int LOG_FILE_MAX_SIZE = 3 * 1024 * 1024; // 3MB
    /**
     * How many log files, not counting info files, are kept after a rotation; older ones are
     * deleted with their info files.
     */
    public int mLogFileMaxCount = 3;
    public static final String LOG_DIR = "QNRTCLog";

    /**
     * Both formatters are shared statics; LOG_TIME_FORMAT is used under its own lock because
     * onLogMessage calls it from any thread.
     */
    public static final SimpleDateFormat LOG_FILE_DATE_FORMAT = new SimpleDateFormat("MM-dd-HH-mm-ss");
    public static final SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    /**
     * Any file name containing this marker is treated as an info file and skipped when listing or
     * counting logs.
     */
    public static final String LOG_INFO_POSTFIX = "qnloginfo";
    /**
     * Fields are timestamp, process id, thread id, level, then "tag: message".
     */
    public static final String LOG_FORMAT = "%s %d %d %s %s: %s";
    public static final String LOG_FILE_SUFFIX = ".log";
    public static final String NAME_CONNECTOR = "-";
    public static final int LOG_MAX_NUM = 3;

    public int mPid;

    public boolean mIsLogFileEnabled = true;
    public File mCurrentLogFile;
    public File mCurrentLogInfoFile;

    public FileOutputStream mCurrentOutputStream;
    public FileOutputStream mCurrentInfoOutputStream;

    public String mLogDirPath;
    public String mUserPathPrefix;
    public File mLogDirPathFile;

    public Context mContext;

    public boolean mInit = false;

    public static QNFileLogHelper mInstance = null;

    /**
     * Orders files oldest first by last-modified time, so index 0 is the first candidate for
     * deletion.
     */
    private class FileComparator implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            return f1.lastModified() < f2.lastModified() ? -1 : 1;
        }
    }

    public QNFileLogHelper() {
        HandlerThread thread = new HandlerThread("logHelper");
        thread.start();
        mLogHelperHandler = new Handler(thread.getLooper());
    }

    /**
     * Lazily creates the shared instance; the lock keeps two threads from each starting a handler
     * thread.
     */
    public static synchronized QNFileLogHelper getInstance() {
        if (mInstance == null) {
            mInstance = new QNFileLogHelper();
        }
        return mInstance;
    }

    /**
     * A second call is ignored until release clears mInit, so the directory stays fixed after the
     * first init.
     */
    public void init(Context context) {
        if (context == null) {
            RtcLog.e(TAG, "Error: context is null!");
            return;
        }
        if (mInit) {
            RtcLog.w(TAG, "Not allow repeat init!");
            return;
        }
        mContext = context.getApplicationContext();

        mPid = android.os.Process.myPid();
        mLogDirPath = mContext.getFilesDir().getAbsolutePath() + File.separator + LOG_DIR;
        RtcLog.i(TAG, "QNFileLogHelper init, log file directory: " + mLogDirPath);
        mLogDirPathFile = new File(mLogDirPath);

        mInit = true;
    }

    /**
     * Only clears the init flag, letting init run again.
     */
    public void release() {
        mInit = false;
    }


    public void setLogFileMaxCount(int maxCount) {
        mLogFileMaxCount = maxCount;
    }

    /**
     * The prefix is only read when a new file is created, so a change applies from the next
     * rotation.
     */
    public void setLogFileEnabled(boolean enabled, String prefix) {
        mIsLogFileEnabled = enabled;
        mUserPathPrefix = prefix;
        RtcLog.i(TAG, "Log file is " + (mIsLogFileEnabled ? "enabled" : "disabled") + "; prefix " + mUserPathPrefix);
    }

    /**
     * Does nothing while file logging is disabled; otherwise the entry is queued for the handler
     * thread.
     */
    public void onLogMessage(final String level, final String tag, final String log, final int tid) {
        if (!mIsLogFileEnabled) {
            return;
        }
        final String datetime;
        // The time is taken here, not in the posted task, so it marks when the message arrived
        // rather than when it was written.
        synchronized (LOG_TIME_FORMAT) {
            datetime = LOG_TIME_FORMAT.format(new Date());
        }
        mLogHelperHandler.post(() -> writeLogEntry(level, tag, log, tid, datetime));
    }

    /**
     * The JSON is written as one line to whichever info file is open when the task runs; with none
     * open it is dropped.
     */
    public void setRoomInfoAndSave(final String userId, final String roomName, final String appId) {
        final JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "user_id", userId);
        JsonUtils.put(jsonObject, "room_name", roomName);
        JsonUtils.put(jsonObject, "app_id", appId);
        mLogHelperHandler.post(() -> writeRoomInfo(jsonObject));
    }

    /**
     * Reports a file in the log directory by name and deletes it once the upload succeeds.
     */
    public void reportLogFile(final String name, final LogReportCallback callback) {
        if (name == null || name.isEmpty()) {
            RtcLog.w(TAG, "Bad report path!");
            return;
        }
        mLogHelperHandler.post(() -> reportAndDeleteLogFile(name, callback));
    }

    /**
     * Reports a file at any path with no info data attached; the file is kept whatever the
     * outcome.
     */
    public void reportLogFileByPath(final String filePath, final LogReportCallback callback) {
        if (filePath == null || filePath.isEmpty()) {
            RtcLog.w(TAG, "Bad report path!");
            return;
        }
        mLogHelperHandler.post(() -> reportFileAtPath(filePath, callback));
    }

    public String getLogDir() {
        return mLogDirPath;
    }

    /**
     * Runs on the calling thread and returns log file names oldest first, leaving out info files;
     * gives null when FileUtils.listFiles gives null.
     */
    public List<String> getLogFiles() {
        File[] logFiles = FileUtils.listFiles(mLogDirPathFile);
        if (logFiles != null) {
            List<String> fileNames = new ArrayList<>();
            List<File> list = Arrays.asList(logFiles);
            Collections.sort(list, new FileComparator());

            for (File f : list) {
                if (f.getName().contains(LOG_INFO_POSTFIX)) {
                    continue;
                }
                fileNames.add(f.getName());
            }
            return fileNames;
        }
        return null;
    }

    private void reportFileAtPath(final String filePath, final LogReportCallback callback) {
        reportFileToPandora(new File(filePath), null, callback);
    }

    /**
     * For "abc.log", the info file "abc-qnloginfo.log" is read and sent as base info; both files
     * are deleted only when the upload succeeded.
     */
    private void reportAndDeleteLogFile(final String name, final LogReportCallback callback) {
        File logFile = new File(mLogDirPath, name);
        File logInfoFile = getInfoFileName(name) == null ? null : new File(mLogDirPath, getInfoFileName(name));

        String baseInfo = logInfoFile != null ? FileUtils.readFile(logInfoFile, true) : null;
        boolean allDone = reportFileToPandora(logFile, baseInfo, callback);
        if (allDone) {
            // Closes the open streams and clears the current file, so the next entry starts a
            // fresh file instead of writing into one just deleted.
            releaseStream();
            logFile.delete();
            if (logInfoFile != null) {
                logInfoFile.delete();
            }
            RtcLog.i(TAG, "After report, delete " + name);
        }
    }

    private void writeLogEntry(String level, String tag, String log, int tid, String datetime) {
        // Creates the directory on first use; if that fails the entry is dropped.
        if (!(mLogDirPathFile.exists()) && !mLogDirPathFile.mkdir()) {
            Log.e("QRTCDroid", "QNFileLogHelper Can not create dir " + mLogDirPath);
            return;
        }
        checkAndSaveFile(level, tag, log, tid, datetime);
    }

    private void writeRoomInfo(JSONObject param) {
        saveOutputStream(mCurrentInfoOutputStream, param.toString());
    }

    private void writeBaseInfo(JSONObject param) {
        saveOutputStream(mCurrentInfoOutputStream, param.toString());
    }

    /**
     * For "abc.log" gives "abc-qnloginfo.log"; names without ".log" give null and so have no info
     * file.
     */
    private String getInfoFileName(String fileName) {
        if (fileName != null && fileName.contains(LOG_FILE_SUFFIX)) {
            return fileName.substring(0, fileName.indexOf(LOG_FILE_SUFFIX))
                    + NAME_CONNECTOR + LOG_INFO_POSTFIX + LOG_FILE_SUFFIX;
        } else {
            return null;
        }
    }

    private void checkAndSaveFile(String level, String tag, String log, int tid, String datetime) {
        // A new file is started when none is open, after a report released the streams, or once
        // the current file reaches the size limit.
        if (mCurrentLogFile == null || mCurrentLogFile.length() >= LOG_FILE_MAX_SIZE) {
            releaseStream();
            // Name is "prefix-timestamp" when a prefix is set, else the timestamp alone.
            String currentDate = mUserPathPrefix != null
                    ? mUserPathPrefix + NAME_CONNECTOR + (LOG_FILE_DATE_FORMAT.format(new Date()))
                    : LOG_FILE_DATE_FORMAT.format(new Date());
            mCurrentLogFile = new File(mLogDirPath, currentDate + LOG_FILE_SUFFIX);
            mCurrentLogInfoFile = new File(mLogDirPath, currentDate + NAME_CONNECTOR + LOG_INFO_POSTFIX + LOG_FILE_SUFFIX);

            RtcLog.i(TAG, "new log file path: " + mCurrentLogFile.getAbsolutePath());

            try {
                mCurrentOutputStream = new FileOutputStream(mCurrentLogFile);
                mCurrentInfoOutputStream = new FileOutputStream(mCurrentLogInfoFile);
            } catch (FileNotFoundException e) {
                Log.e("QRTCDroid", "QNFileLogHelper " + "e: " + e.getMessage());
                return;
            }

            // Queued, not written inline, so the base info reaches the info file after the task
            // that triggered rotation ends.
            saveCurrentBaseInfo();

            // Opening the streams above already created the new file, so it is counted here and,
            // being newest, survives the trim.
            File[] fileList = mLogDirPathFile.listFiles();
            List<File> files = new ArrayList<>();
            for (File f : fileList) {
                if (!f.getName().contains(LOG_INFO_POSTFIX)) {
                    files.add(f);
                }
            }
            // With a limit of 3 and 5 log files, delCount is 2: the two oldest logs and their info
            // files go.
            if (files.size() > mLogFileMaxCount) {
                Collections.sort(files, new FileComparator());
                int delCount = files.size() - mLogFileMaxCount;
                for (int i = 0; i < delCount; i++) {
                    if (getInfoFileName(files.get(i).getName()) != null) {
                        new File(mLogDirPath, getInfoFileName(files.get(i).getName())).delete();
                    }
                    files.get(i).delete();
                }
            }
        }
        // Newlines are stripped so each entry is exactly one line.
        String logEntry = String.format(LOG_FORMAT, datetime, mPid, tid, level, tag, log.replace("\n", ""));
        saveOutputStream(mCurrentOutputStream, logEntry);
    }

    private void saveCurrentBaseInfo() {
        final JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "bundle_id", AppInfoUtils.getBundleId(mContext));
        JsonUtils.put(jsonObject, "app_version", AppInfoUtils.getAppVersion(mContext));
        JsonUtils.put(jsonObject, "sdk_version", "6.4.0-a3cb407");
        JsonUtils.put(jsonObject, "device_model", AppInfoUtils.getDeviceModel());
        JsonUtils.put(jsonObject, "os_platform", "Android");
        JsonUtils.put(jsonObject, "os_version", AppInfoUtils.getOsVersion());
        mLogHelperHandler.post(() -> writeBaseInfo(jsonObject));
    }

    /**
     * Close errors are only logged; the file fields are cleared either way.
     */
    private void releaseStream() {
        try {
            if (mCurrentOutputStream != null) {
                mCurrentOutputStream.close();
            }
            if (mCurrentInfoOutputStream != null) {
                mCurrentInfoOutputStream.close();
            }
        } catch (IOException e) {
            Log.e("QRTCDroid", "QNFileLogHelper " + "release: " + e.getMessage());
        }
        mCurrentLogFile = null;
        mCurrentLogInfoFile = null;
    }

    /**
     * Skips null streams or data and appends a newline; write errors are logged and swallowed.
     */
    private void saveOutputStream(FileOutputStream stream, String data) {
        if (stream != null && data != null) {
            try {
                stream.write((data + "\n").getBytes());
            } catch (IOException e) {
                Log.e("QRTCDroid", "QNFileLogHelper e: " + e.getMessage());
            }
        }
    }

    /**
     * Returns true only when the upload succeeded; every failure path calls onReportError with a
     * reason (when a callback is given) and returns false.
     */
    private boolean reportFileToPandora(final File reportFile, final String baseInfoString, final LogReportCallback callback) {
        if (!reportFile.exists()) {
            if (callback != null) {
                callback.onReportError(reportFile.getName(), "File not exist");
            }
            return false;
        }
        RtcLog.i(TAG, "reportLogFileByPath " + reportFile.getName());
        if (!reportFile.isFile()) {
            RtcLog.w(TAG, "Invalid log file path!");
            if (callback != null) {
                callback.onReportError(reportFile.getName(), "Invalid log file path!");
            }
            return false;
        }
        // A null result from readLogFile is taken as an unusable file.
        String readFile = PandoraUploader.getInstance().readLogFile(reportFile, baseInfoString);
        if (readFile == null) {
            RtcLog.w(TAG, "Invalid log file!");
            if (callback != null) {
                callback.onReportError(reportFile.getName(), "Invalid log file!");
            }
            return false;
        }

        UploadRequest uploadRequest = new UploadRequest("POST",
                PandoraUploader.getInstance().getUploadUrl(), readFile);
        uploadRequest.setContentType("application/json");
        uploadRequest.setEncoding("gzip");

        // A non-null response counts as success; the body is not examined.
        if (uploadRequest.execute(true) != null) {
            if (callback != null) {
                callback.onReportSuccess(reportFile.getName());
            }
            return true;
        } else {
            RtcLog.w(TAG, "Upload error for " + reportFile.getName() + " : " + uploadRequest.getError());
            if (callback != null) {
                callback.onReportError(reportFile.getName(), "Upload error : " + uploadRequest.getError());
            }
            return false;
        }
    }
}
