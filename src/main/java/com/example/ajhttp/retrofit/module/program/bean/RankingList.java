/*
 * Serializable ranking entry with a name, a link and three image paths, all held as plain strings
 * with matching setters and getters.
 */
package com.example.ajhttp.retrofit.module.program.bean;

import java.io.Serializable;

public class RankingList implements Serializable {
	private String configName;
	private String configImg;
	private String configUrl;
	private String configIconImg;
	private String configBackgroundImg;

	/**
	 * Every getter in this class turns a null field into an empty string, so a caller never gets
	 * null back even for a field that was never set. The setters store whatever they are given,
	 * including null.
	 */
	public String getConfigBackgroundImg() {
		return configBackgroundImg==null?"":configBackgroundImg;
	}

	public void setConfigBackgroundImg(String configBackgroundImg) {
		this.configBackgroundImg = configBackgroundImg;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}

	public String getConfigName() {
		return configName==null?"":configName;
	}

	public void setConfigImg(String configImg) {
		this.configImg = configImg;
	}

	public String getConfigImg() {
		return configImg==null?"":configImg;
	}

	public void setConfigUrl(String configUrl) {
		this.configUrl = configUrl;
	}

	public String getConfigUrl() {
		return configUrl==null?"":configUrl;
	}

	public void setConfigIconImg(String configIconImg) {
		this.configIconImg = configIconImg;
	}

	public String getConfigIconImg() {
		return configIconImg==null?"":configIconImg;
	}

}
