/*
 * Serializable holder for device data, built from an Android Context.
 */
package com.belnoro.android.base.collector.device;

import android.content.Context;

import java.io.Serializable;

public class DeviceData implements Serializable {

    public DeviceData(Context context) {
    }
}
