/*
 * Constants for the verification-code button: countdown length and its two prompt texts.
 */
package org.velbevik.event;

public class SendCodeEnity {
    // 60秒倒计时
    public static final int SEND_CODE_DELAY_TIME = 60;

    //获取验证码提示
    public static final String GET_SEND_CODE_MESSAGE = "获取验证码";
    //秒后重新获取提示
    public static final String AGAIN_GET_CODE_MESSAGE = "秒后重新获取";
}
