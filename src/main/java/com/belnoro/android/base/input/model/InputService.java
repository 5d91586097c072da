/*
 * Retrofit declaration of the quick-reply GET endpoint: the caller's secId is sent as query
 * parameter t, and the body is read as a Result wrapping a QuickReply list.
 */
package com.belnoro.android.base.input.model;

import com.belnoro.android.base.input.model.bean.QuickReply;
import com.belnoro.android.support.http.bean.Result;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface InputService {
    @GET("v8/get_quick_reply.php")
    Call<Result<ArrayList<QuickReply>>> getQuickReply(@Query("t") String secId);
}
