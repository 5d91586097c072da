/*
 * Sends one HTTP request when run and reports the outcome through an IDataHandler. The constructor
 * fixes the address, parameters, method (default GET, upper-cased) and encoding (default UTF-8).
 * run sends a multipart body when any parameter value is an UploadFile; otherwise it URL-encodes
 * the parameters into the query for GET or into a form body for any other method. It adds the
 * agent and the cookies of HTTPConnection's "cookie" store, then calls onRecvData with the
 * response text or onRecvError with NETWORK_ERROR, passing itself as the source so the handler can
 * match the callback to its request. setAgent only takes effect if called before run.
 */
package org.velbevik.framework.net;

import com.belnoro.android.base.upload.UploadFile;

import org.apache.http.cookie.Cookie;
import org.velbevik.framework.data.DataError;
import org.velbevik.framework.data.IDataToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * One request of the older data sources, run on its own thread: the address, the parameters
 * (sent in the query for GET, in the body otherwise, as a multipart form when a file is among
 * them), the user agent and the sign-in cookies of the older HTTP layer. The body that answers is
 * handed to the handler as text; a failure as the network error.
 */
public class NetRequest implements Runnable {

    /**
     * Callbacks run on whichever thread calls run; this class passes null for both the token and
     * the data info.
     */
    public interface IDataHandler {
        void onRecvData(Object data, Object source, IDataToken dataToken, Object dataInfo);

        void onRecvError(String code, String message, Object source, IDataToken dataToken, Object dataInfo);
    }

    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Separates the parts of a multipart body; the closing line repeats it followed by two dashes.
     */
    private static final String BOUNDARY = "----NetRequestBoundary";

    private final String url;
    private final IDataHandler handler;
    private final Map<String, Object> param;
    private final String method;
    private final String encoding;
    private String agent;

    public NetRequest(String url, IDataHandler handler, Map<String, Object> param, String method, String encoding) {
        this.url = url;
        this.handler = handler;
        this.param = param;
        // Any method other than GET, e.g. "put", is upper-cased here, but run sends it as POST
        // with a body.
        this.method = method == null || method.length() == 0 ? "GET" : method.toUpperCase();
        this.encoding = encoding == null || encoding.length() == 0 ? "UTF-8" : encoding;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // With a file present the query stays empty, so a GET that has a file goes to the bare
            // url with no parameters.
            boolean multipart = hasFile();
            String query = multipart ? "" : encodeParam();
            boolean get = "GET".equals(method);
            // Appends with "&" when the url already has a query, e.g. "a?x=1" and query "y=2" give
            // "a?x=1&y=2".
            String address = get && query.length() > 0 ? url + (url.contains("?") ? "&" : "?") + query : url;
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(get ? "GET" : "POST");
            if (agent != null) {
                connection.setRequestProperty("User-Agent", agent);
            }
            // The cookie store is read on every run, so cookies copied in by
            // HTTPConnection.updateCookie before this point are sent.
            String cookie = cookieHeader();
            if (cookie.length() > 0) {
                connection.setRequestProperty("Cookie", cookie);
            }
            // The body must be written before getResponseCode, which completes the request.
            if (!get) {
                connection.setDoOutput(true);
                byte[] body;
                if (multipart) {
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    body = multipartBody();
                } else {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
                    body = query.getBytes(encoding);
                }
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // Any status outside 200–299 is reported as a network error, and the body is not read.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                handler.onRecvError(DataError.NETWORK_ERROR.getCode(), DataError.NETWORK_ERROR.getMessage(), this, null, null);
                return;
            }
            handler.onRecvData(read(connection.getInputStream()), this, null, null);
        } catch (IOException e) {
            handler.onRecvError(DataError.NETWORK_ERROR.getCode(), DataError.NETWORK_ERROR.getMessage(), this, null, null);
        } finally {
            // Runs on every path, including the early return on an error status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns true as soon as one value is an UploadFile; a file inside a List value does not
     * count.
     */
    private boolean hasFile() {
        if (param != null) {
            for (Object value : param.values()) {
                if (value instanceof UploadFile) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A List value repeats its key once per item, e.g. tags=[a, b] gives "tags=a&tags=b"; a null
     * value becomes an empty one. Pair order follows the map's iteration order.
     */
    private String encodeParam() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (param != null) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                if (entry.getValue() instanceof List) {
                    for (Object item : (List<?>) entry.getValue()) {
                        append(sb, entry.getKey(), String.valueOf(item));
                    }
                } else {
                    append(sb, entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Key and value are both encoded in the request's encoding, so a space becomes "+".
     */
    private void append(StringBuilder sb, String key, String value) throws UnsupportedEncodingException {
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(URLEncoder.encode(key, encoding)).append('=').append(URLEncoder.encode(value, encoding));
    }

    /**
     * Each list item becomes its own plain field part; a file part carries its file name and the
     * octet-stream type, and null fileData gives an empty part. Only reached when hasFile found a
     * value, so param is non-null here.
     */
    private byte[] multipartBody() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            if (entry.getValue() instanceof List) {
                for (Object item : (List<?>) entry.getValue()) {
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + String.valueOf(item) + "\r\n").getBytes(encoding));
                }
                continue;
            }
            out.write(("--" + BOUNDARY + "\r\n").getBytes(encoding));
            if (entry.getValue() instanceof UploadFile) {
                UploadFile file = (UploadFile) entry.getValue();
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + file.fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(encoding));
                if (file.fileData != null) {
                    out.write(file.fileData);
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes(encoding));
                out.write(String.valueOf(entry.getValue() == null ? "" : entry.getValue()).getBytes(encoding));
            }
            out.write("\r\n".getBytes(encoding));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes(encoding));
        return out.toByteArray();
    }

    /**
     * Every cookie in the "cookie" store is sent whatever its domain or path; an empty store gives
     * "", which run skips.
     */
    private static String cookieHeader() {
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : HTTPConnection.getCookie("cookie").getCookies()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return sb.toString();
    }

    /**
     * Reads the whole body into memory and decodes it with the request's encoding rather than any
     * charset the response declares.
     */
    private String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString(encoding);
    }
}
