/*
 * Serializable snapshot that reads the SIM operator name once, in the constructor, through
 * NetworkUtil.getOperatorName.
 */
package com.belnoro.android.base.collector.network;

import android.content.Context;

import java.io.Serializable;

public class NetworkData implements Serializable {

    private final String on;

    public NetworkData(Context context) {
        this.on = NetworkUtil.getOperatorName(context);
    }
}
