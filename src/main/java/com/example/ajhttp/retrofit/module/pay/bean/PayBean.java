/*
 * Holds public string fields for the parameters of two payment channels, filled from JSON.
 */
package com.example.ajhttp.retrofit.module.pay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayBean implements Serializable {

    /**
     * 微信支付需要的字段
     */
    public String appid;
    public String noncestr;
    /**
     * "package" is a Java keyword, so SerializedName maps that JSON key onto pack_name. Expose
     * keeps the field for Gson setups that handle only exposed fields.
     */
    @SerializedName("package")
    @Expose
    public String pack_name;
    public String partnerid;//商家向财付通申请的商家id
    public String prepayid;
    public String sign;
    public String timestamp;

    public String out_trade_no;//这里指的是订单号
    public String total_fee;//支付宝与微信都需要此字段
    /**
     * 支付宝支付需要的字段
     */
    public String partner;//这一串字符串可以唯一地标识商户
    public String seller_id;//卖家支付宝账号
    public String subject;
    public String body;
    public String notify_url;//异步通知页面
    public String service;
    public String payment_type;//支付类型
    public String _input_charset;//编码字符集
    public String it_b_pay;//未付款交易的超时时间
    public String sign_type;//签名方式

}
