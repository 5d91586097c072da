/*
 * A flat holder for the payment fields of either channel; ConvertHelper copies the ali group or
 * the wx group into a request.
 */
package org.velbevik.pay.model.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayBean implements Serializable {

    /**
     * ConvertHelper does not read mode or tn.
     */
    public String mode;
    public String tn;
    //ali
    public String _input_charset;
    public String notify_url;
    public String partner;
    public String out_trade_no;
    public String total_fee;
    public String body;
    public String sign;
    public String seller_id;
    public String subject;
    public String payment_type;
    public String it_b_pay;
    public String service;
    public String sign_type;
    //wx
    public String appid;
    public String partnerid;
    /**
     * package is a Java keyword, so the JSON key package maps to pack_name.
     */
    @Expose
    @SerializedName("package")
    public String pack_name;
    public String noncestr;
    public String timestamp;
    public String prepayid;

    //ali

    public String alipayQuery;

}
