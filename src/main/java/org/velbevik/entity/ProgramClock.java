/*
 * Serializable pair of a program id and a time string.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class ProgramClock implements Serializable{

	private static final long serialVersionUID = 5294298010265291443L;
	
	public long pid;
	public String time;
}
