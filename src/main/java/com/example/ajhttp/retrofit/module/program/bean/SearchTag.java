/*
 * Serializable group with an int type, a name and a list of ScategoryItem entries, all in public
 * fields. toString prints the three fields and uses the list's own toString for its items.
 */
package com.example.ajhttp.retrofit.module.program.bean;

import com.example.ajhttp.retrofit.module.radiolive.bean.ScategoryItem;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchTag implements Serializable {
	private static final long serialVersionUID = 1L;
	public int type;
	public String name;
	public ArrayList<ScategoryItem> list;

	@Override
	public String toString() {
		return "SearchTag [type=" + type + ", name=" + name + ", list=" + list
				+ "]";
	}

}
