/*
 * Sends one JSON HTTP request per Builder.execute call and reports the outcome through a
 * QTRequestCallback. The Builder collects method, URL, JSON params, timeout and callback; execute
 * builds a throwaway QTRequestHelper whose constructor dispatches to the GET or POST routine. Each
 * routine serialises the params on the caller's thread, then hands a Runnable to
 * QTHttpManager.execute that builds an HttpClient with a JSON content-type header. A response
 * reaches onResultSuccess only when it is non-empty, parses as JSON and its code equals
 * ResultCode.OK; every other outcome goes to onResultFail.
 */
package com.quick.qt.analytics.request;

import android.text.TextUtils;

import com.quick.qt.analytics.autotrack.ShareLogFormatter;
import com.quick.qt.analytics.pro.ErrorCodes;
import com.quick.qt.analytics.pro.HttpCallback;
import com.quick.qt.analytics.pro.HttpClient;
import com.quick.qt.analytics.pro.ResultCode;
import com.quick.qt.commonsdk.statistics.common.MLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QTRequestHelper {
    private static final String TAG = "QTRequestHelper";
    private static final int TIMEOUT = 3000;

    private QTRequestHelper(QTHttpMethod method, final String httpUrl, final JSONObject paramsMap, int timeout, final QTRequestCallback callback) {
        // Methods other than GET and POST are ignored: no request is sent and the callback is
        // never invoked.
        if (method == QTHttpMethod.GET) {
            httpRequestGet(method, httpUrl, paramsMap, timeout, callback);
        } else {
            if (method == QTHttpMethod.POST) {
                httpRequestPost(method, httpUrl, paramsMap, timeout, callback);
            }
        }
    }

    private void httpRequestGet(QTHttpMethod method, final String httpUrl, final JSONObject paramsMap, final int timeoutInSeconds, final QTRequestCallback callback) {
        // Serialised before scheduling, so params must be non-null or execute throws on the
        // calling thread.
        final String body = paramsMap.toString();
        QTHttpManager.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> headers = new HashMap<String, String>(1);
                // The GET request also carries the JSON body, passed to client.execute just as in
                // the POST routine.
                headers.put("Content-Type", "application/json");
                HttpCallback httpCallback = new HttpCallback() {
                    @Override
                    public void onStartRequest() {
                        MLog.i(TAG + " httpRequestGet params: " + body);
                    }

                    @Override
                    public void onRequestSuccess(final String response) {
                        MLog.i("request share params success: " + response);
                        // An empty body cannot be parsed, so it fails with the shared
                        // EmptyResponse message.
                        if (TextUtils.isEmpty(response)) {
                            callback.onResultFail(new Throwable(ErrorCodes.EmptyResponse.getMessage()));
                            return;
                        }
                        // getResultCode returns -1 for text that is not JSON, which never matches
                        // OK unless OK itself is -1.
                        int code  = getResultCode(response);
                        if (code == ResultCode.OK.getCode()) {
                            try {
                                // The whole response object is handed to the callback, not a
                                // nested field.
                                JSONObject respJson = new JSONObject(response);
                                callback.onResultSuccess(code, respJson);
                            } catch (final Exception e) {
                                callback.onResultFail(e);
                                MLog.e("parse share params result failed: " + response);
                            }
                        } else {
                            // The message has the form 错误详情 [code]: msg, so a non-OK code 7 with
                            // msg "x" becomes 错误详情 [7]: x.
                            String errMessage = getErrorMsgFromResponse(response);
                            callback.onResultFail(new Throwable(errMessage));
                        }
                    }

                    @Override
                    public void onRequestFailed(final Throwable e) {
                        MLog.e("request share params failed: " + e.getMessage());
                        callback.onResultFail(e);
                    }
                };

                final HttpClient.HttpMethod httpMethod = HttpClient.HttpMethod.GET;
                // The timeout is given in seconds and only 1 to 10 are honoured: 5 becomes 5000
                // ms, while 0, negative values or 15 fall back to TIMEOUT, 3000 ms.
                int timeout = (timeoutInSeconds <= 0 || timeoutInSeconds > 10) ? TIMEOUT : timeoutInSeconds * 1000;
                HttpClient client = new HttpClient(httpUrl, httpMethod, headers, httpCallback);
                client.execute(timeout, body);
            }
        });

    }

    /**
     * optInt yields 0 when code is missing or not numeric, so such a response reports 0 rather
     * than -1. A result of -1 comes only from text that is not JSON or from an explicit code of
     * -1.
     */
    private static int getResultCode(final String response) {
        int code = -1;
        try {
            JSONObject obj = new JSONObject(response);
            int tmp = obj.optInt("code");
            if (tmp != -1){
                code = tmp;
            }
        } catch (final Exception ignore) {

        }
        return code;
    }

    /**
     * Returns null when the response is not JSON, so onResultFail then receives a Throwable with a
     * null message.
     */
    private static String getErrorMsgFromResponse(final String response) {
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



    /**
     * Same flow as httpRequestGet, differing only in the HTTP method and log text; response
     * handling has to be kept in step between the two.
     */
    private void httpRequestPost(QTHttpMethod method, final String httpUrl, final JSONObject paramsMap, final int timeoutInSeconds, final QTRequestCallback callback) {
        final String body = paramsMap.toString();
        QTHttpManager.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> headers = new HashMap<String, String>(1);
                headers.put("Content-Type", "application/json");
                HttpCallback httpCallback = new HttpCallback() {
                    @Override
                    public void onStartRequest() {
                        MLog.i(TAG + " httpRequestGet start request: " + body);
                    }

                    @Override
                    public void onRequestSuccess(final String response) {
                        MLog.i(TAG + " request success: " + ShareLogFormatter.format(response));
                        if (TextUtils.isEmpty(response)) {
                            callback.onResultFail(new Throwable(ErrorCodes.EmptyResponse.getMessage()));
                            return;
                        }
                        int code  = getResultCode(response);
                        if (code == ResultCode.OK.getCode()) {
                            try {
                                JSONObject respJson = new JSONObject(response);
                                callback.onResultSuccess(code, respJson);
                            } catch (final Exception e) {
                                callback.onResultFail(e);
                                MLog.e(TAG + " parse result failed: " + response);
                            }
                        } else {
                            String errMessage = getErrorMsgFromResponse(response);
                            callback.onResultFail(new Throwable(errMessage));
                        }
                    }

                    @Override
                    public void onRequestFailed(final Throwable e) {
                        MLog.e(TAG + " request failed: " + e.getMessage());
                        callback.onResultFail(e);
                    }
                };

                final HttpClient.HttpMethod httpMethod = HttpClient.HttpMethod.POST;
                int timeout = (timeoutInSeconds <= 0 || timeoutInSeconds > 10) ? TIMEOUT : timeoutInSeconds * 1000;
                HttpClient client = new HttpClient(httpUrl, httpMethod, headers, httpCallback);
                client.execute(timeout, body);
            }
        });

    }

    public static class Builder {
        private QTHttpMethod method;
        private String httpUrl;
        private JSONObject paramsMap;
        private QTRequestCallback callBack;
        /**
         * The default is TIMEOUT, which is 3000 and lies outside the 1 to 10 second range, so an
         * unset timeout ends up as the 3000 ms fallback.
         */
        private int connectionTimeout = TIMEOUT;

        public Builder(QTHttpMethod method, String httpUrl) {
            this.method = method;
            this.httpUrl = httpUrl;
        }

        public Builder params(JSONObject paramsMap) {
            this.paramsMap = paramsMap;
            return this;
        }

        public Builder callback(QTRequestCallback callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder connectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        /**
         * No field is checked here. A missing params object throws from the helper's constructor,
         * and a missing callback fails only when a result is reported.
         */
        public void execute() {
            new QTRequestHelper(this.method, this.httpUrl, this.paramsMap, this.connectionTimeout, this.callBack);
        }
    }


}
