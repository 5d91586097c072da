/*
 * Serializable result group: a name and a List of SearchProgram entries.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.List;

public class SearchList implements Serializable{

	public String name; // 搜索关键字icon标签
	public List<SearchProgram> data; // 搜索结果条目数据
	
}
