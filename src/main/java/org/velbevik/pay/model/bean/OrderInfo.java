/*
 * Holds orderId, orderNo and payType strings, and declares no accessors.
 */
package org.velbevik.pay.model.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    private String orderId;

    private String orderNo;

    private String payType;



}
