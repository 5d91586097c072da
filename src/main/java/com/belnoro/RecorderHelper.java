/*
 * Ties an MP3 recorder and a MediaPlayer to one status field, so a clip can be recorded, previewed
 * and uploaded through a single object. Each start, pause, resume or stop moves that status and
 * keeps elapsed time as a stored total plus the timestamp of the running segment. While recording
 * or previewing, a one-second Handler tick stops recording at the time cap and stops preview once
 * it reaches the recorded length. Upload reads the file into memory, hands it to DataManager and
 * reports to the listener only for the matching token. Construct with a cache directory first;
 * release stops everything and drops listeners and the Handler.
 */
package com.belnoro;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;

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
import com.belnoro.android.base.utils.FileUtils;

public class RecorderHelper implements OnRecvResultListener {

    private static final String LOG_TAG = "RecorderHelper";
    /*默认录制时长（单位：秒）*/
    public static final int DEFAULT_TIME = 300;
    /**
     * 音频文件后缀
     */
    private static final String MP3_SUFFIX = ".mp3";
    public static final double ALARM_INTERVAL = 10000.0 ;

    /**
     * Single state read by every public method, by the tick and by the duration getter; only
     * setStatus writes it.
     */
    private RecorderStatus mStatus = RecorderStatus.STATUS_NONE;
    /**
     * Filled either from a synchronous result in upload or later from onRecvResult.
     */
    private String mRecUrl = "";
    private MediaPlayer mMediaPlayer;
    private MP3Recorder mp3Recorder;
    private RecordListener mRecordListener;
    private PlayListener mPlayListener;
    private UploadListener mUploadListener;
    /**
     * Recorded milliseconds from finished segments, each cut to whole seconds by filter; the
     * running segment is added only on pause or stop.
     */
    private long mRecordTime;

    /**
     * 录制文件路径
     */
    private String mp3File = "";
    /**
     * 最近点击时间（控制按钮点击过频） 单位：毫秒
     */
    private long mLastClickTime = 0;
    /**
     * 录音最大时长
     */
    private long mMaxRecordTime = DEFAULT_TIME * 1000;

    /**
     * Token of the latest upload; onRecvResult ignores any other token and cancelUpload cancels
     * this one.
     */
    private ResultToken mResultToken;
    /**
     * Created in the constructor and nulled by release, after which startTicker and stopTicker do
     * nothing.
     */
    private Handler mHandler;
    /**
     * Checked before each tick so a tick already dequeued after stopTicker neither acts nor
     * reschedules.
     */
    private boolean mRunning;
    /**
     * Start of the current running segment, reset by each start or resume of recording or preview.
     */
    private long mLastTimeStamp;
    /**
     * Preview milliseconds before the current segment, not truncated to seconds.
     */
    private long mPlayTime;

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                handleTick();
                // This repost also happens when handleTick has just stopped the ticker; that extra
                // run sees mRunning false and ends the chain.
                if (mHandler != null) {
                    mHandler.postDelayed(mTickRunnable, 1000);
                }
            }
        }
    };

    public interface PlayListener {
        void onStopped();

    }

    public interface RecordListener {
        void onStopped();
    }

    public interface UploadListener {
        void uploadSuccess(String recUrl, long recordTime);

        void uploadFailure();
    }

    /**
     * Probes microphone access by opening a 44.1 kHz stereo 16-bit AudioRecord and trying to start
     * it; any state other than RECORDING afterwards counts as no permission. Touches no instance
     * state.
     */
    public static boolean isHasPermission() {
        boolean hasPermission = true;
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
        try {
            record.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // The record object is stopped only on success; it is released on both paths.
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            hasPermission = false;
            record.release();
        } else {
            record.stop();
            record.release();
        }

        return hasPermission;
    }

    /**
     * 文件是否存在
     */
    public boolean isRecordFileExist() {
        // Judged only from status, not from the disk: true for PAUSE, STOP and every preview and
        // upload status.
        return RecorderStatus.STATUS_NONE != mStatus && RecorderStatus.STATUS_RECORDER != mStatus;
    }

    public RecorderHelper(String cacheFileDir) {
        // With no directory, mp3Recorder and mHandler stay null, so startRecord returns false, the
        // ticker never runs and startPlay logs a missing file.
        if (cacheFileDir == null || cacheFileDir.isEmpty()) {
            return;
        }
        String recorderPath = cacheFileDir + "/ajmd/recorder";
        File file = new File(recorderPath);
        // Empties the recorder folder on each construction; the file name is fixed, so every
        // recording overwrites the same file.
        FileUtils.deleteFile(file);
        FileUtils.mkdirs(file);
        mp3File = recorderPath + "/recorder.mp3";

        this.mp3Recorder = new MP3Recorder(new File(mp3File));
        mHandler = new Handler();
    }

    public void release() {
        // stopTicker must run before mHandler is nulled, since it needs the Handler to remove
        // pending ticks; cancelUpload leaves the status at UPLOAD_CANCEL.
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
     * 重置
     */
    public void reset() {
        // stopRecord here can fire onStopped on the current record listener before the file is
        // deleted and status returns to NONE.
        stopRecord();
        stopPlay();
        setStatus(RecorderStatus.STATUS_NONE);
        FileUtils.deleteFile(new File(mp3File));
    }

    public boolean startRecord() {
        return startRecord(mMaxRecordTime, null);
    }

    /**
     * 开始录音
     *
     * @param maxTime 录音最大时长 单位：毫秒
     */
    public boolean startRecord(long maxTime, RecordListener recordListener) {
        boolean isAvaliable = true;
        // isTooSmallInterval runs first on every call, so it updates the click time even when not
        // recording; a repeat within 3 s while recording only swaps the listener.
        if (isTooSmallInterval() && RecorderStatus.STATUS_RECORDER == mStatus) {
            mRecordListener = recordListener;
            Log.e(LOG_TAG, "开始录音调用过频, 继续前一次录音");
            return isAvaliable;
        }
        // 重置
        reset();

        // 尝试暂停播放
        pauseExternalPlayer();

        if (mp3Recorder != null) {
            try {

                // On failure the method returns false with status left NONE by reset.
                mp3Recorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            }

            // Clock and cap are set only after the recorder has started.
            mMaxRecordTime = maxTime;
            mRecordTime = 0;
            mLastTimeStamp = System.currentTimeMillis();
            mRecordListener = recordListener;
            startTicker();
            setStatus(RecorderStatus.STATUS_RECORDER);
        } else {
            isAvaliable = false;
        }
        return isAvaliable;
    }

    /**
     * 暂停录音
     */
    public void pauseRecord() {
        if (mp3Recorder != null) {
            if (mStatus != RecorderStatus.STATUS_PAUSE) {
                mp3Recorder.pause();
                // The segment is cut to whole seconds: 2,750 ms adds 2,000.
                mRecordTime += filter(System.currentTimeMillis() - mLastTimeStamp);
                setStatus(RecorderStatus.STATUS_PAUSE);
            }
            // The ticker is stopped even when already paused, so a repeated call is harmless.
            stopTicker();
        }
    }

    /**
     * 恢复录音
     */
    public void resumeRecord() {
        // Any status other than RECORDER lets this resume and begin a new timed segment.
        if (mp3Recorder != null && mStatus != RecorderStatus.STATUS_RECORDER) {
            mp3Recorder.resume();
            mLastTimeStamp = System.currentTimeMillis();
            startTicker();
            setStatus(RecorderStatus.STATUS_RECORDER);
        }
    }

    /**
     * 结束录音
     */
    public void stopRecord() {
        if (mp3Recorder != null) {
            // onStopped fires only when this call really stops a running recorder, so repeated
            // stops notify once.
            if (mStatus != RecorderStatus.STATUS_STOP && mp3Recorder.isRecording()) {
                mp3Recorder.stop();
                mRecordTime += filter(System.currentTimeMillis() - mLastTimeStamp);
                setStatus(RecorderStatus.STATUS_STOP);
                if (mRecordListener != null) {
                    mRecordListener.onStopped();
                }
            }
            stopTicker();
        }
    }

    /**
     * 开始播放
     */
    public void startPlay(PlayListener playListener) {
        // Same 3-second debounce as startRecord, applied while previewing.
        if (isTooSmallInterval() && RecorderStatus.STATUS_PREVIEW == mStatus) {
            mPlayListener = playListener;
            Log.e(LOG_TAG, "开始试听调用过频, 继续前一次播放");
            return;
        }
        // Recording is stopped first so the file is complete before MediaPlayer reads it.
        stopRecord();
        stopPlay();
        File file = new File(mp3File);
        if (!mp3File.isEmpty() && file.exists()) {
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(mp3File);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                // Play clock, listener and ticker are set only after playback has started.
                mPlayTime = 0;
                mLastTimeStamp = System.currentTimeMillis();
                mPlayListener = playListener;
                startTicker();
                setStatus(RecorderStatus.STATUS_PREVIEW);
            } catch (IOException e) {
                // On an IOException the player is released and status is left as it was.
                mMediaPlayer.release();
                mMediaPlayer = null;
                Log.e(LOG_TAG, "播放失败");
            }
        } else {
            Log.e(LOG_TAG, "文件不存在");
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        if (mMediaPlayer != null) {
            if (mStatus != RecorderStatus.STATUS_PREVIEW_PAUSE) {
                mMediaPlayer.pause();
                // Unlike recording time, preview time is not truncated.
                mPlayTime += System.currentTimeMillis() - mLastTimeStamp;
                setStatus(RecorderStatus.STATUS_PREVIEW_PAUSE);
            }
            stopTicker();
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlay() {
        if (mMediaPlayer != null && mStatus != RecorderStatus.STATUS_PREVIEW) {
            mMediaPlayer.start();
            mLastTimeStamp = System.currentTimeMillis();
            setStatus(RecorderStatus.STATUS_PREVIEW);
            startTicker();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (mMediaPlayer != null) {
            // onStopped fires only on a real stop; the player is released and nulled, so
            // resumePlay and pausePlay then do nothing.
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
    }

    /**
     * 上传音频文件
     */
    public void upload(UploadListener uploadListener) {
        try {
            stopRecord();
            stopPlay();

            mUploadListener = uploadListener;
            Map<String, Object> map = new HashMap<String, Object>();
            // The whole file is loaded into memory; lastTime is in whole seconds, so 65,000 ms
            // sends 65.
            UploadFile upfile = new UploadFile(mp3File, FileUtils.file2Bytes(mp3File));
            map.put("t", 2);
            map.put("upfile", upfile);
            map.put("lastTime", mRecordTime / 1000);
            mResultToken = DataManager.getInstance().getData("upload", this, map);
            // If DataManager returns data at once, the URL is taken here; otherwise onRecvResult
            // fills it.
            if(mResultToken != null
                    && mResultToken.getResult() != null
                    && mResultToken.getResult().getData() != null) {
                mRecUrl = mResultToken.getResult().getData().toString();
            }
            setStatus(RecorderStatus.STATUS_UPLOAD);
        } catch (Exception e) {
            if (mUploadListener != null) {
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
        // The status is set even when no upload was started.
        setStatus(RecorderStatus.STATUS_UPLOAD_CANCEL);
    }

    @Override
    public void onRecvResult(Result<?> result, ResultToken token) {
        // Identity comparison drops callbacks from earlier or cancelled uploads; on success the
        // data is cast to String.
        if (mResultToken == token) {
            if (result.getSuccess()) {
                mRecUrl = (String) result.getData();
                if (mUploadListener != null) {
                    mUploadListener.uploadSuccess(mRecUrl, mRecordTime / 1000);
                }
            } else {
                if (mUploadListener != null) {
                    mUploadListener.uploadFailure();
                }
            }
        }
    }

    /**
     * 获取录音的时长
     */
    public long getRecordDuration() {
        // Adds the running segment to the stored total while recording; paused or stopped, the
        // stored total is the whole duration.
        if (mStatus != RecorderStatus.STATUS_RECORDER) {
            return mRecordTime;
        }
        long recordTime = mRecordTime;
        // 4,000 stored plus 2,600 live returns 6,000.
        recordTime += filter(System.currentTimeMillis() - mLastTimeStamp);
        return recordTime;
    }

    public long getRecordTime() {
        return mRecordTime;
    }

    /*
    * 去掉毫秒位
    * 例如:
    * 1000      --- 1000
    * 1001~1999 --- 1000
    * */
    public long filter(long time) {
        return time / 1000 * 1000;
    }

    /**
     * 获取当前录音状态
     */
    public RecorderStatus getStatus() {
        // Falls back to NONE if the field is null.
        return mStatus == null ? RecorderStatus.STATUS_NONE : mStatus;
    }

    /**
     * 设置状态
     */
    private void setStatus(RecorderStatus status) {
        mStatus = status;
    }

    /**
     * 尝试停止外部播放器的播放
     */
    private void pauseExternalPlayer() {
        // Any exception from RadioManager is swallowed, so recording still starts when the
        // external player cannot be paused.
        try {
            //说几句的播放互斥
            if (RadioManager.getInstance().getPlayListItem() != null) {
                if (RadioManager.getInstance().getCurrentPhid() != -1) {
                    RadioManager.getInstance().pause(true);
                }
                RadioManager.getInstance().stopLastAacPlay();
            }
            RadioManager.getInstance().interruptedAudio();
        } catch (Exception e) {
        }
    }

    /**
     * 取消录音监听
     */
    public void removeRecordListener() {
        mRecordListener = null;
    }

    /**
     * 取消播放监听
     */
    public void removePlayListener() {
        mPlayListener = null;
    }

    /**
     * 取消上传监听
     */
    public void removeUploadListener() {
        mUploadListener = null;
    }

    /**
     * The first tick runs one second after this call.
     */
    private void startTicker() {
        if (mHandler != null) {
            mRunning = true;
            mHandler.postDelayed(mTickRunnable, 1000);
        }
    }

    private void stopTicker() {
        if (mHandler != null) {
            mRunning = false;
            mHandler.removeCallbacks(mTickRunnable);
        }
    }

    /**
     * Recording uses the untruncated live segment against the cap, so a 300,000 ms cap stops at
     * the first tick at or past 300 s. Preview stops once play time reaches mRecordTime, the
     * truncated recording length.
     */
    private void handleTick() {
        switch (mStatus) {
            case STATUS_RECORDER:
                long recordTime = mRecordTime + System.currentTimeMillis() - mLastTimeStamp;
                if (recordTime >= mMaxRecordTime) {
                    // stopRecord calls onStopped when it really stops.
                    stopRecord();
                }
                break;
            case STATUS_PREVIEW:
                long playTime = mPlayTime + System.currentTimeMillis() - mLastTimeStamp;
                if ( playTime >= mRecordTime) {
                    stopPlay();
                }
                break;
        }
    }

    /**
     * The timestamp moves only when more than 3 s have passed since the last accepted call:
     * accepted at 0 s, calls at 2 s and 2.9 s return true, a call at 3.5 s returns false and
     * becomes the new reference.
     */
    private boolean isTooSmallInterval() {
        long curTime = System.currentTimeMillis();
        if (curTime - mLastClickTime > 3 * DateUtils.SECOND_IN_MILLIS) {
            mLastClickTime = curTime;
            return false;
        }
        return true;
    }
}
