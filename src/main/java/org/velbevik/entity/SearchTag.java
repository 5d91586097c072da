/*
 * Serializable tag entry whose type chooses between a plain name and a list of ScategoryItem
 * children. toString prints the type, the name and the list.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchTag  implements Serializable{
	
	
	private static final long serialVersionUID = 1L;

	/**
	 * type == 1;  简单标签   只有名字和name
	 * type == 2;  父子标签  需要小标签
	 */
	public int type;
	public String  name ;
	public ArrayList<ScategoryItem> list;
	@Override
	public String toString() {
		return "SearchTag [type=" + type + ", name=" + name + ", list=" + list
				+ "]";
	}
	
	
	
}
