/*
 * Stand-in for the HiCar car host's card service AIDL interface. Stub.asInterface gives the local
 * interface behind a binder, if the binder holds one; no car host runs here.
 */
package com.huawei.hicarsdk.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.huawei.hicarsdk.callback.CardCallback;

public interface RemoteCardService extends IInterface {
    int registerCard(String packageName, Bundle extra) throws RemoteException;

    void updateCard(int cardId, RemoteViews remoteViews, Bundle params) throws RemoteException;

    void removeCard(int cardId) throws RemoteException;

    Bundle getEvent(int what) throws RemoteException;

    void sendEvent(int what, Bundle bundle) throws RemoteException;

    void registerCallback(String method, String threadName, CardCallback callback) throws RemoteException;

    abstract class Stub {
        private static final String DESCRIPTOR = "com.huawei.hicarsdk.service.RemoteCardService";

        public static RemoteCardService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteCardService ? (RemoteCardService) local : null;
        }
    }
}
