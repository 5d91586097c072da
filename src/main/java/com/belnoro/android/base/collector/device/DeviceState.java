/*
 * Serializable holder of short-named device state fields, all boxed types that stay null until
 * set. Its update method is final, so subclasses cannot replace it.
 */
package com.belnoro.android.base.collector.device;

import android.content.Context;

import java.io.Serializable;

public class DeviceState implements Serializable {

    private Float bl;
    private Long fd;
    private String ls;
    private String o;
    private Long fm;
    private Boolean c;

    public final void update(Context context) {
    }
}
