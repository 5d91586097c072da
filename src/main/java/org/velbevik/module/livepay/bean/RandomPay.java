/*
 * Serializable reward settings: the recommended amount list and the single-reward cap, both kept
 * as strings.
 */
package org.velbevik.module.livepay.bean;

import java.io.Serializable;

public class RandomPay implements Serializable{
	/**
	 * 随机打赏推荐金额列表
	 */
	public String randList;
	/**
	 * 一次最大打赏金额, 单位：分
	 */
	public String maxAmount;
}
