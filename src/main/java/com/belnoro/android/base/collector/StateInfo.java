/*
 * One timestamped snapshot of app, device and network state, plus the playback status and location
 * at the moment of capture. Instances come from a static pool of up to MAX_SIZE: obtain reuses a
 * pooled object or builds a new one, then overwrites every field, and recycle hands it back. The
 * three state holders are created once per object and refreshed in place on each reuse.
 */
package com.belnoro.android.base.collector;

import android.content.Context;

import androidx.core.util.Pools;

import com.belnoro.android.base.collector.app.AppState;
import com.belnoro.android.base.collector.device.DateUtils;
import com.belnoro.android.base.collector.device.DeviceState;
import com.belnoro.android.base.collector.network.NetworkState;
import com.belnoro.android.base.location.LocationBean;
import com.belnoro.media.MediaContext;
import com.belnoro.media.MediaStatus;

import java.io.Serializable;

/** app状态集合类
 */
public class StateInfo implements Serializable {

    // App状态
    private final AppState as;
    // 设备状态
    private final DeviceState ds;
    // 网络状态
    private final NetworkState ns;
    // 时间
    private String time;
    // 播放状态
    private MediaStatus mediaStatus;
    // 经纬度
    private LocationBean ls;

    private StateInfo() {
        as = new AppState();
        ds = new DeviceState();
        ns = new NetworkState();
    }

    static public final int MAX_SIZE = 10;
    private static final Pools.SimplePool<StateInfo> sPool = new Pools.SimplePool<>(MAX_SIZE);

    public static StateInfo obtain(Context context, MediaContext media, LocationBean location) {
        StateInfo pool = sPool.acquire();
        if (pool == null) {
            pool = new StateInfo();
        }
        // Every field is rewritten, so nothing from a previous use survives in a reused object.
        pool.update(context, media, location);
        return pool;
    }

    /**
     * Call only once the snapshot is no longer referenced; SimplePool throws if this object is
     * already in the pool, and drops it when ten objects are already held.
     */
    public void recycle() {
        sPool.release(this);
    }

    // 更新数据
    private void update(Context context, MediaContext media, LocationBean location) {
        this.time = DateUtils.getTime();
        this.as.update(context);
        this.ds.update(context);
        this.ns.update(context);
        this.mediaStatus = media.mediaStatus;
        this.ls = location;
    }

}
