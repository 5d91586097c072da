package org.velbevik.module.search.model.bean;

import java.io.Serializable;

/**
 * One search tag of a TagGroup: its shown name, the query it runs and its value, as stored in the
 * programTags table.
 */
public class Tag implements Serializable {

	public String name;
	public String query;
	public int value;

	public Tag()
	{
	}

	public Tag(String name, String query, int value)
	{
		this.name = name;
		this.query = query;
		this.value = value;
	}

	@Override
	public String toString()
	{
		return "Tag [name=" + name + ", query=" + query + ", value=" + value + "]";
	}
}
