/*
 * Runs the favorites endpoints through AjRetrofit and reports results to an AjCallback. collect
 * enqueues a plain Retrofit call and returns it. getCollectList chains the paged query through
 * CollectFunc, subscribes on the io scheduler and delivers results on the Android main thread.
 */
package com.belnoro.android.feature.mine.collect.model.service;

import com.belnoro.android.feature.mine.collect.model.local.CollectItem;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;
import com.belnoro.android.support.http.base.BaseSubscriber;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectServiceImpl extends BaseServiceImpl {


    public Call collect(Map<String, Object> params, AjCallback callback) {
        // Stays null if creating the call throws, so the returned Call can be null.
        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.api.example").create(CollectService.class)
                    .favoriteTopic(params);
            call.enqueue(new BaseCallback<>(callback, true));
        } catch (Exception e) {
            // Exceptions thrown while creating or enqueuing the call are handed to the callback
            // through the base class rather than propagated to the caller.
            callLocalError(callback, e);
        }
        return call;
    }

    public Subscription getCollectList(int topicType, int page, int pageCount, final AjCallback<ArrayList<CollectItem>> callback) {
        try {
            return AjRetrofit.getInstance().getRx("a.api.example").create(CollectService.class)
                    .queryFavoriteTopics(topicType, page, pageCount)
                    .flatMap(new CollectFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<>(callback));
        } catch (Exception e) {
            if (null != callback) {
                callback.onError("-1", "网络开小差");
            }
        }
        // Reached only when building the chain throws. The caller then gets null instead of a
        // Subscription, and the callback, if any, receives code "-1".
        return null;
    }


}
