package org.velbevik.entity;

import java.io.Serializable;

/**
 * A headline of a special-topic page: the topic it opens and its title.
 */
public class TopNew implements Serializable {

	public String topicId;
	public String subject;
}
