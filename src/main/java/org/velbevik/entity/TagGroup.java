/*
 * Serializable named group of Tag objects. The two-argument constructor stores the given list
 * itself, and toString prints the name and the list's own text.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TagGroup implements Serializable{
	
	private static final long serialVersionUID = -4976907089094598643L;

	public String name;
	public ArrayList<Tag> tags;
	
	public TagGroup(){
		
	}
	public TagGroup(String name, ArrayList<Tag> tags) {
		super();
		this.name = name;
		this.tags = tags;
	}
	@Override
	public String toString() {
		return "TagGroup [name=" + name + ", tags=" + tags + "]";
	}
	
	
}
