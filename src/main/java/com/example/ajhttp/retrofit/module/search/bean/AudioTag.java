/*
 * Holds a single tag name, whose getter returns an empty string instead of null.
 */
package com.example.ajhttp.retrofit.module.search.bean;

import java.io.Serializable;

public class AudioTag implements Serializable{

    private static final long serialVersionUID = 1L;

    public String tag_name;


    public String getTagName() {
        return tag_name==null?"":tag_name;
    }

}
