/*
 * Holds a program card's public programId together with its producer, name and cover image, each
 * returned as an empty string when null.
 */
package com.example.ajhttp.retrofit.module.home.bean;

import java.io.Serializable;

public class ProgramItem implements Serializable{
	private static final long serialVersionUID = 1L;
	public long programId;
	private String producer; //主创
	private String name;
	private String img; //封面
	private String statPosition; //统计位置
	
	public String getProducer() {
		return producer == null ? "" : producer;
	}
	
	public String getName() {
		return name == null ? "" : name;
	}
	
	public String getImg() {
		return img == null ? "" : img;
	}
}
