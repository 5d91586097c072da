/*
 * Wraps the update endpoints of UpdateService in three calling styles: an RxJava subscription that
 * reports to an AjCallback, a bare Observable the caller subscribes to, and a Retrofit Call
 * enqueued with a BaseCallback. Each method builds a fresh service from HttpUtil on the same base
 * URL. Any exception thrown while building or starting the request is caught and printed. The
 * method then returns whatever handle it had by then, which is null if the failure came before
 * assignment. Callers keep the returned Subscription or Call so they can cancel the request.
 */
package com.example.ajhttp.retrofit.module.setting;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.auth.util.HttpUtil;
import com.example.ajhttp.retrofit.base.BaseCallback;
import com.example.ajhttp.retrofit.base.BaseServiceImpl;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.setting.bean.CacheInfo;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo2;
import com.example.ajhttp.retrofit.service.UpdateService;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class UpdateServiceImpl extends BaseServiceImpl {

    /**
     * The request runs on the io scheduler and results are observed on the main thread, so the
     * callback may touch UI. The returned Subscription lets the caller unsubscribe to stop further
     * delivery.
     */
    public Subscription forceUpdate(final AjCallback<UpdateInfo> callback) {
        Subscription subscription = null;
        try {
            subscription = HttpUtil.getRxRetrofit("http://api.example")
                    .create(UpdateService.class)
                    .forceUpdate()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Result<UpdateInfo>>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Every transport or parsing failure collapses into code "-1" with one
                        // fixed message, and the Throwable itself is dropped.
                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.onError("-1", "网络开小差");
                            }
                        }

                        @Override
                        public void onNext(Result<UpdateInfo> result) {
                            // There are three outcomes. A null result goes to onError with code
                            // "-1". A result whose isSuccess() is false goes to onError with the
                            // server's own code and message. Only a successful result reaches
                            // onResponse with its data.
                            if (callback != null) {
                                if (result == null) {
                                    callback.onError("-1", "无内容");
                                } else if (!result.isSuccess()) {
                                    callback.onError(result.getCode(), result.getMessage());
                                } else {
                                    callback.onResponse(result.getData());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscription;
    }

    /**
     * No schedulers or subscriber are attached here, so the caller picks the threads, subscribes
     * and unwraps Result itself. Null comes back if building the service throws.
     */
    public Observable<Result<CacheInfo>> cacheUpdate(String version) {
        Observable<Result<CacheInfo>> observable = null;
        try {
            observable = HttpUtil.getRxRetrofit("http://api.example")
                    .create(UpdateService.class)
                    .cacheUpdate(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return observable;
    }

    public Call checkAppUpdate(final AjCallback<UpdateInfo2> callback) {
        Call<Result<UpdateInfo2>> call = null;
        try {
            call = HttpUtil.getRetrofit("http://api.example")
                    .create(UpdateService.class)
                    .checkAppUpdate();
            // If enqueue throws, the already-built call is still returned, so a non-null return
            // does not prove the request started.
            call.enqueue(new BaseCallback(call, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return call;
    }
}
