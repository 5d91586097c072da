/*
 * Serializable holder of payment order parameters, all as strings. Gson maps the JSON key
 * "package" to pack_name, because package is a Java keyword.
 */
package org.velbevik.module.livepay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayBean implements Serializable {

    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String appid;

    @Expose
    @SerializedName("package")
    public String pack_name;
    public String sign;
    public String partner;
    public String out_trade_no;
    public String subject;
    public String body;
    public String total_fee;
    public String notify_url;
    public String service;
    public String payment_type;
    public String _input_charset;
    public String seller_id;

    public String sign_type;

    public PayBean() {

    }
}
