/*
 * Serializable category block with a default category name and a list of ScategoryItem entries.
 * getCates returns a new empty list when none is set, so items added to that list are not stored
 * here.
 */
package com.example.ajhttp.retrofit.module.radiolive.bean;

import com.dalvofen.ajframe.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryBean implements Serializable {
    /**
     * 分类默认类别
     */
    private String defaultName;
    /**
     * 所有地区列表
     */
    private ArrayList<ScategoryItem> cates;

    public String getDefaultName() {
        return StringUtils.getStringData(defaultName);
    }

    public ArrayList<ScategoryItem> getCates() {
        return cates == null ? new ArrayList<>() : cates;
    }
}
