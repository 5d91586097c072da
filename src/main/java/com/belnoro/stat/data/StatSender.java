/*
 * Runs a background thread that repeatedly takes a batch of stored events from StatStorage and
 * POSTs it to the endpoint configured in StatConfig. A batch is deleted from disk only after a 200
 * response. On failure the files stay in place, and the loop waits 5 seconds before picking them
 * up again. When no batch is ready it polls once a second. The first getInstance call both creates
 * the singleton and starts the thread, and the loop depends on StatConfig having been created with
 * a Context.
 */
package com.belnoro.stat.data;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class StatSender implements Runnable {

    private static StatSender instance = null;
    /**
     * Built at field initialization with this instance as its Runnable, so run executes on this
     * thread once the constructor starts it.
     */
    private Thread thread = new Thread(this);

    public static StatSender getInstance() {
        if (instance == null) {
            instance = new StatSender();
        }
        return instance;
    }

    private StatSender() {
        this.thread.start();
    }

    @Override
    public void run() {
        // The loop has three cases: sleep 1 s when nothing is ready; remove the batch's files on
        // success; sleep 5 s on failure, leaving the same files to be picked up again.
        while (!Thread.currentThread().isInterrupted()) {
            DataPackage dp = StatStorage.getInstance().getAvailableDataPackage();

            if (dp == null) {
                try {
                    Thread.sleep(1000);
                    continue;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            boolean success = this.doSend(dp);

            if (success) {
                StatStorage.getInstance().completeDataPackage(dp);
            } else {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null endpoint makes new URL throw inside doPostHttp, which is caught there and reported as
     * failure.
     */
    private boolean doSend(DataPackage dp) {
        String urlStr = StatConfig.getInstance().getStatRoot();
        return this.doPostHttp(urlStr, dp.data);
    }

    /**
     * Sends the whole payload URL-encoded as the raw request body, with no parameter name. For
     * example, a payload of [{"t1":"click"}] is sent as %5B%7B%22t1%22%3A%22click%22%7D%5D. Only
     * status 200 counts as success; any other status or any exception returns false.
     */
    private boolean doPostHttp(String urlStr, String postData) {
        boolean isReturn = false;
        BufferedWriter bw = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", DeviceInfo.getInstance().getUserAgent());
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            // The response body is never read here; only the status code is checked.
            connection.setDoInput(false);
            connection.setDoOutput(true);

            OutputStream os = connection.getOutputStream();
            bw = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            bw.write(URLEncoder.encode(postData, "UTF-8"));
            bw.flush();
            // bw is set to null after a successful close so the finally block does not close it a
            // second time.
            bw.close();
            bw = null;

            os.close();

            if (connection.getResponseCode() == 200) {
                isReturn = true;
            }
            connection.disconnect();
            // Likewise cleared after disconnecting, so the finally block disconnects only when an
            // exception interrupted the normal path.
            connection = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return isReturn;
    }

    /**
     * Joins the response lines, putting "\n" after each one, so a body of a and b on two lines
     * becomes "a\nb\n". On an IOException it returns whatever was read before the error.
     */
    private String getResponseString(HttpURLConnection connection) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String tmpStr = null;
            while((tmpStr = br.readLine()) != null) {
                sb.append(tmpStr);
                sb.append("\n");
            }
            br.close();
            br = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        String retStr = sb.toString();
        if (br != null) {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return retStr;
    }

    /**
     * Returns null when the text is not a JSON object or has no "code" entry.
     */
    private String getResponseCode(String response) {
        String code = null;
        try {
            JSONObject jsonObj = new JSONObject(response);
            code = jsonObj.getString("code");
        } catch (JSONException ignored) {}
        return code;
    }

    /**
     * Returns the body with "\n" after every line, or null if the request or the read throws.
     */
    private String doGetHttp(String urlStr) {
        BufferedReader br = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(15000);
            connection.connect();
            String inputline;
            br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            while((inputline = br.readLine()) != null) {
                sb.append(inputline+"\n");
            }
            String result = sb.toString();
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                br = null;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
