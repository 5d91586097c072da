/*
 * Serializable order identifiers returned with a payment; each getter returns "" in place of null.
 */
package com.belnoro.android.base.paid.bean;

import java.io.Serializable;

public class PaidResourceOrderInfo implements Serializable {
    private String orderId;
    private String orderNo;
    /**
     * Held as text, while PaidConvertHelper.convert takes payType as an int.
     */
    private String payType;

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayType() {
        return payType == null ? "" : payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
