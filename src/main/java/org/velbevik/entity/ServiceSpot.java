/*
 * Serializable service point record whose five fields, including postcode and phone number, are
 * all plain strings.
 */
package org.velbevik.entity;

import java.io.Serializable;

/**
 * 服务点实体
 *
 */
public class ServiceSpot implements Serializable{

	private static final long serialVersionUID = 3817089512021837755L;
	
	public String name;    // 服务点名称
	public String address; // 服务点地址
	public String postcode;// 服务点邮政编码
	public String tel;     // 服务点联系电话
	public String workingTime; // 服务点工作时间
	

}
