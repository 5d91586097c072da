/*
 * Serializable pairing of a province name with its list of city names.
 */
package org.velbevik.fragment;

import java.io.Serializable;
import java.util.ArrayList;

public class ChinaProvince implements Serializable {
	private static final long serialVersionUID = 1L;
	public String province ; // 省份
	public ArrayList<String> city; // 城市

}
