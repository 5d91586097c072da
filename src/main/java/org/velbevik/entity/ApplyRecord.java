/*
 * Holds one record's time, result and process text, all as strings.
 */
package org.velbevik.entity;

public class ApplyRecord {
	public String time;
	public String result;
	public String process;
}
