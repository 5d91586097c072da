package com.belnoro.android.base.dialog;

/**
 * app使用权限的常量
 */
public class PermissionConstants {

    /**
     * 存储权限
     * 读写存储
     */
    public static final String AJSTORAGEPERMISSION = "AJSTORAGEPERMISSION";

    /**
     * 相机 摄像头
     */
    public static final String AJCAMERAPERMISSION = "AJCAMERAPERMISSION";

    /**
     * 麦克风 录音
     */
    public static final String AJMICROPHONEPERMISSION = "AJMICROPHONEPERMISSION";

    /**
     * 定位权限
     */
    public static final String AJLOCATIONPERMISSION = "AJLOCATIONPERMISSION";

    /**
     * 设备权限
     */
    public static final String AJDEVICEPERMISSION = "AJDEVICEPERMISSION";

    /**
     * 通知
     */
    public static final String AJPOSTNOTIFICATIONPERMISSION = "AJPOSTNOTIFICATIONPERMISSION";


}
