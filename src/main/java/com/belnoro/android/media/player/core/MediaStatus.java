/*
 * Holds the player core's state as passed through IMediaPlayerCallback: a numeric state code,
 * error codes, speed, position, buffer point, duration and retry counts. Idle codes run from 0 to
 * 4, while playing codes start at MEDIA_STATUS_PLAY (1 << 12), so isPlay can tell the two groups
 * apart with one mask. isEndTime and retryTimes together decide, in shouldAutoRetry, whether
 * another automatic retry is allowed.
 */
package com.belnoro.android.media.player.core;

import android.text.TextUtils;

import java.io.Serializable;

public class MediaStatus implements Serializable, Cloneable {

    public enum LiveState {
        Unknown,
        NotLive,
        Live
    }

    private static final int TIME_END_OFFSET = 300;
    /**
     * Equals 36000; isEndTime treats any duration of this value or more as having no end zone.
     */
    private static final int HOUR_10 = 60 * 60 * 10; // 10小时
    private static final int MAX_RETRY_TIMES = 5;

    /**
     * 播放器状态-停止
     */
    public static final int MEDIA_STATUS_STOP = 0;
    /**
     * 播放器状态-暂停
     */
    public static final int MEDIA_STATUS_PAUSE = 1;
    /**
     * 播放器状态-已结束
     */
    public static final int MEDIA_STATUS_PLAY_COMPLETE = 2;
    /**
     * 播放器状态-失败
     */
    public static final int MEDIA_STATUS_ERROR = 3;

    /**
     * 播放器状态拦截,由于登录拦截主动设置有内核状态为暂停
     */
    public static final int MEDIA_STATUS_INTERCEPT = 4;

    /**
     * 播放器状态-播放
     */
    public static final int MEDIA_STATUS_PLAY = 1 << 12;
    /**
     * 播放器状态-开始
     */
    public static final int MEDIA_STATUS_PLAY_START = MEDIA_STATUS_PLAY + 1;
    /**
     * 播放器状态-缓冲
     */
    public static final int MEDIA_STATUS_BUFFER = MEDIA_STATUS_PLAY + 2;
    /**
     * 播放器状态-缓冲已满
     */
    public static final int MEDIA_STATUS_BUFFER_FULL = MEDIA_STATUS_PLAY + 3;
    /**
     * seek_start
     */
    public static final int MEDIA_STATUS_SEEK_START = MEDIA_STATUS_PLAY + 4;
    /**
     * resume
     */
    public static final int MEDIA_STATUS_RESUME = MEDIA_STATUS_PLAY + 5;

    /**
     * 播放中状态mask
     */
    public static final int PLAYING_MASK = 0xFF00;

    public static final String MEDIA_ERROR_COMPLETION = "MEDIA_ERROR_COMPLETION";//播放完成, 预期结束, 不进行自修复
    public static final String MEDIA_ERROR_TIMEOUT = "MEDIA_ERROR_TIMEOUT";
    public static final String MEDIA_ERROR_INTERNAL = "MEDIA_ERROR_INTERNAL";

    public LiveState liveState = LiveState.Unknown;

    public int state;          // 播放器状态
    public String errorCode;   // 错误码
    public String internalErrorCode; // 内部错误码 - 播放器错误码
    public String internalPlayerName; //广播器名称(例如ijkplayer，radio)
    public float speed;                    // 播放速度
    public long tcpSpeed;                    // 网络速度
    public int rotate;
    public double time;                    // 播放时间
    public int bufferPoint;    // 缓冲点
    public double duration;                    // 时长
    public double liveDuration;
    public double targetTime; // 当完成了 seek 后同步该值
    public boolean isPlayable;
    public int retryTimes; // seek 后表示 0，播错则依次增加，最大等于 MAX_RETRY_TIMES，表示停止自动重试
    public double lastRetryTime;
    public boolean isStopAfterComplete;
    public boolean isStopByTurn;

    /**
     * Shallow copy. Every instance field is a primitive, a String or an enum constant, so the copy
     * can be changed without affecting the original.
     */
    @Override
    public MediaStatus clone() {
        try {
            return (MediaStatus) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * True for any code with a bit in 0xFF00. MEDIA_STATUS_PLAY (4096) and its variants 4097 to
     * 4101 qualify, while the codes 0 to 4 (stop, pause, complete, error, intercept) do not.
     */
    public boolean isPlay() {
        return (state & PLAYING_MASK) != 0;
    }

    /**
     * 是否正在播放结束时间
     */
    public boolean isEndTime() {
        // The end zone is the last twelfth of the duration, but never less than 2. For duration 60
        // it starts after 55; for duration 12 it starts after 10, since max(2, 1) = 2. A duration
        // of zero or less, or of HOUR_10 or more, never counts.
        return time > duration - Math.max(2, duration / 12f)
                && duration > 0
                && duration < HOUR_10;
    }

    /**
     * Allows another retry while fewer than MAX_RETRY_TIMES (5) retries are counted and playback
     * is outside the end zone. Failures near the end are therefore never retried.
     */
    public boolean shouldAutoRetry() {
        return (retryTimes < MAX_RETRY_TIMES && !isEndTime());
    }

    /**
     * TextUtils.equals treats a null errorCode as not matching, so only an explicit
     * MEDIA_ERROR_COMPLETION counts.
     */
    public boolean isErrorCompletion() {
        return state == MEDIA_STATUS_ERROR && TextUtils.equals(errorCode, MEDIA_ERROR_COMPLETION);
    }
}
