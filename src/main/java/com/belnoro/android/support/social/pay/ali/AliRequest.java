/*
 * Carries the Alipay order parameters; AliPay.pay passes only getAlipayQuery() to PayTask.payV2,
 * and that getter returns an empty string rather than null when no query was set.
 */
package com.belnoro.android.support.social.pay.ali;

import com.belnoro.android.support.social.pay.PayRequest;

public class AliRequest extends PayRequest {
    public String service;
    public String partner;
    public String _input_charset;
    public String sign_type;
    public String notify_url;
    public String out_trade_no;
    public String subject;
    public String payment_type;
    public String seller_id;
    public String total_fee;
    public String body;
    public String it_b_pay;

    private String alipayQuery;

    public String getAlipayQuery() {
        return alipayQuery == null ? "" : alipayQuery;
    }

    public void setAlipayQuery(String alipayQuery) {
        this.alipayQuery = alipayQuery;
    }
}
