/*
 * Builds the request bundle. Subclasses supply the payload through getData, and getParams adds the
 * sender package, a fixed version string, the current time in milliseconds and a random tracking
 * id.
 */
package com.huawei.hicarsdk.capability.params;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * 参数封装
 */
public abstract class AbstractParams implements IParams {
    @Override
    public Bundle getParams(Context context) {
        Bundle abstractParams = getData();
        // A null payload becomes an empty bundle so the common fields can still be added.
        if (abstractParams == null) {
            abstractParams = new Bundle();
        }
        if (context != null) {
            abstractParams.putString("requestPkgName", context.getPackageName());
        }
        abstractParams.putString("version", "V1.0.0");
        abstractParams.putLong("timeStamp", System.currentTimeMillis());
        // A fresh UUID per call, so each request bundle carries a distinct id.
        abstractParams.putString("trackingId", UUID.randomUUID().toString());
        return abstractParams;
    }
}
