/*
 * Serializable pair of a street name and its source string.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class Street implements Serializable {
	private static final long serialVersionUID = -7745897501292169374L;
	public String name;
	public String source;
}
