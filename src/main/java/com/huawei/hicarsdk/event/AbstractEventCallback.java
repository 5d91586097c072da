package com.huawei.hicarsdk.event;

import android.os.Bundle;

import com.huawei.hicarsdk.capability.response.RequestCallBack;

/**
 * Turns HiCar's reply bundle into the caller's result type and hands it to the caller's callback.
 */
public abstract class AbstractEventCallback<T> {
    private final RequestCallBack<T> mCallBack;

    public AbstractEventCallback(RequestCallBack<T> callBack) {
        mCallBack = callBack;
    }

    public abstract T conversionResponse(Bundle data);

    public void onResult(Bundle data) {
        if (mCallBack != null) {
            mCallBack.onResult(conversionResponse(data));
        }
    }
}
