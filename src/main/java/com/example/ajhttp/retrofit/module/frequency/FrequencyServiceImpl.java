/*
 * Sends two asynchronous channel requests: the channel homepage and a page of the channel's
 * topics. Each method builds a Retrofit instance for a fixed base URL, creates the
 * FrequencyService proxy and enqueues the call. The call is wrapped in a BaseCallback built from
 * the call and the caller's AjCallback. The Call is returned so the caller can keep or cancel it.
 */
package com.example.ajhttp.retrofit.module.frequency;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.frequency.bean.FrequencyTop;
import com.example.ajhttp.retrofit.module.topic.bean.Topic;
import com.example.ajhttp.retrofit.service.FrequencyService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Retrofit;

public class FrequencyServiceImpl extends BaseServiceImpl{

    public Call getChannelHomepage(String cname, AjCallback<FrequencyTop> callback){
        Call<Result<FrequencyTop>> call = null;
        String baseUrl = "http://a.radio.example";
        try {
            Retrofit retrofit = HttpUtil.getRetrofit(baseUrl);
            call = retrofit
                    .create(FrequencyService.class)
                    .getChannelHomepage(cname);
            call.enqueue(new BaseCallback<>(call,callback));
        }catch (Exception e){
            e.printStackTrace();
        }
        return call;
    }

    /**
     * The cursor (lastTime), page size (count) and sort value are passed unchanged to the service
     * method; no checks are made on them here.
     */
    public Call getChannelTopicList(String cname, String lastTime, int count, int sort, AjCallback<ArrayList<Topic>> callback){
        Call<Result<ArrayList<Topic>>> call = null;
        String baseUrl = "http://a.radio.example";
        try {
            Retrofit retrofit = HttpUtil.getRetrofit(baseUrl);
            call = retrofit
                    .create(FrequencyService.class)
                    .getChannelTopicList(cname,lastTime,count,sort);
            call.enqueue(new BaseCallback<>(call,callback));
        }catch (Exception e){
            e.printStackTrace();
        }
        return call;
    }
}
