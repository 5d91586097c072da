package com.belnoro.android.base.manager;

import android.content.Context;

import com.belnoro.android.support.frame.utils.SystemUtils;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Thin static wrapper over Bugly CrashReport; init must run before the setters and reports.
 */
public class ErrorReport {

    /**
     * 初始化
     *
     * @param context 上下文
     * @param isDebug 是否测试模式
     */
    public static void init(Context context, boolean isDebug) {
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
        // 是否主进程上传
        userStrategy.setUploadProcess(SystemUtils.isMainProcess(context));
        // AppId
        String appId = "BUGLY_APP_ID";
        CrashReport.initCrashReport(context, appId, isDebug, userStrategy);
    }

    /**
     * 设置应用渠道
     *
     * @param context    上下文
     * @param appChannel 渠道名称
     */
    public static void setAppChannel(Context context, String appChannel) {
        CrashReport.setAppChannel(context, appChannel);
    }

    /**
     * 设置设备ID
     *
     * @param context  上下文
     * @param deviceId 设备ID
     */
    public static void setDeviceId(Context context, String deviceId) {
        CrashReport.setDeviceId(context, deviceId);
    }

    /**
     * 设置当前用户的手机型号
     *
     * @param context     上下文
     * @param deviceModel 设备型号
     */
    public static void setDeviceModel(Context context, String deviceModel) {
        CrashReport.setDeviceModel(context, deviceModel);
    }

    /**
     * 设置当前用户的ID
     *
     * @param userId 用户ID
     */
    public static void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    /**
     * 收集捕获的异常
     *
     * @param t 抛出的异常
     */
    public static void reportCustomError(Throwable t) {
        CrashReport.postCatchedException(t);
    }
}
