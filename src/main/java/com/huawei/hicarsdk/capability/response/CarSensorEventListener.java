package com.huawei.hicarsdk.capability.response;

/**
 * 车身传感数据回调
 */
public interface CarSensorEventListener<T> extends CarEventListener<T> {
    /**
     * 车身环境亮度数据回调
     *
     * @param value 数据
     */
    void onIlluminationChange(int[] value);

    /**
     * 车身加速度数据回调
     *
     * @param value 数据
     */
    void onAccChange(float[] value);

    /**
     * 车身速度数据回调
     *
     * @param value 数据
     */
    void onSpeedChange(int value);

    /**
     * 车身陀螺仪数据回调
     *
     * @param value 数据
     */
    void onGryChange(float[] value);
}
