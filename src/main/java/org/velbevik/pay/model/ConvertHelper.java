/*
 * Turns a PayBean into the request object for the chosen payment channel by copying its fields one
 * by one.
 */
package org.velbevik.pay.model;

import com.belnoro.android.support.social.pay.PayRequest;
import com.belnoro.android.support.social.pay.ali.AliRequest;
import com.belnoro.android.support.social.pay.wx.WxPayRequest;

import org.velbevik.pay.model.bean.PayBean;

/**
 * DESC    pay convert helper
 */
public class ConvertHelper {

    /**
     * Type 1 yields a WxPayRequest and type 2 an AliRequest. Any other value returns the empty
     * PayRequest made above without reading payBean, so a null bean throws only for types 1 and 2.
     */
    public static PayRequest convert(PayBean payBean, int type) {

        PayRequest payRequest = new PayRequest();
        switch (type) {
            case 1: // wx
                payRequest = convertToWx(payBean);
                break;
            case 2: // ali
                payRequest = convertToAli(payBean);
                break;
        }

        return payRequest;
    }

    /**
     * Copies the thirteen public ali fields, then passes alipayQuery through its setter; mode, tn
     * and the wx fields are left out. A null payBean throws NullPointerException.
     */
    public static AliRequest convertToAli(PayBean payBean) {

        AliRequest aliPayRequest = new AliRequest();
        aliPayRequest.sign = payBean.sign;
        aliPayRequest.service = payBean.service;
        aliPayRequest.partner = payBean.partner;
        aliPayRequest._input_charset = payBean._input_charset;
        aliPayRequest.sign_type = payBean.sign_type;
        aliPayRequest.notify_url = payBean.notify_url;
        aliPayRequest.out_trade_no = payBean.out_trade_no;
        aliPayRequest.subject = payBean.subject;
        aliPayRequest.payment_type = payBean.payment_type;
        aliPayRequest.seller_id = payBean.seller_id;
        aliPayRequest.total_fee = payBean.total_fee;
        aliPayRequest.body = payBean.body;
        aliPayRequest.it_b_pay = payBean.it_b_pay;
        aliPayRequest.setAlipayQuery(payBean.alipayQuery);

        return aliPayRequest;
    }

    /**
     * Copies the seven wx fields, including pack_name, which Gson fills from the JSON key package.
     */
    public static WxPayRequest convertToWx(PayBean payBean) {

        WxPayRequest wxPayRequest = new WxPayRequest();
        wxPayRequest.sign = payBean.sign;
        wxPayRequest.prepayid = payBean.prepayid;
        wxPayRequest.appid = payBean.appid;
        wxPayRequest.partnerid = payBean.partnerid;
        wxPayRequest.pack_name = payBean.pack_name;
        wxPayRequest.noncestr = payBean.noncestr;
        wxPayRequest.timestamp = payBean.timestamp;

        return wxPayRequest;
    }
}
