/*
 * Contract for collectors that buffer state snapshots and clear them on reset.
 */
package com.belnoro.android.base.collector;

import android.content.Context;

import com.belnoro.android.base.location.LocationBean;
import com.belnoro.media.MediaContext;

public interface ICollect {

    void resetState();

    void addState(Context context, MediaContext media, LocationBean location);
}
