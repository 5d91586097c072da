/*
 * Works as an activity lifecycle listener that captures share parameters from the link that
 * launched the app. When an activity is created while no activity is started, the launching
 * intent's data URI is read. If the URI has a query, a $sid value is stored under $$_ref_share_id
 * and the URL with $sid removed under $$_ref_share_url. onActivityStarted and onActivityStopped
 * keep a started-activity counter that limits parsing to this case. The map and its ready flag are
 * static and shared with ShareManager.getShareParams.
 */
package com.quick.qt.analytics.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quick.qt.analytics.pro.ActivityLifecycleCallbacks;
import com.quick.qt.commonsdk.debug.UMRTLog;

import java.util.HashMap;
import java.util.Map;

public class ShareParamsMonitor implements ActivityLifecycleCallbacks {
    private static final String TAG = "ShareParamsMonitor";

    /**
     * Guards updates to shareParams. getShareParamsMap hands out the map itself, so reads made
     * after it returns happen outside this lock.
     */
    private static Object lock = new Object();
    // shareParams保存链接携带的分享参数，shareParamsReady标记参数是否已解析
    private static Map<String, String> shareParams = new HashMap<>();
    private static volatile boolean shareParamsReady = false;
    /**
     * Started minus stopped activities; zero means no activity is currently started.
     */
    private static int activityCount = 0;

    public static boolean isShareParamsReady() {
        return shareParamsReady;
    }

    public static Map<String, String> getShareParamsMap(){
        synchronized (lock){
             return shareParams;
        }
    }

    /**
     * Accepts only a pair that splits into exactly two parts with the key $sid. For example,
     * $sid=abc yields [$sid, abc], while a=b=c, $sid alone and $sid= are rejected because of their
     * part count.
     */
    private String[] parseShareId(String param) {
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        try {
            String[] keyValues = param.split("=");
            if (keyValues == null || keyValues.length != 2 || !"$sid".equals(keyValues[0])) {
                return null;
            }
            UMRTLog.i("QtTrackRT", "--->>> $sid key: " + keyValues[0] + "; value: " + keyValues[1]);
            if (!TextUtils.isEmpty(keyValues[1])){
                return keyValues;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return null;
    }

    private String stripShareId(String str) {
        // Removes each $sid=value together with one following ampersand, then tidies the joins.
        // ?$sid=abc&x=1 becomes ?x=1, and ?x=1&$sid=abc becomes ?x=1 once the trailing ampersand
        // is dropped. ?$sid=abc leaves a bare ? that is then removed. At most one of the ?& and &&
        // cases is collapsed.
        String result = str.replaceAll("\\$sid=[^&]*&?", "");
        if (result.contains("?&")) {
            result = result.replace("?&", "?");
        } else if (result.contains("&&")) {
            result = result.replace("&&", "&");
        }

        if (result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        if (result.endsWith("?")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only an activity created while none is started reads the intent, so activities opened
        // later in the same session leave the captured link alone.
        if  (activityCount == 0){
            try {
                Intent intent = activity.getIntent();
                if (intent != null){
                    Uri uri = intent.getData();

                    if (uri != null){
                        String scheme = uri.getScheme();
                        String query = uri.getQuery();
                        String[]params;
                        if (!TextUtils.isEmpty(query)) {
                            params = query.split("&");
                            int paramLen = 0;
                            if (params != null) {
                                paramLen = params.length;
                            }
                            synchronized (lock){
                                // Drops the share ID of an earlier link so that a link without
                                // $sid keeps no stale one; if several $sid parameters appear, the
                                // last one wins.
                                shareParams.remove("$$_ref_share_id");
                                for (int i = 0; i < paramLen; i++) {
                                    String[] keyValues = parseShareId(params[i]);
                                    if (keyValues != null) {
                                        shareParams.put("$$_ref_share_id", keyValues[1]);
                                    }
                                }
                                String shareUrl = uri.toString();
                                // The stored URL is the full link, scheme and host included, minus
                                // its $sid parameters.
                                shareUrl = stripShareId(shareUrl);
                                shareParams.put("$$_ref_share_url", shareUrl);
                                // Set only after both entries are written, and only for links with
                                // a query; a link without one leaves the map and the flag
                                // unchanged.
                                shareParamsReady = true; // 设置shareParams数据已完成
                                UMRTLog.i("QtTrackRT", "--->>> shareParams query: " + shareParams);
                            }
                        }else {
                                UMRTLog.i("QtTrackRT", "--->>> shareParams scheme: " + scheme);
                            }
                        UMRTLog.i("QtTrackRT", "--->>> shareParams uri: " + uri);
                    }else {
                        UMRTLog.i("QtTrackRT", "--->>> shareParams intent: " + intent);
                    }
                }
            } catch (Throwable e) {
                /** no-op */
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
    }


    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onDestroy() {

    }
}
