/*
 * Runs the update network requests: a forced update check, an app update check, and the H5 cache
 * update, which can download and unpack a new package. Each request first cancels its predecessor
 * through the inherited cancel and keeps its Subscription or Call in a field that its callback
 * clears, so cancelAll can stop whatever is still running. requestCacheUpdate converts the
 * server's CacheInfo into a CacheUpdateInfo, then on an io thread either downloads the zip named
 * by its link into ICacheImpl's localDir and parses its config, or passes the current cache info
 * to data.copy, delivering the outcome on the main thread. It reads cache.mH5CacheInfo, so
 * ICacheImpl.initH5Cache must have run.
 */
package org.velbevik.module.setting.model;

import com.belnoro.android.base.utils.FileUtils;
import com.example.ajhttp.retrofit.AjCallback;
import com.example.ajhttp.retrofit.AjRetrofit;
import com.example.ajhttp.retrofit.bean.Result;
import com.example.ajhttp.retrofit.module.setting.UpdateServiceImpl;
import com.example.ajhttp.retrofit.module.setting.bean.CacheInfo;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo;
import com.example.ajhttp.retrofit.module.setting.bean.UpdateInfo2;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

import org.velbevik.base.BaseModel;
import org.velbevik.module.setting.model.bean.CacheUpdateInfo;

import retrofit2.Call;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UpdateModel extends BaseModel{

    private Subscription mSubForceUpdate;
    private Subscription mSubCacheUpdate;
    private Call mCallCheckAppUpdate;

    private UpdateServiceImpl mService;
    {
        mService = AjRetrofit.getInstance().createUpdateServiceImpl();
    }

    /**
     * Returns the stored Subscription; if the service answered before forceUpdate returned, the
     * field is already null and so is the return value.
     */
    public Subscription requestForceUpdate(final AjCallback<UpdateInfo> callback) {
        cancel(mSubForceUpdate);
        mSubForceUpdate = mService.forceUpdate(new AjCallback<UpdateInfo>() {
            @Override
            public void onResponse(UpdateInfo updateInfo) {
                // Cleared before the callback so a callback that starts a new request keeps that
                // request's handle.
                mSubForceUpdate = null;
                if(callback != null){
                    callback.onResponse(updateInfo);
                }
            }

            @Override
            public void onError(String code, String msg) {
                mSubForceUpdate = null;
                if(callback != null){
                    callback.onError(code, msg);
                }
            }
        });
        return mSubForceUpdate;
    }

    public Subscription requestCacheUpdate(final ICacheImpl cache, final AjCallback<CacheUpdateInfo> callback) {
        cancel(mSubCacheUpdate);
        // Sends the cache version currently in use so the server can decide whether a newer
        // package exists.
        mSubCacheUpdate = mService.cacheUpdate(cache.mH5CacheInfo.getCacheVersion())
                .flatMap(new Func1<Result<CacheInfo>, Observable<Result<CacheUpdateInfo>>>() {
            @Override
            public Observable<Result<CacheUpdateInfo>> call(Result<CacheInfo> cacheUpdateInfoResult) {
                // The success flag is set separately, since this constructor call passes only
                // data, code and message.
                final Result<CacheUpdateInfo> result = new Result<>(new CacheUpdateInfo(cacheUpdateInfoResult.getData()), cacheUpdateInfoResult.getCode(), cacheUpdateInfoResult.getMessage());
                result.setSuccess(cacheUpdateInfoResult.isSuccess());
                return loadCachePackage(result,cache);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Result<CacheUpdateInfo>>() {
            @Override
            public void onCompleted() {
                // Only the terminal events clear the field; onNext does not.
                mSubCacheUpdate = null;
            }

            @Override
            public void onError(Throwable e) {
                mSubCacheUpdate = null;
                if(callback != null){
                    // Any failure, including a failed download from loadCachePackage, reaches the
                    // callback as code "-1" with a fixed message; the throwable is dropped.
                    callback.onError("-1", "网络开小差");
                }
            }

            @Override
            public void onNext(Result<CacheUpdateInfo> result) {
                if(callback != null){
                    if(result == null){
                        callback.onError("-1", "无内容");
                    } else if(! result.isSuccess()){
                        callback.onError(result.getCode(),result.getMessage());
                    } else{
                        callback.onResponse(result.getData());
                    }
                }
            }
        });
        return mSubCacheUpdate;
    }

    private Observable<Result<CacheUpdateInfo>> loadCachePackage(final Result<CacheUpdateInfo> cacheUpdateInfoResult, final ICacheImpl cache) {
        return Observable.create(new Observable.OnSubscribe<Result<CacheUpdateInfo>>() {
            @Override
            public void call(Subscriber<? super Result<CacheUpdateInfo>> subscriber) {
                // Checked once at the start; once work begins it runs to the end even if
                // unsubscribed.
                if (! subscriber.isUnsubscribed()) {
                    CacheUpdateInfo data = cacheUpdateInfoResult.getData();
                    boolean isSuc = true;
                    // When the server reports an update the package is downloaded; otherwise
                    // data.copy is called with the current cache info.
                    if (data.isCacheUpdate()) {
                        isSuc = loadCachePackage(data,cache);
                    } else {
                        data.copy(cache.mH5CacheInfo);
                    }
                    if (isSuc) {
                        subscriber.onNext(cacheUpdateInfoResult);
                        subscriber.onCompleted();
                    } else {
                        // A false download result becomes an error, so the subscriber's onError
                        // path reports it.
                        subscriber.onError(new Exception("error"));
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously on the calling thread and returns true only when the download, unzip and
     * config parse all succeed.
     */
    private boolean loadCachePackage(CacheUpdateInfo data,ICacheImpl cache) {
        Request request = new Request.Builder().url(data.getLink()).build();
        try {
            Response response = AjRetrofit.genericClient().newCall(request).execute();
            try {
                // Any status other than 200 skips the download and returns false after the body is
                // closed.
                if (response.code() == 200) {
                    // The package folder is localDir plus the link's file name; if getFileName
                    // gives "pkg" and localDir is ".../ajmd/h5/", the folder is ".../ajmd/h5/pkg"
                    // and the zip ".../ajmd/h5/pkg.zip".
                    String dirPath = cache.mH5CacheInfo.localDir + FileUtils.getFileName(data.getLink());
                    File target = new File(dirPath);
                    if (!target.exists()) {
                        target.mkdirs();
                    }
                    String filePath = dirPath + ".zip";
                    FileUtils.saveFile(response.body().byteStream(), filePath);
                    FileUtils.unzip(filePath, dirPath);
                    // localDir is kept from the current cache; localPath becomes the new folder,
                    // which getH5LocalPath resolves against once this info is passed to
                    // updateH5Cache.
                    data.localDir = cache.mH5CacheInfo.localDir;
                    data.localPath = dirPath;
                    return cache.parseCacheUrlPath(data);
                }
            } finally {
                // Runs for every status code and for exceptions, so the response body is always
                // released.
                if (response.body() != null) {
                    response.body().close();
                }
            }
        } catch (Exception e) {
            // Network, file and parse errors all end in a false return.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike the other two requests, the stored Call is cleared after the callback runs, not
     * before.
     */
    public void checkAppUpdate(final AjCallback<UpdateInfo2> onResp) {
        cancel(mCallCheckAppUpdate);
        mCallCheckAppUpdate = mService.checkAppUpdate(new AjCallback<UpdateInfo2>() {
            @Override
            public void onResponse(UpdateInfo2 updateInfo2) {
                if(onResp != null){
                    onResp.onResponse(updateInfo2, null);
                }
                mCallCheckAppUpdate = null;
            }

            @Override
            public void onError(String code, String msg) {
                if(onResp != null){
                    onResp.onError(code, msg);
                }
                mCallCheckAppUpdate = null;
            }
        });
    }

    /**
     * Stops the two subscriptions and the pending app update call.
     */
    @Override
    public void cancelAll() {
        cancel(mSubForceUpdate);
        cancel(mSubCacheUpdate);
        cancel(mCallCheckAppUpdate);

    }
}
