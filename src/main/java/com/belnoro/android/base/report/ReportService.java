/*
 * Retrofit declaration of the topic report request: a GET to post_topic_report.php with each map
 * entry sent as a query parameter.
 */
package com.belnoro.android.base.report;

import com.belnoro.android.support.http.bean.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ReportService {


    /**
     * 举报帖子
     */
    @GET("post_topic_report.php")
    Call<Result<String>> postTopicReport(@QueryMap Map<String, String> params);


}
