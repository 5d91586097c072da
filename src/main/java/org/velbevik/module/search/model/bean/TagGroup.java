/*
 * Serializable holder pairing a group name with its tags; LocalSearchGroup reads the tags' names
 * as one page of hot words.
 */
package org.velbevik.module.search.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TagGroup implements Serializable {
	private static final long serialVersionUID = -4976907089094598643L;

	public TagGroup()
	{
	}
	
	public TagGroup(String name, ArrayList<Tag> tags)
	{
		this.name = name;
		this.tags = tags;
	}
	/**
	 * Public and possibly null; callers check before use.
	 */
	public String name;
	public ArrayList<Tag> tags;
	
	@Override
	public String toString()
	{
		return "TagGroup [name=" + name + ", tags=" + tags + "]";
	}
}
