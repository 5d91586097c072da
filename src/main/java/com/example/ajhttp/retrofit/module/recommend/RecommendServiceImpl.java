/*
 * Starts asynchronous requests for recommendation data. Each method builds a Retrofit client for
 * its base URL, creates the RecommendService proxy, gets a call, and enqueues it wrapped in a
 * BaseCallback with the caller's AjCallback. The Call is returned so the caller can keep or cancel
 * it. Any exception while building or enqueuing is printed and swallowed. If that happens before
 * the call exists, the method returns null and the callback is never handed over.
 */
package com.example.ajhttp.retrofit.module.recommend;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.home.bean.AudioItem;
import com.example.ajhttp.retrofit.module.recommend.bean.RecommendLiveAudios;
import com.example.ajhttp.retrofit.module.recommend.bean.RecommendVoiceList;
import com.example.ajhttp.retrofit.service.RecommendService;

import java.util.ArrayList;

import retrofit2.Call;

public class RecommendServiceImpl extends BaseServiceImpl {

    /**
     * Uses the same host as listAudios, and userId is passed on unchanged.
     */
    public Call getRecommendLiveList(long userId, final  AjCallback<RecommendLiveAudios>submit){
        String url = "http://a.audio-host.example";
        Call<Result<RecommendLiveAudios>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(RecommendService.class).getRecommendLiveList(userId);
            call.enqueue(new BaseCallback<RecommendLiveAudios>(call, submit));
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call listAudios(int offset,int limit, final AjCallback<ArrayList<AudioItem>>submit){
        String url = "http://a.audio-host.example";
        Call<Result<ArrayList<AudioItem>>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(RecommendService.class)
                    .listAudios(offset,limit);
            call.enqueue(new BaseCallback<ArrayList<AudioItem>>(call, submit));
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * Only the page comes from the caller, because the other two request arguments are fixed at 20
     * and 0; for page 3 the service receives (3, 20, 0). This method alone uses the second host.
     */
    public Call getRecommendVoiceList(int page, final AjCallback<RecommendVoiceList>listAjCallback){
        String url = "http://s.audio-host.example";
        Call<Result<RecommendVoiceList>> call = null;
        try {
            call = HttpUtil.getRetrofit(url).create(RecommendService.class).getRecommendVoiceList(page,20,0);
            call.enqueue(new BaseCallback<RecommendVoiceList>(call,listAjCallback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

}
