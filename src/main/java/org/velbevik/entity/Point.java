/*
 * Holds a result code and message with points, a rank flag and rank, a rank name, rights text and
 * a gift quantity; toString prints them all.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class Point implements Serializable{

	public int code;
	public int points;
	public int isRank;
	public int rank;
	public String message;
	public String rankName;
	public String rights;
	public int giftQty; //礼物赠送数量
	
	
	
	@Override
	public String toString() {
		return "Point{code=" + code + ", points=" + points + ", isRank="
				+ isRank + ", rank=" + rank + ", message='" + message
				+ "', rankName='" + rankName + "', rights='" + rights
				+ "', giftQty=" + giftQty + "}";
	}

}
