/*
 * Section heading with a name, a position, whether a "more" link shows and which page that link
 * opens.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class TitleObject implements Serializable {
	public String name;
	public String position;
	public boolean isMoreVisilby;
	/** 0=跳转至专题更多，1代表跳转至电台更多，2推荐主持人更多，3热销商品更多 **/
	public int moreType;

	/**
	 * Argument order differs from field order: moreType comes third and the visibility flag last.
	 */
	public TitleObject(final String mName, final String mPosition,
			int moreType, final boolean isMoreVisilby) {
		this.name = mName;
		this.position = mPosition;
		this.isMoreVisilby = isMoreVisilby;
		this.moreType = moreType;
	}

	public TitleObject() {
	}

}
