/*
 * Serializable holder of a public toLive number and private begin and end time strings; it
 * declares no methods.
 */
package com.belnoro.android.base.bean;

import java.io.Serializable;

public class ProgramTime implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public long	toLive;
	
	private String timeBegin;
	
	private String timeEnd;
	

}
