/*
 * Holds one guide entry: id, title, content, source and tag text.
 */
package org.velbevik.entity;

public class ApplyGuide {
	public long agId;
	public String title;
	public String content;
	public String source;
	public String tags;
}
