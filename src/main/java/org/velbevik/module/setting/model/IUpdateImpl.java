/*
 * Implements the update model over AjRetrofit's update service. The forced check is delegated
 * unchanged. The cache check sends the current cache version and wraps the returned CacheInfo into
 * a CacheUpdateInfo result. When an update is flagged, it downloads the zip from the result's
 * link, unzips it under the cache's local directory and lets the ICacheImpl parse it. The work
 * runs on an io thread, and the AjCallback receives results on the Android main thread: onResponse
 * gets successful data, onError gets every failure as a code and message.
 */
package org.velbevik.module.setting.model;

import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.setting.bean.CacheInfo;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

import org.velbevik.module.setting.model.bean.CacheUpdateInfo;
import com.belnoro.android.base.utils.FileUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class IUpdateImpl implements IUpdate {

    @Override
    public Subscription requestForceUpdate(AjCallback<UpdateInfo> callback) {
        return AjRetrofit.getInstance().createUpdateServiceImpl().forceUpdate(callback);
    }

    @Override
    public Subscription requestCacheUpdate(final ICacheImpl cache, final AjCallback<CacheUpdateInfo> callback) {
        // Sends the version held in cache.mH5CacheInfo so the server can compare it with its
        // latest package.
        return AjRetrofit.getInstance().createUpdateServiceImpl().cacheUpdate(cache.mH5CacheInfo.getCacheVersion())
                .flatMap(new Func1<Result<CacheInfo>, Observable<Result<CacheUpdateInfo>>>() {
                    @Override
                    public Observable<Result<CacheUpdateInfo>> call(Result<CacheInfo> cacheUpdateInfoResult) {
                        // Keeps the server's code, message and success flag while the data is
                        // converted by the CacheUpdateInfo constructor, so onNext can still route
                        // failures to onError.
                        final Result<CacheUpdateInfo> result = new Result<CacheUpdateInfo>(new CacheUpdateInfo(cacheUpdateInfoResult.getData()),
                                cacheUpdateInfoResult.getCode(), cacheUpdateInfoResult.getMessage());
                        result.setSuccess(cacheUpdateInfoResult.isSuccess());
                        // The download happens inside the returned Observable, so the blocking
                        // network call runs on the io scheduler applied below and not on the
                        // caller's thread.
                        return loadCachePackage(result, cache);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result<CacheUpdateInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the chain ends here with code -1 and a fixed message,
                        // including a false result from the download and unzip.
                        if (callback != null) {
                            callback.onError("-1", "网络开小差");
                        }
                    }

                    @Override
                    public void onNext(Result<CacheUpdateInfo> result) {
                        // A null result, an unsuccessful server result and a success each lead to
                        // exactly one callback call. Nothing is reported when callback is null.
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
    }


    /**
     * 异步下载zip包，因为下载网络请求需要在调用在执行在线程启动，使用Rx避开同步网络下载请求
     */
    private Observable<Result<CacheUpdateInfo>> loadCachePackage(final Result<CacheUpdateInfo> cacheUpdateInfoResult, final ICacheImpl cache) {
        // Work is deferred until subscription and then runs on the thread emitting the server
        // response. A subscriber that has already unsubscribed gets no event.
        return Observable.create(new Observable.OnSubscribe<Result<CacheUpdateInfo>>() {
            @Override
            public void call(Subscriber<? super Result<CacheUpdateInfo>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    boolean isSuc = true;
                    CacheUpdateInfo data = cacheUpdateInfoResult.getData();
                    // Without a flagged update, nothing is downloaded and data.copy is called with
                    // the current cache info before success is emitted. With one, the boolean from
                    // the download decides between onNext and onError.
                    if (data.isCacheUpdate()) {
                        isSuc = loadCachePackage(data, cache);
                    } else {
                        data.copy(cache.mH5CacheInfo);
                    }
                    if (isSuc) {
                        subscriber.onNext(cacheUpdateInfoResult);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new Exception("error"));
                    }
                }
            }
        });
    }


    /**
     * 加载缓存数据包,包括下载解压文件
     *
     * @param dataInfo 缓存数据
     */
    private boolean loadCachePackage(CacheUpdateInfo dataInfo, ICacheImpl cache) {
        // Blocking download through the generic client. Only HTTP 200 proceeds; any other code or
        // any exception returns false.
        Request request = new Request.Builder().url(dataInfo.getLink()).build();
        Response response = null;
        try {
            response = AjRetrofit.genericClient().newCall(request).execute();
            if (response.code() == 200) {
                // The package folder is the cache's localDir followed by the file name taken from
                // the link. The zip is saved beside it as that path plus .zip and unpacked into
                // the folder.
                String dirPath = cache.mH5CacheInfo.localDir + FileUtils.getFileName(dataInfo.getLink());
                File localDir = new File(dirPath);
                if (!localDir.exists()) {
                    localDir.mkdirs();
                }
                // 保存下载的文件到本地
                String savePath = dirPath + ".zip";
                FileUtils.saveFile(response.body().byteStream(), savePath);
                // 解压zip包
                FileUtils.unzip(savePath, dirPath);
                dataInfo.localDir = cache.mH5CacheInfo.localDir;
                dataInfo.localPath = dirPath;
                // Success now rests on parseCacheUrlPath, which receives the info with localDir
                // and localPath already filled in.
                return cache.parseCacheUrlPath(dataInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The body is closed on every path, including errors, so the connection is released.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
        return false;
    }
}
