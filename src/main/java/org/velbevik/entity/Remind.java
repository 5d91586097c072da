/*
 * Carries a numeric code with a string payload; toString prints both.
 */
package org.velbevik.entity;

public class Remind {
	public  int code;
	public  String data;
	@Override
	public String toString() {
		return "Remind{" +
				"code=" + code +
				", data='" + data + '\'' +
				'}';
	}
}
