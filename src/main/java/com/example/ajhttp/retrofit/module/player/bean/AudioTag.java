/*
 * Describes one audio tag, keeping type and id as strings but exposing them as ints. The int
 * setters store String.valueOf, e.g. setTagId(42) stores "42", and getTagId parses it back to 42
 * through NumberUtil.stringToInt. Category and name read as "" when null.
 */
package com.example.ajhttp.retrofit.module.player.bean;

import com.dalvofen.ajframe.utils.NumberUtil;

import java.io.Serializable;

public class AudioTag implements Serializable{
    private String tagType;
    private String tagId;
    private String tagCate;
    private String tagName;

    public int getTagType() {
        return NumberUtil.stringToInt(tagType);
    }

    public void setTagType(int tagType) {
        this.tagType = String.valueOf(tagType);
    }

    public int getTagId() {
        return NumberUtil.stringToInt(tagId);
    }

    public void setTagId(int tagId) {
        this.tagId = String.valueOf(tagId);
    }

    public String getTagCate() {
        return tagCate == null ? "" : tagCate;
    }

    public void setTagCate(String tagCate) {
        this.tagCate = tagCate;
    }

    public String getTagName() {
        return tagName == null ? "" : tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
