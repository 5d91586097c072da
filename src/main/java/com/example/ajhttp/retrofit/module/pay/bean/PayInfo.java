package com.example.ajhttp.retrofit.module.pay.bean;

import java.io.Serializable;

/**
 * Pairs payment parameters with order information. The getters return a new empty object instead
 * of null, though the public fields themselves can be null.
 */
public class PayInfo implements Serializable {

    public PayBean payParam;
    public OrderInfo orderInfo;

    public PayBean getPayParam() {
        if (payParam == null) {
            return new PayBean();
        }
        return payParam;
    }

    public OrderInfo getOrderInfo() {
        if (orderInfo == null) {
            return new OrderInfo();
        }
        return orderInfo;
    }
}
