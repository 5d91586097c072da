/*
 * Sends the share-parameter request built by ShareManager and turns the reply into a
 * ShareResultHandler call. send serialises the JSON params on the caller's thread and queues a
 * Runnable on RequestExecutor. That Runnable POSTs the body through HttpClient with a JSON
 * content-type header. A reply counts as success only when it is non-empty JSON whose code equals
 * ResultCode.OK, and then only its data object is passed on; all other outcomes go to
 * onShareResultFail.
 */
package com.quick.qt.analytics.share;

import android.content.Context;
import android.text.TextUtils;

import com.quick.qt.analytics.autotrack.RequestExecutor;
import com.quick.qt.analytics.pro.ErrorCodes;
import com.quick.qt.analytics.pro.HttpCallback;
import com.quick.qt.analytics.pro.HttpClient;
import com.quick.qt.analytics.pro.ResultCode;
import com.quick.qt.commonsdk.statistics.common.MLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享请求
 */
class ShareRequester {


    private static final int DEFAULT_TIMEOUT = 3000;

    /**
     * The holder class delays creating the singleton until getInstance first touches it, and JVM
     * class initialisation creates it exactly once.
     */
    private static class InstanceHolder {
        private static final ShareRequester INSTANCE = new ShareRequester();
    }

    private ShareRequester() {
        // no-op
    }

    public static ShareRequester getInstance() {
        return ShareRequester.InstanceHolder.INSTANCE;
    }

    /**
     * 发送请求
     */
    public void send(final Context context, final String url, final JSONObject params, final int timeoutInSeconds, final ShareResultHandler handler) {
        // Serialised before queuing, so later changes to params do not alter the body that is
        // sent.
        final String body = params.toString();
        Runnable requestRoutine = new Runnable() {
            @Override
            public void run() {
                Map<String, String> headers = new HashMap<>(1);
                headers.put("Content-Type", "application/json");
                HttpCallback httpCallback = new HttpCallback() {
                    @Override
                    public void onStartRequest() {
                        MLog.i("start request share params: " + body);
                    }

                    @Override
                    public void onRequestSuccess(final String response) {
                        MLog.i("request share params success: " + response);
                        if (TextUtils.isEmpty(response)) {
                            handler.onShareResultFail(new Throwable(ErrorCodes.EmptyResponse.getMessage()));
                            return;
                        }
                        if (isSuccessResponse(response)) {
                            try {
                                // optJSONObject gives null when data is missing or not an object,
                                // so onShareResultSuccess can receive null.
                                JSONObject respJson =  new JSONObject(response).optJSONObject("data");
                                handler.onShareResultSuccess(respJson);
                            } catch (final Exception e) {
                                handler.onShareResultFail(e);
                                MLog.e("parse share params result failed: " + response);
                            }
                        } else {
                            // A reply that is not JSON gives a null message here.
                            String errMessage = getErrorMessage(response);
                            handler.onShareResultFail(new Throwable(errMessage));
                        }
                    }

                    @Override
                    public void onRequestFailed(final Throwable e) {
                        MLog.e("request share params failed: " + e.getMessage());
                        handler.onShareResultFail(e);
                    }
                };

                final HttpClient.HttpMethod httpMethod = HttpClient.HttpMethod.POST;
                // Seconds from 1 to 10 become milliseconds, so 4 becomes 4000; anything else, such
                // as 0 or 30, uses DEFAULT_TIMEOUT of 3000 ms.
                int timeout = (timeoutInSeconds <= 0 || timeoutInSeconds > 10) ? DEFAULT_TIMEOUT : timeoutInSeconds * 1000;
                HttpClient client = new HttpClient(url, httpMethod, headers, httpCallback);
                client.execute(timeout, body);
            }
        };
        RequestExecutor.getInstance().execute(requestRoutine);
    }

    private static boolean isSuccessResponse(final String response) {
        boolean isSuccess = false;
        try {
            JSONObject obj = new JSONObject(response);
            // A missing code reads as 0 through optInt, and text that is not JSON counts as
            // failure.
            if (obj.optInt("code") == ResultCode.OK.getCode()) {
                isSuccess = true;
            }
        } catch (final Exception ignore) {

        }
        return isSuccess;
    }

    private static String getErrorMessage(final String response) {
        String errorTip = null;
        try {
            JSONObject respJson = new JSONObject(response);
            int errCode = respJson.optInt("code");
            String errMsg = respJson.optString("msg");
            errorTip = "错误详情 [" + errCode + "]: " + errMsg;
        } catch (Throwable ignore) {
        }

        return errorTip;
    }



}
