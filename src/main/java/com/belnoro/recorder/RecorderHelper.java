/*
 * Records the microphone to an MP3 file, plays it back for preview and uploads it, while tracking
 * elapsed times and a RecorderStatus value. The constructor prepares a fresh recording directory,
 * the MP3Recorder and a Handler. A one-second ticker posted on that Handler calls handleTick,
 * which stops recording once the maximum length is reached and stops preview once the recorded
 * length has played. Recorded time is summed per segment in whole seconds between start/resume and
 * pause/stop, and upload sends the file with that duration in seconds. Upload outcomes come back
 * through onRecvResult and are matched by token, then passed to UploadListener; recording and
 * playback end through their own listeners.
 */
package com.belnoro.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.velbevik.ajvideo.AjVideoManager;
import com.belnoro.radio.RadioManager;
import com.belnoro.android.base.utils.FileUtils;
import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.belnoro.android.base.upload.UploadFile;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;

/**
 * 封装录音,播放,上传助手
 */

public class RecorderHelper implements OnRecvResultListener {

    /**
     * Default maximum recording length in seconds; mMaxRecordTime multiplies it by 1000, giving
     * 300000 ms.
     */
    public static final int DEFAULT_TIME = 300;

    /**
     * Ten seconds expressed in milliseconds, held as a double.
     */
    public static final double ALARM_INTERVAL = 10 * 1000;

    private static final String LOG_TAG = "RecorderHelper";

    private static final String MP3_SUFFIX = ".mp3";

    private Handler mHandler;

    /**
     * Start time of the current recording or playback segment; recording and preview share it, so
     * starting one resets the timing of the other.
     */
    private long mLastTimeStamp;

    private MP3Recorder mp3Recorder;

    private MediaPlayer mMediaPlayer;

    private RecordListener mRecordListener;

    private PlayListener mPlayListener;

    private UploadListener mUploadListener;

    private ResultToken mResultToken;

    private String mp3File = "";

    private String mRecUrl = "";

    /**
     * Recorded length in milliseconds, summed only when a segment ends and truncated to whole
     * seconds by filter.
     */
    private long mRecordTime;

    /**
     * Preview time already played in milliseconds, updated on pause and reset to 0 on stop.
     */
    private long mPlayTime;

    /**
     * Time of the last start call that was accepted by isTooSmallInterval.
     */
    private long mLastClickTime = 0;

    private long mMaxRecordTime = DEFAULT_TIME * 1000l;

    private RecorderStatus mStatus = RecorderStatus.STATUS_NONE;

    private boolean mRunning;

    /**
     * Reposts itself every 1000 ms while mRunning is true; stopTicker clears the flag and removes
     * pending posts so the loop ends.
     */
    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                handleTick();
                if (mHandler != null)
                    mHandler.postDelayed(mTickRunnable, 1000);
            }
        }
    };

    public RecorderHelper(String path) {
       // Uses the default subdirectory and file name, giving <path>/ajmd/recorder/recorder.mp3.
       init(path, "/ajmd/recorder", "/recorder");
    }

    public RecorderHelper(String path, String recPath, String recFile) {
        init(path, recPath, recFile);
    }

    /**
     * 检测是否有录音权限
     */
    public static boolean isHasPermission() {
        // Probes permission by starting a 44100 Hz stereo 16-bit capture; if the state does not
        // become RECORDING the result is false, and the recorder is released in both cases.
        int AUDIO_SAMPLE_RATE = 44100;
        int minBuffer = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC
                , AUDIO_SAMPLE_RATE, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, minBuffer);
        boolean isHasPermission = false;
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            isHasPermission = false;
            audioRecord.release();
        } else {
            audioRecord.stop();
            audioRecord.release();
            isHasPermission = true;
        }
        return isHasPermission;
    }

    /**
     * 录音文件是否存在
     */
    public boolean isRecordFileExist(){
        // True for every status after recording has stopped, including preview, upload and
        // upload-cancel states.
        return RecorderStatus.STATUS_NONE != mStatus
                && RecorderStatus.STATUS_RECORDER != mStatus;
    }

    /**
     * 录音辅助类初始化
     * @param path 手机内部默认保存路径
     * @param recPath 录音文件路径
     * @param recFile 录音文件名
     */
    private void init(String path, String recPath, String recFile) {
        // With an empty argument the method returns early, so mp3Recorder and mHandler stay null
        // and the record, ticker and upload methods that check them do nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (TextUtils.isEmpty(recPath) || TextUtils.isEmpty(recFile)) {
            return;
        }
        File dirFile = new File(path + recPath);
        // Deleting and recreating the directory removes any recording left from an earlier helper
        // that used the same path.
        FileUtils.deleteFile(dirFile);
        FileUtils.mkdirs(dirFile);
        this.mp3File = dirFile.getAbsolutePath() + recFile + RecorderHelper.MP3_SUFFIX;
        mp3Recorder = new MP3Recorder(new File(mp3File));
        mHandler = new Handler();
    }

    /**
     * 释放所有(包括停止录音、停止播放、停止发送心跳、停止上传(没回调方法)，并释放listener和handler)
     */
    public void release() {
        // Stops everything before the listeners are cleared, so onStopped callbacks can still fire
        // during release.
        stopRecord();
        stopPlay();
        stopTicker();
        cancelUpload();
        mUploadListener = null;
        mRecordListener = null;
        mPlayListener = null;
        mHandler = null;
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken resultToken) {
        // Only the current upload token is accepted; results from other requests sharing this
        // listener are ignored.
        if (mResultToken == resultToken) {
            if (result.getSuccess()) {
                mRecUrl = (String) result.getData();
                if (null != mUploadListener){
                    // Duration is passed in whole seconds, e.g. 65000 ms recorded becomes 65.
                    mUploadListener.uploadSuccess(mRecUrl, mRecordTime / 1000);
                }
            } else {
                if (null != mUploadListener){
                    mUploadListener.uploadFailure();
                }
            }
        }
    }

    /**
     * 重置
     * 结束录制
     * 结束播放
     * 重置录制状态
     * 删除文件
     */
    public void reset(){
        // Stops recording and playback before deleting, so the file is not in use when it is
        // removed.
        stopRecord();
        stopPlay();
        setStatus(RecorderStatus.STATUS_NONE);
        FileUtils.deleteFile(new File(mp3File));
    }

    /**
     * 开始录音
     */
    public boolean startRecord() {
        return startRecord(mMaxRecordTime, null);
    }

    /**
     * 开始录音
     */
    public boolean startRecord(long maxTime, RecordListener listener) {
        // A repeated call within 3000 ms while already recording only swaps in the new listener
        // and keeps the current recording, reporting success.
        if (isTooSmallInterval() && mStatus == RecorderStatus.STATUS_RECORDER) {
            //两次点击间隔过短，不执行后续操作
            mRecordListener = listener;
            Log.e(LOG_TAG, "开始录音调用过频, 继续前一次录音");
            return true;
        }
        // Resets first, which stops any previous recording and deletes its file before a new one
        // starts.
        reset();
        pauseExternalPlayer();
        if (null != mp3Recorder) {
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
            // limit unchanged.
            mMaxRecordTime  = maxTime;
            mRecordTime = 0;
            mLastTimeStamp = System.currentTimeMillis();
            mRecordListener = listener;
            startTicker();
            setStatus(RecorderStatus.STATUS_RECORDER);
            return true;
        }
        return false;
    }

    /**
     * 暂停录音
     */
    public void pauseRecord() {
        if (mp3Recorder == null) {
            return;
        }
        if (mStatus != RecorderStatus.STATUS_PAUSE) {
            mp3Recorder.pause();
            // Adds the finished segment truncated to whole seconds; e.g. a 4.8 s segment adds 4000
            // ms.
            mRecordTime += filter(System.currentTimeMillis() - mLastTimeStamp);
            setStatus(RecorderStatus.STATUS_PAUSE);
        }
        stopTicker();
    }

    /**
     * 恢复录音
     */
    public void resumeRecord() {
        // Does nothing while already recording, so the segment start time is not moved forward.
        if (mp3Recorder == null || mStatus == RecorderStatus.STATUS_RECORDER) {
            return;
        }
        mp3Recorder.resume();
        mLastTimeStamp = System.currentTimeMillis();
        startTicker();
        setStatus(RecorderStatus.STATUS_RECORDER);
    }

    /**
     * 结束录音
     */
    public void stopRecord() {
        if (mp3Recorder == null) {
            return;
        }
        if (mStatus != RecorderStatus.STATUS_STOP && mp3Recorder.isRecording()) {
            mp3Recorder.stop();
            // After a pause the paused segment is already counted, so moving the timestamp to now
            // makes the addition below zero.
            if(mStatus == RecorderStatus.STATUS_PAUSE){
              mLastTimeStamp = System.currentTimeMillis();
            }
            mRecordTime += filter(System.currentTimeMillis() - mLastTimeStamp);
            setStatus(RecorderStatus.STATUS_STOP);
            if (null != mRecordListener){
                mRecordListener.onStopped();
            }
        }
        stopTicker();
    }

    /**
     * 开始播放
     */
    public void startPlay(PlayListener listener) {
        // A repeated call within 3000 ms during preview only replaces the listener and keeps the
        // current playback.
        if (isTooSmallInterval() && mStatus == RecorderStatus.STATUS_PREVIEW) {
            //两次点击间隔过短，不执行后续操作
            mPlayListener = listener;
            Log.e(LOG_TAG, "开始试听调用过频, 继续前一次播放");
            return;
        }
        // Stops recording first so the MP3 file is finished before playback reads it.
        stopRecord();
        File recFile = new File(mp3File);
        if (mp3File.isEmpty() || !recFile.exists()) {
            Log.e(LOG_TAG, "文件不存在");
            return;
        }
        // Releases any earlier player so only one MediaPlayer is held at a time.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mp3File);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mPlayTime = 0;
            mLastTimeStamp = System.currentTimeMillis();
            mPlayListener = listener;
            startTicker();
            setStatus(RecorderStatus.STATUS_PREVIEW);
        } catch (IOException e) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            Log.e(LOG_TAG, "播放失败");
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mStatus != RecorderStatus.STATUS_PREVIEW_PAUSE) {
            mMediaPlayer.pause();
            // Unlike the recording time, play time is not truncated to whole seconds.
            mPlayTime += System.currentTimeMillis() - mLastTimeStamp;
            setStatus(RecorderStatus.STATUS_PREVIEW_PAUSE);
        }
        stopTicker();
    }

    /**
     * 恢复播放
     */
    public void resumePlay() {
        if (mMediaPlayer == null || mStatus == RecorderStatus.STATUS_PREVIEW) {
            return;
        }
        mMediaPlayer.start();
        mLastTimeStamp = System.currentTimeMillis();
        setStatus(RecorderStatus.STATUS_PREVIEW);
        startTicker();
    }

    /**
     * 结束播放
     */
    public void stopPlay() {
        if (mMediaPlayer == null) {
            return;
        }
        // Guards against stopping twice; stopping releases the player and resets the play time.
        if (mStatus != RecorderStatus.STATUS_PREVIEW_STOP) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPlayTime = 0;
            setStatus(RecorderStatus.STATUS_PREVIEW_STOP);
            if (null != mPlayListener){
                mPlayListener.onStopped();
            }
        }
        stopTicker();
    }

    /**
     * 上传录音
     */
    public void upload(UploadListener listener) {
        try {
            // Finishes recording and preview so the full file and final duration are sent.
            stopRecord();
            stopPlay();
            this.mUploadListener = listener;
            Map<String, Object> param = new HashMap<String, Object>();
            // Reads the whole file into memory; a read error ends in the catch block and reports
            // uploadFailure.
            UploadFile file = new UploadFile(mp3File, FileUtils.file2Bytes(mp3File));
            param.put("t", 2);
            param.put("upfile", file);
            param.put("lastTime", mRecordTime / 1000);
            mResultToken = DataManager.getInstance().getData("upload", this, param);
            // If DataManager already holds a result on the returned token, its data is taken as
            // the recording URL at once.
            if (mResultToken != null && mResultToken.getResult() != null
                    && mResultToken.getResult().getData() != null) {
                mRecUrl = mResultToken.getResult().getData().toString();
            }
            setStatus(RecorderStatus.STATUS_UPLOAD);
        } catch (Exception e) {
            if (null != mUploadListener){
                mUploadListener.uploadFailure();
            }
        }
    }

    /**
     * 取消上传
     */
    public void cancelUpload() {
        if (mResultToken != null) {
            mResultToken.cancel();
        }
        setStatus(RecorderStatus.STATUS_UPLOAD_CANCEL);
    }

    /**
     * 获取录音时间(ms)
     */
    public long getRecordDuration() {
        // Outside active recording the summed time is returned; during recording the running
        // segment is added in whole seconds.
        if (mStatus != RecorderStatus.STATUS_RECORDER) {
            return mRecordTime;
        }
        return mRecordTime + filter(System.currentTimeMillis() - mLastTimeStamp);
    }

    /**
     * 获取最后一次开始录音和恢复录音到暂停录音或结束录音的录制时间累加
     */
    public long getRecordTime(){
        return  mRecordTime;
    }

    public long filter(long time) {
        // Truncates milliseconds down to whole seconds, e.g. 2750 becomes 2000.
        return (time / 1000) * 1000;
    }

    public RecorderStatus getStatus() {
        return mStatus == null ? RecorderStatus.STATUS_NONE : mStatus;
    }

    private void setStatus(RecorderStatus mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * 暂停外部播放
     */
    private void pauseExternalPlayer() {
        // Pauses the radio only when an item with a valid phid is loaded, then interrupts audio
        // and pauses video; any exception is ignored so recording can still start.
        try {
            if (RadioManager.getInstance().getPlayListItem() != null
                    && RadioManager.getInstance().getCurrentPhid() != -1) {
                RadioManager.getInstance().pause(true);
            }
            RadioManager.getInstance().getAudioHelper().interruptedAudio();
            AjVideoManager.instance().pause();
        } catch (Exception e) {
        }
    }

    /**
     * 移除结束录音监听器
     */
    public void removeRecordListener() {
        mRecordListener = null;
    }

    /**
     * 移除结束播放监听器
     */
    public void removePlayListener() {
        mPlayListener = null;
    }

    /**
     * 移除上传结果监听器
     */
    public void removeUploadListener() {
        mUploadListener = null;
    }

    /**
     * 结束录音或播放监听器
     */
    public interface RecordListener {
        void onStopped();
    }

    public interface PlayListener {
        void onStopped();
    }

    /**
     * 上传结果监听器
     */
    public interface UploadListener {
        void uploadSuccess(String audioId, long duration);

        void uploadFailure();
    }

    /**
     * 开启心跳
     */
    private void startTicker() {
        // Each start posts one tick; the runnable then reposts itself while mRunning stays true.
        if (mHandler != null) {
            mRunning = true;
            mHandler.postDelayed(mTickRunnable, 1000);
        }
    }

    /**
     * 停止心跳
     */
    private void stopTicker() {
        if (mHandler != null) {
            mRunning = false;
            mHandler.removeCallbacks(mTickRunnable);
        }
    }

    /**
     * 心跳触发方法, 在这里进行监测录音和播放的时间. 如果时间到则停止操作
     */
    private void handleTick() {
        long temp;
        switch (mStatus) {
            case STATUS_RECORDER:
                // Uses the untruncated running time, so the limit is checked at millisecond
                // precision each second.
                temp = mRecordTime + System.currentTimeMillis() - mLastTimeStamp;
                if (temp >= mMaxRecordTime) {
                    //录音时长到达上限, 录音结束
                    stopRecord();
                    // stopRecord already calls onStopped when it stops; this extra call runs only
                    // if the status did not become STATUS_STOP.
                    if (mStatus != RecorderStatus.STATUS_STOP && null != mRecordListener){
                        mRecordListener.onStopped();
                    }
                }
                break;
            case STATUS_PREVIEW:
                temp = mPlayTime + System.currentTimeMillis() - mLastTimeStamp;
                // Preview ends when the time played reaches the recorded length rather than
                // waiting for the player to finish.
                if (temp >= mRecordTime) {
                    //试听结束
                    stopPlay();
                    if (mStatus != RecorderStatus.STATUS_PREVIEW_STOP && null != mPlayListener){
                        mPlayListener.onStopped();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 是否间隔过小的连续点击
     */
    private boolean isTooSmallInterval() {
        boolean flag = true;//为true时, 不执行后续操作
        long currentClickTime = System.currentTimeMillis();
        // Accepts a call only when more than 3000 ms have passed since the last accepted one;
        // rejected calls do not refresh mLastClickTime.
        if (currentClickTime - mLastClickTime > 3000) { //3000为最小间隔时间
            mLastClickTime = currentClickTime;
            flag = false;//为false时，执行后续操作
        }
        return flag;
    }

}
