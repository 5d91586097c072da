/*
 * Serializable copy of a WeChat SDK response. WxEntryActivity builds it from BaseResp, and the
 * whole object goes to the payment callback after WxPay.onResponse routes it on type and errCode.
 */
package com.belnoro.android.support.social.pay.wx;

import java.io.Serializable;

/**
 * 微信支付返回结果，用户解析微信异步返回的参数
 */
public class WxPayResult implements Serializable {
    /** 操作类型 */
    public int type;
    /** 错误码 */
    public int errCode;
    /** 错误提示字符串 */
    public String errStr;
    /** 通信标识 */
    public String transaction;
    /** 微信用户标签，登录凭证，授权凭证等用户的唯一标识 */
    public String openId;

    public WxPayResult() {
    }

    public WxPayResult(int type, int errCode, String errStr, String transaction, String openId) {
        this.type = type;
        this.errCode = errCode;
        this.errStr = errStr;
        this.transaction = transaction;
        this.openId = openId;
    }

    @Override
    public String toString() {
        // Prints all five fields, quoting the three strings; a null string appears as null.
        return "WxPayResult{" +
                "type=" + type +
                ", errCode=" + errCode +
                ", errStr='" + errStr + '\'' +
                ", transaction='" + transaction + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }
}
