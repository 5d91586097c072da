/*
 * Stand-in for the HiCar SDK's AbstractCarOperationService: the service the HiCar car host binds to
 * and calls (media start/stop, cards, HiCar start/stop). No car host runs here, so nothing calls
 * it; onBind gives a plain binder.
 */
package com.huawei.hicarsdk.controller;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

public abstract class AbstractCarOperationService extends Service {
    private final IBinder mBinder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public abstract Bundle callMediaStart(Bundle bundle);

    public abstract Bundle callMediaRestart(Bundle bundle);

    public abstract Bundle callMediaDestroy(Bundle bundle);

    public abstract void hiCarStarted(Bundle bundle);

    public abstract void hiCarStopped(Bundle bundle);

    public abstract boolean isKeepConnect();

    public abstract void removeCard(int cardId);

    public abstract void callBackApp(Bundle bundle);
}
