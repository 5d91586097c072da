/*
 * Serializable network state that update refreshes with a NetworkUtil type constant and a
 * download-speed string.
 */
package com.belnoro.android.base.collector.network;

import android.content.Context;

import java.io.Serializable;

public class NetworkState implements Serializable {

    private int ns;
    private String sp;

    public final void update(Context context) {
        this.ns = NetworkUtil.getNetworkState(context);
        // Each call also advances NetworkUtil's shared speed sample, so the figure covers the time
        // since the previous getNetSpeed call by any caller.
        this.sp = NetworkUtil.getNetSpeed(context.getApplicationInfo().uid);
    }
}
