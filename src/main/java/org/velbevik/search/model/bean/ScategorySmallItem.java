/*
 * Represents a small tag item under a category, with a numeric id and pid, a name and an image
 * path; transformAudioTag copies only the name, which may be null, into a new AudioTag.
 */
package org.velbevik.search.model.bean;

import java.io.Serializable;

public class ScategorySmallItem implements Serializable {
	/**
	 * 大类标签
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	public String name;
	public int pid;
	public String imgPath;


	public AudioTag transformAudioTag() {
		AudioTag audioTag = new AudioTag();
		audioTag.tag_name = name;
		return audioTag;
	}

}
