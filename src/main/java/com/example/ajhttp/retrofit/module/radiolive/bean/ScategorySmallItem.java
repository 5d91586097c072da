/*
 * Serializable sub-category with int ids, a name and an image path. transformAudioTag copies only
 * name into a new AudioTag's tag_name, leaving id, pid and imgPath out.
 */
package com.example.ajhttp.retrofit.module.radiolive.bean;

import com.example.ajhttp.retrofit.module.search.bean.AudioTag;

import java.io.Serializable;

public class ScategorySmallItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
    public int pid;
    public String name;
    public String imgPath;

    public AudioTag transformAudioTag() {
        AudioTag audioTag = new AudioTag();
        audioTag.tag_name = name;

        return audioTag;
    }
}
