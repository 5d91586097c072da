/*
 * Uploads stored stat packages in the background. The constructor starts the sending thread only
 * in the main process. The loop takes a package from StatManager's storage, posts it to the stat
 * root, and marks it complete on success. It sleeps 1 second when nothing is pending and 5 seconds
 * after a failed send. The user agent and token are volatile because setters may run on other
 * threads while the sender thread reads them.
 */
package com.belnoro.android.stat.data;

import com.belnoro.android.stat.StatManager;
import com.belnoro.android.stat.util.SystemUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class StatSender implements Runnable {
    /**
     * Prefix with a trailing space: token "abc" becomes "uauth abc".
     */
    private static String AUTH = "uauth ";
    private Thread thread = null;
    private volatile String userAgent = null;
    private volatile String mUserToken = null;

    public StatSender() {
        // In other processes no thread starts, so this instance sends nothing.
        if (SystemUtil.isMainProcess()) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * 设置登录token
     */
    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    /**
     * 获取登录token
     */
    public String getUserToken() {
        // Without a token the Authorization header is sent empty.
        if (mUserToken == null) {
            return "";
        }
        return AUTH + mUserToken;
    }

    /**
     * 设置UA
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * 获取UA
     */
    public String getUserAgent() {
        return userAgent == null ? "" : userAgent;
    }

    @Override
    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            // Asked again on every pass, so new packages are picked up without any signal.
            DataPackage dataPackage = StatManager.getInstance().getStorage().getAvailableDataPackage();

            //没有可发送的数据，1秒后重试
            if (dataPackage == null) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;

            }

            //发送成功，删除本次发送的数据
            if (doSend(dataPackage)) {
                // Only a successful send marks the package complete; a failed one is not reported
                // back to storage.
                StatManager.getInstance().getStorage().completeDataPackage(dataPackage);
                continue;
            }

            //发送失败，5秒后重试
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送数据
     * @return 返回发送成功/失败
     */
    private boolean doSend(DataPackage dataPackage) {
        String url = StatManager.getInstance().getStatRoot();
        return doPostHttp(url, dataPackage.getSendData());
    }

    /**
     * Reads every line and ends each with "\n". An IOException keeps what was read so far,
     * possibly nothing.
     */
    private String getResponseString(HttpURLConnection conn){
        StringBuilder sb = new StringBuilder();
        String line = null;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((line = in.readLine()) != null) {
                sb.append(line).append("\n");
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String responseData = sb.toString();
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return responseData;
    }

    /**
     * Returns null when the body is not a JSON object or has no "code" key.
     */
    private String getResponseCode(String response) {
        String code = null;
        try {
            JSONObject root = new JSONObject(response);
            code = root.getString("code");
        } catch (JSONException e) {
            return null;
        }
        return code;
    }

    /**
     * Returns the body with a newline after each line, or null on any exception. Only a 15-second
     * read timeout is set; no connect timeout is set.
     */
    private String doGetHttp(String url) {
        String responseData = null;
        BufferedReader in = null;
        try {
            URL postUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) postUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(15000);
            connection.connect();
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            StringBuilder sb = new StringBuilder();
            String line = null;
            while((line = in.readLine()) != null) {
                sb.append(line + "\n");
            }
            responseData = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return responseData;
    }

    /**
     * Posts the package as JSON with the UA and login token; only status 200 with code "0" in the
     * answer counts as sent, and any exception gives false (the loop retries after 5 seconds).
     */
    private boolean doPostHttp(String url, String postData) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", getUserAgent());
            connection.setRequestProperty("Authorization", getUserToken());
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            // The body is written as UTF-8 to match the declared charset.
            connection.getOutputStream().write(postData.getBytes("UTF-8"));
            connection.getOutputStream().close();
            // The status is checked first, so the body is parsed only for a 200 answer.
            return connection.getResponseCode() == 200 && "0".equals(getResponseCode(getResponseString(connection)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                // Runs after success and failure alike, releasing the connection before the loop
                // sleeps or continues.
                connection.disconnect();
            }
        }
    }
}
