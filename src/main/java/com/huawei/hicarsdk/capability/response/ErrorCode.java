/*
 * Integer result codes read from Response.getErrorCode: 0 for success, 400 to 402 for
 * authorization and support failures, 500 and 501 for parameter and request errors, 999 when the
 * service is not running.
 */
package com.huawei.hicarsdk.capability.response;

/**
 * 错误码
 */
public class ErrorCode {
    /**
     * 成功
     */
    public static final int SUCCESS = 0;

    /**
     * Hicar未启动
     */
    public static final int HICAR_NOT_RUNNING = 999;

    /**
     * 校验失败
     */
    public static final int AUTH_FAILED = 400;

    /**
     * hicar不支持
     */
    public static final int NOT_SUPPORT = 401;

    /**
     * 车机不支持
     */
    public static final int CAR_NOT_SUPPORT = 402;

    /**
     * 参数错误
     */
    public static final int PARAMS_ERROR = 500;

    /**
     * 数据请求失败
     */
    public static final int REQUEST_FAILED = 501;

    /**
     * Private, so the class is used only for its constants.
     */
    private ErrorCode() {
    }
}
