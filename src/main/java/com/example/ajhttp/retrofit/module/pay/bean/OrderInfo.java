package com.example.ajhttp.retrofit.module.pay.bean;

import java.io.Serializable;

/**
 * Plain holder for an order's number, id and payment type.
 */
public class OrderInfo implements Serializable {
    private String orderNo;
    private String orderId;
    private String payType;
}
