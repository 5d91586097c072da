/*
 * Holds a province name, its cities and a type, and tests the name against seven fixed entries.
 */
package org.velbevik.user.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChinaProvince implements Serializable{

	private static final long serialVersionUID = 1L;

	public String province;

	public ArrayList<String> city;

	public int type;

	public boolean isSpecialProvince() {
		// Switching on a null province throws NullPointerException, so province must be set first.
		switch (province)
		{
			case "北京":
			case "上海":
			case "重庆":
			case "天津":
			case "海外":
			case "香港":
			case "澳门":
				return true;
			default:
				return false;
		}
	}
	
	public String getFirstCity() {
		if (city == null || city.size() == 0 || city.get(0) == null) {
			return "";
		}
		return city.get(0);// 返回第一个
	}

}
