/*
 * Bean for one entry of a search-suggestion list, where type is T_ASS or T_CONTENT and isLast
 * flags the final entry. Every String getter returns an empty string instead of null.
 */
package org.velbevik.search.model.local;

import java.io.Serializable;

/**
 * desc:联想结果
 * <p>
 */
public class LocalSuggestion implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int T_ASS  = 0;
    public static final int T_CONTENT = 1;

    private String img_path;
    /**
     * Defaults to 0, which equals T_ASS, so a new object counts as T_ASS until setType is called.
     */
    private int type;
    private String title;
    private String type_name;
    private String schema;

    private boolean isLast = false;//是否是最后一条

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_path() {
        return img_path==null?"":img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getType_name() {
        return type_name==null?"":type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getSchema() {
        return schema==null?"":schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isThis(int type){
        return this.type == type;
    }

}
