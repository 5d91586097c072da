/*
 * Stand-in for the QuickTracking analytics SDK's PageTrackManager, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * Keeps the current SPM values a web page sets (spm-cnt, spm-pre, spm-url) so the bridge can read
 * them back; page views, events and global properties are accepted and dropped.
 */
package com.quick.qt.spm.ext;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class PageTrackManager {
    private static final PageTrackManager INSTANCE = new PageTrackManager();

    private volatile String spmCnt = "";
    private volatile String spmPre = "";
    private volatile String spmUrl = "";

    private PageTrackManager() {
    }

    public static PageTrackManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    /** No native page passes anything on to web pages: an empty map. */
    public Map<String, Object> getTranspMap() {
        return new HashMap<>();
    }

    public String getSpmCnt() {
        return spmCnt;
    }

    public void setSpmCnt(String value) {
        spmCnt = value == null ? "" : value;
    }

    public String getSpmPre() {
        return spmPre;
    }

    public void setSpmPre(String value) {
        spmPre = value == null ? "" : value;
    }

    public String getSpmUrl() {
        return spmUrl;
    }

    public void setSpmUrl(String value) {
        spmUrl = value == null ? "" : value;
    }

    public void trackPageView(String pageId, Map<String, Object> spm, Map<String, Object> extra,
            Map<String, Object> args, Map<String, Object> transfer) {
    }

    public void trackEvent(String eventId, Map<String, Object> spm, Map<String, Object> extra,
            Map<String, Object> args) {
    }

    public void registerGlobalProperties(Map<String, Object> properties) {
    }
}
