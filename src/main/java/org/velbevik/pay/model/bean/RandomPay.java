/*
 * Carries randList and maxAmount as raw strings, which are not parsed here.
 */
package org.velbevik.pay.model.bean;

import java.io.Serializable;

/**
 * DESC   礼物打赏（礼物元数据）
 */
public class RandomPay implements Serializable {

    public String randList;

    public String maxAmount;

}
