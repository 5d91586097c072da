/*
 * Wraps the list of top-level program categories used in search; getClassify returns a new empty
 * list when none was set, so anything added to that result is lost.
 */
package org.velbevik.search.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 搜索节目分类
 */

public class ProgramClassify implements Serializable{
    private ArrayList<ScategoryItem> classify;//大分类

    public ArrayList<ScategoryItem> getClassify() {
        return classify == null ? new ArrayList<ScategoryItem>() : classify;
    }

    public void setClassify(ArrayList<ScategoryItem> classify) {
        this.classify = classify;
    }
}
