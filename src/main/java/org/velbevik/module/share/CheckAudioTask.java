/*
 * Checks whether a live audio stream exists by asking a server. doInBackground issues a GET to the
 * URL derived by AudioTypeReplace.checkM3u8 and returns the body on status 200, or "fail"
 * otherwise. onPostExecute then runs on the main thread. It calls onCheckExist only when the JSON
 * has a msg equal to found, ignoring case. A non-200 response, an exception, bad JSON or a missing
 * or different msg all lead to onCheckNotExist.
 */
package org.velbevik.module.share;

import android.os.AsyncTask;

import java.io.InputStream;

import org.velbevik.utils.AudioTypeReplace;
import org.velbevik.utils.StreamTools;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAudioTask extends
        AsyncTask<Void, Void, String> {

    private OnCheckListener mListener;
    private String mLiveUrl;

    public CheckAudioTask(String liveUrl, OnCheckListener listener) {
        mLiveUrl = liveUrl;

        mListener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            String url = AudioTypeReplace.checkM3u8(mLiveUrl);
            HttpGet httpGet = new HttpGet(url);
            HttpParams httpParameters = new BasicHttpParams();
            // Both timeouts are in milliseconds, so a server slower than one second to connect or
            // to send data counts as not found.
            int timeoutConnection = 1000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            int timeoutSocket = 1000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            try {
                HttpResponse response = httpClient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 200) {
                    InputStream is = response.getEntity().getContent();
                    return StreamTools.streamToString(is);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early return, so the connection manager is
                // always shut down.
                httpClient.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sentinel is matched without case, so a body that is literally "fail" in any case is
        // also treated as a failure.
        return "fail";
    }

    @Override
    protected void onPostExecute(String result) {
        // Every branch checks mListener, so a null listener makes the task a silent no-op.
        if (result != null && !result.equalsIgnoreCase("fail")) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                if (jsonObject.has("msg")) {
                    String message = jsonObject.getString("msg");
                    if (message.equalsIgnoreCase("found")) {
                        if (mListener != null) {
                            mListener.onCheckExist();
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onCheckNotExist();
                        }
                    }
                } else {
                    if (mListener != null) {
                        mListener.onCheckNotExist();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (mListener != null) {
                    mListener.onCheckNotExist();
                }
            }
        } else {
            if (mListener != null) {
                mListener.onCheckNotExist();
            }
        }
    }

    public interface OnCheckListener {
        void onCheckExist();

        void onCheckNotExist();
    }
}
