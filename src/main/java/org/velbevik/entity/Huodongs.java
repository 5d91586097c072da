/*
 * Serializable group pairing a name with a list of HotHuodongEnity entries.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Huodongs implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String name;
	public ArrayList<HotHuodongEnity> list;
}
