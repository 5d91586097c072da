/*
 * Serializable child tag holding an int id, a name, an int parent id and an image path.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class ScategorySmallItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 小标签ID
	 */
	public int id;
	/**
	 * 小标签名
	 */
	public String  name ;
	/**
	 * 小标签父级ID
	 */
	public int  pid ;
	public String  imgPath ;
	

}
