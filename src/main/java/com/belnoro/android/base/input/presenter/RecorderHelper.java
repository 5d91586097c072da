/*
 * Records microphone audio to an MP3 file, plays it back for preview and uploads it, tracking one
 * RecorderStatus that each operation reads and updates. Recording and preview share one timestamp
 * field and one Handler ticker that fires each second. The ticker stops recording at the max
 * duration and stops preview when play time reaches the recorded duration. Durations are in
 * milliseconds and are summed per segment across pause and resume. Starting a recording resets
 * state and deletes the previous file, and release tears down recorder, player, ticker, upload and
 * listeners together.
 */
package com.belnoro.android.base.input.presenter;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.belnoro.android.base.mediaplugin.AudioFocusPlugin;
import com.belnoro.android.base.mediaplugin.ShortAudioPlugin;
import com.belnoro.android.base.upload.UploadFile;
import com.belnoro.android.base.upload.UploadUtils;
import com.belnoro.android.base.utils.FileUtils;
import com.belnoro.android.base.utils.TimeUtils;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.media.MediaManager;
import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RecorderHelper {
    private static final String LOG_TAG = "RecorderHelper";

    private static final String UPLOAD = "upload";
    private static final String MP3_SUFFIX = ".mp3";

    private UploadUtils uploadUtils;
    private MediaPlayer mMediaPlayer;
    private MP3Recorder mp3Recorder;
    /**
     * One state shared by recording, preview and upload; the pause, resume and stop methods
     * compare against it so they don't act twice.
     */
    private RecorderStatus mStatus = RecorderStatus.STATUS_NONE;
    private UploadListener mUploadListener;
    private RecordListener mRecordListener;
    private PlayListener mPlayListener;
    /**
     * Holds the upload response string once the upload succeeds.
     */
    private String mRecUrl = "";
    /**
     * Time of the last start call accepted by isTooSmallInterval; startRecord and startPlay share
     * it.
     */
    private long mLastClickTime = 0;
    private long mPlayTime;
    /**
     * Recorded duration in ms, summed from whole-second segments; handleTick also uses it as the
     * playback length limit.
     */
    private long mRecordTime;
    private String mp3File = "";
    public static final int DEFAULT_TIME = 300;
    /**
     * Default cap of 300000 ms, replaced by the maxTime of each startRecord(long, ...) call, so
     * the no-arg overload reuses the last cap.
     */
    private long mMaxRecordTime = 5 * 60 * 1000L;
    /**
     * Start of the current running segment, for recording and preview alike; each start and resume
     * resets it.
     */
    private long mLastTimeStamp;
    private Handler mHandler;
    /**
     * Cleared by stopTicker so that a tick already dequeued returns without posting itself again.
     */
    private boolean mRunning;
    public static final double ALARM_INTERVAL = 10 * 1000d;


    /**
     * True for every state except NONE and RECORDER, so a paused recording, or one in preview or
     * upload, counts as existing.
     */
    public boolean isRecordFileExist() {
        return RecorderStatus.STATUS_NONE != mStatus && RecorderStatus.STATUS_RECORDER != mStatus;
    }

    /**
     * Only when both names are non-empty does it wipe and recreate the cache directory, build the
     * MP3Recorder on cacheDir/fileName.mp3 and create the Handler; otherwise both stay null, and
     * the recording methods and the ticker do nothing.
     */
    private void init(String cacheDir,String fileName) {
        uploadUtils = new UploadUtils();
        uploadUtils.setType(2);
        if (!TextUtils.isEmpty(cacheDir) && !TextUtils.isEmpty(fileName)) {
            File file = new File(cacheDir);
            FileUtils.deleteFile(file);
            FileUtils.mkdirs(file);
            this.mp3File = file.getAbsolutePath() + File.separator + fileName + MP3_SUFFIX;
            mp3Recorder = new MP3Recorder(new File(mp3File));
            // The no-arg Handler binds to the Looper of the constructing thread, so ticks run on
            // that thread.
            mHandler = new Handler();
        }
    }

    public RecorderHelper() {
        File file = FileUtils.getDefaultDir("recorder");
        // The file is named after TimeUtils.now() inside the "recorder" default directory.
        init(file.getAbsolutePath(), String.valueOf(TimeUtils.now()));
    }

    /**
     * 判断是否有录音权限
     */
    public static boolean isHasPermission() {
        int mSampleRate = 44100;
        int mChannels = AudioFormat.CHANNEL_IN_STEREO;
        int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
        int bufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChannels, mAudioFormat);
        boolean isHasPermission;
        // Tests permission by actually starting a stereo 16-bit 44.1 kHz capture; if the start
        // fails, the state is not RECORDING, which is read as no permission.
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate,
                mChannels, mAudioFormat, bufferSize);

        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // The AudioRecord is released on both paths.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            isHasPermission = false;
            audioRecord.release();
        } else {
            isHasPermission = true;
            audioRecord.stop();
            audioRecord.release();
        }
        return isHasPermission;
    }

    /**
     * Stops everything, then drops the listeners and the Handler; after this, startTicker does
     * nothing because the Handler is null.
     */
    public void release() {
        stopRecord();
        stopPlay();
        stopTicker();
        cancelUpload();
        mUploadListener = null;
        mRecordListener = null;
        mPlayListener = null;
        mHandler = null;
    }

    /**
     * Also deletes the current MP3 file, so a recording is lost unless it was uploaded first.
     */
    public void reset() {
        stopRecord();
        stopPlay();
        setStatus(RecorderStatus.STATUS_NONE);
        FileUtils.deleteFile(new File(mp3File));
    }

    public boolean startRecord() {
        return startRecord(mMaxRecordTime, null);
    }

    public boolean startRecord(long maxTime, RecordListener listener) {
        AudioFocusPlugin.sharedInstance().requestAudioFocus();
        // isTooSmallInterval runs first and records the call time whenever more than 3 s have
        // passed, even if the status check then fails; a repeat start within 3 s while recording
        // only swaps the listener.
        if (isTooSmallInterval() && mStatus == RecorderStatus.STATUS_RECORDER) {
            mRecordListener = listener;
            Log.e(LOG_TAG, "开始录音调用过频, 继续前一次录音");
            return true;
        }
        // Resetting before start clears the previous file and status, so the new recording writes
        // a fresh file.
        reset();
        pauseExternalPlayer();
        if(mp3Recorder != null){
            try {
                mp3Recorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            }
            // Timing state is set only after start succeeds, so a failed start leaves the previous
            // values in place.
            mMaxRecordTime = maxTime;
            mRecordTime = 0;
            mLastTimeStamp = System.currentTimeMillis();
            mRecordListener = listener;
            startTicker();
            setStatus(RecorderStatus.STATUS_RECORDER);
            return true;
        }else{
            return false;
        }
    }

    public void pauseRecord() {
        if(mp3Recorder == null){
            return;
        }
        if (mStatus != RecorderStatus.STATUS_PAUSE) {
            mp3Recorder.pause();
            // filter truncates each segment to whole seconds, e.g. a 2750 ms segment adds 2000.
            mRecordTime += filter(System.currentTimeMillis() - mLastTimeStamp);
            setStatus(RecorderStatus.STATUS_PAUSE);
        }
        stopTicker();
    }

    public void resumeRecord() {
        if(mp3Recorder == null){
            return;
        }
        if (mStatus != RecorderStatus.STATUS_RECORDER) {
            mp3Recorder.resume();
            mLastTimeStamp = System.currentTimeMillis();
            startTicker();
            setStatus(RecorderStatus.STATUS_RECORDER);
        }
    }

    public void stopRecord() {
        if(mp3Recorder == null){
            return;
        }
        // Needs the recorder to report isRecording; stopping twice, or before any start, only
        // cancels the ticker.
        if (mStatus != RecorderStatus.STATUS_STOP && mp3Recorder.isRecording()) {
            mp3Recorder.stop();

            // After a pause the paused segment is already counted, so moving the timestamp to now
            // makes the added segment zero.
            if (mStatus == RecorderStatus.STATUS_PAUSE) {
                mLastTimeStamp = System.currentTimeMillis();
            }
            mRecordTime += filter(System.currentTimeMillis() - mLastTimeStamp);
            setStatus(RecorderStatus.STATUS_STOP);
            if (mRecordListener != null) {
                // When the max-time tick stops the recording, this is the only notification.
                mRecordListener.onStopped();
            }
        }
        stopTicker();
    }

    public void startPlay(PlayListener listener) {
        // Shares the 3 s window with startRecord; a quick repeat while previewing only replaces
        // the listener.
        if(isTooSmallInterval() && mStatus == RecorderStatus.STATUS_PREVIEW){
            mPlayListener = listener;
            Log.e(LOG_TAG, "开始试听调用过频, 继续前一次播放");
            return;
        }
        // Stops recording first so the file is finished before it is opened for playback.
        stopRecord();
        File file = new File(mp3File);
        if (!mp3File.isEmpty() && file.exists()) {
            // Any previous player is released before a new one is made, so the helper holds at
            // most one player.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(mp3File);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                // Play time restarts at zero; handleTick compares it against mRecordTime.
                mPlayTime = 0;
                mLastTimeStamp = System.currentTimeMillis();
                mPlayListener = listener;
                startTicker();
                setStatus(RecorderStatus.STATUS_PREVIEW);
            } catch (IOException e) {
                // On failure the status and the play listener stay unchanged.
                mMediaPlayer.release();
                mMediaPlayer = null;
                Log.e(LOG_TAG, "播放失败");
            }
        } else {
            Log.e(LOG_TAG, "文件不存在");
        }
    }

    public void pausePlay() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mStatus != RecorderStatus.STATUS_PREVIEW_PAUSE) {
            mMediaPlayer.pause();
            // Unlike recording time, play time is not truncated to whole seconds.
            mPlayTime += System.currentTimeMillis() - mLastTimeStamp;
            setStatus(RecorderStatus.STATUS_PREVIEW_PAUSE);
        }
        stopTicker();
    }

    public void resumePlay() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mStatus != RecorderStatus.STATUS_PREVIEW) {
            mMediaPlayer.start();
            mLastTimeStamp = System.currentTimeMillis();
            setStatus(RecorderStatus.STATUS_PREVIEW);
            startTicker();
        }
    }

    public void stopPlay() {
        if (mMediaPlayer == null) {
            return;
        }
        // The player is released and nulled, so resumePlay afterwards does nothing and startPlay
        // must create a new player.
        if (mStatus != RecorderStatus.STATUS_PREVIEW_STOP) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPlayTime = 0;
            setStatus(RecorderStatus.STATUS_PREVIEW_STOP);
            if (mPlayListener != null) {
                mPlayListener.onStopped();
            }
        }
        stopTicker();
    }


    /**
     * Stops recording and playback first so the file is complete, then sends it as a multipart
     * request; any exception while building or sending reports uploadFailure at once.
     */
    public void upload(UploadListener listener) {
        try {
            stopRecord();
            stopPlay();

            mUploadListener = listener;
            UploadFile uploadFile = new UploadFile(mp3File, FileUtils.file2Bytes(mp3File));
            Map<String, RequestBody> params = new HashMap<>();

            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile.fileData);
            // The map key closes the field name and appends a filename, so the part's
            // Content-Disposition carries the UploadFile's fileName.
            params.put("upfile\"; filename=\"" + uploadFile.fileName, body);
            params.put("t", RequestBody.create(MediaType.parse("text/plain"), "2"));
            // Duration is sent in whole seconds, e.g. 65000 ms becomes "65".
            params.put("lastTime", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mRecordTime / 1000)));

            uploadUtils.upload(params, new AjCallback<String>() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    // The response body is stored as the URL and passed on with the duration in
                    // seconds.
                    mRecUrl = response;
                    if(mUploadListener != null){
                        mUploadListener.uploadSuccess(mRecUrl, mRecordTime / 1000L);
                    }
                }

                @Override
                public void onError(String code, String message) {
                    super.onError(code, message);
                    if (mUploadListener != null) {
                        mUploadListener.uploadFailure();
                    }
                }
            });
            // Set right after the request is issued, before any callback arrives.
            setStatus(RecorderStatus.STATUS_UPLOAD);
        } catch (Exception e) {
            if (mUploadListener != null) {
                mUploadListener.uploadFailure();
            }
        }
    }

    public void cancelUpload() {
        if(uploadUtils != null){
            uploadUtils.cancelAll();
        }
        // Status moves to UPLOAD_CANCEL even when nothing was uploading, and release also triggers
        // it.
        setStatus(RecorderStatus.STATUS_UPLOAD_CANCEL);
    }

    public long getRecordDuration() {
        // Adds the running segment only while recording; in other states the stored total is the
        // whole duration.
        if (mStatus != RecorderStatus.STATUS_RECORDER) {
            return mRecordTime;
        }
        // Example: a stored 4000 ms plus 2500 ms into the current segment gives 4000 + 2000 =
        // 6000.
        return mRecordTime + filter(System.currentTimeMillis() - mLastTimeStamp);
    }

    public long getRecordTime(){
        return mRecordTime;
    }

    /**
     * Rounds down to a multiple of 1000 by integer division, e.g. 1999 gives 1000 and 999 gives 0.
     */
    public long filter(long value) {
        return value / 1000 * 1000;
    }

    public RecorderStatus getStatus() {
        return mStatus == null ? RecorderStatus.STATUS_NONE : mStatus;
    }

    private void setStatus(RecorderStatus status) {
        mStatus = status;
    }

    /**
     * Pauses other audio players before recording; any exception from them is ignored, so
     * recording still starts.
     */
    private void pauseExternalPlayer() {
        try {
            MediaManager.sharedInstance().pause();
            ShortAudioPlugin.sharedInstance().interruptedAudio();
        } catch (Exception e) {

        }
    }

    public void removeRecordListener() {
        mRecordListener = null;
    }

    public void removePlayListener() {
        mPlayListener = null;
    }

    public void removeUploadListener() {
        mUploadListener = null;
    }

    public interface RecordListener {
        void onStopped();
    }

    public interface PlayListener {
        void onStopped();
    }

    public interface UploadListener {
        void uploadSuccess(String url, long voiceTime);
        void uploadFailure();
    }


    /**
     * Schedules the first tick one second later; does nothing without a Handler.
     */
    private void startTicker() {
        if (mHandler != null) {
            mRunning = true;
            mHandler.postDelayed(mTickRunnable, 1 * 1000);
        }
    }

    private void stopTicker() {
        if (mHandler != null) {
            mRunning = false;
            mHandler.removeCallbacks(mTickRunnable);
        }
    }


    /**
     * Each run handles one tick and posts itself again one second later while mRunning stays true.
     */
    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            handleTick();
            if (mHandler != null) {
                mHandler.postDelayed(mTickRunnable, 1 * 1000);
            }
        }
    };


    /**
     * Uses raw elapsed time without filter; with the default 300000 ms cap, recording stops on the
     * first tick at or past 300 s.
     */
    private void handleTick() {
        switch (mStatus) {
            case STATUS_RECORDER: {
                long totalTime = mRecordTime + System.currentTimeMillis() - mLastTimeStamp;
                if (totalTime >= mMaxRecordTime) {
                    stopRecord();
                    if (mStatus != RecorderStatus.STATUS_STOP && mRecordListener != null) {
                        mRecordListener.onStopped();
                    }
                }
            }
            break;

            case STATUS_PREVIEW: {
                long totalTime = mPlayTime + System.currentTimeMillis() - mLastTimeStamp;
                // Example: with mRecordTime at 6000 ms, preview stops on the tick at about 6 s of
                // playback, through stopPlay, which notifies the play listener.
                if (totalTime >= mRecordTime) {
                    stopPlay();
                    if (mStatus != RecorderStatus.STATUS_PREVIEW_STOP && mPlayListener != null) {
                        mPlayListener.onStopped();
                    }
                }
            }
            break;
        }
    }

    /**
     * Returns true when called within 3000 ms of the last accepted call; only accepted calls
     * (those returning false) move the reference time, so rapid repeats keep the original window.
     */
    private boolean isTooSmallInterval() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastClickTime > 3000) {
            mLastClickTime = currentTime;
            return false;
        } else {
            return true;
        }
    }
}
