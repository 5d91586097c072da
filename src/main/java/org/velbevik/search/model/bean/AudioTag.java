/*
 * Wraps a single tag name; getTagName turns a null name into an empty string, and the no-argument
 * constructor leaves the name null until it is assigned.
 */
package org.velbevik.search.model.bean;

import java.io.Serializable;

public class AudioTag implements Serializable {

    private static final long serialVersionUID = 1L;

    public String tag_name;

    public AudioTag() {
    }

    public AudioTag(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTagName() {
        return tag_name == null ? "" : tag_name;
    }

}
