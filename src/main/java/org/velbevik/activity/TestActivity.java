/*
 * Runs a network benchmark: each test button sends MAX_REQUEST_TIMES (50) home-data requests
 * through one client and reports the total time and success/failure counts. The four clients are
 * DataManager, OkHttpUtils, AjRetrofit with a callback and AjRetrofit's rx call. Every test method
 * disables the four test buttons, resets the shared counters and start time, then sends its batch.
 * Every callback funnels into onResp, which counts it and, on the 50th, prints the summary and
 * re-enables the buttons. The counters are shared by all tests, so only one batch may run at a
 * time, and disabling the buttons is what enforces that.
 */
package org.velbevik.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.android.support.frame.utils.L;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.velbevik.R;
import com.belnoro.android.base.common.BaseActivity;
import org.velbevik.data.UserCenter;
import org.velbevik.framework.data.DataManager;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;

public class TestActivity extends BaseActivity {
    private final String TAG = "REQUEST_TEST";

    /**
     * elapsedRealtime taken when the current batch starts; onResp subtracts it to get the total.
     */
    private long mBeginTime;
    /**
     * Callbacks received so far in the current batch, successes plus failures.
     */
    private int mRequestCount;
    private int mSuccessCount;

    private int mFailureCount;
    /**
     * Batch size for every test, and also the count onResp waits for before printing the summary.
     */
    private final int MAX_REQUEST_TIMES = 50;

    @Bind(R.id.btn_test_httpClient)
    Button mBtnTestHttpClient;
    @Bind(R.id.btn_test_okHttp)
    Button mBtnTestOkHttp;
    @Bind(R.id.btn_test_retrofit)
    Button mBtnTestRetrofit;
    @Bind(R.id.btn_test_rxJava)
    Button mBtnTestRxJava;
    @Bind(R.id.tv_stat_mqtt1)
    TextView mTvStatMqtt1;
    @Bind(R.id.tv_stat_mqtt2)
    TextView mTvStatMqtt2;
    @Bind(R.id.tv_stat_httpClient)
    TextView mTvStatHttpClient;
    @Bind(R.id.tv_stat_okHttp)
    TextView mTvStatOkHttp;
    @Bind(R.id.tv_stat_retrofit)
    TextView mTvStatRetrofit;
    @Bind(R.id.tv_stat_rxJava)
    TextView mTvStatRxJava;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // Binding after setContentView lets the binder find the ids in the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_mqtt_connect, R.id.btn_mqtt_sub, R.id.btn_mqtt_pub1, R.id.btn_mqtt_pub2})
    public void testMqtt(View btn) {
        switch (btn.getId()) {
            case R.id.btn_mqtt_connect:
                break;
            case R.id.btn_mqtt_sub:
                break;
            case R.id.btn_mqtt_pub1:
                break;
            case R.id.btn_mqtt_pub2:
        }
    }

    @OnClick(R.id.btn_test_httpClient)
    public void testHttpclient(View btn) {
        // Disabled first so no other test can reset the shared counters mid-batch.
        setClickable(false);
        mBeginTime = SystemClock.elapsedRealtime();
        HashMap<String, Object> param = new HashMap<>();
        // login_status follows the current login state, "1" or "0"; the one map and listener serve
        // all 50 getData calls.
        if (UserCenter.getInstance().isLogin()) {
            param.put("login_status", "1");
        } else {
            param.put("login_status", "0");
        }
        OnRecvResultListener listener = new OnRecvResultListener() {
            @Override
            public void onRecvResult(Result<?> result, ResultToken resultToken) {
                onResp(mTvStatHttpClient, "httpClient", result.isSuccess());
                if (!result.isSuccess()) {
                    L.d(TAG, "code: " + result.getCode() + " msg: " + result.getMessage());
                }
            }
        };
        // Reset before sending, so the first callback of this batch counts from zero.
        mSuccessCount = 0;
        mFailureCount = 0;
        mRequestCount = 0;
        for (int i = 0; i < MAX_REQUEST_TIMES; i++) {
            DataManager.getInstance().getData("get_home", listener, param);
        }
        mTvStatHttpClient.setText("正在请求网络...");
    }

    @OnClick(R.id.btn_test_okHttp)
    public void testOkHttp(View btn) {
        setClickable(false);
        mBeginTime = SystemClock.elapsedRealtime();
        Map<String, String> params = new HashMap<>();
        // Unlike testHttpclient, this test always sends login_status "0".
        params.put("login_status", "0");
        String url = "http://s.radio-service.example/v5/getHome.php";
        Callback<Result> callback = new Callback<Result>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            // Turns the raw body into a Result with Gson before onResponse sees it.
            @Override
            public Result parseNetworkResponse(Response response) throws Exception {
                return new Gson().fromJson(response.body().string(), Result.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                onResp(mTvStatOkHttp, "okHttp", false);
                L.d(TAG, "错误: " + e.toString());
            }

            // Counts a success whatever the parsed Result holds; only calls that end in onError
            // count as failures.
            @Override
            public void onResponse(Result result) {
                onResp(mTvStatOkHttp, "okHttp", true);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        };
        mSuccessCount = 0;
        mFailureCount = 0;
        mRequestCount = 0;
        for (int i = 0; i < MAX_REQUEST_TIMES; i++) {
            OkHttpUtils
                    .get()
                    .url(url)
                    .params(params)
                    .build()
                    .execute(callback);
        }
        mTvStatOkHttp.setText("正在请求网络...");
    }

    @OnClick(R.id.btn_test_retrofit)
    public void testRetrofit(View btn) {
        setClickable(false);
        mBeginTime = SystemClock.elapsedRealtime();
        // One callback instance serves all 50 getHome calls, so any ordering of replies feeds the
        // same counters.
        AjCallback<ArrayList> callback = new AjCallback<ArrayList>() {
            @Override
            public void onResponse(ArrayList result) {
                onResp(mTvStatRetrofit, "retrofit", true);
            }

            @Override
            public void onError(String code, String msg) {
                onResp(mTvStatRetrofit, "retrofit", false);
                L.d(TAG, " code: " + code + " msg: " + msg);
            }
        };
        mSuccessCount = 0;
        mFailureCount = 0;
        mRequestCount = 0;
        for (int i = 0; i < MAX_REQUEST_TIMES; i++) {
            AjRetrofit.getInstance().createHomeService().getHome(0, callback);
        }
        mTvStatRetrofit.setText("正在请求网络...");
    }

    @OnClick(R.id.btn_test_rxJava)
    public void testRxJava(View btn) {
        setClickable(false);
        mBeginTime = SystemClock.elapsedRealtime();
        AjCallback<ArrayList> callback = new AjCallback<ArrayList>() {
            @Override
            public void onResponse(ArrayList result) {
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

            // Same batch as testRetrofit, but through rxGetHome, so the two totals can be
            // compared.
            AjRetrofit.getInstance().createHomeService().rxGetHome(0, callback);
        }
        mTvStatRxJava.setText("正在请求网络...");
    }

    /**
     * Counts one reply, shows progress and finishes the batch on the 50th. With 12 replies in, the
     * label reads "正在请求网络...12". With 47 successes and 3 failures over 1234 ms it reads "okHttp
     * [get_home]: 50次 共耗时: 1234毫秒, 其中成功 47次, 失败3次。".
     */
    private void onResp(TextView tv, String leixing, boolean requestStatus) {
        if (requestStatus) {
            mSuccessCount++;
        } else {
            mFailureCount++;
        }
        mRequestCount++;
        // Uses >= so the summary still appears if more replies than expected arrive.
        if (mRequestCount >= MAX_REQUEST_TIMES) {
            long endTime = SystemClock.elapsedRealtime();
            StringBuffer sb = new StringBuffer(leixing);
            sb.append(" [get_home]: ").append(MAX_REQUEST_TIMES).append("次 共耗时: ").append(endTime - mBeginTime).append("毫秒, ");
            sb.append("其中成功 ").append(mSuccessCount).append("次, 失败").append(mFailureCount).append("次。");
            tv.setText(sb);

            setClickable(true);
        } else {
            tv.setText("正在请求网络..." + mRequestCount);
        }
    }

    /**
     * Covers only the four test buttons; the MQTT buttons stay clickable. They are re-enabled only
     * when onResp reaches MAX_REQUEST_TIMES, so a batch that gets fewer replies leaves them
     * disabled.
     */
    private void setClickable(boolean clickable) {
        mBtnTestHttpClient.setClickable(clickable);
        mBtnTestOkHttp.setClickable(clickable);
        mBtnTestRetrofit.setClickable(clickable);
        mBtnTestRxJava.setClickable(clickable);
    }

}
