/*
 * Prepares SDK log files for upload. readLogFile wraps a file's text in a one-element JSON array.
 * getUploadUrl builds the upload endpoint with an access token appended. The token comes from the
 * nested TokenHolder, which sends a fresh GET request on every getToken call and keeps the last
 * good token when a request fails. One shared instance is created lazily on the first getInstance
 * call.
 */
package log.pandora;

import rtc.sdk.internal.core.util.HttpRequest;
import rtc.sdk.internal.core.util.JsonHelper;
import rtc.sdk.internal.core.util.RtcLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PandoraManager {

    public static PandoraManager instance;
    public TokenHolder tokenHolder;

    /**
     * The null check and assignment are not guarded, so the first call should come from a single
     * thread.
     */
    public static PandoraManager getInstance() {
        if (instance == null) {
            instance = new PandoraManager();
        }
        return instance;
    }

    public PandoraManager() {
        tokenHolder = new TokenHolder();
    }

    /**
     * Each call goes through getToken, so it sends a token request every time. If no token was
     * ever fetched, Java string concatenation appends the text "null".
     */
    public String getUploadUrl() {
        return "https://logs.example/api/v1/data?host=rtc_sdk_log&sourcetype=json&repo=rtc_sdk_log&token="
                + tokenHolder.getToken();
    }

    /**
     * 将日志文件内容读取到一个Json字符串里
     *
     * @param logFile      要读取的日志文件
     * @param extraMessage 附加到日志顶部的提示信息，可选
     * @return Json格式的日志字符串，内容为空时返回 null
     */
    public String readLogFile(File logFile, String extraMessage) {
        StringBuilder logOutBuilder = new StringBuilder();
        // The extra message gets no separator, so its text runs straight into the file's first
        // line unless it ends with its own newline.
        if (extraMessage != null) {
            logOutBuilder.append(extraMessage);
        }
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(logFile));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Every line, including the last, ends with a newline here, whether or not the
                // file had one.
                logOutBuilder.append(line).append("\n");
            }
            bufferedReader.close();
        } catch (IOException e) {
            // A read error is only logged, and any text gathered so far is still packaged below.
            RtcLog.error("PandoraManager", "Error on reading file");
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }

        // Null only when both the file and extraMessage give no text. A non-empty extraMessage
        // alone still yields an entry, even if the file could not be opened.
        if (logOutBuilder.toString().length() == 0) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        JsonHelper.put(jsonObject, "origin", logFile.getName());
        JsonHelper.put(jsonObject, "raw", logOutBuilder.toString());
        // lastModified is milliseconds since the epoch, or 0 when the file does not exist.
        JsonHelper.put(jsonObject, "timestamp", logFile.lastModified());
        jsonArray.put(jsonObject);
        return jsonArray.toString();
    }

    private class TokenHolder {
        // token最大使用时间
        public final long ttlMs = 20 * 60 * 1000;
        public long fetchedAt;
        public String token;

        public TokenHolder() {
            this.fetchedAt = System.currentTimeMillis();
        }

        public String getToken() {
            // The fetch runs on every call, whatever the age of fetchedAt.
            fetchToken();
            return this.token;
        }

        public final void fetchToken() {
            String result = null;
            HttpRequest networkDemand = new HttpRequest("GET", "https://api.example/shortvideo/log/token", null);
            try {
                result = networkDemand.execute(false);
                // A null response leaves both the token and fetchedAt unchanged.
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString gives an empty string when the field is missing, and that replaces
                    // the previous token.
                    this.token = jsonObject.optString("token");
                    this.fetchedAt = System.currentTimeMillis();
                }
            } catch (JSONException e) {
                RtcLog.error("PandoraManager", "GET token error:" + e.toString());
            }
        }
    }
}
