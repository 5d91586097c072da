/*
 * Copies the server's combined payment bean into the request type of the chosen channel. payType 1
 * builds a WxPayRequest and 2 an AliRequest, each filled with only the fields that channel uses.
 * Any other payType yields an empty base PayRequest.
 */
package com.belnoro.android.base.paid;

import com.belnoro.android.base.paid.bean.PaidResourcePayBean;
import com.belnoro.android.support.social.pay.PayRequest;
import com.belnoro.android.support.social.pay.ali.AliRequest;
import com.belnoro.android.support.social.pay.wx.WxPayRequest;

public class PaidConvertHelper {
    public static PayRequest convert(PaidResourcePayBean payParam, int payType) {
        // This default is what gets returned for an unrecognised payType.
        PayRequest payRequest = new PayRequest();
        switch (payType) {
            case 1:
                payRequest = convertToWx(payParam);
                break;
            case 2:
                payRequest = convertToAli(payParam);
                break;
        }
        return payRequest;
    }


    /**
     * Fields are copied one by one as they arrive, including the signature, with no checks for
     * null.
     */
    public static AliRequest convertToAli(PaidResourcePayBean bean) {
        AliRequest request = new AliRequest();
        request.sign = bean.sign;
        request.service = bean.service;
        request.partner = bean.partner;
        request._input_charset = bean._input_charset;
        request.sign_type = bean.sign_type;
        request.notify_url = bean.notify_url;
        request.out_trade_no = bean.out_trade_no;
        request.subject = bean.subject;
        request.payment_type = bean.payment_type;
        request.seller_id = bean.seller_id;
        request.total_fee = bean.total_fee;
        request.body = bean.body;
        request.it_b_pay = bean.it_b_pay;
        // alipayQuery is set through a setter rather than a field.
        request.setAlipayQuery(bean.alipayQuery);
        return request;
    }

    /**
     * pack_name carries the bean's "package" JSON value.
     */
    public static WxPayRequest convertToWx(PaidResourcePayBean bean) {
        WxPayRequest request = new WxPayRequest();
        request.sign = bean.sign;
        request.prepayid = bean.prepayid;
        request.appid = bean.appid;
        request.partnerid = bean.partnerid;
        request.pack_name = bean.pack_name;
        request.noncestr = bean.noncestr;
        request.timestamp = bean.timestamp;
        return request;
    }
}
