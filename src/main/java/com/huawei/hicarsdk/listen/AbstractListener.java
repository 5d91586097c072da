package com.huawei.hicarsdk.listen;

import android.os.Bundle;

import com.huawei.hicarsdk.capability.response.CarEventListener;

/**
 * Turns each event bundle HiCar pushes into the listener's type; tells the listener when HiCar
 * goes away.
 */
public abstract class AbstractListener<T> {
    private final CarEventListener<T> mListener;

    public AbstractListener(CarEventListener<T> listener) {
        mListener = listener;
    }

    public abstract T conversionCarEvent(Bundle data);

    public void onCarEvent(Bundle data) {
        if (mListener != null) {
            mListener.onListener(conversionCarEvent(data));
        }
    }

    public void onDisconnect() {
        if (mListener != null) {
            mListener.onDisconnect();
        }
    }
}
