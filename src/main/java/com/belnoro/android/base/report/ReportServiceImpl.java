/*
 * Builds the report call on the Retrofit instance for the given host, enqueues it with the
 * callback wrapped in BaseCallback, and returns it.
 */
package com.belnoro.android.base.report;

import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import java.util.Map;

import retrofit2.Call;

public class ReportServiceImpl extends BaseServiceImpl {

    public Call postTopicReport(Map<String, String> params, AjCallback<String> callback) {
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio.example").create(ReportService.class).postTopicReport(params);
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            callLocalError(callback, e);
        }

        return call;
    }
}
