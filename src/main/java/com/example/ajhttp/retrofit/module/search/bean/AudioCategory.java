/*
 * Holds one audio category with its AudioTag list. The getters turn a null name or image path into
 * an empty string and parse the string id into a long through NumberUtil.
 */
package com.example.ajhttp.retrofit.module.search.bean;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioCategory implements Serializable{
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String imgPath;
    public  ArrayList<AudioTag> tags;


    public  long getId(){
        return NumberUtil.stringToLong(id);
    }

    public String getName() {
        return name==null?"":name;
    }

    public String getImgPath() {
        return imgPath==null?"":imgPath;
    }

    /**
     * Unlike the other getters, this returns the field unchanged, so it may be null.
     */
    public ArrayList<AudioTag> getTags() {
        return tags;
    }


}
