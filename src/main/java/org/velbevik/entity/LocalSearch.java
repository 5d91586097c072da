/*
 * Holds one local search term as a public name, set through the constructor or directly.
 */
package org.velbevik.entity;

import java.io.Serializable;

/**
 * 本地搜索实体类
 * 
 *
 */

public class LocalSearch implements Serializable {

	private static final long serialVersionUID = 1L;

	public LocalSearch() {
	}

	public LocalSearch(String name) {
		this.name = name;
	}

	public String name;

}
