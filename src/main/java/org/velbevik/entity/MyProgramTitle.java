/*
 * Serializable wrapper around one text string; the no-argument constructor leaves text null.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class MyProgramTitle implements Serializable{

	private static final long serialVersionUID = 1L;
	public String text;

	public MyProgramTitle(){
		
	}
	public MyProgramTitle(String text) {
		super();
		this.text = text;
	}
	
}
