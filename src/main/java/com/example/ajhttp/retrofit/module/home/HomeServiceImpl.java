/*
 * Client wrappers for the home-screen endpoints of HomeService. Most methods build the service
 * through HttpUtil.getRetrofit and get a Call from it. They enqueue that Call with a BaseCallback
 * that relays the Result payload to the caller's AjCallback, then return it for cancellation.
 * getHome and rxGetHome use a second base URL. rxGetHome alone goes through HttpUtil.getRxRetrofit
 * and an RxJava Observable, and hands back a Subscription instead of a Call. In each method an
 * exception while building or enqueueing is caught and printed, so a handle that was never created
 * comes back as null.
 */
package com.example.ajhttp.retrofit.module.home;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.base.BaseSubscriber;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.home.bean.ClassificationItem;
import com.example.ajhttp.retrofit.module.home.bean.Feeds;
import com.example.ajhttp.retrofit.module.home.bean.RecommendItem;
import com.example.ajhttp.retrofit.module.home.bean.RecommendProgram;
import com.example.ajhttp.retrofit.module.home.bean.Voices;
import com.example.ajhttp.retrofit.service.HomeService;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeServiceImpl extends BaseServiceImpl {

    /**
     * parma is passed unchanged to listFeed; this method neither checks nor adds keys.
     */
    public Call listFeeds(Map<String, Object> parma, AjCallback<Feeds> callback) {
        Call<Result<Feeds>> call = null;
        String baseUrl = "https://a.api.example";
        try {
            HomeService homeServices =
                    HttpUtil.getRetrofit(baseUrl).create(HomeService.class);
            call = homeServices.listFeed(parma);
            call.enqueue(new BaseCallback<Feeds>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return call;
    }

    /**
     * Returns nothing, so unlike its siblings this request cannot be cancelled by the caller; its
     * result arrives only through the callback.
     */
    public void getHome(int loginStatus, AjCallback<ArrayList> callback) {
        String baseUrl = "https://s.api.example";
        try {
            HomeService service = HttpUtil.getRetrofit(baseUrl).create(HomeService.class);
            // Uses the second base URL, shared only with rxGetHome.
            Call<Result<ArrayList>> call = service.getHome(loginStatus);
            call.enqueue(new BaseCallback<ArrayList>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same endpoint as getHome, but through RxJava; unsubscribing the returned Subscription stops
     * delivery to the callback.
     */
    public Subscription rxGetHome(int loginStatus, AjCallback<ArrayList> callback) {
        Subscription subscription = null;
        String baseUrl = "https://s.api.example";
        try {
            HomeService service = HttpUtil.getRxRetrofit(baseUrl).create(HomeService.class);
            // subscribeOn(io) runs the request on an IO thread and observeOn(mainThread) delivers
            // results to BaseSubscriber on the Android main thread. Dropping observeOn would run
            // the callback on the IO thread.
            subscription = service.rxGetHome(loginStatus)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber(callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscription;
    }

    public Call getMainAudio(Map<String, Object> request, AjCallback<Voices> callback) {
        String url = "https://a.api.example";
        Call<Result<Voices>> call = null;
        try {
            HomeService service = HttpUtil.getRetrofit(url).create(HomeService.class);
            call = service.getMainAudio(request);
            call.enqueue(new BaseCallback<Voices>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    public Call getMainAudioCate(Map<String, Object> params, AjCallback<ArrayList<ClassificationItem>> callback) {
        String baseUrl = "https://a.api.example";
        Call<Result<ArrayList<ClassificationItem>>> call = null;
        try {
            HomeService homeService =
                    HttpUtil.getRetrofit(baseUrl).create(HomeService.class);
            call = homeService.getMainAudioCate(params);
            call.enqueue(new BaseCallback<ArrayList<ClassificationItem>>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * subId, page and count go straight to the endpoint; no bounds or defaults are applied here.
     */
    public Call getRecommendDetail(long subId, int page, int count, AjCallback<ArrayList<RecommendItem>> callback) {
        String baseUrl = "https://a.api.example";
        Call<Result<ArrayList<RecommendItem>>> call = null;

        try {
            HomeService homeService =
                    HttpUtil.getRetrofit(baseUrl).create(HomeService.class);
            call = homeService.getRecommendDetail(subId, page, count);
            call.enqueue(new BaseCallback<ArrayList<RecommendItem>>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }

    /**
     * 获取首页的所有推荐节目
     */
    public Call getHomeRecommendProgram(AjCallback<ArrayList<RecommendProgram>> callback){
        String baseUrl = "https://a.api.example";
        Call<Result<ArrayList<RecommendProgram>>> call = null;
        try {
            HomeService homeService =
                    HttpUtil.getRetrofit(baseUrl).create(HomeService.class);
            // The endpoint takes no arguments, so every call requests the same full set of
            // recommended programs.
            call = homeService.getHomeRecommendProgram();
            call.enqueue(new BaseCallback<ArrayList<RecommendProgram>>(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;

    }
}
