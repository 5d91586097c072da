/*
 * Holds the report service and sends topic reports through it, keeping the last call so that a new
 * request or cancelAll can cancel the one in flight.
 */
package com.belnoro.android.base.report;

import com.belnoro.android.base.common.BaseModel;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;

import java.util.Map;

import retrofit2.Call;

public class ReportModel extends BaseModel<ReportServiceImpl> {

    public ReportModel() {
        mService = AjRetrofit.getInstance().getServiceImpl(ReportServiceImpl.class);
    }

    private Call postTopicReportCall;

    public void postTopicReport(Map<String, String> params, AjCallback<String> callback) {
        cancel(postTopicReportCall);
        // The stored call is null when ReportServiceImpl failed to build or enqueue it.
        postTopicReportCall = mService.postTopicReport(params, callback);
    }


    @Override
    public void cancelAll() {
        cancel(postTopicReportCall);
    }

}
