package com.huawei.hicarsdk.capability.lifecycle;

/**
 * hicar生命周期回调
 */
public interface IHiCarLifeCycleMonitor {
    /**
     * hicar start
     */
    void onHiCarStarted();

    /**
     * hicar Stopped
     */
    void onHiCarStopped();
}
