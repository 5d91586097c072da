/*
 * Stand-in for the QuickTracking analytics SDK's QtTrackAgent, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Events, pages, page and global properties and profile calls are accepted and dropped (nothing
 * is sent). Event timers are handed on to the tree's TimerEventManager, which times them and
 * reports each ended timer to AnalyticsAgent (which drops it).
 */
package com.quick.qt.analytics;

import android.content.Context;

import com.quick.qt.analytics.timeevent.TimerEventManager;
import com.quick.qt.commonsdk.utils.UMUtils;

import java.util.Map;

public final class QtTrackAgent {
    private QtTrackAgent() {
    }

    public static void onProfileSignIn(String userId) {
        UMUtils.setPuid(userId);
    }

    public static void onProfileSignOff() {
        UMUtils.setPuid("");
    }

    public static void registerGlobalProperties(Context context, Map<String, Object> properties) {
    }

    public static void unregisterGlobalProperty(Context context, String key) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> properties) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> properties, String pageName) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void setPageProperty(Context context, String pageName, Map<String, Object> properties) {
    }

    public static void onKillProcess(Context context) {
    }

    /** The timer's id, or null when the event name is empty ("" when too many timers run). */
    public static String eventTimerStart(Context context, String eventName) {
        return TimerEventManager.getInstance().startTimer(context, eventName);
    }

    public static void setTimerProperties(String timerId, Map<String, Object> properties) {
        TimerEventManager.getInstance().addTimerProperties(timerId, properties);
    }

    public static void eventTimerPause(String timerId) {
        TimerEventManager.getInstance().pauseTimer(timerId);
    }

    public static void eventTimerResume(String timerId) {
        TimerEventManager.getInstance().resumeTimer(timerId);
    }

    public static void eventTimerEnd(String timerId) {
        TimerEventManager.getInstance().endTimer(timerId);
    }
}
