/*
 * Serializable pair of an int pid and a name.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class ListenHistroy implements Serializable {
	
	public int pid;
	
	public String name;
}
