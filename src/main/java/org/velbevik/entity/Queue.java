/*
 * Holds a queue's type, street code, waiting count, current entry and update time.
 */
package org.velbevik.entity;

public class Queue {
	public String type;
	public String streetCode;
	public int waiting;
	public String current;
	public String updateTime;
}
