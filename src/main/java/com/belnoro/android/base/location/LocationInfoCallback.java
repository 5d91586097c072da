package com.belnoro.android.base.location;

/**
 * No-op implementation so callers override only the callback they need.
 */
public class LocationInfoCallback implements LocationInfoManager.Callback {

    /**
     * 定位发生变化回调。
     *
     * @param location 定位结果。
     */
    @Override
    public void onLocationChanged(LocationBean location) {}

    /**
     * 根据经纬度获取城市的回调。
     *
     * @param location 经纬度。
     */
    @Override
    public void onGetLocationInfo(LocationBean location) {}
}
