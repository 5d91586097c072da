/*
 * Holds a remaining time as three mutable text buffers, one each for hours, minutes and seconds.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class LeftTime implements Serializable{
	private static final long serialVersionUID = -4258896687228563395L;
	
	/**
	 * Starts with three empty buffers so callers can append without null checks.
	 */
	public LeftTime() {
		hourString = new StringBuffer();
		minuteString = new StringBuffer();
		secondString = new StringBuffer();
	}
	
	/**
	 * Stores the given buffers themselves, so later edits by either side are seen by both.
	 */
	public LeftTime(StringBuffer hourstr, StringBuffer minutestr, StringBuffer secondstr) {
		this.hourString = hourstr;
		this.minuteString = minutestr;
		this.secondString = secondstr;
	}
	
	public StringBuffer hourString;
	public StringBuffer minuteString;
	public StringBuffer secondString;
}
