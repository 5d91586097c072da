/*
 * Holds one search tag with a kind flag, a name and its top-level categories; the fields are
 * public and may be null, and toString prints all three.
 */
package org.velbevik.search.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchTag implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;//0：type类型，1：tag类型
    public String name;
    public ArrayList<ScategoryItem> list;//大分类

    @Override
    public String toString() {
        return "SearchTag [type=" + type + ", name=" + name + ", list=" + list + "]";
    }

}
