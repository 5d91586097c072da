/*
 * Builds the UpdateService client from the shared AjRetrofit instance for a single host and starts
 * the app-update requests asynchronously. Each request wraps the caller's AjCallback in a
 * BaseCallback before enqueuing. The Call is returned so the caller can cancel it; it stays null
 * if building the client threw.
 */
package com.belnoro.android.feature.mine.setting.model.service;

import com.belnoro.android.feature.mine.setting.model.bean.UpdateInfo;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.belnoro.android.support.http.base.BaseCallback;
import com.belnoro.android.support.http.base.BaseServiceImpl;

import retrofit2.Call;

/**
 * @desc 接口实现
 */

public class UpdateServiceImpl extends BaseServiceImpl {

    public Call update(AjCallback<UpdateInfo> callback) {

        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio.example").create(UpdateService.class).update();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            // A failure while creating or enqueuing the call is passed to callLocalError together
            // with the callback, so the caller still hears of it.
            callLocalError(callback, e);
        }
        return call;
    }

    public Call checkAppUpdate(AjCallback<UpdateInfo> callback) {

        Call call = null;
        try {
            call = AjRetrofit.getInstance().get("a.radio.example").create(UpdateService.class).checkAppUpdate();
            call.enqueue(new BaseCallback<>(callback));
        } catch (Exception e) {
            // Unlike update, the callback is not told of a failure here; the exception is only
            // printed and whatever call was built is returned.
            e.printStackTrace();
        }
        return call;
    }
}
