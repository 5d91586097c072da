package com.belnoro.android.media.live;

/**
 * Description: 错误码
 */
public class LiveErrorCode {

    /** token签发失败 */
    public static final int ERR_TOKEN = 100;
    /** 连接远程失败 */
    public static final int ERR_FAILED = 1;
    /** 本地错误 */
    public static final int ERR_LOCAL = 2;

}
