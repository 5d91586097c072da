/*
 * Serializable list item with title, subtitle, type, image path and id; toString prints every
 * field.
 */
package org.velbevik.entity;

import java.io.Serializable;

public class Subsp implements Serializable {

	private static final long serialVersionUID = 1969965768448239553L;
	public String title;
	public String subtitle;
	public String type;
	public String imgPath;
	public long id;

	@Override
	public String toString() {
		return "Subsp [title=" + title + ", subtitle=" + subtitle + ", type="
				+ type + ", imgPath=" + imgPath + ", id=" + id + "]";
	}
}
