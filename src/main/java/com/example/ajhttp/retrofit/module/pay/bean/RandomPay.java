package com.example.ajhttp.retrofit.module.pay.bean;

import java.io.Serializable;

/**
 * Holds a maximum amount and a reward list, both as strings.
 */
public class RandomPay implements Serializable {
    public String maxAmount;
    public String randList;

}
