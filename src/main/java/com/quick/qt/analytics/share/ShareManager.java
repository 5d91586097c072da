/*
 * Asks the tracking domain's share-ID endpoint for share parameters for a page URL, and exposes
 * share parameters captured from an incoming link. share checks its inputs, connectivity, the
 * tracking domain and the device ID in that order. The first failure is reported through the
 * handler and stops the call. Otherwise share builds a JSON body and passes it to ShareRequester,
 * which performs the POST. getShareParams reads the map filled by ShareParamsMonitor.
 */
package com.quick.qt.analytics.share;

import android.content.Context;
import android.text.TextUtils;

import com.quick.qt.analytics.pro.CommonStrings;
import com.quick.qt.analytics.pro.ErrorCodes;
import com.quick.qt.commonsdk.framework.UMFrUtils;
import com.quick.qt.commonsdk.statistics.common.MLog;
import com.quick.qt.commonsdk.utils.UMUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 分享相关
 */
public class ShareManager {

    private static final String TAG = "ShareManager";

    /**
     * Application context from the latest share call; the caller's own context is not kept.
     */
    private static Context appContext;
    // 分享标题和分享活动的长度上限
    private static final int MAX_LENGTH = 4 * 1024;
    private static final String PLATFORM_ANDROID = "android";
    private static final String CALLBACK_NULL_MSG = "callback参数不能为null";
    private static String SHARE_ID_PATH = "/share/getShareId";


    private ShareManager() {
        // no-op
    }

    /**
     * 为分享页面url请求分享参数
     */
    public static void share(Context context, String shareUrl, Map<String, String> extraParams, int timeout, ShareResultHandler callback) {
        // Without a handler there is nowhere to report errors, so this case is only logged.
        if (callback == null) {
            MLog.e(CALLBACK_NULL_MSG);
            return;
        }
        if (context == null) {
            MLog.w(CommonStrings.CONTEXT_NULL_MSG);
            callback.onShareResultFail(new Throwable(CommonStrings.CONTEXT_NULL_MSG));
            return;
        } else {
            appContext = context.getApplicationContext();
        }

        if (TextUtils.isEmpty(shareUrl)) {
            String message = "分享页面 url 必须传入，不可为空。";
            MLog.w(message);
            callback.onShareResultFail(new Throwable(message));
            return;
        }
        String shareId = "";
        String campaign = "";
        String shareTitle = "";

        if (extraParams != null) {
            // Missing keys give null, which the emptiness checks below treat like empty strings.
            shareId = extraParams.get("shareId");
            campaign = extraParams.get("campaign");
            shareTitle = extraParams.get("title");
        }

        // Title and campaign are advisory: an empty value, or one of 4096 characters or more, only
        // logs a warning and the request still goes out.
        if (TextUtils.isEmpty(shareTitle) || (!TextUtils.isEmpty(shareTitle) && shareTitle.length() >= MAX_LENGTH)) {
            MLog.w("分享标题 为空 或者 分享标题长度超过 4*1024，不影响分享url参数获取。");
        }

        if (TextUtils.isEmpty(campaign) || (!TextUtils.isEmpty(campaign) && campaign.length() >= MAX_LENGTH)) {
            MLog.w("分享活动 为空 或者 分享活动长度超过 4*1024，不影响分享url参数获取。");
        }

        if (!UMFrUtils.isOnline(appContext)) {
            callback.onShareResultFail(new Throwable(ErrorCodes.NetworkUnavailable.getMessage()));
            return;
        }


        String domain = UMUtils.getTrackDomain();
        if (TextUtils.isEmpty(domain)) {
            callback.onShareResultFail(new Throwable("主收数域名不能为null或者空字符串！"));
            return;
        }
        String httpUrl = domain + SHARE_ID_PATH;

        String appkey = UMUtils.getAppkey(appContext);
        String umid = UMUtils.getUMId(appContext);
        if (TextUtils.isEmpty(umid)) {
            String message = "设备id不能为空，请确认SDK 初始化流程已正确执行。";
            callback.onShareResultFail(new Throwable(message));
            return;
        }
        String puid = UMUtils.getPuid(appContext);
        JSONObject extheader = new JSONObject();

        JSONObject meta = new JSONObject();
        try {
            extheader.put("appkey", appkey);
            extheader.put("umid", umid);
            extheader.put("puid", puid);

            // A null value from extraParams makes org.json remove the key instead of storing null,
            // so the body then has no such field.
            extheader.put("shareId", shareId);
            extheader.put("shareTitle", shareTitle);
            extheader.put("sharePlatform", PLATFORM_ANDROID);

            // ts
            extheader.put("ts", System.currentTimeMillis());
            // 分享页面url
            extheader.put("url", shareUrl);

            // meta is attached only when a campaign is set; otherwise the body has no meta field.
            if (!TextUtils.isEmpty(campaign)) {
                meta.put("campaignId", campaign);
                extheader.put("meta", meta);
            }

            // Exceptions while building the body are only logged, and in that case the handler
            // receives no result at all.
            ShareRequester.getInstance().send(appContext, httpUrl, extheader, timeout, callback);
        } catch (Exception e) {
            MLog.e(e.getMessage());
        }

    }

    /**
     * 获取链接携带的分享参数
     */
    public static Map<String, String> getShareParams(Context context) {
        // The context is not used. The returned map is the monitor's live map, which stays empty
        // until a link with a query has been parsed.
        return ShareParamsMonitor.getShareParamsMap();
    }




}
