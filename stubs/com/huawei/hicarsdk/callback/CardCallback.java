/*
 * Stand-in for the HiCar card callback AIDL interface (the car host calls the app back through
 * it).
 */
package com.huawei.hicarsdk.callback;

import android.os.Bundle;
import android.os.IInterface;

public interface CardCallback extends IInterface {
    void onCallback(Bundle bundle) throws android.os.RemoteException;
}
