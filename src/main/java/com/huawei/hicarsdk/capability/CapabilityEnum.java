/*
 * Names each car capability a request can target and binds it to a fixed integer code returned by
 * getValue. The managers in this package pass one of these constants with every request, such as
 * ATOM_CAPABILITY, CAR_ATTRIBUTES or MAP_CARD_WINDOW.
 */
package com.huawei.hicarsdk.capability;

public enum CapabilityEnum {
    CAR_ATTRIBUTES(101000),     // 车型信息(车型、车门数量、车窗数量、车头方向等)
    CAR_SERVICE(102000),        // 车机全局服务
    CAR_AIR_CONDITIONING(103000),   // 空调和座椅
    CAR_VOLUME(1031000),
    CAR_WINDOW(1032000),
    CAR_DISPLAY(104000),        // 车机屏幕状态(亮屏灭屏)
    DRIVING_MODEL(105000),      // 驾驶模式切换
    CAR_FOCUS(106000),          // 请求车机焦点
    CAR_METADATA(107000),
    CAR_NOTIFICATION(108000),
    CAR_STATUS(109000),         // 查询车辆状态
    CAR_THEME(110000),          // 车机主题
    CAR_HICAR_LIFECYCLE(111000),    // 查询车机互联生命周期状态
    PLUGIN_SERVICE(112000),
    CAR_VOICE_SERVICE(113000),
    CAR_MEDIA_SERVICE(114000),
    ATOM_CAPABILITY(115000),        // 上报三方应用卡能力
    CAR_SENSOR_DATA(116000),        // 车机传感器
    SAFE_DRIVING_RESTRICTION_INFO(117000), // 车机安全驾驶
    IN_CALL_DATA(118000),               // 车机蓝牙通话
    MAP_CARD_WINDOW(119000);            // 车机地图卡片

    /**
     * Set once by the constructor and changed nowhere else, so each constant's code stays fixed
     * for the life of the process.
     */
    private int mValue;

    CapabilityEnum(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
