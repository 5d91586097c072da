/*
 * Describes one hot search entry with a display name, a schema address and a hot flag. The
 * one-argument constructor leaves schema null and isHot false. Getters turn a null name or schema
 * into an empty string, so callers need not test for null.
 */
package org.velbevik.search.model.bean;

import java.io.Serializable;

/**
 * 热门搜索item
 *
 */
public class HotTag implements Serializable {
    private boolean isHot;
    private String name;
    //地址
    private String schema;

    public HotTag(String name) {
        this.name = name;
    }

    public HotTag(String name, String schema, boolean isHot) {
        this.name = name;
        this.schema = schema;
        this.isHot = isHot;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getSchema() {
        return schema == null ? "" : schema;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }
}
