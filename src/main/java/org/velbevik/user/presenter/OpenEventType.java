/*
 * Holds an event code for the remaining send-code countdown time.
 */
package org.velbevik.user.presenter;

public class OpenEventType {

    // 获取验证码倒计时剩余多久
    public static final int OPEN_EVENT_SEND_CODE_TIME_LEFT = 23;


}
