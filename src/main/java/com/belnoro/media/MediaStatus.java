/*
 * Holds one player state code plus progress, live, error and retry figures; it is mutated in place
 * through MediaContext and copied by a shallow clone. Codes with a bit inside PLAYING_MASK form
 * the playing group that isPlay tests, and StateName maps most codes to short names for toString.
 * isEndTime and shouldAutoRetry derive retry decisions from duration, time and retryTimes.
 */
package com.belnoro.media;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class MediaStatus implements Serializable, Cloneable {

    private static final int MAX_RETRY_TIMES = 5;
    /**
     * The playing codes 0x1000 to 0x1006 share the 0x1000 bit, so ANDing with 0xff00 is non-zero;
     * codes 0 to 5 give 0.
     */
    public static final int PLAYING_MASK = 0xff00;

    public static final int MEDIA_STATUS_STOP = 0;
    public static final int MEDIA_STATUS_PAUSE = 0x00000001;
    public static final int MEDIA_STATUS_PLAY_COMPLETE = 0x00000002;
    public static final int MEDIA_STATUS_ERROR = 0x00000003;

    public static final int MEDIA_STATUS_PLAY = 0x00001000;
    public static final int MEDIA_STATUS_PLAY_START = 0x00001001;
    public static final int MEDIA_STATUS_BUFFER = 0x00001002;
    public static final int MEDIA_STATUS_SEEK_START = 0x00001004;
    public static final int MEDIA_STATUS_RESUME = 0x00001005;
    public static final int MEDIA_STATUS_PREPARED = 0x00001006;

    public static final int MEDIA_STATUS_INTERCEPT = 0x00000004;
    public static final int MEDIA_STATUS_INITED = 0x000000005;

    public static final String MEDIA_ERROR_INTERNAL = "MEDIA_ERROR_INTERNAL"; // 内部错误
    public static final String MEDIA_ERROR_TIMEOUT = "MEDIA_ERROR_TIMEOUT"; // 超时错误
    public static final String MEDIA_ERROR_COMPLETION = "MEDIA_ERROR_COMPLETION"; // 完成错误

    protected static class StateName {

        /**
         * Built lazily on first lookup. INTERCEPT and INITED have no entry, so getName returns
         * null for them.
         */
        private static LinkedHashMap<Integer, String> nameMap;

        public static String getName(int state) {
            if (nameMap == null) {
                initNameMap();
            }
            return nameMap.get(state);
        }

        private static void initNameMap() {
            nameMap = new LinkedHashMap<>();
            nameMap.put(MEDIA_STATUS_STOP, "stop");
            nameMap.put(MEDIA_STATUS_PAUSE, "pause");
            nameMap.put(MEDIA_STATUS_PLAY_COMPLETE, "complete");
            nameMap.put(MEDIA_STATUS_ERROR, "error");

            nameMap.put(MEDIA_STATUS_PLAY, "play");
            nameMap.put(MEDIA_STATUS_PLAY_START, "start");
            nameMap.put(MEDIA_STATUS_BUFFER, "buffer");
            nameMap.put(MEDIA_STATUS_SEEK_START, "seek");
            nameMap.put(MEDIA_STATUS_RESUME, "resume");
            nameMap.put(MEDIA_STATUS_PREPARED, "prepared");
        }
    }
    private static final int HOUR_10 = 10 * 60 * 60;
    private static final int TIME_END_OFFSET = 5 * 60;

    /**
     * Starts as INITED, which is outside the playing group and has no name.
     */
    public int state = MEDIA_STATUS_INITED;

    public double duration = 0;
    public double liveDuration = 0;
    public double time = 0;
    public double targetTime = 0;
    public LiveState liveState = LiveState.Unknown;
    public String errorCode = null;
    public String internalErrorCode;

    public int bufferPoint;

    public int retryTimes = 0;
    public long lastRetryTime;
    public int rotate;
    public long tcpSpeed;
    public float speed;

    public boolean isPlayable;
    public String internalPlayerName;

    public enum LiveState {
        Unknown,
        NotLive,
        Live,
    }

    public static String getStateName(int state) {
        return StateName.getName(state);
    }

    public MediaStatus() {

    }

    @Override
    public MediaStatus clone() {
        try {
            // Object.clone copies fields shallowly and cannot throw here, because the class
            // implements Cloneable.
            return (MediaStatus) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isPlay() {
        return (this.state & MediaStatus.PLAYING_MASK) != 0;
    }

    /**
     * 判断播放时间是否处于结尾区域
     */
    public boolean isEndTime() {
        // This is true in the last twelfth of a duration between 0 and HOUR_10 (36000); for
        // example, duration 1200 gives a threshold of 1100, so time 1150 counts as the end.
        if (time > (duration - duration / 12.0) && (duration > 0 && duration < HOUR_10)) {
            return true;
        }
        return false;
    }

    public boolean shouldAutoRetry() {
        // Requires duration above 300, a position not yet in the end zone, and fewer than 5
        // retries; for example, duration 1200, time 500 and retryTimes 4 give true.
        if (duration > TIME_END_OFFSET && !isEndTime() && retryTimes < MAX_RETRY_TIMES) {
            return true;
        }
        return false;
    }

    public boolean isErrorCompletion() {
        // TextUtils.equals handles a null errorCode without throwing.
        return state == MEDIA_STATUS_ERROR && TextUtils.equals(errorCode, MEDIA_ERROR_COMPLETION);
    }


    @Override
    public String toString() {
        // States missing from the name map format as "null".
        return String.format("%s", StateName.getName(state));
    }
}
