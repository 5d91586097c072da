/*
 * Pairs order info with payment parameters, and each getter substitutes a new empty object for a
 * null part so callers can read fields without null checks; changes made to such a substitute are
 * not kept.
 */
package com.belnoro.android.base.paid.bean;

import java.io.Serializable;

public class PaidResourcePayInfo implements Serializable {
    public PaidResourceOrderInfo orderInfo;
    public PaidResourcePayBean payParam;

    public PaidResourcePayBean getPayParam() {
        return payParam == null ? new PaidResourcePayBean() : payParam;
    }

    public PaidResourceOrderInfo getOrderInfo() {
        return orderInfo == null ? new PaidResourceOrderInfo() : orderInfo;
    }
}
