/*
 * Sends the favorite and collect requests. collect and its alias favoriteTopic enqueue a Retrofit
 * Call with BaseCallback2, while getCollectList uses the RxJava variant from
 * HttpUtil.getRxRetrofit. In getCollectList the response passes through CollectFunc in flatMap,
 * the network work runs on the io scheduler, and the result is delivered on the Android main
 * thread to a BaseSubscriber that wraps the callback. The two paths fail differently: the Call
 * method only prints exceptions, while getCollectList reports a setup exception to the callback as
 * error code "-1".
 */
package com.example.ajhttp.retrofit.module.favorite;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjCallback2;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback2;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.base.BaseSubscriber;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.favorite.local.CollectItem;
import com.example.ajhttp.retrofit.module.favorite.rxFunc.CollectFunc;
import com.example.ajhttp.retrofit.service.CollectService;

import java.util.ArrayList;

import retrofit2.Call;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectServiceImpl extends BaseServiceImpl {

    /**
     * phId, topicId, topicType and action go unchanged to CollectService.favoriteTopic. The
     * returned Call is null if the exception is thrown before it is created.
     */
    public Call collect(long phId, long topicId, int topicType, int action, AjCallback2 ajCallback2) {
        String url = "http://api.example";
        Call<Result> call = null;
        try {
            call = HttpUtil.getRetrofit(url)
                    .create(CollectService.class)
                    .favoriteTopic(phId, topicId, topicType, action);
            call.enqueue(new BaseCallback2(call, ajCallback2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return call;
    }

    /** The older topic-favourite service's name for collect. */
    public Call favoriteTopic(long phId, long topicId, int topicType, int action, AjCallback2 ajCallback2) {
        return collect(phId, topicId, topicType, action, ajCallback2);
    }

    public Subscription getCollectList(int type, int page, int count, AjCallback<ArrayList<CollectItem>> ajCallback) {
        Subscription subscription = null;
        String url = "http://api.example";
        try {
            subscription = HttpUtil.getRxRetrofit(url)
                    .create(CollectService.class)
                    .queryFavoriteTopics(type, page, count)
                    .flatMap(new CollectFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<ArrayList<CollectItem>>(ajCallback));
        } catch (Exception e) {
            // Only exceptions thrown while building or subscribing the chain land here, and errors
            // emitted later by the stream reach BaseSubscriber instead. A null callback simply
            // gets no notice.
            if (null != ajCallback) {
                ajCallback.onError("-1", "网络开小差");
            }
        }

        // The Subscription lets the caller unsubscribe and stop delivery to the callback. It is
        // null when the catch above ran, because the assignment never completed.
        return subscription;
    }

}
