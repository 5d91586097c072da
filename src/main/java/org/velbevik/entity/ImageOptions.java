/*
 * Serializable image entry in which url and subject start as empty strings, not null, and isEmpty
 * starts false. Each constructor sets only its own arguments and leaves the rest at these
 * defaults.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class ImageOptions implements Serializable{

	private static final long serialVersionUID = 1L;

	public String url = "";
	
	public String subject = "";
	
	public boolean isEmpty = false;
	
	public int phid;
	
	public ImageOptions(){
		
	}
	public ImageOptions(String url) {
		super();
		this.url = url;
	}
	
	public ImageOptions(String url, String subject, int phid) {
		super();
		this.url = url;
		this.subject = subject;
		this.phid = phid;
	}
	public ImageOptions(String url,boolean isEmpty) {
		super();
		this.isEmpty = isEmpty;
		this.url = url;
	}
	
	
}
