/*
 * Stand-in for the QuickTracking analytics SDK's HttpClient, written from the app's callers (the tree holds part of this SDK under src/main/java/com/quick; this file is one it lacks).
 * A plain blocking HTTP request over java.net.HttpURLConnection, run on the caller's (background)
 * thread: GET or POST with the given headers and body, the answer body on a 2xx code, else
 * onRequestFailed.
 */
package com.quick.qt.analytics.pro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpClient {
    public enum HttpMethod {
        GET,
        POST
    }

    private final String url;
    private final HttpMethod method;
    private final Map<String, String> headers;
    private final HttpCallback callback;

    public HttpClient(String url, HttpMethod method, Map<String, String> headers, HttpCallback callback) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.callback = callback;
    }

    /** timeout: connect and read timeout in milliseconds. */
    public void execute(int timeout, String body) {
        if (callback != null) callback.onStartRequest();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method.name());
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    connection.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (method == HttpMethod.POST && body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            String response;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) buffer.write(chunk, 0, n);
                response = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
            if (callback != null) callback.onRequestSuccess(response);
        } catch (Exception e) {
            if (callback != null) callback.onRequestFailed(e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
