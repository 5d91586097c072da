package com.huawei.hicarsdk.capability.response;

/**
 * 回调
 */
public interface RequestCallBack<T> {
    /**
     * 结果回调
     *
     * @param t 结果
     */
    void onResult(T t);
}
