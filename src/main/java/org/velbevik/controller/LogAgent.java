/*
 * Builds play-statistics records and sends them through StatisticManager. sendPlayLog maps a
 * PlayStatus state code to a label and drops codes it does not know. It skips a repeat of the same
 * label for the same program within 30 seconds. It then fills a parameter map with program, topic,
 * network, current page and timing values. The last sent status, label, program and next allowed
 * time are kept on the singleton between calls. The current page is read through InitManager's
 * current activity.
 */
package org.velbevik.controller;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.android.base.video.utils.NetworkUtils;
import com.belnoro.PlayStatus;
import com.belnoro.radio.RadioManager;
import com.dalvofen.ajframe.utils.StringUtils;

import java.util.HashMap;

import org.velbevik.callback.NavigateCallback;

/**
 * 统计日志
 *
 */
public class LogAgent {
    public static final String LOG_PLAY_PLAY = "PLAY";
    public static final String LOG_PLAY_START = "START";
    public static final String LOG_PLAY_COMPLETE = "COMPLETE";
    public static final String LOG_PLAY_PAUSE = "PAUSE";
    public static final String LOG_PLAY_RESUME = "RESUME";
    public static final String LOG_PLAY_STOP = "STOP";
    public static final String LOG_PLAY_SEEK = "SEEK_START";
    public static final String LOG_PLAY_ERROR = "ERROR";
    public static final String LOG_PLAY_BUFFER = "BUFFER";
    public static final String LOG_PLAY_BUFFER_FULL = "BUFFER_FULL";

    /**
     * User-agent string that InitManager.init passes in.
     */
    private static String mAgent = null;
    private static LogAgent instance;
    /**
     * Seconds since boot before which the same label for the same program is not sent again.
     */
    private long nextPlayLogTime = 0;
    private String lastPlayState = "";
    private long lastPlayProgramId = 0;
    /**
     * Last status sent; the seek branch reads it to report the start position.
     */
    private PlayStatus lastPlayStatus;

    public static void setAgent(String agent) {
        mAgent = agent;
    }

    private LogAgent() {

    }

    public static LogAgent getInstance() {
        if (instance == null) {
            instance = new LogAgent();
        }

        return instance;
    }

    /**
     * 发送播放统计日志
     * t1 audio
     * t2 播放状态【“PLAY”/“START”/“PAUSE”/“RESUME”/“COMPLETE”/“STOP”/“SEEK_START”】
     * pid 节目id
     * islive 是否直播
     * tid 话题id
     * netstat 网络类型
     * full 是否全屏播放页
     * controller 当前页面名
     * playtime 已播放时间
     * totalTime 音频总时间
     * 同一节目同一状态30秒内只发送一次
     */
    public void sendPlayLog(PlayStatus playStatus, long programId, long topicId, long phid, int topicType,int busi) {
        if (playStatus == null) {
            return;
        }
        try {


            int state = playStatus.getState();
            long time = playStatus.getTime();
            long totalTime = playStatus.getDuration();
            // Whole seconds on the boot clock, so changes to the wall clock do not affect the
            // 30-second window.
            long now = SystemClock.elapsedRealtime() / 1000;

            // Only the seven codes below map to a label; any other code leaves t2 empty and
            // nothing is sent.
            String t2 = "";
            if (state == 0) {
                t2 = LOG_PLAY_STOP;
            } else if (state == 1) {
                t2 = LOG_PLAY_PAUSE;
            } else if (state == 2) {
                t2 = LOG_PLAY_COMPLETE;
            } else if (state == 4096) {
                t2 = LOG_PLAY_PLAY;
            } else if (state == 4097) {
                t2 = LOG_PLAY_START;
            } else if (state == 4113) {
                t2 = LOG_PLAY_RESUME;
            } else if (state == 4112) {
                t2 = LOG_PLAY_SEEK;
            }



            if (!StringUtils.isEmptyData(t2)) {
                // Example: PAUSE for program 7 sent at second 100 sets the next time to 130.
                // Another PAUSE for program 7 at 120 is dropped, the same at 130 is sent, and a
                // RESUME or a different program is sent at once.
                if (!t2.equalsIgnoreCase(lastPlayState) || now
                        >= nextPlayLogTime || programId != lastPlayProgramId) {
                    // The previous status is kept so the seek branch can report where playback
                    // started.
                    PlayStatus previousStatus = lastPlayStatus;
                    lastPlayStatus = playStatus;
                    lastPlayState = t2;
                    lastPlayProgramId = programId;
                    nextPlayLogTime = 30 + now;

                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("t1", "audio");
                    param.put("t2", t2);
                    param.put("pid", String.valueOf(lastPlayProgramId));
                    param.put("islive", String.valueOf(RadioManager
                            .getInstance().isLiveState() ? 1 : 0));
                    param.put("tid", String.valueOf(topicId));
                    param.put("rate", "ept");
                    param.put("busi", busi);

                    Activity act = InitManager.getInstance().getCurrentActivity();
                    // 1 to 4 map to wifi, 2g, 3g and 4g; every other value is reported as 5g.
                    int netWorkType = NetworkUtils.getNetWorkType(act);
                    String netstat;
                    if (netWorkType == 1) {
                        netstat = "wifi";
                    } else if (netWorkType == 2) {
                        netstat = "2g";
                    } else if (netWorkType == 3) {
                        netstat = "3g";
                    } else if (netWorkType == 4) {
                        netstat = "4g";
                    } else {
                        netstat = "5g";
                    }
                    param.put("netstat", netstat);
                    param.put("phid", String.valueOf(phid));
                    // If the current activity is not a NavigateCallback, the cast throws, the
                    // catch below swallows it and this record is not sent.
                    Fragment fragment = ((NavigateCallback) InitManager.getInstance().getCurrentActivity()).getCurrentFragment();
                    if (fragment != null) {
                        // the older full player has no file left; its page is known by its name,
                        // as the video controls know theirs
                        String full = "FullPlayerFragment".equals(fragment.getClass().getSimpleName()) ?
                                "1" : "0";
                        param.put("full", full);
                        param.put("controller", fragment.getClass().getSimpleName());
                    }
                    // A topic type of -1 is sent as "ept".
                    if (topicType != -1) {
                        param.put("ttype", String.valueOf(topicType));
                    } else {
                        param.put("ttype", "ept");
                    }

                    if (LOG_PLAY_BUFFER.equals(t2) || LOG_PLAY_BUFFER_FULL.equals(t2)) {
                        param.put("bufferTime", String.valueOf(playStatus.getBufferLength() / 1000));
                        param.put("bufferLength", String.valueOf(playStatus.getBufferLength() / 1000));
                    } else if (LOG_PLAY_SEEK.equals(t2) && previousStatus != null) {
                        param.put("startTime", String.valueOf(previousStatus.getTime() / 1000));
                        param.put("targetTime", String.valueOf(time / 1000));
                    } else {
                        // Milliseconds become whole seconds by integer division; for example 95500
                        // is sent as "95".
                        param.put("playtime", String.valueOf(time / 1000));
                        param.put("totalTime", String.valueOf(totalTime / 1000));
                    }


                    StatisticManager.getInstance().statisticRequest(param);
                }

            }
        }catch (Exception e){

        }

    }
}
