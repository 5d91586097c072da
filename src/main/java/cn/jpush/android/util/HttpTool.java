/*
 * Sends UTF-8 bodies to a URL over HTTP with AES-encrypted payloads, then maps the response to an
 * HttpResult. post uses setupEncryptedRequest: a random key, a Base64 body, an app-key
 * Authorization header and a signature header. postCompressed can gzip first and uses
 * setupRequest, whose auth scheme depends on reportType. Both retry only on status 3005, and both
 * turn every throwable into code -2.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.jpush.android.codec.ByteCodec;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.net.HttpClient;
import cn.jpush.android.net.HttpRequest;
import cn.jpush.android.net.HttpResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class HttpTool {
    public final static String uploadKey = ByteCodec.decodeToString(new byte[]{});
    public final static String uploadIv = XorCipher.xorToString(new byte[]{});
    public static final String authKey = ByteCodec.decodeToString(new byte[]{});
    public static final String authIv = ByteCodec.decodeToString(new byte[]{});

    /**
     * With retryTimes of zero or less the loop never runs, so the result is -2 "Failed - retry
     * enough", even though the request was already built.
     */
    public static HttpResult post(String url, String bodyStr, Context context, boolean supportGzip, int retryTimes, int reportType) {

        int retryLeft = retryTimes;
        try {

            Logger.d("HttpTool", "url :" + url);
            Logger.d("HttpTool", "upload :" + bodyStr);

            byte[] body;
            try {
                body = bodyStr.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return new HttpResult(-2, "Exception - " + e.getMessage());
            }

            HttpRequest request = new HttpRequest(url);
            // The request is built once and resent on every attempt, so each retry reuses the same
            // key, timestamp and signature.
            setupEncryptedRequest(request, context, body, reportType);
            // With retryTimes 3 and responses 3005, 3005, 200, the third pass returns code 0.
            // Three 3005s fall through to -2.
            while (retryLeft > 0) {
                --retryLeft;
                HttpResponse response = HttpClient.execute(context, request);

                int statusCode = response.getStatusCode();
                Logger.dd("HttpTool", "status code:" + statusCode + " retry left:" + retryLeft);

                String respContent = response.getResponseBody();
                if (statusCode == 200) {
                    return new HttpResult(0, respContent);
                } else if (statusCode == 401) {
                    return new HttpResult(-3, respContent);
                } else if (statusCode == 404
                        || statusCode == 410
                        || statusCode == 429) {
                    return new HttpResult(-1, respContent);
                } else if (statusCode == 503) {
                    return new HttpResult(-2, respContent);
                } else if (statusCode == 3006) {
                    return new HttpResult(3006, respContent);
                } else if (statusCode != 3005) {
                    if (statusCode >= 500) {
                        return new HttpResult(-1, respContent);
                    }
                    return new HttpResult(-2, respContent);
                }
                // 3005 时继续重试
            }

            return new HttpResult(-2, "Failed - retry enough");
        } catch (AssertionError a) {
            return new HttpResult(-2, "Catch AssertionError to avoid http close crash - " + a.getMessage());
        } catch (Exception e) {
            return new HttpResult(-2, "Exception - " + e.getMessage());
        } catch (Throwable th) {
            return new HttpResult(-2, "Exception - " + th.getMessage());
        }
    }

    /**
     * 按顺序拼接 uid、设备标识哈希与 bodyHashStr 后取哈希，再与 uid、aesKey 拼接并转 base64 后返回
     *
     * @param isAnalytics 为 true 时不拼入设备标识哈希
     */
    public static String createReportToken(Context context, String bodyHashStr, String aesKey, boolean isAnalytics) {

        // Returns null when the body hash is empty, the uid is 0 or the computed hash is empty.
        // Callers must handle null.
        if (TextUtils.isEmpty(bodyHashStr)) {
            return null;
        }

        long uid = DeviceInfo.getUid(context);
        if (uid == 0) {
            Logger.d("HttpTool", " miss uid,generate report token failed");
            return null;
        }

        String uidStr = String.valueOf(uid);

        String dataTohash = uidStr + (isAnalytics ? "" : HashUtil.hashId(DeviceInfo.getDeviceId(context))) + bodyHashStr;
        String output = HashUtil.hashToken(dataTohash);
        if (HashUtil.isEmpty(output)) {
            return null;
        }

        // For uid 42 the text becomes "42:<hash>:<aesKey>", which is encoded as URL-safe Base64
        // with no line breaks.
        output = uidStr + ":" + output + ":" + aesKey;

        try {
            return Base64.encodeToString(output.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("getBasicAuthorization", "basic authorization encode failed");
            return null;
        }
    }

    /**
     * 生成一个 basic auth
     */
    public static String createBasicAuth(String aesKeyStr) {
        try {
            // Encrypts the per-request AES key string so the server can recover it. Any Throwable
            // yields null.
            return AesCipher.encryptText(aesKeyStr, KeyConstants.getDecodedKey(), KeyConstants.paramKey);
        } catch (Throwable e) {
            Logger.e("HttpTool", "basic authorization encode failed");
            return null;
        }
    }

    private static void setupRequest(HttpRequest request, Context context, byte[] body, int reportType) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        request.setConnectTimeout(30000);
        request.setReadTimeout(30000);
        request.setDoOutput(true);
        request.setDoInput(true);
        request.setUseCaches(false);

        // A fresh random key for each request encrypts the body, and the same plain key text is
        // later embedded in the auth value.
        String keyPlainText = AesCipher.keyToString(AesCipher.randomKey());
        // body now holds the ciphertext, so Content-Length and the body hash below use the
        // encrypted bytes.
        body = AesCipher.encrypt(body, keyPlainText, uploadIv, true);

        request.setBody(body);
        request.setRequestProperty("Content-Length", String.valueOf(body.length));
        request.setHaveResponseData(true);
        request.setRequestProperty("Accept", "application/jason");
        request.setRequestProperty("Accept-Encoding", "gzip");

        String appKey = DeviceInfo.getAppKey(context);
        request.setRequestProperty("X-App-Key", appKey);

        String basicAuthorization;
        // Types 2 and 3 expect zipped responses, retry after HTTPS failure and read error streams.
        // The other types use a report token.
        if (reportType == 2 || reportType == 3){

            request.setResponseZipped(true);
            request.setRetryIfHttpsFailed(true);
            request.setNeedErrorInput(true);
            request.setRequestProperty("FillType", "1");

            // 类型 3 不携带认证信息
            basicAuthorization = reportType == 3 ? "" : createBasicAuth(keyPlainText);
        }else{

            // Only type 4 counts as analytics: it leaves the device-id hash out of the token and
            // turns on zipped responses and HTTPS retry.
            boolean isAnalytics = false;
            if (reportType == 4){
                isAnalytics = true;
            }

            request.setResponseZipped(isAnalytics);
            request.setRetryIfHttpsFailed(isAnalytics);

            String contentToken = HashUtil.hashBytes(body);
            basicAuthorization = "Basic " + createReportToken(context, contentToken, keyPlainText, isAnalytics);
        }

        request.setRequestProperty("Authorization", basicAuthorization);
        request.setRequestProperty("Charset", "UTF-8");
    }

    /**
     * Same status mapping and retry rules as post, but the body may be gzipped first and is
     * prepared by setupRequest.
     */
    public static HttpResult postCompressed(String url, String rawBody, Context context, boolean useGzip, int retryTimes, int reportType) {

        int retryLeft = retryTimes;
        try {
            byte[] body;
            try {
                body = rawBody.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return new HttpResult(-2, "Exception - " + e.getMessage());
            }

            byte[] uploading;
            try {
                // Compression happens before encryption, so the server must decrypt and then
                // gunzip. An IOException returns -2 with a "zip err:" message.
                uploading = useGzip ? GzipCompressor.compress(body) : body;
            } catch (IOException ex) {
                return new HttpResult(-2, "zip err:" + ex.getMessage());
            }

            HttpRequest request = new HttpRequest(url);
            setupRequest(request, context, uploading, reportType);
            while (retryLeft > 0) {
                --retryLeft;
                HttpResponse response = HttpClient.execute(context, request);

                int statusCode = response.getStatusCode();
                Logger.dd("HttpTool", "status code:" + statusCode + " retry left:" + retryLeft);

                String respContent = response.getResponseBody();
                if (statusCode == 200) {
                    return new HttpResult(0, respContent);
                } else if (statusCode == 401) {
                    return new HttpResult(-3, respContent);
                } else if (statusCode == 404
                        || statusCode == 410
                        || statusCode == 429) {
                    return new HttpResult(-1, respContent);
                } else if (statusCode == 503) {
                    return new HttpResult(-2, respContent);
                } else if (statusCode == 3006) {
                    return new HttpResult(3006, respContent);
                } else if (statusCode != 3005) {
                    if (statusCode >= 500) {
                        return new HttpResult(-1, respContent);
                    }
                    return new HttpResult(-2, respContent);
                }
                // 3005 时继续重试
            }

            return new HttpResult(-2, "Failed - retry enough");
        } catch (AssertionError a) {
            return new HttpResult(-2, "Catch AssertionError to avoid http close crash - " + a.getMessage());
        } catch (Exception e) {
            return new HttpResult(-2, "Exception - " + e.getMessage());
        } catch (Throwable th) {
            return new HttpResult(-2, "Exception - " + th.getMessage());
        }
    }

    /**
     * Works like createBasicAuth but with the authKey and authIv constants. It is used only by
     * setupEncryptedRequest.
     */
    public static String createAltBasicAuth(String aesKeyStr) {
        try {
            return AesCipher.encryptText(aesKeyStr, authKey, authIv);
        } catch (Throwable e) {
            Logger.e("HttpTool", "Contoso basic authorization encode failed");
            return null;
        }
    }

    private static void setupEncryptedRequest(HttpRequest request, Context context, byte[] body, int reportType) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        request.setConnectTimeout(30000);
        request.setReadTimeout(30000);
        request.setDoOutput(true);
        request.setDoInput(true);
        request.setUseCaches(false);
        request.setResponseZipped(true);
        request.setRetryIfHttpsFailed(true);
        request.setNeedErrorInput(true);

        // Only the first 16 characters of the random key text are used. The same truncated string
        // is encrypted again into the Authorization header.
        String keyPlainText = AesCipher.keyToString(AesCipher.randomKey()).substring(0, 16);

        byte[] encByte = AesCipher.encrypt(body, keyPlainText, uploadKey, true);

        // Base64 output is ASCII, so the string length used for Content-Length equals its byte
        // count.
        String postBody = Base64.encodeToString(encByte, Base64.NO_WRAP);

        request.setContent(postBody);
        request.setRequestProperty("Content-Length", String.valueOf(postBody.length()));
        request.setHaveResponseData(true);
        request.setRequestProperty("Accept", "application/jason");
        request.setRequestProperty("Accept-Encoding", "gzip");
        request.setRequestProperty("Charset", "UTF-8");
        request.setRequestProperty("x-jg-version", "1.0");

        // One timestamp value goes into both the header and the signed text below. Regenerating it
        // in only one place would break verification.
        String timestamp = "" + System.currentTimeMillis();
        request.setRequestProperty("x-jg-timestamp", timestamp);

        String appKey = DeviceInfo.getAppKey(context);

        // If createAltBasicAuth fails, the word "null" is encoded in place of the key.
        String basicAuthorization = "Basic " + Base64.encodeToString((appKey + ":" + createAltBasicAuth(keyPlainText)).getBytes(), Base64.NO_WRAP);
        request.setRequestProperty("Authorization", basicAuthorization);

        // The signing key is derived from the app key and timestamp. The signed text joins the
        // Authorization value, timestamp, the version string sent in x-jg-version, and the Base64
        // body.
        String verifyValue = appKey + timestamp;
        verifyValue = HashUtil.hashText(verifyValue);

        String plainText = basicAuthorization + timestamp + "1.0" + postBody;

        verifyValue = AesCipher.sign(verifyValue, plainText);
        request.setRequestProperty("", verifyValue);
    }

    /**
     * Immutable pair of a mapped code (0 for success, -1, -2, -3 or 3006) and the response body or
     * an error message. It is not the raw HTTP status.
     */
    public static class HttpResult {
        private final int statusCode;
        private final String body;

        public HttpResult(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public String getBody() {
            return body;
        }
    }
}
