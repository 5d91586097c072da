/*
 * Times a batch of network requests for one client at a time and shows a summary in that client's
 * status text. testHttpclient, testRetrofit and testRxJava each disable the four test buttons,
 * record the start with elapsedRealtime, reset the three counters and show a pending message.
 * Response callbacks feed onResp, which counts each reply; when the count reaches
 * MAX_REQUEST_TIMES, it writes the elapsed time and the tallies and re-enables the buttons. The
 * counters and mBeginTime are shared by every test, so disabling the buttons keeps a second run
 * from resetting them in the middle of a batch.
 */
package org.velbevik.test;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.user.UserCenter;
import com.belnoro.android.support.frame.utils.L;
import com.belnoro.android.support.http.AjCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.velbevik.R;

public class TestNetFragment extends BaseFragment {

    /**
     * Package-private so the view binder in this package can assign them; they are null before
     * onCreateView binds and after onDestroy unbinds.
     */
    Button mBtnTestHttpClient;
    Button mBtnTestOkHttp;
    Button mBtnTestRetrofit;
    Button mBtnTestRxJava;

    TextView mTvStatMqtt1;
    TextView mTvStatMqtt2;
    TextView mTvStatHttpClient;
    TextView mTvStatOkHttp;
    TextView mTvStatRetrofit;
    TextView mTvStatRxJava;

    private final String TAG = "REQUEST_TEST";
    /**
     * Batch size. onResp ends the run once mRequestCount reaches it.
     */
    private final int MAX_REQUEST_TIMES = 50;
    /**
     * Uses elapsedRealtime, which is monotonic, so a wall-clock change during a run does not
     * distort the measured duration.
     */
    private long mBeginTime;
    private int mSuccessCount; // 成功次数
    private int mFailureCount; // 失败次数
    private int mRequestCount; // 请求次数

    public static TestNetFragment newInstance() {
        return new TestNetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_test_net, container, false);
        // Must come after inflate, because the binder searches mView for the views; a missing
        // required id fails here rather than later.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls every bound view; onResp ignores a callback that arrives after this.
        ButterKnife.unbind(this);
    }

    /**
     * Shared handler for the four MQTT buttons, told apart by the clicked view's id.
     */
    public void testMqtt(View v) {
        switch (v.getId()) {
            case R.id.btn_mqtt_connect:
                break;
            case R.id.btn_mqtt_sub:
                break;
            case R.id.btn_mqtt_pub1:
                break;
            case R.id.btn_mqtt_pub2:
                break;
        }
    }

    public void testHttpclient(View v) {
        // Buttons are locked before the counters are reset, so no other test can start and reset
        // the shared state while this batch runs.
        setClickable(false);
        mBeginTime = SystemClock.elapsedRealtime();
        Map<String, String> params = new HashMap<>();
        if (UserCenter.getInstance().isLogin()) {
            params.put("login_status", "1");
        } else {
            params.put("login_status", "0");
        }
        mSuccessCount = 0;
        mFailureCount = 0;
        mRequestCount = 0;
        for (int i = 0; i < MAX_REQUEST_TIMES; i++) {
        }
        mTvStatHttpClient.setText("正在请求网络...");
    }

    public void testOkHttp(View v) {
    }

    public void testRetrofit(View v) {
        setClickable(false);
        mBeginTime = SystemClock.elapsedRealtime();
        // Success and error both pass through onResp with the same text view and label, so each
        // reply counts exactly once toward the batch.
        AjCallback<ArrayList> responseCallback = new AjCallback<ArrayList>() {
            @Override
            public void onResponse(ArrayList response) {
                onResp(mTvStatRetrofit, "retrofit", true);
            }

            @Override
            public void onError(String code, String msg) {
                onResp(mTvStatRetrofit, "retrofit", false);
                // Only the error path logs, with the code and message from the callback.
                L.d(TAG, " code: " + code + " msg: " + msg);
            }
        };
        mSuccessCount = 0;
        mFailureCount = 0;
        mRequestCount = 0;
        for (int i = 0; i < MAX_REQUEST_TIMES; i++) {
        }
        mTvStatRetrofit.setText("正在请求网络...");
    }

    public void testRxJava(View v) {
        setClickable(false);
        mBeginTime = SystemClock.elapsedRealtime();
        AjCallback<ArrayList> responseCallback = new AjCallback<ArrayList>() {
            @Override
            public void onResponse(ArrayList response) {
                onResp(mTvStatRxJava, "rxJava", true);
            }

            @Override
            public void onError(String code, String msg) {
                onResp(mTvStatRxJava, "rxJava", false);
                L.d(TAG, " code: " + code + " msg: " + msg);
            }
        };
        mSuccessCount = 0;
        mFailureCount = 0;
        mRequestCount = 0;
        for (int i = 0; i < MAX_REQUEST_TIMES; i++) {
        }
        mTvStatRxJava.setText("正在请求网络...");
    }

    /**
     * Counts one reply and updates tv, either with a running count or, on the last reply, with the
     * summary.
     */
    private void onResp(TextView tv, String type, boolean isSuccess) {
        // tv is read from the field when the callback runs, so this check depends on the binding
        // state at reply time, not when the batch started.
        if (tv == null) {
            return;
        }
        if (isSuccess) {
            mSuccessCount++;
        } else {
            mFailureCount++;
        }
        mRequestCount++;
        // With MAX_REQUEST_TIMES of 50, replies 1 to 49 show the pending text plus a running
        // number. For example, the 50th reply, with 47 successes and 3 failures, writes the total
        // milliseconds and the counts 47 and 3.
        if (mRequestCount >= MAX_REQUEST_TIMES) {
            long endTime = SystemClock.elapsedRealtime();
            tv.setText(new StringBuffer(type).append(" [get_home]: 50次 ")
                    .append("共耗时: ").append(endTime - mBeginTime).append("毫秒, ")
                    .append("其中成功 ").append(mSuccessCount).append("次, ").append("失败")
                    .append(mFailureCount).append("次。"));
            setClickable(true);
        } else {
            tv.setText("正在请求网络..." + mRequestCount);
        }
    }

    /**
     * Toggles the four test buttons together. It dereferences the bound fields, so it must only
     * run while the views are bound.
     */
    private void setClickable(boolean clickable) {
        mBtnTestHttpClient.setClickable(clickable);
        mBtnTestOkHttp.setClickable(clickable);
        mBtnTestRetrofit.setClickable(clickable);
        mBtnTestRxJava.setClickable(clickable);
    }

}
