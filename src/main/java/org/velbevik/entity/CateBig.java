/*
 * Serializable category record: id, two names, cover path and two count fields.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class CateBig implements Serializable {

	private static final long serialVersionUID = -4014487041546101670L;
	public long id;
	public String name;//分类名称
	public String name2; //分类英文名称
	public String imgpath; /*封面路径*/
	public int numpresenter;
	public int numprogram;
}
