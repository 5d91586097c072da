/*
 * Integer keys under which PayManager registers and looks up handlers.
 */
package com.belnoro.android.support.social.pay;

public class PayType {
    public static final int PAY_TYPE_ALI = 2;   // 支付宝
    public static final int PAY_TYPE_WX = 1;    // 微信
}
