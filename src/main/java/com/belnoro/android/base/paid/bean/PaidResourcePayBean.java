/*
 * Payment parameters for several channels in one JSON-mapped bean; PaidConvertHelper copies either
 * the Alipay-style group or the Wx group into a channel request. All fields are public and may be
 * null.
 */
package com.belnoro.android.base.paid.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaidResourcePayBean implements Serializable {
    public String _input_charset;
    public String sign_type;
    public String notify_url;
    public String service;
    public String sign;
    public String partner;
    public String out_trade_no;
    public String subject;
    public String payment_type;
    public String seller_id;
    public String total_fee;
    public String body;
    public String it_b_pay;
    public String alipayQuery;
    public String appid;
    public String prepayid;

    @Expose
    @SerializedName(value = "package")
    public String pack_name;

    public String partnerid;
    public String noncestr;
    public String timestamp;
    /**
     * Neither tn nor mode is read by PaidConvertHelper.
     */
    public String tn;
    public String mode;
}
