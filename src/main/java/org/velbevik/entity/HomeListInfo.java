/*
 * Holds a topic id, a boolean state and an image URL string.
 */
package org.velbevik.entity;

public class HomeListInfo {
	
	public long topicId;
	public boolean topicState;
	public String  bitmapUrl;
}
