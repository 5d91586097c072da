/*
 * Serializable tag node with position, ids, names, image path and a nested list of
 * ScategorySmallItem children. Its ids are long, while the children use int.
 */
package org.velbevik.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ScategoryItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 位置
	 */
	public String  position;
	
	
	
	/**
	 * 大标签Id
	 */
	public long id;
	/**
	 * 父级id
	 */
	public long pid;
	/**
	 * 标签名
	 */
	public String  name ;
	public String  catName ;
	public String  scatName ;
	public String  imgPath ;
		
	/**
	 * 小标签List
	 */
	public ArrayList<ScategorySmallItem> scategory_list;


}
