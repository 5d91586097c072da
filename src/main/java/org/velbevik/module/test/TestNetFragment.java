/*
 * Benchmarks network clients: each test button fires a batch of identical home-page requests
 * through one client, and the shared onResp callback tallies results until the batch size is
 * reached, then shows the total elapsed time and the counts. The start time and counters are
 * shared by every test, so each handler disables the test buttons and resets them before its loop.
 * onResp re-enables the buttons only when the last result of a batch arrives. Views are bound
 * after inflation and unbound in onDestroy, after which onResp ignores results.
 */
package org.velbevik.module.test;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.InflateAgent;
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
import org.velbevik.base.BaseFragment;
import org.velbevik.data.UserCenter;
import org.velbevik.framework.data.OnRecvResultListener;
import org.velbevik.framework.data.Result;
import org.velbevik.framework.data.ResultToken;

public class TestNetFragment extends BaseFragment {
    /**
     * Tag for the debug lines logged when a request fails.
     */
    private final String TAG = "REQUEST_TEST";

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

    /**
     * Taken from elapsedRealtime, a monotonic clock, so the reported duration is not thrown off by
     * wall-clock changes.
     */
    private long mBeginTime;
    /**
     * Running tallies for the current batch; onResp increments the request count once per result,
     * so it always equals successes plus failures.
     */
    private int mRequestCount;
    private int mSuccessCount;
    private int mFailureCount;
    /**
     * Batch size: each loop sends this many requests, and onResp writes the summary once the
     * request count reaches it.
     */
    private final int MAX_REQUEST_TIMES = 50;

    public TestNetFragment() {

    }

    public static TestNetFragment newInstance() {
        return new TestNetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // inflation is routed through the stat agents
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(group);
        FragmentAgent.pushOnCreateViewStackBundle(bundle);
        // The values handed to beginInflate are read back by the pop calls in the next statement;
        // attachToRoot is false, so the returned view is the layout root and is not added to group
        // here.
        InflateAgent.beginInflate(inflater, R.layout.fragment_test_net, group, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come after inflation, since the binder looks up every required id in mView
        // and fails if any is missing.
        ButterKnife.bind(this, mView);
        // The pushed fragment, inflater, group and bundle are popped in the order they were pushed
        // and passed on with mView; whatever FragmentAgent returns becomes the fragment's view.
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound fields, and onResp reads the status field only when a result
        // arrives, so requests still in flight stop touching the layout.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.btn_mqtt_connect, R.id.btn_mqtt_sub, R.id.btn_mqtt_pub1,
            R.id.btn_mqtt_pub2})
    public void testMqtt(View v) {
        // the MQTT buttons have no action yet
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

    @OnClick(R.id.btn_test_httpClient)
    public void testHttpclient(View v) {
        // Disables the four test buttons so no other run can be started by a tap while the shared
        // counters are in use.
        setClickable(false);
        mBeginTime = SystemClock.elapsedRealtime();
        HashMap<String, Object> params =new HashMap<>();
        if (UserCenter.getInstance().isLogin()) {
            params.put("login_status", "1");
        } else {
            params.put("login_status", "0");
        }
        OnRecvResultListener onRecvResultListener = new OnRecvResultListener() {
            @Override
            public void onRecvResult(Result<?> result, ResultToken resultToken) {
                // Reports into onResp with the result's own success flag; code and message are
                // logged only for failures.
                onResp(mTvStatHttpClient, "httpClient", result.isSuccess());
                if (!result.isSuccess()) {
                    L.d(TAG, "code: " + result.getCode() + " msg: " + result.getMessage());
                }
            }
        };
        mSuccessCount = 0;
        mFailureCount = 0;
        mRequestCount = 0;
        // no httpClient request is sent here
        for (int i=0; i<MAX_REQUEST_TIMES; i++) {
        }
        mTvStatHttpClient.setText("正在请求网络...");
    }

    @OnClick(R.id.btn_test_okHttp)
    public void testOkHttp(View v) {
        setClickable(false);
        mBeginTime = SystemClock.elapsedRealtime();
        // Every request in the batch carries the same single parameter, login_status set to "0".
        Map<String, String> params = new HashMap<>();
        params.put("login_status", "0");
        String url = "http://api.example/v5/getHome.php";
        Callback<Result> stringCallback = new Callback<Result>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public Result parseNetworkResponse(Response response) throws Exception {
                // Reads the body once as a string and has Gson map it onto Result, the value later
                // handed to onResponse.
                return new Gson().fromJson(response.body().string(), Result.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Transport and parse errors count as failures, while onResponse counts any parsed
                // Result as a success without checking its success flag.
                onResp(mTvStatOkHttp, "okHttp", false);
                L.d(TAG, "错误: " + e.toString());
            }

            @Override
            public void onResponse(Result response) {
                onResp(mTvStatOkHttp, "okHttp", true);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        };
        // Counters are reset after the clock starts and before the first request goes out, so
        // every result of this batch is counted from zero.
        mSuccessCount = 0;
        mFailureCount = 0;
        mRequestCount = 0;
        // All requests share one callback object, so only the number of results matters to onResp,
        // not the order they arrive in.
        for (int i=0; i<MAX_REQUEST_TIMES; i++) {
            OkHttpUtils.get().url(url).params(params).build().execute(stringCallback);
        }
        // Set after the loop; onResp then overwrites it with the running count as results come in.
        mTvStatOkHttp.setText("正在请求网络...");
    }

    @OnClick(R.id.btn_test_retrofit)
    public void testRetrofit(View v) {
        setClickable(false);
        mBeginTime = SystemClock.elapsedRealtime();
        AjCallback<ArrayList> callback = new AjCallback<ArrayList>() {
            @Override
            public void onResponse(ArrayList arrayList) {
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
        for (int i=0; i<MAX_REQUEST_TIMES; i++) {
            // The argument 0 is passed unchanged to each call, and createHomeService is called on
            // the singleton once per request.
            AjRetrofit.getInstance().createHomeService().getHome(0, callback);
        }
        mTvStatRetrofit.setText("正在请求网络...");
    }

    @OnClick(R.id.btn_test_rxJava)
    public void testRxJava(View v) {
        setClickable(false);
        mBeginTime = SystemClock.elapsedRealtime();
        AjCallback<ArrayList> callback = new AjCallback<ArrayList>() {
            @Override
            public void onResponse(ArrayList arrayList) {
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
        for (int i=0; i<MAX_REQUEST_TIMES; i++) {
            // Same batch as testRetrofit but sent through rxGetHome, with results reported into
            // the rxJava status view.
            AjRetrofit.getInstance().createHomeService().rxGetHome(0, callback);
        }
        mTvStatRxJava.setText("正在请求网络...");
    }

    /**
     * Called once per finished request from whichever test is running; lable only prefixes the
     * summary. With a batch of 50, the 10th result shows the progress text followed by 10. When
     * the 50th arrives with 47 successes and 3 failures, the summary lists 50 requests, endTime
     * minus mBeginTime in milliseconds, 47 successes and 3 failures, and the buttons are
     * re-enabled.
     */
    private void onResp(TextView textView, String lable, boolean isSuccess) {
        if (textView == null) {
            // views were unbound when the screen was destroyed
            return;
        }
        if (isSuccess) {
            mSuccessCount ++;
        } else {
            mFailureCount ++;
        }
        mRequestCount ++;
        // Using >= rather than == keeps any result past the batch size on the summary branch
        // instead of the running-count text.
        if (mRequestCount >= MAX_REQUEST_TIMES) {
            long endTime = SystemClock.elapsedRealtime();
            // The summary is built from the label, then the fixed request name, the batch size,
            // the elapsed milliseconds and the two tallies.
            StringBuffer result = new StringBuffer(lable);
            result.append(" [get_home]: ").append(MAX_REQUEST_TIMES).append("次 共耗时: ")
                    .append( (endTime - mBeginTime)).append("毫秒, ");
            result.append("其中成功 ").append(mSuccessCount).append("次, 失败")
                    .append(mFailureCount).append("次。");
            textView.setText(result);
            setClickable(true);
        } else {
            textView.setText("正在请求网络..." + mRequestCount);
        }
    }

    /**
     * Only the four test buttons are toggled, so the MQTT buttons stay clickable during a run;
     * this must not run after unbind, because these fields are then null.
     */
    private void setClickable(boolean isClickable) {
        mBtnTestHttpClient.setClickable(isClickable);
        mBtnTestOkHttp.setClickable(isClickable);
        mBtnTestRetrofit.setClickable(isClickable);
        mBtnTestRxJava.setClickable(isClickable);
    }
}
