/*
 * Holds a fan count and a flag marking a first favorite.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class TotalFans implements Serializable {
	private static final long serialVersionUID = 1L;
	public int totalFans;
	/** 1代表第一次收藏,赠送贝壳. **/
	public int isFirstFav;
}
