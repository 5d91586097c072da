/*
 * Plain serializable holder for the fields of a WeChat pay response, filled by the constructor and
 * read by PayManager.onWxPaid, which looks only at type and errCode; toString prints all five
 * fields.
 */
package org.velbevik.module.livepay.model.bean;

import java.io.Serializable;

/**
 * 微信支付回调结果的bean
 */
public class WxPayResult implements Serializable {

    public int type;
    public int errCode;
    public String errStr;//错误描述
    public String transaction;
    public String openId;

    public WxPayResult() {

    }

    public WxPayResult(int _type, int _errCode, String _errStr, String _transaction, String _openId) {
        this.type = _type;
        this.errCode = _errCode;
        this.errStr = _errStr;
        this.transaction = _transaction;
        this.openId = _openId;
    }

    @Override
    public String toString() {
        return "WxPayResult{" +
                "type=" + type +
                ", errCode=" + errCode +
                ", errStr='" + errStr + '\'' +
                ", transaction='" + transaction + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }

}
