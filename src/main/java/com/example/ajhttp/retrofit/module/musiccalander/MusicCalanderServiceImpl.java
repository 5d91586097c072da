/*
 * Starts one asynchronous request for a page of program data. A Retrofit instance for a fixed base
 * address yields a MusicCalanderService proxy, and its getProGram call is enqueued with a
 * BaseCallback that wraps both the call and the caller's AjCallback.
 */
package com.example.ajhttp.retrofit.module.musiccalander;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.service.MusicCalanderService;
import com.example.ajhttp.services.communuty.model.anouncementlist.announceListResponse;

import retrofit2.Call;
import retrofit2.Retrofit;

public class MusicCalanderServiceImpl extends BaseServiceImpl {
    // 获取节目数据
    public Call getInitConfig(long programId,int page,int pageSize, AjCallback<announceListResponse> callback) {
        String apiUrl = "http://api.radio.example";
        Call<Result<announceListResponse>> call = null;
        try {
            Retrofit retrofit = HttpUtil.getRetrofit(apiUrl);
            MusicCalanderService service = retrofit.create(MusicCalanderService.class);
            call = service.getProGram(programId, page, pageSize);
            // enqueue returns at once, and the result reaches callback later through the
            // BaseCallback; the returned call lets the caller cancel it.
            call.enqueue(new BaseCallback<>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

}
