/*
 * Holds one reply preview: the text, the author nick and image, and the reply count and topic type
 * as strings.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class MarvellousReply implements Serializable{
	public String reply;
	public String nick;
	public String imgPath;
	public String reply_count;
	public String topic_type;
}
