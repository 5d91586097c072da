/*
 * Holds the send-code delay in seconds and two message strings about getting a code.
 */
package org.velbevik.user.presenter;

public class SendCodeEnity {
    // 获取ca发送验证码延迟时间，60s
    public static final int SEND_CODE_DELAY_TIME = 60;
    public static final String GET_SEND_CODE_MESSAGE = "获取验证码";
    public static final String AGAIN_GET_CODE_MESSAGE = "秒后重新获取";
}
