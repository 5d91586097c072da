package com.huawei.hicarsdk.capability.response;

/**
 * HiCar事件回调
 */
public interface CarEventListener<T> {
    /**
     * HiCar事件监听
     *
     * @param bundle 结果
     */
    void onListener(T bundle);

    /**
     * hicar连接断开
     */
    void onDisconnect();
}
