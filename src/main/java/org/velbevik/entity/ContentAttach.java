/*
 * Pairs a string t with a list of ImageOptions. The constructor stores both references as given,
 * without copying the list.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentAttach implements Serializable{

	private static final long serialVersionUID = 4545196187929299033L;
	public String t;
	public ArrayList<ImageOptions> files;
	
	public ContentAttach(String t, ArrayList<ImageOptions> files) {
		super();
		this.t = t;
		this.files = files;
	}
	
	
}
