/*
 * Pairs the payment parameters with the order details; for a null field, each getter returns a
 * fresh empty bean without storing it.
 */
package org.velbevik.pay.model.bean;

import java.io.Serializable;

public class PayInfo implements Serializable {

    public PayBean payParam;

    public PayBean getPayParam() {
        return payParam == null ? new PayBean() : payParam;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo == null ? new OrderInfo() : orderInfo;
    }

    public OrderInfo orderInfo;

}
