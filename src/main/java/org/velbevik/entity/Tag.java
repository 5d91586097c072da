package org.velbevik.entity;

import java.io.Serializable;

/**
 * One search or classification tag of a TagGroup: the name shown, the query it searches for and
 * its heat value.
 */
public class Tag implements Serializable {

	public String name;
	public String query;
	public int value;

	public Tag() {
	}

	public Tag(String name, String query, int value) {
		this.name = name;
		this.query = query;
		this.value = value;
	}

	@Override
	public String toString() {
		return "Tag [name=" + name + ", query=" + query + ", value=" + value + "]";
	}
}
