/*
 * Plain pair of a region name and its source string.
 */
package org.velbevik.entity;

public class Region {
	public String source;
	public String name;
}
